/*
 * Collects one member's PVP result from a finished match. Rank and score come from the ranking
 * bean, and combat stats and experience rewards come from the member's entry in the report. The
 * win flag is read from the ranking bean as well. Each ranking lookup is wrapped so that a failure
 * leaves the defaults. An incentive reward is built only when the incentive bean holds an entry
 * for the member's id.
 */
package com.mimetia.h5g.ladder.vo;

import com.mimetia.h5g.ladder.aggr.PPBBattlePlayerReport;
import com.mimetia.h5g.ladder.bean.BattleEndPlayerRewardIncentiveBean;
import com.mimetia.h5g.ladder.bean.BattleEndRewardIncentiveBean;
import com.mimetia.h5g.ladder.bean.PPBBattleReportBean;
import com.mimetia.h5g.ladder.bean.PPBRoomBattleRankingBean;
import com.mimetia.h5g.smo.incentive.IncentiveBean;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

public class PVPExtReportVO {
	// 玩家排名
	private int rank;
	// 玩家得分（pvp）
	private int score;
	// 击杀
	private int kill;
	// 倒地
	private int bekill;
	// 胜负
	private boolean win;
	// 对局类型
	private String playMode;

	private int infectionNum;// 感染人数
	private int knifeKill;// 刀杀
	private long damage;// 伤害
	private int treat;// 治疗

	/** 激励 **/
	private IncentiveBean inciveBean;
	/** 对局奖励 **/
	private RewardVo battleReward;
	/**
	 * 所有玩家的排名信息
	 */
	private PPBRoomBattleRankingBean allPlayersRanking;

	public PVPExtReportVO(long globalId, PPBBattleReportBean reportBean, PPBRoomBattleRankingBean rankingBean,
			BattleEndRewardIncentiveBean incentiveBean, double expBuff) {
		// allPlayersRanking is stored before the lookups, so it is kept even when getEntity or a
		// lookup throws. In that case rank and score stay 0.
		try {
			this.allPlayersRanking = rankingBean;
			rank = rankingBean.getEntity().getRank(globalId);
			score = rankingBean.getEntity().getScore(globalId);
		} catch (Exception e) {
		}
		List<PPBBattlePlayerReport> playersReports = reportBean.getPlayersReports();
		// Only human entries are searched. If none matches, the stats stay 0 and both rewards stay
		// null.
		for (PPBBattlePlayerReport ppbBattlePlayerReport : playersReports) {
			if (globalId == ppbBattlePlayerReport.getGlobalId()) {
				kill = ppbBattlePlayerReport.getKillCount();
				bekill = ppbBattlePlayerReport.getBeKilledCount();

				infectionNum = ppbBattlePlayerReport.getInfectionNum();
				knifeKill = ppbBattlePlayerReport.getKnifeKill();
				damage = ppbBattlePlayerReport.getDamage();
				treat = ppbBattlePlayerReport.getTreat();

				// 激励
				if (incentiveBean != null && incentiveBean.getIncentives().get(globalId) != null) {
					IncentiveBean inciveBean=new IncentiveBean();
					inciveBean.setType(((BattleEndPlayerRewardIncentiveBean) incentiveBean.getIncentives().get(globalId)).getActionType());
					inciveBean.setOrderId(((BattleEndPlayerRewardIncentiveBean) incentiveBean.getIncentives().get(globalId)).getIncentiveOrderId());
					// Incentive experience is the displayed experience plus expBuff times the
					// incentive amount, cast to long. With 100 displayed, expBuff 1.25 and amount
					// 15 it is 100 + 18.75 = 118.75, which gives 118. The locals shadow the fields
					// of the same names.
					RewardVo battleReward = RewardVo.ofExp(
							(long) (ppbBattlePlayerReport.calculateDisplayExperience(expBuff)
									+ expBuff * ((BattleEndPlayerRewardIncentiveBean) incentiveBean.getIncentives().get(globalId)).getAmount()),
							"task");
					inciveBean.setOrderRewards(new BattleEndOrderRewardVo(battleReward));
					this.inciveBean=inciveBean;
				}

				// 玩家对局奖励
				battleReward = RewardVo.ofExp(ppbBattlePlayerReport.calculateDisplayExperience(expBuff),
						"task");

				// Just before this break, the plain battle reward is set to the displayed
				// experience alone, without the incentive part. Only the first matching entry is
				// used.
				break;
			}
		}
		// The win flag comes from the ranking entity rather than from comparing teams, and it
		// stays false on any failure.
		try {
			win = rankingBean.getEntity().isWin(globalId);
		} catch (Exception e) {
		}

		playMode = reportBean.getPlayMode();
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getKill() {
		return kill;
	}

	public void setKill(int kill) {
		this.kill = kill;
	}

	public int getBekill() {
		return bekill;
	}

	public void setBekill(int bekill) {
		this.bekill = bekill;
	}

	public boolean isWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	public String getPlayMode() {
		return playMode;
	}

	public void setPlayMode(String playMode) {
		this.playMode = playMode;
	}

	public int getInfectionNum() {
		return infectionNum;
	}

	public void setInfectionNum(int infectionNum) {
		this.infectionNum = infectionNum;
	}

	public int getKnifeKill() {
		return knifeKill;
	}

	public void setKnifeKill(int knifeKill) {
		this.knifeKill = knifeKill;
	}

	public long getDamage() {
		return damage;
	}

	public void setDamage(long damage) {
		this.damage = damage;
	}

	public int getTreat() {
		return treat;
	}

	public void setTreat(int treat) {
		this.treat = treat;
	}

	/**
	 * Null unless the member had an incentive entry.
	 */
	public IncentiveBean getIncentive() {
		return inciveBean;
	}

	public void setIncentive(IncentiveBean inciveBean) {
		this.inciveBean = inciveBean;
	}

	/**
	 * Null when the member's id was not among the human entries.
	 */
	public RewardVo getBattleReward() {
		return battleReward;
	}

	public void setBattleReward(RewardVo battleReward) {
		this.battleReward = battleReward;
	}

	/**
	 * Returns the ranking bean exactly as passed to the constructor, even when its lookups failed.
	 */
	public PPBRoomBattleRankingBean getAllPlayersRanking() {
		return allPlayersRanking;
	}

	public void setAllPlayersRanking(PPBRoomBattleRankingBean allPlayersRanking) {
		this.allPlayersRanking = allPlayersRanking;
	}
	
}
