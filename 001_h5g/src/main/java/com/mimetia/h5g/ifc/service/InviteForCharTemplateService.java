/*
 * Builds the invite-for-character activity from template data and holds the level-and-rewards
 * rules that the service uses. On startup it registers a template reader. Whenever the reader
 * delivers template data, the callback takes the per-level rewards and the character reward and
 * builds a new activity. That activity is put into the single aggregates repository, which is
 * where the service reads it from.
 */
package com.mimetia.h5g.ifc.service;

import com.mimetia.dml.opcommon.proc.LevelAndRewardsProcesses;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.ifc.aggr.InviteForCharActivity;
import com.mimetia.h5g.ifc.aggr.InviteForCharTemplateReader;
import com.mimetia.h5g.ifc.aggr.Reward;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InviteForCharTemplateService {

	@Autowired
	private SingleAggregatesRepository singleRootAggregatesRepository;

	/**
	 * One instance is shared, and each service call reaches it through the getter.
	 */
	private LevelAndRewardsProcesses levelAndRewardsProcesses = new LevelAndRewardsProcesses();

	private TemplateMonitorService templateMonitorService = new TemplateMonitorService(false);

	public LevelAndRewardsProcesses getLevelAndRewardsProcesses() {
		return levelAndRewardsProcesses;
	}

	/**
	 * Each call puts a freshly built activity with the given rewards; the activity starts with no
	 * earlier state.
	 */
	public void createActivity(Reward rewardForChar, Reward... rewards) {
		InviteForCharActivity activity = new InviteForCharActivity();
		activity.setRewardForChar(rewardForChar);
		levelAndRewardsProcesses.addRewards(activity, rewards);
		singleRootAggregatesRepository.put(activity);
	}

	@PostConstruct
	public void init() {
		templateMonitorService.register(new InviteForCharTemplateReader(t -> {

			// The template map must hold a Reward array under "rewards" and a Reward under
			// "rewardForChar"; other types fail the casts.
			Reward[] rewards = (Reward[]) t.get("rewards");
			Reward rewardForChar = (Reward) t.get("rewardForChar");
			createActivity(rewardForChar, rewards);
		}));
	}
}
