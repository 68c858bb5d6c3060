/*
 * Drives the series collection activity: for each goods entry in a series template it decides
 * whether the member already owns the item, can buy it from the mall or cannot, and counts owned
 * items as the progress score. Claimed rewards are stored per member and series as a
 * comma-separated list of reward indexes in a SeriesExchangeActivity keyed memberId@seriesId.
 * reward builds the read-only view with account balances; takeReward recomputes the score, claims
 * the next index by comparing against the stored list before writing, and publishes the item
 * through SeriesProcessor.
 */
package com.mimetia.h5g.sea.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.account.aggr.MemberDiamondAccount;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.sea.aggr.ActionEnum;
import com.mimetia.h5g.sea.aggr.GoodsTemplate;
import com.mimetia.h5g.sea.aggr.SeriesExchangeActivity;
import com.mimetia.h5g.sea.aggr.SeriesGoods;
import com.mimetia.h5g.sea.aggr.SeriesResult;
import com.mimetia.h5g.sea.aggr.SeriesTemplate;
import com.mimetia.h5g.sea.msg.SeriesProcessor;
import com.mimetia.h5g.sea.repo.SeriesAllEquipRepository;
import com.mimetia.h5g.sea.repo.SeriesExchangeActivityRepository;
import com.mimetia.h5g.sea.repo.SeriesGoodsRepository;
import com.mimetia.h5g.smo.sea.SeaRewardSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *
 * 收集大盛份
 */
@Service
public class SeriesExchangeActivityService {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	@Autowired
	private SeriesAllEquipRepository seriesAllEquipRepository;
	@Autowired
	private SeriesExchangeActivityRepository seriesExchangeActivityRepository;
	@Autowired
	private SeriesTemplateService seriesTemplateService;
	@Autowired
	private SeriesGoodsRepository seriesGoodsRepository;
	@Autowired
	private IdGeneratorService idGeneratorService;
	@Autowired
	private SeriesProcessor seriesProcessor;
	@Autowired
	private AccountService accountService;

	/**
	 * Tries a read-only lookup first and runs the find-or-create step only on a miss; that step
	 * stores a new record with empty progress. Any exception there is logged and null is returned,
	 * which callers treat as not found.
	 */
	private SeriesExchangeActivity getSeriesExchangeActivity(Long memberId, int seriesId) {
		SeriesExchangeActivity value = this.seriesExchangeActivityRepository.findByIdReadOnly(memberId + "@" + seriesId);
		if (value != null) {
			return value;
		}
		return ProcessExecuter.execute(() -> {
			try {
				SeriesExchangeActivity seriesExchangeActivity = seriesExchangeActivityRepository.findById(memberId + "@" + seriesId);
				if (seriesExchangeActivity == null) {
					seriesExchangeActivity = new SeriesExchangeActivity(memberId + "@" + seriesId, memberId, seriesId, "");
					seriesExchangeActivityRepository.put(seriesExchangeActivity);
				}
				return seriesExchangeActivity;
			} catch (Exception e) {
				logger.error("save memberId:{} seriesId:{} failure", memberId, seriesId, e);
			}
			return null;
		});
	}

