/*
 * Builds the battle report one member sees after a match, chosen by that member's global id. The
 * constructor copies match-wide fields from the battle report bean and sorts human and bot entries
 * into per-team lists. It looks up a rank for each human and sets the member's own win flag and
 * displayed experience. It then hands the same id, ranking, incentive and experience buff to
 * PVPExtReportVO for the member's PVP details, and maps the league bean into a LeagueReportVO when
 * one is given.
 */
package com.mimetia.h5g.ladder.vo;

import com.mimetia.h5g.ladder.aggr.PPBBattlePlayerReport;
import com.mimetia.h5g.ladder.bean.BattleEndRewardIncentiveBean;
import com.mimetia.h5g.ladder.bean.LeagueBattleReportBean;
import com.mimetia.h5g.ladder.bean.PPBBattleReportBean;
import com.mimetia.h5g.ladder.bean.PPBRoomBattleRankingBean;

import java.util.ArrayList;
import java.util.List;

public class MemberBattleReportVO {
	// 对局类型
	private String playMode;
	// 场景id
	private int sceneId;
    // 玩家胜负
    private boolean playerWin;
    // 玩家经验
    private int playerExp;
    // 哪队胜利
    private int winTeam;
    // 队伍1分数
    private long team1Score;
    // 队伍2分数
    private long team2Score;
    // 开局时间
    private long startTime;
    // 对局时间
    private long playTime;
    // 队伍1玩家战报
    private List<BattlePlayerReportVO> team1PlayerReports = new ArrayList<>();
    // 队伍2玩家战报
    private List<BattlePlayerReportVO> team2PlayerReports = new ArrayList<>();
    // pvp拓展信息
    private PVPExtReportVO pvpExtReport;
    // 联赛拓展信息
    private LeagueReportVO leagueReport;
    // 战斗结束奖励
    private BattleEndRewardsVO battleEndRewards;
    

	/**
	 * globalid picks the member the report is for, and expBuff feeds every experience calculation,
	 * both here and in PVPExtReportVO. reportBean and its player and bot lists must be non-null
	 * because they are read and iterated without checks. rankingBean, incentiveBean and
	 * leagueBattleReportBean may be null.
	 */
	public MemberBattleReportVO(PPBBattleReportBean reportBean, PPBRoomBattleRankingBean rankingBean,
			BattleEndRewardIncentiveBean incentiveBean, LeagueBattleReportBean leagueBattleReportBean,long globalid,
			double expBuff) {
		playMode = reportBean.getPlayMode();
		sceneId = reportBean.getSceneId();
		winTeam = reportBean.getWinTeam();
		team1Score = reportBean.getTeam1Score();
		team2Score = reportBean.getTeam2Score();
		startTime = reportBean.getStartTime();
		playTime = reportBean.getPlayTime();
		
        List<PPBBattlePlayerReport> playersReports = reportBean.getPlayersReports();
		for (PPBBattlePlayerReport ppbBattlePlayerReport : playersReports) {
			// Only the matching entry sets playerWin and playerExp. If no entry matches they stay
			// false and 0, and if several match, the last one decides.
			if (ppbBattlePlayerReport.getGlobalId() == globalid) {
				playerWin = ppbBattlePlayerReport.getTeam() == reportBean.getWinTeam();
				playerExp=ppbBattlePlayerReport.calculateDisplayExperience(expBuff);
			}
			// Every human entry gets a view, the member's own included.
			BattlePlayerReportVO pr = new BattlePlayerReportVO(ppbBattlePlayerReport,globalid);
			// Any failure of the rank lookup is swallowed, including a null rankingBean or entity,
			// and the view's rank is then not set.
			try {
				int rank = rankingBean.getEntity().getRank(ppbBattlePlayerReport.getGlobalId());
				pr.setRank(rank);
			} catch (Exception e) {
			}
			// Entries whose team is neither 1 nor 2 are left out of both lists.
			if (ppbBattlePlayerReport.getTeam() == 1) {
				this.team1PlayerReports.add(pr);
			} else if (ppbBattlePlayerReport.getTeam() == 2) {
				this.team2PlayerReports.add(pr);
			}
		}

		// Bots go into the same team lists after the humans. They get no rank lookup and never
		// affect playerWin or playerExp.
		List<PPBBattlePlayerReport> botsReports = reportBean.getBotsReports();
		for (PPBBattlePlayerReport ppbBattlePlayerReport : botsReports) {
			BattlePlayerReportVO pr = new BattlePlayerReportVO(ppbBattlePlayerReport,globalid);
			if (ppbBattlePlayerReport.getTeam() == 1) {
				this.team1PlayerReports.add(pr);
			} else if (ppbBattlePlayerReport.getTeam() == 2) {
				this.team2PlayerReports.add(pr);
			}
		}
		pvpExtReport = new PVPExtReportVO(globalid, reportBean, rankingBean, incentiveBean, expBuff);

		// Without a league bean, leagueReport stays null.
		if (leagueBattleReportBean != null) {
			LeagueReportVO leagueReport = new LeagueReportVO();
			leagueReport.setGlobalId(leagueBattleReportBean.getGlobalId());
			leagueReport.setResult(leagueBattleReportBean.getResult());
			leagueReport.setUpgrade(leagueBattleReportBean.isUpgrade());
			leagueReport.setRankLv(leagueBattleReportBean.getLv());
			leagueReport.setRankName(leagueBattleReportBean.getRankName());
			leagueReport.setRankSect(leagueBattleReportBean.getRankLevel());
			leagueReport.setStarsNum(leagueBattleReportBean.getStarsNumber());
			leagueReport.setRankIcon(leagueBattleReportBean.getRankIcon());
			leagueReport.setRankScore(leagueBattleReportBean.getScore());
			leagueReport.setRankScoreMax(leagueBattleReportBean.getRankScoreMax());
			leagueReport.setRankOldScore(leagueBattleReportBean.getOldScore());
			leagueReport.setPromotion(leagueBattleReportBean.getPromotion());
			// promotionResult is split only for promotion 0 or 2, and it must be non-null then.
			// The pipe is escaped because split takes a regex, so "a|b|c" gives three entries. For
			// other promotion values promotionList is not set.
			if (leagueReport.getPromotion() == 0 || leagueReport.getPromotion() == 2) {
				leagueReport.setPromotionList(leagueBattleReportBean.getPromotionResult().split("\\|"));
			}
			leagueReport.setPromotionEnd(leagueBattleReportBean.isPromotionEnd());
			leagueReport.setContinuousWinTimes(leagueBattleReportBean.getContinuousWinTimes());
			leagueReport.setBattleScore(leagueBattleReportBean.getBattleScore());
			leagueReport.setShowScore(leagueBattleReportBean.getShowScore());
			leagueReport.setRanking(leagueBattleReportBean.getRanking());
			// The local variable shadows the field, so the field is assigned only after every
			// value has been copied.
			this.leagueReport = leagueReport;
		}
	}

