/*
 * Keeps one persisted progress record per player (globalId) holding the best ladder level and
 * score reached, a master-star count, and a comma-separated list of claimed milestone ids, and
 * uses it to pay out one-time milestone rewards defined by LeagueProgressTemplateService.
 * updateByLeague folds each league result into the record, raising lv and score only upward and
 * counting a master star at most once per season. checkLeagueProgress creates the record from the
 * player's latest league when none exists yet. takeReward reads the best lv and score through
 * getMaxLv, accepts a template id only if getPendingProgressIds lists it, records the claim, then
 * sends a reward message and returns the resolved rewards.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.ladder.aggr.League;
import com.mimetia.h5g.ladder.aggr.LeagueProgressTemplate;
import com.mimetia.h5g.ladder.dao.LeagueProgressDao;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.dto.LeagueProgressDTO;
import com.mimetia.h5g.ladder.vo.LeagueProgressTemplateVO;
import com.mimetia.h5g.smo.athletic.league.LeagueRewardsSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LeagueProgressService {

	@Autowired
	private LeagueProgressTemplateService leagueProgressTemplateService;
	@Autowired
	private LeagueService leagueService;
	@Autowired
	private TemplateService templateService;
	@Autowired
	private LeagueProgressDao leagueProgressDao;
	@Autowired
	private MessageService messageService;

	public LeagueProgressDTO findByGlobalId(long globalId) {
		return leagueProgressDao.findByGlobalId(globalId);
	}

	/**
	 * Maps every loaded template to a view object in template-list order; the king flag is set
	 * only when the template's lv is a king level, otherwise it keeps the view object's default.
	 */
	public List<LeagueProgressTemplateVO> getLeagueProgressTemplates() {
		List<LeagueProgressTemplate> list = leagueProgressTemplateService.getAll();
		List<LeagueProgressTemplateVO> result = new ArrayList<>();
		for (LeagueProgressTemplate dto : list) {
			LeagueProgressTemplateVO vo = new LeagueProgressTemplateVO();
			vo.setId(dto.getId());
			vo.setLv(dto.getLv());
			vo.setScore(dto.getScore());
			vo.setRankName(dto.getRankName());
			vo.setReward(dto.getReward());
			vo.setTips(dto.getTips());
			vo.setIcon(dto.getIcon());
			vo.setIconBg(dto.getIconBg());
			vo.setRankIcon(dto.getRankIcon());
			if (leagueService.isKing(vo.getLv())) {
				vo.setKing(Boolean.TRUE);
			}
			result.add(vo);
		}
		return result;
	}

	/**
	 * A new record starts with an empty progress string, meaning nothing is claimed; a master or
	 * king level counts as the first star for seasonId, so a later updateByLeague in the same
	 * season does not add it again.
	 */
	private LeagueProgressDTO buildLeagueProgress(long globalId, int lv, int score, int seasonId) {
		LeagueProgressDTO leagueProgress = new LeagueProgressDTO();
		leagueProgress.setGlobalId(globalId);
		leagueProgress.setLv(lv);
		leagueProgress.setScore(score);
		leagueProgress.setSeasonId(seasonId);
		leagueProgress.setProgress("");
		if (leagueService.isMaster(lv) || leagueService.isKing(lv)) {
			leagueProgress.setMasterStarCount(1);
			leagueProgress.setMasterStarSeasonId(seasonId);
		} else {
			leagueProgress.setMasterStarCount(0);
			leagueProgress.setMasterStarSeasonId(0);
		}
		return leagueProgress;
	}

	public void saveOrUpdate(LeagueProgressDTO leagueProgress) {
		leagueProgressDao.save(leagueProgress);
	}

	public void updateByLeague(League league) {
		LeagueProgressDTO leagueProgress = findByGlobalId(league.getGlobalId());
		if (leagueProgress == null) {
			leagueProgress = buildLeagueProgress(league.getGlobalId(), league.getLv(), league.getScore(),
					league.getSeasonId());
			this.saveOrUpdate(leagueProgress);
		} else {
			boolean update = Boolean.FALSE;
			// Score and lv are raised independently, so the stored pair can come from different
			// results: stored lv 5 score 300 plus a league at lv 4 score 350 gives lv 5 score 350.
			if (league.getScore().intValue() > leagueProgress.getScore()) {
				leagueProgress.setScore(league.getScore());
				update = Boolean.TRUE;
			}
			if (league.getLv().intValue() > leagueProgress.getLv()) {
				leagueProgress.setLv(league.getLv());
				update = Boolean.TRUE;
			}

			// The star season id acts as a once-per-season guard: stars recorded for season 3,
			// league in season 4 at a master level gives count + 1 and star season 4, and a second
			// call in season 4 changes nothing.
			if (!league.getSeasonId().equals(leagueProgress.getMasterStarSeasonId())) {
				if (leagueService.isMaster(league.getLv()) || leagueService.isKing(league.getLv())) {
					leagueProgress.setMasterStarCount(leagueProgress.getMasterStarCount() + 1);
					leagueProgress.setMasterStarSeasonId(league.getSeasonId());
					update = Boolean.TRUE;
				}
			}
			// Unlike lv and score, the season id follows the league on any difference, not only
			// upward.
			if (league.getSeasonId() != leagueProgress.getSeasonId()) {
				leagueProgress.setSeasonId(league.getSeasonId());
				update = Boolean.TRUE;
			}
			// The record is written only when some field changed.
			if (update) {
				this.saveOrUpdate(leagueProgress);
			}
		}
	}

	/**
	 * Returns the stored record, otherwise seeds and saves one from the player's latest league;
	 * null only when the player has neither.
	 */
	public LeagueProgressDTO checkLeagueProgress(long globalId) {
		LeagueProgressDTO leagueProgress = findByGlobalId(globalId);
		if (leagueProgress != null) {
			return leagueProgress;
		}
		LeagueDTO league = leagueService.findLastByGlobalId(globalId);
		if (league != null) {
			leagueProgress = buildLeagueProgress(league.getGlobalId(), league.getLv(), league.getScore(),
					league.getSeasonId());
			saveOrUpdate(leagueProgress);
			return leagueProgress;
		}
		return null;
	}

	/**
	 * Returns (lv, score), falling back to (1, 1) when the player has no record and no league.
	 */
	public Pair<Integer, Integer> getMaxLv(long globalId) {
		LeagueProgressDTO leagueProgress = this.checkLeagueProgress(globalId);
		if (leagueProgress != null) {
			return Pair.of(leagueProgress.getLv(), leagueProgress.getScore());
		}
		return Pair.of(1, 1);
	}

	/**
	 * Parses the claimed list, e.g. "3,7" gives [3, 7]; a missing record or empty string gives an
	 * immutable empty list, and a non-numeric entry makes Integer.valueOf throw.
	 */
	public List<Integer> getTakeProgressIds(long globalId) {
		LeagueProgressDTO leagueProgress = findByGlobalId(globalId);
		if (leagueProgress != null && StringUtils.isNotEmpty(leagueProgress.getProgress())) {
			String[] ids = leagueProgress.getProgress().split(",");
			List<Integer> list = new ArrayList<>();
			for (String id : ids) {
				list.add(Integer.valueOf(id));
			}
			return list;
		}
		return Collections.emptyList();
	}

	/**
	 * A non-king template is pending once its score is reached and its id is unclaimed; its lv
	 * plays no part. The king template is offered only while lv is a king level, and it is the one
	 * whose lv equals getKingLv().
	 */
	public List<Integer> getPendingProgressIds(long globalId, int lv, int score) {
		List<Integer> list = new ArrayList<>();
		List<Integer> takeProgressIds = getTakeProgressIds(globalId);
		// Only non-king templates are matched here, by score alone: with templates scoring 100,
		// 200 and 300, a score of 250 and the first one claimed, only the 200 template is pending.
		for (LeagueProgressTemplate dto : leagueProgressTemplateService.getAll()) {
			if (!leagueService.isKing(dto.getLv()) && dto.getScore() <= score) {
				if (!takeProgressIds.contains(dto.getId())) {
					list.add(dto.getId());
				}
			}
		}

		// The king template is looked up by getKingLv(), not by the player's lv, and is added at
		// most once.
		if (leagueService.isKing(lv)) {
			LeagueProgressTemplate dto = leagueProgressTemplateService.getKingByKingLv(leagueService.getKingLv());
			if (dto != null) {
				if (!takeProgressIds.contains(dto.getId())) {
					list.add(dto.getId());
				}
			}
		}

		return list;
	}

	/**
	 * level is a template id, not a ladder level; the template is returned only when that id is
	 * currently pending, otherwise null.
	 */
	public LeagueProgressTemplate getLeagueProgressTemplate(long globalId, int lv, int score, int level) {
		List<Integer> pendingProgressIds = getPendingProgressIds(globalId, lv, score);
		if (pendingProgressIds.contains(level)) {
			return leagueProgressTemplateService.getById(level);
		}
		return null;
	}

	/**
	 * Appends the id to the claimed list, so "3" plus 5 becomes "3,5"; the record is read again
	 * here and its progress string is dereferenced directly.
	 */
	private void updateProgress(long globalId, int level) {
		LeagueProgressDTO leagueProgress = findByGlobalId(globalId);
		if (StringUtils.isEmpty(leagueProgress.getProgress())) {
			leagueProgress.setProgress(String.valueOf(level));
		} else {
			leagueProgress.setProgress(leagueProgress.getProgress() + "," + String.valueOf(level));
		}
		saveOrUpdate(leagueProgress);
	}

	public List<RewardVo> takeReward(long globalId, int level) {
		Pair<Integer, Integer> max = getMaxLv(globalId);
		LeagueProgressTemplate reward = this.getLeagueProgressTemplate(globalId, max.getLeft(), max.getRight(), level);
		if (reward != null) {
			// The claim is saved before the reward message is sent, so a repeated call for the
			// same id finds it no longer pending and returns null.
			updateProgress(globalId, level);
			LeagueRewardsSMO smo = new LeagueRewardsSMO();
			smo.setByTakeRewardAction(true);
			smo.setGlobalId(globalId);
			List<UniformItemLocator> uniformItemLocators = new ArrayList<>();
			UniformItemLocator uniformItemLocator = new UniformItemLocator();
			uniformItemLocators.add(uniformItemLocator);
			uniformItemLocator.setType(reward.getType());
			uniformItemLocator.setTypeId(reward.getItemId());
			uniformItemLocator.setAmount(reward.getNumber());
			// The template's type, item id and amount go through the shared item display map to
			// produce both the visible rewards and any random items.
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator,
					templateService.getiItemDisplayMap());
			// The message carries the LEAGUE_PROGRESS source name, the single locator and the
			// random items from the resolved display.
			smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.LEAGUE_PROGRESS.name(),
					uniformItemLocators, singleResult.getRandomItems()));
			messageService.leagueRewards(smo);
			return singleResult.getRewards();
		}
		// null means the id was not pending, either already claimed or not yet reached.
		return null;
	}
}
