/*
 * Runs the level-reward flow. Message-driven updates pass straight to LevelRewardRepository, and
 * levelReward assembles what a player sees from the stored record and the level templates.
 * takeReward checks a claim against amount, level, progress and templates, then records it and
 * sends the grant through LevelRewardRechargeProcessor. The claimed levels live in the record as
 * one comma-separated string, which getProgress parses and updateProgress extends.
 */
package com.mimetia.h5g.lrr.service;

import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.lrr.aggr.LevelReward;
import com.mimetia.h5g.lrr.aggr.LevelRewardResult;
import com.mimetia.h5g.lrr.aggr.LevelRewardTemplate;
import com.mimetia.h5g.lrr.msg.LevelRewardRechargeProcessor;
import com.mimetia.h5g.lrr.repo.LevelRewardRepository;
import com.mimetia.h5g.smo.lrr.LrrRewardSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  保底奖励流程
 *
 */
@Service
public class LevelRewardRechargeService {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired
	private LevelRewardRepository levelRewardRepository;
	@Autowired
	private LevelRewardRechargeProcessor levelRewardRechargeProcessor;
	@Autowired
	private LevelRewardTemplateService levelRewardTemplateService;
	@Autowired
	private TemplateService templateService;

	/**
	 * 累计玩家成功购费后,更新累计金额
	 * @param memberId 玩家id
	 * @param amount 金额
	 */
	public void updateAmount(Long memberId, double amount) {
		levelRewardRepository.updateAmount(memberId, amount);
	}

	/**
	 * 更新玩家等级信息
	 * @param memberId 玩家Id
	 * @param lv 等级
	 */
	public void updateLv(Long memberId, int lv) {
		levelRewardRepository.updateLv(memberId, lv);
	}

	/**
	 * 加载保底奖励数据
	 */
	private Map<Integer, List<RewardVo>> getRewards() {
		// Levels are sorted ascending and inserted into a LinkedHashMap so callers iterate in
		// level order; for example template levels 20, 5, 10 come out as 5, 10, 20.
		Map<Integer, List<RewardVo>> rewards = new LinkedHashMap<>();

		Map<Integer, LevelRewardTemplate> levelRewardTemplates = levelRewardTemplateService.getLevelRewardTemplates();
		List<Integer> lvs = new ArrayList<>(levelRewardTemplates.keySet());
		lvs.sort(null);

		for (Integer lv : lvs) {
			LevelRewardTemplate levelRewardTemplate = levelRewardTemplates.get(lv);

			rewards.put(lv, levelRewardTemplate.getShowRewardList());
		}

		return rewards;
	}

	/**
	 * 按等级获取奖励礼包id和数量
	 * @param lv 等级
	 * @return 礼包id和数量,未配置时为null
	 */
	private Pair<Integer, Integer> getRewardId(int lv) {
		LevelRewardTemplate levelRewardTemplate = levelRewardTemplateService.getLevelRewardTemplateByLevel(lv);

		if (levelRewardTemplate == null) {
			return null;
		}

		return Pair.of(levelRewardTemplate.getRewardId(), levelRewardTemplate.getNumber());
	}

	/**
	 * 获取完成保底奖励数据
	 * @param progress 逗号分隔的已领取等级
	 */
	private List<Integer> getProgress(String progress) {
		List<Integer> list = new ArrayList<>();
		// Empty or null input yields an empty list; otherwise "5,10" becomes [5, 10], and any
		// piece that is not an integer makes Integer.valueOf throw.
		if (StringUtils.isEmpty(progress)) {
			return list;
		}

		String[] lvs = progress.split(",");
		for (String lv : lvs) {
			list.add(Integer.valueOf(lv));
		}
		return list;
	}

	/**
	 * 计算领取保底奖励积累金额
	 * @param channelConstant 渠道
	 * @return 领取保底奖励积累金额
	 */
	private double rewardAmount(ChannelConstant channelConstant) {
		// The threshold depends on the channel: 4.99 when isHago() is true, 98 otherwise; the
		// stored amount must be at least this value before any level can be claimed.
		if (channelConstant.isHago()) {
			return 4.99;
		}

		return 98.0d/1;
	}

