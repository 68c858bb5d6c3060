/*
 * Tracks each player's best ladder level and score per season, records which season big awards
 * they have claimed, and grants those awards. updateByLeague and getMaxLv keep one award record
 * per globalId and season, in which lv and score only rise. A claim runs takeReward, then
 * getMaxLv, getLeagueSeasonBigAwardTemplate, getPendingProgressIds and getTakeProgressResult; it
 * then appends to the record's progress string or sets its king flag, and sends a rewards message.
 * Several methods read and rewrite the same record with separate find and save calls. The
 * master-star exchange spends a counter held on the league progress record instead.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.League;
import com.mimetia.h5g.ladder.aggr.LeagueSeason;
import com.mimetia.h5g.ladder.aggr.LeagueSeasonBigAwardTemplate;
import com.mimetia.h5g.ladder.aggr.LeagueSeasonMasterAward;
import com.mimetia.h5g.ladder.dao.LeagueSeasonAwardDao;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.dto.LeagueProgressDTO;
import com.mimetia.h5g.ladder.dto.LeagueSeasonAwardDTO;
import com.mimetia.h5g.ladder.vo.LeagueSeasonBigAwardVO;
import com.mimetia.h5g.ladder.vo.LeagueSeasonMasterAwardVO;
import com.mimetia.h5g.smo.athletic.league.LeagueRewardsSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LeagueSeasonAwardService {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private LeagueSeasonService leagueSeasonService;
	
	@Autowired
	private LeagueBigAwardTemplateService leagueBigAwardTemplateService;
	
	@Autowired
	private LeagueService leagueService;
	
	@Autowired
	private LeagueProgressService leagueProgressService;
	
	@Autowired
	private TemplateService templateService;

	@Autowired
	private MessageService messageService;

	@Autowired
	private LeagueSeasonAwardDao leagueSeasonAwardDao;
	
	/**
	 * Builds a record with nothing claimed: an empty progress string and king flag 0, which
	 * getTakeProgressResult reads as an empty list and false.
	 */
	private LeagueSeasonAwardDTO buildLeagueSeasonAward(long globalId, int seasonId, int lv, int score) {
		LeagueSeasonAwardDTO leagueSeasonAward = new LeagueSeasonAwardDTO();
		leagueSeasonAward.setGlobalId(globalId);
		leagueSeasonAward.setSeasonId(seasonId);
		leagueSeasonAward.setLv(lv);
		leagueSeasonAward.setScore(score);
		leagueSeasonAward.setProgress("");
		leagueSeasonAward.setKingProgress(0);
		return leagueSeasonAward;
	}


	/**
	 * @param league 天梯数据
	 */
	public void updateByLeague(League league) {
		long globalId = league.getGlobalId();
		int seasonId = league.getSeasonId();
		LeagueSeasonAwardDTO leagueSeasonAward = leagueSeasonAwardDao.findByGlobalId(globalId, seasonId);
		if (leagueSeasonAward == null) {
			// On first sight of this player and season, the current lv and score become the stored
			// maxima.
			leagueSeasonAward = buildLeagueSeasonAward(globalId, seasonId, league.getLv(), league.getScore());
			leagueSeasonAwardDao.saveOrUpdate(leagueSeasonAward);
		} else {
			boolean update = Boolean.FALSE;
			// Values are only raised, never lowered, so the record keeps the season best: with
			// 1500 stored, a league score of 1400 leaves it unchanged and 1600 replaces it.
			if (league.getScore() > leagueSeasonAward.getScore()) {
				leagueSeasonAward.setScore(league.getScore());
				update = Boolean.TRUE;
			}
			if (league.getLv() > leagueSeasonAward.getLv()) {
				leagueSeasonAward.setLv(league.getLv());
				update = Boolean.TRUE;
			}
			// This branch runs only if the DAO returns a record whose seasonId differs from the
			// one it was asked for.
			if (league.getSeasonId() != leagueSeasonAward.getSeasonId()) {	// 跨赛季时
				leagueSeasonAward.setSeasonId(league.getSeasonId());
				update = Boolean.TRUE;
			}
			// The record is written only when one of the checks above changed it.
			if (update) {
				leagueSeasonAwardDao.saveOrUpdate(leagueSeasonAward);
			}
		}
	}
	
	/**
	 * 获取赛季大奖列表
	 */
	public List<LeagueSeasonBigAwardVO> seasonAwardList(long currTime) {
		List<LeagueSeasonBigAwardVO> list = new ArrayList<>();
		LeagueSeason season = leagueSeasonService.getCurrentLeagueSeason(currTime);
		if (season == null) {
			// With no current season the result is an empty list.
			return list;
		}
		// Seasons without a big award template are skipped below, so the result can have fewer
		// entries than this page returned.
		List<LeagueSeason> leagueSeasons = leagueSeasonService.getLeagueSeasonByPage(season.getId(), 4);
		for (LeagueSeason leagueSeason : leagueSeasons) {
			LeagueSeasonBigAwardTemplate leagueBigAwardTemplate = leagueBigAwardTemplateService.getLeagueBigAwardTemplateBySeasonId(leagueSeason.getId());
			if (leagueBigAwardTemplate != null) {
				LeagueSeasonBigAwardVO leagueSeasonBigAward = new LeagueSeasonBigAwardVO();
				leagueSeasonBigAward.setSeasonId(leagueBigAwardTemplate.getSeasonId());
				leagueSeasonBigAward.setSeasonName(leagueSeason.getName());
				leagueSeasonBigAward.setSeasonIcon(leagueBigAwardTemplate.getSeasonIcon());
				leagueSeasonBigAward.setSeasonDes(leagueBigAwardTemplate.getSeasonDes());
				leagueSeasonBigAward.setKingAwardName(leagueBigAwardTemplate.getKingAwardName());
				leagueSeasonBigAward.setKingIcon(leagueBigAwardTemplate.getKingIcon());
				leagueSeasonBigAward.setKingCode(leagueBigAwardTemplate.getKingCode());
				leagueSeasonBigAward.setKingLevel(leagueBigAwardTemplate.getKingLevel());
				leagueSeasonBigAward.setKingShopCategory(leagueBigAwardTemplate.getKingShopCategory());
				leagueSeasonBigAward.setKingShopKind(leagueBigAwardTemplate.getKingShopKind());
				leagueSeasonBigAward.setKingShopId(leagueBigAwardTemplate.getKingShopId());
				List<LeagueSeasonMasterAwardVO> masterAwards = new ArrayList<>();
				// Only display fields of each master tier are copied; the award type, item id and
				// amount are read only when a reward is claimed.
				for (LeagueSeasonMasterAward dto : leagueBigAwardTemplate.getSeasonMasterAwards()) {
					LeagueSeasonMasterAwardVO masterAward = new LeagueSeasonMasterAwardVO();
					masterAward.setId(dto.getId());
					masterAward.setRankScore(dto.getRankScore());
					masterAward.setRankName(dto.getRankName());
					masterAward.setAwardName(dto.getAwardName());
					masterAward.setAwardIcon(dto.getAwardIcon());
					masterAward.setAwardLevel(dto.getAwardLevel());
					masterAwards.add(masterAward);
				}
				leagueSeasonBigAward.setLeagueSeasonMasterAwards(masterAwards);
				list.add(leagueSeasonBigAward);
			}
		}
		return list;
	}
	
	/**
	 * 获取累计最高段位与最高分
	 */
	public Pair<Integer, Integer> getMaxLv(long globalId, int seasonId) {
		LeagueSeasonAwardDTO leagueSeasonAward = leagueSeasonAwardDao.findByGlobalId(globalId, seasonId);
		// Stored maxima take priority over the player's current league data.
		if (leagueSeasonAward != null) {
			return Pair.of(leagueSeasonAward.getLv(), leagueSeasonAward.getScore());
		}
		LeagueDTO league = leagueService.findByGlobalIdAndSeasonId(globalId, seasonId);
		if (league != null) {
			// Falls back to the league record and saves it, so later calls and the progress
			// updates during a claim find an award record.
			leagueSeasonAward = buildLeagueSeasonAward(league.getGlobalId(), league.getSeasonId(), league.getLv(), league.getScore());
			leagueSeasonAwardDao.saveOrUpdate(leagueSeasonAward);
			return Pair.of(league.getLv(), league.getScore());
		}
		// With neither record, (1, 1) is returned and nothing is stored.
		return Pair.of(1, 1);
	}

	/**
	 * 获取进度数据
	 */
	public Pair<List<Integer>, Boolean> getTakeProgressResult(long globalId, int seasonId) {
		List<Integer> masterProgress = new ArrayList<>();
		Boolean kingProgress = Boolean.FALSE;
		LeagueSeasonAwardDTO leagueSeasonAward = leagueSeasonAwardDao.findByGlobalId(globalId, seasonId);
		if (leagueSeasonAward != null) {
			// Progress is a comma-separated list of claimed master award ids: "2,5" becomes [2,
			// 5]. A non-numeric entry makes Integer.valueOf throw NumberFormatException.
			if (StringUtils.isNotEmpty(leagueSeasonAward.getProgress())) { // 已领取大奖进度
				String[] ids = leagueSeasonAward.getProgress().split(",");
				for (String id : ids) {
					masterProgress.add(Integer.valueOf(id));
				}
			}
			// Only flag value 1 counts as king claimed; any other value reads as unclaimed.
			kingProgress = (leagueSeasonAward.getKingProgress() == 1 ? Boolean.TRUE : Boolean.FALSE);
		}
		return Pair.of(masterProgress, kingProgress);
	}
	
	/**
	 * 获取待领取的进度数据
	 */
	public Pair<List<Integer>, Boolean> getPendingProgressIds(long globalId, int seasonId, int lv, int score) {
		List<Integer> masterProgress = new ArrayList<>();
		Boolean kingProgress = Boolean.FALSE;
		Pair<List<Integer>, Boolean> takeProgressResult = getTakeProgressResult(globalId, seasonId);
		LeagueSeasonBigAwardTemplate leagueBigAwardTemplate = leagueBigAwardTemplateService.getLeagueBigAwardTemplateBySeasonId(seasonId);
		// Without a template for the season, nothing is pending and the result is an empty list
		// with false.
		if (leagueBigAwardTemplate != null) {
			List<Integer> takeProgressIds = takeProgressResult.getLeft();
			for (LeagueSeasonMasterAward dto : leagueBigAwardTemplate.getSeasonMasterAwards()) {
				// A master tier is pending when leagueService treats the score as master, the
				// tier's rankScore is at or below the score, and its id is not yet claimed.
				// Example: score 2300, tiers id 1 at 2000 and id 2 at 2500, nothing claimed. Only
				// id 1 is pending, provided isMasterByScore(2300) is true.
				if (leagueService.isMasterByScore(score) && dto.getRankScore() <= score && !takeProgressIds.contains(dto.getId())) {
					masterProgress.add(dto.getId());
				}
			}

			Boolean takeKingProgress = takeProgressResult.getRight();
			// The king award is pending when leagueService treats lv as king and the king flag is
			// not set.
			if (leagueService.isKing(lv) && !takeKingProgress) {
				kingProgress = Boolean.TRUE;
			}
		}
		return Pair.of(masterProgress, kingProgress);
	}

	/**
	 * 如果可以待领取, 就带出大奖模板
	 */
	public LeagueSeasonBigAwardTemplate getLeagueSeasonBigAwardTemplate(long globalId, int seasonId, int lv, int score, String type, int level) {

		// Pending ids are recomputed from the stored progress, so claimed or unreached tiers
		// cannot be returned.
		Pair<List<Integer>, Boolean> pendingProgressResult = getPendingProgressIds(globalId, seasonId, lv, score);
		logger.info("pending progress result[master:{},king:{}]", pendingProgressResult.getLeft(), pendingProgressResult.getRight());

		LeagueSeasonBigAwardTemplate result = null;
		// For master, level is a master award id and is matched against the pending ids. The type
		// comparison ignores case.
		if ("master".equalsIgnoreCase(type) && pendingProgressResult.getLeft().contains(level)) {
			result = leagueBigAwardTemplateService.getLeagueBigAwardTemplateBySeasonId(seasonId);
		} else if ("king".equalsIgnoreCase(type) && pendingProgressResult.getRight()) {
			result = leagueBigAwardTemplateService.getLeagueBigAwardTemplateBySeasonId(seasonId);
		} else {
			// This is logged both for an unknown type and for a valid type whose award is not
			// pending.
			logger.warn("unkown type award,globalId:{},memberId:{},seasonId:{},lv:{},score:{},type:{},level:{}", globalId, IdUtils.memberId(globalId), seasonId, lv, score, type, level);
		}
		return result;
	}

	/**
	 * 更新赛季大奖进度
	 */
	private void updateProgress(long globalId, int seasonId, int level) {
		// Appends the claimed id to the progress string: "1" plus level 3 gives "1,3". The record
		// is read again here, so it reflects any earlier save.
		LeagueSeasonAwardDTO leagueSeasonAward = leagueSeasonAwardDao.findByGlobalId(globalId, seasonId);
		if (StringUtils.isEmpty(leagueSeasonAward.getProgress())) {
			leagueSeasonAward.setProgress(String.valueOf(level));
		} else {
			leagueSeasonAward.setProgress(leagueSeasonAward.getProgress() + "," + String.valueOf(level));
		}
		leagueSeasonAwardDao.saveOrUpdate(leagueSeasonAward);
	}

	/**
	 * 更新赛季king进度
	 */
	private void updateKingProgress(long globalId, int seasonId) {
		LeagueSeasonAwardDTO leagueSeasonAward = leagueSeasonAwardDao.findByGlobalId(globalId, seasonId);
		// Value 1 is the only value getTakeProgressResult reads as claimed.
		leagueSeasonAward.setKingProgress(1);
		leagueSeasonAwardDao.saveOrUpdate(leagueSeasonAward);
	}
	
	/**
	 * 领取大奖
	 */
	public List<RewardVo> takeReward(long globalId, int seasonId, String type, int level) {

		// Claims use the stored season maxima, not the current standing, so a tier reached earlier
		// stays claimable after the player drops.
		Pair<Integer, Integer> max = getMaxLv(globalId, seasonId);
		int lv = max.getLeft();
		int score = max.getRight();
		logger.info("takeReward info,globalId:{},memberId:{},seasonId:{},type:{},level:{},lv:{},score:{}", globalId, IdUtils.memberId(globalId), seasonId, type, level, lv, score);

		// A null template means the award is not claimable, and the method then returns null.
		LeagueSeasonBigAwardTemplate reward = getLeagueSeasonBigAwardTemplate(globalId, seasonId, lv, score, type, level);
		if (reward != null) {
			List<UniformItemLocator> uniformItemLocators = new ArrayList<>();
			if ("master".equalsIgnoreCase(type)) {
				for (LeagueSeasonMasterAward masterAward : reward.getSeasonMasterAwards()) {
					if (masterAward.getId() == level) {
						// The claim is recorded before the reward message is sent.
						updateProgress(globalId, seasonId, level);
						UniformItemLocator uniformItemLocator = new UniformItemLocator();
						uniformItemLocator.setType(masterAward.getAwardType());
						uniformItemLocator.setTypeId(masterAward.getAwardItemId());
						uniformItemLocator.setAmount(masterAward.getAwardNumber());
						uniformItemLocators.add(uniformItemLocator);
						// Only the first tier whose id equals level is granted.
						break;
					}
				}
			} else if ("king".equalsIgnoreCase(type)) {
				updateKingProgress(globalId, seasonId);
				UniformItemLocator uniformItemLocator = new UniformItemLocator();
				uniformItemLocator.setType(reward.getKingType());
				uniformItemLocator.setTypeId(reward.getKingItemId());
				uniformItemLocator.setAmount(reward.getKingNumber());
				uniformItemLocators.add(uniformItemLocator);
			} else {
				logger.warn("update progress unkown type award,globalId:{},memberId:{},seasonId:{},type:{},level:{}", globalId, IdUtils.memberId(globalId), seasonId, type, level);
			}
			// The list is empty when no master tier matched level or the type was unrecognised.
			if (!uniformItemLocators.isEmpty()) {
				LeagueRewardsSMO smo = new LeagueRewardsSMO();
				smo.setByTakeRewardAction(Boolean.TRUE);
				smo.setGlobalId(globalId);
				// Display is resolved from the first locator only; each branch above adds at most
				// one.
				ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocators.get(0), templateService.getiItemDisplayMap());
				// The grant is tagged with the big-progress source, and the resolved random items
				// are passed with the locators.
				smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.LEAGUE_BIG_PROGRESS.name(), uniformItemLocators, singleResult.getRandomItems()));
				messageService.leagueRewards(smo);
				// On success the display rewards are returned; every failure path returns null.
				return singleResult.getRewards();
			}
			logger.warn("take reward failure,reason:[globalId:{},memberId:{},seasonId:{},type:{},level:{}] not found,", globalId, IdUtils.memberId(globalId), seasonId, type, level);
		}
		return null;
	}
	
	/**
	 * 领取大师之星兑换卷奖励
	 * @param exchangeCount 当前兑换的卷数量（非所有兑换卷数量）
	 */
	public Pair<List<RewardVo>, Integer> takeMasterStarReward(long globalId, int seasonId, int exchangeCount) {

		// The master star count lives on the player's league progress record, not on the award
		// record. A missing record counts as zero stars.
		LeagueProgressDTO leagueProgress = leagueProgressService.findByGlobalId(globalId);
		int masterStarCount = 0;
		if (leagueProgress != null) {
			masterStarCount = leagueProgress.getMasterStarCount();
		}
		// Rejects zero or negative counts and counts above the stars owned: with 3 stars,
		// exchanging 5 returns null. Because the count must be positive, this also returns null
		// whenever the progress record is missing.
		if (exchangeCount <= 0 || masterStarCount < exchangeCount) {
			return null;
		}
		LeagueSeasonBigAwardTemplate reward = leagueBigAwardTemplateService.getLeagueBigAwardTemplateBySeasonId(seasonId);
		if (reward != null) {

			// Stars are deducted and saved before the grant: with 5 stars, exchanging 2 leaves 3.
			leagueProgress.setMasterStarCount(masterStarCount - exchangeCount);
			leagueProgressService.saveOrUpdate(leagueProgress);

			logger.info("master star exchange,globalId:{},memberId:{},seasonId:{},oldMasterStarCount:{},newMasterStarCount:{},exchangeCount:{}", globalId, IdUtils.memberId(globalId), seasonId, masterStarCount, leagueProgress.getMasterStarCount(), exchangeCount);

			List<UniformItemLocator> uniformItemLocators = new ArrayList<>();
			UniformItemLocator uniformItemLocator = new UniformItemLocator();
			uniformItemLocator.setType(reward.getMasterType());
			uniformItemLocator.setTypeId(reward.getMasterItemId());
			// The granted amount is the template's masterNumber alone; exchangeCount changes only
			// the stars deducted.
			uniformItemLocator.setAmount(reward.getMasterNumber());
			uniformItemLocators.add(uniformItemLocator);

			LeagueRewardsSMO smo = new LeagueRewardsSMO();
			smo.setByTakeRewardAction(Boolean.TRUE);
			smo.setGlobalId(globalId);
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocators.get(0), templateService.getiItemDisplayMap());
			smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.LEAGUE_MASTER_STAR_PROGRESS.name(), uniformItemLocators, singleResult.getRandomItems()));
			messageService.leagueRewards(smo);
			// Returns the display rewards together with the remaining star count.
			return Pair.of(singleResult.getRewards(), leagueProgress.getMasterStarCount());
		}
		return null;
	}
}
