/*
 * Seeds the in-memory reward-rate table with two fixed entries once the bean is built.
 */
package com.mimetia.h5g.lrd.service;

import com.mimetia.h5g.lrd.aggr.RewardRate;
import com.mimetia.h5g.lrd.repo.RewardRateRepository;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LuckyRewardTemplateService {
	@Autowired
	private RewardRateRepository rewardRateRepository;

	public void createRewardRate(int id, int rate) {
		RewardRate rewardRate = new RewardRate();
		rewardRate.setId(id);
		rewardRate.setRate(rate);
		rewardRateRepository.save(rewardRate);
	}

	@PostConstruct
	public void init() {
		// Id 1 gets rate 30 and id 2 gets rate 15; id 2 is the default that LuckyRewardService
		// gives new members.
		createRewardRate(1, 30);
		createRewardRate(2, 15);
	}
}