	/**
	 * 加载当前保底奖励完成数据
	 * @param memberId 玩家id
	 * @param channelConstant 渠道
	 * @return 加载当前保底奖励完成数据
	 */
	public LevelRewardResult levelReward(Long memberId, ChannelConstant channelConstant) {
		LevelRewardResult levelRewardResult = new LevelRewardResult();

		LevelReward levelReward = levelRewardRepository.findByMemberId(memberId);

		levelRewardResult.setProgress(getProgress(levelReward.getProgress()));
		levelRewardResult.setRewards(getRewards());

		// Reward is set to TRUE only when the accumulated amount reaches the channel threshold;
		// below it the flag is left as LevelRewardResult initialises it.
		if (levelReward.getAmount() >= rewardAmount(channelConstant)) {
			levelRewardResult.setReward(Boolean.TRUE);
		}

		return levelRewardResult;
	}

	/**
	 * 记录玩家保底信息
	 * @param memberId 玩家Id
	 * @param currentProgress 保底奖励完成记录
	 * @param lv 领取的等级
	 */
	private void updateProgress(Long memberId, String currentProgress, int lv) {
		String progress = "";
		// Appends the claimed level to the stored list: "" with level 5 gives "5", and "5" with
		// level 10 gives "5,10".
		if (StringUtils.isEmpty(currentProgress)) {
			progress = String.valueOf(lv);
		}else {
			progress = currentProgress + "," + lv;
		}

		levelRewardRepository.updateProgress(memberId, progress);
	}

	/**
	 * 领取保底奖励
	 * @param globalId 玩家Id
	 * @param lv 领取等级
	 * @return 领取保底奖励结果
	 */
	public synchronized List<RewardVo> takeReward(Long globalId, int lv) {
		// Because the method is synchronized, claims through this service instance run one at a
		// time, from this read through sending the grant.
		LevelReward levelReward = levelRewardRepository.findByMemberId(IdUtils.memberId(globalId));

		// Each failed check logs a warning and returns null, so a null result means nothing was
		// recorded or granted.
		if (levelReward.getAmount() < rewardAmount(IdUtils.channelConstant(globalId))) {
			logger.warn("memberId:{} current amount:{} not enough {}", IdUtils.memberId(globalId), levelReward.getAmount(), rewardAmount(IdUtils.channelConstant(globalId)));
			return null;
		}

		// A level can be claimed once the player's stored level reaches it; for example a player
		// at level 30 may claim 10, 20 or 30 but not 40.
		if (levelReward.getLv() < lv) {
			logger.warn("memberId:{} current lv:{} less than {}", IdUtils.memberId(globalId), levelReward.getLv(), lv);
			return null;
		}

		List<Integer> progress = getProgress(levelReward.getProgress());

		if (progress.contains(lv)) {
			logger.warn("memberId:{} lv:{} is take reward,progress:{}", IdUtils.memberId(globalId), lv, levelReward.getProgress());
			return null;
		}

		Pair<Integer, Integer> rewardId = getRewardId(lv);
		if (rewardId == null) {
			logger.warn("memberId:{} lv:{} reward not found", IdUtils.memberId(globalId), lv);
			return null;
		}

		// The pack id must exist among the random-pack templates, because the grant below is built
		// as a type 5 random pack.
		if (!templateService.getRandomPackArchiveBeanMap().containsKey(rewardId.getLeft())) {
			logger.warn("memberId:{} lv:{} randomPack:{} template not found", IdUtils.memberId(globalId), lv, rewardId.getLeft());
			return null;
		}

		// The claim is recorded before the grant is sent; with progress "10,20" and level 30 the
		// stored string becomes "10,20,30".
		updateProgress(IdUtils.memberId(globalId), levelReward.getProgress(), lv);

		LrrRewardSMO lrrRewardSMO = new LrrRewardSMO();
		lrrRewardSMO.setGlobalId(globalId);

		// 发放的奖励物品列表
		List<UniformItemLocator> uniformItemLocators = new ArrayList<>();

		// 随机礼包奖励
		UniformItemLocator uniformItemLocator = new UniformItemLocator();
		uniformItemLocators.add(uniformItemLocator);
		uniformItemLocator.setType(5); // 类型 5：随机礼包
		uniformItemLocator.setTypeId(rewardId.getLeft());
		uniformItemLocator.setAmount(rewardId.getRight());

		// 解析奖励展示结果
		ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());

		// 奖励发放消息
		lrrRewardSMO.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.LRR_REWARD.name(), uniformItemLocators, singleResult.getRandomItems()));

		// The message carries the resolved random items tagged with the LRR_REWARD source, and the
		// display rewards from the same resolution go back to the caller.
		levelRewardRechargeProcessor.lrrReward(lrrRewardSMO);

		return singleResult.getRewards();
	}
}
