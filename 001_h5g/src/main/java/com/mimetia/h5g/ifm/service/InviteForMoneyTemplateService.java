/*
 * Builds the invite-for-money activity from templates and holds the LevelAndRewardsProcesses
 * instance that InviteForMoneyService uses for its rules. After construction, init registers a
 * template reader with the monitor. When the reader delivers a template, its per-level rewards and
 * one-off reward become a new InviteForMoneyActivity, which is put into the single-aggregate
 * repository.
 */
package com.mimetia.h5g.ifm.service;

import com.mimetia.dml.opcommon.proc.LevelAndRewardsProcesses;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.ifm.aggr.InviteForMoneyActivity;
import com.mimetia.h5g.ifm.aggr.InviteForMoneyTemplateReader;
import com.mimetia.h5g.ifm.aggr.Reward;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InviteForMoneyTemplateService {
	@Autowired
	private SingleAggregatesRepository singleRootAggregatesRepository;
	private LevelAndRewardsProcesses levelAndRewardsProcesses = new LevelAndRewardsProcesses();
	private TemplateMonitorService templateMonitorService = new TemplateMonitorService(false);

	public LevelAndRewardsProcesses getLevelAndRewardsProcesses() {
		return levelAndRewardsProcesses;
	}

	public void createActivity(Reward rewardForChar, Reward... rewards) {
		InviteForMoneyActivity activity = new InviteForMoneyActivity();
		activity.setRewardForChar(rewardForChar);
		// Per-level rewards are added through the same rules instance the service later uses for
		// progress steps and reward taking.
		levelAndRewardsProcesses.addRewards(activity, rewards);
		singleRootAggregatesRepository.put(activity);
	}

	@PostConstruct
	public void init() {
		templateMonitorService.register(new InviteForMoneyTemplateReader((t) -> {
			// The template must hold a Reward[] under rewards and a Reward under rewardForChar, or
			// these casts throw ClassCastException.
			Reward[] rewards = (Reward[])t.get("rewards");
			Reward rewardForChar = (Reward)t.get("rewardForChar");
			createActivity(rewardForChar, rewards);
		}));
	}
}
