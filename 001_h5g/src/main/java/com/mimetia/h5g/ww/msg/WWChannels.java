/*
 * Declares the Spring Cloud Stream bindings the weapon workshop service listens on and publishes
 * to. Each @Input method uses a string constant as its binding name, and each constant's value
 * equals its own name. The @Output methods give no value, so each binds under its method name.
 * Spring builds the channel beans from these method declarations when the interface is bound.
 */
package com.mimetia.h5g.ww.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface WWChannels {
	
	//---------------------------------------------------------------
	//in
	static final String registerAndLoginInputForWW="registerAndLoginInputForWW";//注册并自动登陆（玩家登陆）
	
	//incentive
	static final String incentiveOrder="incentiveOrder";//激励
	
	//others
	static final String challengeRoadTakeReward = "challengeRoadTakeReward";//领取奖励
	
	static final String useProp="useProp";//使用道具
	
	//统计
	static final String countHandleMessage = "countHandleMessage";//统计用
	
	static final String gainBuffForWW="gainBuffForWW";//武器工坊获得buff
	
	/**
	 * Named like the other constants, so the binding is called sysAction; it is consumed by the
	 * sysAction() input below.
	 */
	static final String sysAction="sysAction";
	
//---------------------------------------------------------------
	//監聽(入)
	//注冊和登陆
	@Input(registerAndLoginInputForWW)
	SubscribableChannel registerAndLoginInputForWW();
	
	//incentive
	@Input(incentiveOrder)
	SubscribableChannel incentiveOrder();
	


//---------------------------------------------------------------


	@Input(useProp)
	SubscribableChannel useProp();
	

	/**
	 * With no name given, this output binding is named after the method, accumulateResearchFund.
	 */
	@Output
	SubscribableChannel accumulateResearchFund();

	
	/**
	 * The binding name comes from the constant, whose value matches the method name.
	 */
	@Input(challengeRoadTakeReward)
	SubscribableChannel challengeRoadTakeReward();
	

	@Input(countHandleMessage)
	SubscribableChannel countHandleMessage();
	

	@Input(gainBuffForWW)
	SubscribableChannel gainBuffForWW();
	
	/**
	 * Binds to the sysAction constant declared above.
	 */
	@Input(sysAction)
	SubscribableChannel sysAction();

//廣播

	@Output
	MessageChannel freeCommodityWeaponsReady();
	
	@Output
	MessageChannel freeCommodityWeaponsOpportunity();
	
	@Output
	MessageChannel wsOfflineIncentive();
	
	@Output
	MessageChannel wwUnlockedWeapon();

	@Output
	MessageChannel offlineIncentiveOpportunity();

	@Output
	SubscribableChannel upgradeMax();
	
	@Output
	MessageChannel freeWeaponsBoxReady();
	
	@Output
	MessageChannel secondAdIncentive();
	
	@Output
	MessageChannel addResearchFund();
	

	@Output
	MessageChannel initSoldierTask();
	
	/**
	 * Binding name defaults to excelSync, the method name.
	 */
	@Output
	SubscribableChannel excelSync();

}