	/**
	 * Checks the shelf flag and an optional window of yyyyMMdd integers where 0 means unset;
	 * currTime is converted to a date in the system default zone. The on date is inclusive and the
	 * off date exclusive, so on the off date itself the goods count as off the shelf.
	 */
	public boolean isShelf(SeriesGoods dto, long currTime) {
		logger.info("series goolds id:{} shelf:{} onShelfTime:{} offShelfTime:{}", dto.getId(), dto.isShelf(), dto.getOnShelfTime(),
				dto.getOffShelfTime());
		LocalDate now = new Date(currTime).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		if (!dto.isShelf()) {
			return Boolean.FALSE;
		}
		if (dto.getOnShelfTime() == 0 && dto.getOffShelfTime() == 0) {
			// 没有设置日期
			return Boolean.TRUE;
		}
		if (dto.getOnShelfTime() == 0) {
			// 没配置上架日期，配置了 下架日期
			LocalDate offTime = LocalDate.parse(String.valueOf(dto.getOffShelfTime()), DateTimeFormatter.ofPattern("yyyyMMdd"));
			if (now.isBefore(offTime)) {
				return Boolean.TRUE;
			}
			return Boolean.FALSE;
		}
		if (dto.getOffShelfTime() == 0) {
			// 配置了上架日期，没配置下架日期
			LocalDate onTime = LocalDate.parse(String.valueOf(dto.getOnShelfTime()), DateTimeFormatter.ofPattern("yyyyMMdd"));
			if (now.isEqual(onTime) || now.isAfter(onTime)) {
				return Boolean.TRUE;
			}
			return Boolean.FALSE;
		}

		LocalDate onTime = LocalDate.parse(String.valueOf(dto.getOnShelfTime()), DateTimeFormatter.ofPattern("yyyyMMdd"));
		LocalDate offTime = LocalDate.parse(String.valueOf(dto.getOffShelfTime()), DateTimeFormatter.ofPattern("yyyyMMdd"));
		if ((now.isEqual(onTime) || now.isAfter(onTime)) && now.isBefore(offTime)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Maps login channels to the codes stored in SeriesGoods.channel; any other channel gives -1,
	 * which isSupportChannel rejects.
	 */
	private int getChannelCode(ChannelConstant constant) {
		if (ChannelConstant.WX.equals(constant)) {
			return 1;
		}
		if (ChannelConstant.OPPO.equals(constant)) {
			return 2;
		}
		if (ChannelConstant.VIVO.equals(constant)) {
			return 3;
		}
		if (ChannelConstant.TT.equals(constant)) {
			return 4;
		}
		if (ChannelConstant.QQ.equals(constant)) {
			return 5;
		}
		if (ChannelConstant.MI.equals(constant)) {
			return 6;
		}
		return -1;
	}

	/**
	 * A goods channel of 0 allows every player; otherwise the channel derived from globalId must
	 * map to the same code, so a player whose channel has no code is refused.
	 */
	public boolean isSupportChannel(SeriesGoods dto, long globalId) {
		if (dto.getChannel() == 0) {
			return Boolean.TRUE;
		}
		ChannelConstant channelConstant = IdUtils.channelConstant(globalId);
		if (channelConstant == null) {
			logger.warn("please config channelConstant");
			return Boolean.FALSE;
		}
		int channelCode = getChannelCode(channelConstant);
		if (channelCode == -1) {
			logger.warn("please config channelConstant:{}", channelConstant);
			return Boolean.FALSE;
		}
		if (dto.getChannel() == channelCode) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Ownership wins: an item present in the member's equipment record is TAKEN even if its goods
	 * are off the shelf. Otherwise MALL_GET needs the goods for mallId to exist, be on the shelf
	 * now and allow the player's channel; every other case is OFF_SHELF. seriesId plays no part in
	 * the decision.
	 */
	private ActionEnum getAction(long globalId, int seriesId, GoodsTemplate goodsTemplate, long currTime) {
		Long memberId = IdUtils.memberId(globalId);
		boolean isExists = this.seriesAllEquipRepository.exists(memberId, goodsTemplate.getItemId(), goodsTemplate.getKind());
		if (!isExists) {
			SeriesGoods seriesGoods = seriesGoodsRepository.get(goodsTemplate.getMallId());
			if (seriesGoods == null) {
				return ActionEnum.OFF_SHELF;
			}
			if (isShelf(seriesGoods, currTime) && isSupportChannel(seriesGoods, globalId)) {
				return ActionEnum.MALL_GET;
			} else {
				return ActionEnum.OFF_SHELF;
			}
		}
		return ActionEnum.TAKEN;
	}

	/**
	 * Parses the stored list, e.g. "0,2" gives [0, 2]; null or empty gives an empty list.
	 */
	private List<Integer> getProgress(String progress) {
		List<Integer> list = new ArrayList<>();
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
	 * Returns an empty list when the record can't be loaded or created, so the caller sees nothing
	 * claimed.
	 */
	private List<Integer> getProgress(Long memberId, int seriesId) {
		SeriesExchangeActivity seriesExchangeActivity = getSeriesExchangeActivity(memberId, seriesId);
		if (seriesExchangeActivity == null) {
			logger.warn("get award progress memberId:{} seriesId:{} seriesExchangeActivity not found", memberId, seriesId);
			return new ArrayList<>();
		}
		return getProgress(seriesExchangeActivity.getProgress());
	}

	/**
	 * One reward becomes due per owned item: with a score of 3 and two entries claimed, 3 > 2, so
	 * a reward can be taken; with three claimed it can't.
	 */
	private boolean isTakeReward(int progressScore, List<Integer> progress) {
		return progressScore > progress.size();
	}

	/**
	 * Returns null for an unknown series. actions holds one ActionEnum name per goods template in
	 * template order, and the score counts the TAKEN ones. Reading progress may create the
	 * member's record as a side effect.
	 */
	public SeriesResult reward(long globalId, int seriesId, long currTime) {
		SeriesTemplate seriesTemplate = this.seriesTemplateService.getSeriesTemplate(seriesId);
		if (seriesTemplate == null) {
			logger.warn("series:{} not found", seriesId);
			return null;
		}
		List<GoodsTemplate> goodsTemplates = seriesTemplate.getGoods();
		List<String> actions = new ArrayList<>();
		int progressScore = 0;
		for (GoodsTemplate goodsTemplate : goodsTemplates) {
			ActionEnum actionEnum = this.getAction(globalId, seriesId, goodsTemplate, currTime);
			actions.add(actionEnum.name());
			if (actionEnum.equals(ActionEnum.TAKEN)) {
				progressScore++;
			}
		}

		Long memberId = IdUtils.memberId(globalId);
		SeriesResult result = new SeriesResult();
		result.setSeries(seriesTemplate);
		result.setActions(actions);
		result.setProgressScore(progressScore);
		List<Integer> progress = getProgress(memberId, seriesId);
		result.setAwardProgress(progress);
		result.setTakeReward(isTakeReward(progressScore, progress));
		MemberGoldAccount memberGoldAccount = this.accountService.queryMemberGoldAccount(memberId);
		int gold = Integer.valueOf(memberGoldAccount.getGoldAccount().getBalance());
		result.setGold(gold);
		MemberDiamondAccount memberDiamondAccount = this.accountService.queryMemberDiamondAccount(memberId);
		int diamond = Integer.valueOf(memberDiamondAccount.getDiamondAccount().getBalance());
		result.setDiamond(diamond);
		return result;
	}

	/**
	 * The triple is used as item type, type id and amount when the reward message is built.
	 */
	private Triple<Integer, Integer, Integer> getRewardData(int seriesId, int rewardId) {
		return this.seriesTemplateService.getRewardParameter(seriesId, rewardId);
	}

	/**
	 * Appends rewardId to the claimed list, for example "0,1" plus 2 gives "0,1,2". The new string
	 * is returned even if persisting fails, because that failure is only logged. Returns null when
	 * the stored progress no longer matches currentProgress.
	 */
	private String updateRewardProgress(Long memberId, int seriesId, String currentProgress, int rewardId) {
		// The snapshot is taken before currentProgress is extended so the stored value can be
		// compared with what the caller read; null counts as empty on both sides.
		String expected = StringUtils.defaultString(currentProgress);
		if (StringUtils.isEmpty(currentProgress)) {
			currentProgress = String.valueOf(rewardId);
		} else {
			currentProgress += "," + rewardId;
		}

		String progress = currentProgress;
		Boolean updated = ProcessExecuter.execute(() -> {
			try {
				SeriesExchangeActivity seriesExchangeActivity = seriesExchangeActivityRepository.findById(memberId + "@" + seriesId);
				if (seriesExchangeActivity == null) {
					// A missing record is created with empty progress, so a first claim against an
					// empty snapshot still matches.
					seriesExchangeActivity = new SeriesExchangeActivity(memberId + "@" + seriesId, memberId, seriesId, "");
					seriesExchangeActivityRepository.put(seriesExchangeActivity);
				}
				// Nothing is written when the stored list differs from the snapshot, e.g. stored
				// "0,1" against expected "0"; the caller then gets null.
				if (!expected.equals(StringUtils.defaultString(seriesExchangeActivity.getProgress()))) {
					return Boolean.FALSE;
				}
				seriesExchangeActivity.setProgress(progress);
				this.seriesExchangeActivityRepository.put(seriesExchangeActivity);
			} catch (Exception e) {
				logger.error("update memberId:{} seriesId:{} progress:{} failure", memberId, seriesId, progress, e);
			}
			return Boolean.TRUE;
		});
		if (Boolean.FALSE.equals(updated)) {
			return null;
		}
		return progress;
	}

	/**
	 * Returns the score on the left and, on the right, the next reward index, which equals the
	 * number already claimed, or -1 when no reward is due; e.g. score 4 with "0,1" stored gives
	 * (4, 2).
	 */
	private Pair<Integer, Integer> getRewardId(long globalId, SeriesTemplate seriesTemplate, SeriesExchangeActivity seriesExchangeActivity,
			long currTime) {
		List<GoodsTemplate> goodsTemplates = seriesTemplate.getGoods();
		int progressScore = 0;
		for (GoodsTemplate goodsTemplate : goodsTemplates) {
			ActionEnum actionEnum = this.getAction(globalId, seriesTemplate.getId(), goodsTemplate, currTime);
			if (actionEnum.equals(ActionEnum.TAKEN)) {
				progressScore++;
			}
		}
		List<Integer> progress = getProgress(seriesExchangeActivity.getProgress());
		if (!isTakeReward(progressScore, progress)) {
			return Pair.of(progressScore, -1);
		}
		return Pair.of(progressScore, progress.size());
	}

	/**
	 * Returns null when the series, the record, a due reward or its reward data is missing, or
	 * when the progress changed after it was read; the reward message is only sent once the
	 * progress update has gone through. The Boolean tells whether another reward is still due
	 * after this claim.
	 */
	public Pair<Boolean, SeaRewardSMO> takeReward(long globalId, int seriesId, long currTime) {
		SeriesTemplate seriesTemplate = this.seriesTemplateService.getSeriesTemplate(seriesId);
		if (seriesTemplate == null) {
			logger.warn("globalId:{} memberId:{}, seriesId:{} not found", globalId, IdUtils.memberId(globalId), seriesId);
			return null;
		}
		SeriesExchangeActivity seriesExchangeActivity = this.getSeriesExchangeActivity(IdUtils.memberId(globalId), seriesId);
		if (seriesExchangeActivity == null) {
			logger.warn("find seriesExchangeActivity failure,globalId:{} memberId:{} seriesId:{} unknown error", globalId,
					IdUtils.memberId(globalId), seriesId);
			return null;
		}
		Pair<Integer, Integer> rewardResult = this.getRewardId(globalId, seriesTemplate, seriesExchangeActivity, currTime);
		int rewardId = rewardResult.getRight();
		if (rewardId < 0) {
			// 没得领取奖励
			logger.warn("globalId:{} memberId:{} seriesId:{} rewardId:{} no reward", globalId, IdUtils.memberId(globalId), seriesId, rewardId);
			return null;
		}
		Triple<Integer, Integer, Integer> rewardData = getRewardData(seriesId, rewardId);
		if (rewardData == null) {
			logger.warn("globalId:{} memberId:{} seriesId:{} rewardId:{} reward data not found", globalId, IdUtils.memberId(globalId), seriesId,
					rewardId);
			return null;
		}
		// Passing the progress that getRewardId read makes the update refuse to write if another
		// claim changed the list in between.
		String newProgress = this.updateRewardProgress(IdUtils.memberId(globalId), seriesId, seriesExchangeActivity.getProgress(), rewardId);
		if (newProgress == null) {
			logger.warn("globalId:{} memberId:{} seriesId:{} rewardId:{} progress changed", globalId, IdUtils.memberId(globalId), seriesId,
					rewardId);
			return null;
		}
		SeaRewardSMO smo = new SeaRewardSMO();
		UniformItemLocator uniformItemLocator = new UniformItemLocator();
		uniformItemLocator.setType(rewardData.getLeft());
		uniformItemLocator.setTypeId(rewardData.getMiddle());
		uniformItemLocator.setAmount(rewardData.getRight());
		smo.setItem(uniformItemLocator);
		smo.setGlobalId(globalId);
		// Each claim gets a freshly generated order id.
		smo.setOrderId(idGeneratorService.generateStringId());
		smo.setSource(UniformItemSource.SEA_REWARD.name());
		this.seriesProcessor.seaReward(smo);
		// Recomputed from the new list: with score 4 and "0,1,2" now stored, 4 > 3, so one more
		// reward is still due.
		boolean takeReward = isTakeReward(rewardResult.getLeft(), getProgress(newProgress));
		return Pair.of(takeReward, smo);

	}

}