	public String getPlayMode() {
		return playMode;
	}

	public void setPlayMode(String playMode) {
		this.playMode = playMode;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}
	
    /**
     * Also false when the member's id was not found among the human entries.
     */
    public boolean isPlayerWin() {
        return playerWin;
    }

    public void setPlayerWin(boolean playerWin) {
        this.playerWin = playerWin;
    }

    public int getPlayerExp() {
        return playerExp;
    }

    public void setPlayerExp(int playerExp) {
        this.playerExp = playerExp;
    }

    public int getWinTeam() {
        return winTeam;
    }

    public void setWinTeam(int winTeam) {
        this.winTeam = winTeam;
    }

    public long getTeam1Score() {
        return team1Score;
    }

    public void setTeam1Score(long team1Score) {
        this.team1Score = team1Score;
    }

    public long getTeam2Score() {
        return team2Score;
    }

    public void setTeam2Score(long team2Score) {
        this.team2Score = team2Score;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public List<BattlePlayerReportVO> getTeam1PlayerReports() {
        return team1PlayerReports;
    }

    /**
     * Replaces the list the constructor filled instead of adding to it.
     */
    public void setTeam1PlayerReports(List<BattlePlayerReportVO> team1PlayerReports) {
        this.team1PlayerReports = team1PlayerReports;
    }

    public List<BattlePlayerReportVO> getTeam2PlayerReports() {
        return team2PlayerReports;
    }

    public void setTeam2PlayerReports(List<BattlePlayerReportVO> team2PlayerReports) {
        this.team2PlayerReports = team2PlayerReports;
    }

    public PVPExtReportVO getPvpExtReport() {
        return pvpExtReport;
    }

    public void setPvpExtReport(PVPExtReportVO pvpExtReport) {
        this.pvpExtReport = pvpExtReport;
    }

    public LeagueReportVO getLeagueReport() {
        return leagueReport;
    }

    public void setLeagueReport(LeagueReportVO leagueReport) {
        this.leagueReport = leagueReport;
    }

	/**
	 * The constructor leaves this null, and only the setter assigns it.
	 */
	public BattleEndRewardsVO getBattleEndRewards() {
		return battleEndRewards;
	}

	public void setBattleEndRewards(BattleEndRewardsVO battleEndRewards) {
		this.battleEndRewards = battleEndRewards;
	}

    

}
