/*
 * Declares the Spring Cloud Stream bindings used by the task service. There are thirteen
 * subscribable inputs, and MsgProcesser's @StreamListener methods subscribe to each one by a
 * string constant. There are also seven outputs, and MsgProcesser sends task, activity,
 * soldier-task, sharing and parameter messages through them. Binding names come from the method
 * names, so renaming a method renames its binding.
 */
package com.mimetia.h5g.tasks.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface MsgChannels {
	String registerAndLoginInputForTask = "registerAndLoginInputForTask";
	String mbrsDailyLoginCounter = "mbrsDailyLoginCounter";
	String mbrsWeeklyLoginCounter = "mbrsWeeklyLoginCounter";
	String militaryRankLevelUpgrade = "militaryRankLevelUpgrade";
	String mbrsDailySharingCounter = "mbrsDailySharingCounter";
	String mbrsDailyComposeWeaponCounter = "mbrsDailyComposeWeaponCounter";
	String weaponWorkshop = "weaponWorkshop";
	String ppbRoom = "ppbRoom";
	String initSoldierTask = "initSoldierTask";
	String memberDayOnlineStat = "memberDayOnlineStat";
	String incentiveOrder = "incentiveOrder";
	String sysAction = "sysAction";
	String taskSoldierTaskParamSet = "taskSoldierTaskParamSet";

	@Input
	SubscribableChannel incentiveOrder();

	@Input
	SubscribableChannel initSoldierTask();

	@Input
	SubscribableChannel registerAndLoginInputForTask();

	@Input
	SubscribableChannel mbrsDailyLoginCounter();

	@Input
	SubscribableChannel mbrsWeeklyLoginCounter();

	@Input
	SubscribableChannel militaryRankLevelUpgrade();

	@Input
	SubscribableChannel mbrsDailySharingCounter();

	@Input
	SubscribableChannel mbrsDailyComposeWeaponCounter();

	@Input
	SubscribableChannel weaponWorkshop();

	@Input
	SubscribableChannel ppbRoom();

	@Input
	SubscribableChannel memberDayOnlineStat();

	@Input
	SubscribableChannel sysAction();

	@Input
	SubscribableChannel taskSoldierTaskParamSet();

	/**
	 * Outputs have no name constants because they are only reached by calling these methods on the
	 * injected bean and sending to the returned channel.
	 */
	@Output
	MessageChannel takeTaskReward();

	@Output
	MessageChannel takeActReward();

	@Output
	MessageChannel taskToTakeRewardCounts();

	@Output
	MessageChannel challengeRoadTakeReward();

	@Output
	MessageChannel soldierTaskRequestOrder();

	@Output
	MessageChannel taskSharingRequestOrder();
	
	@Output
	MessageChannel taskSoldierTaskParam();

}
