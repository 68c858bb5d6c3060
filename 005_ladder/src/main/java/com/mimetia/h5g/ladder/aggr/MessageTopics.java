/*
 * Collects the messaging topic names as string constants; as interface fields they are implicitly
 * public, static and final, so code reads them as MessageTopics.X and cannot reassign them.
 */
package com.mimetia.h5g.ladder.aggr;

public interface MessageTopics {
    /**
     * Publishers and subscribers must agree on the string value; most values are the lower
     * camel-case form of the upper-case constant name.
     */
    String REGISTER_AND_LOGIN = "registerAndLogin";
    String MEMBER_STATUS = "memberStatus";
    String GLOBAL_SYN_TEAM_MEMBER_INFO = "globalSynTeamMemberInfo";
    String TEAM_WEAPON_RECOMMEND = "teamWeaponRecommend";
    String GLOBAL_GAIN_BUFF = "globalGainBuff";//通知Global给用户加buff
    String BATTLE_ROOM = "battleRoom";
    /**
     * Lower camel-case constants like this one, mainLevelsCallbackBattleRoom and winertoRace1 use
     * their own value as their name.
     */
    String mainLevelsCallbackBattleRoomLadder = "mainLevelsCallbackBattleRoomLadder";
    String PPB_ROOM_FOR_LADDER = "ppbRoomForLadder";
    String ONLINE_STATISTICS_REPORT = "onlineStatisticsReport";
    String BATTLE_INCENTIVE = "battleIncentive";
    String BATTLE_TASK = "battleTask";//通知战斗任务
    String RANK_HGA = "rankHga";
    String KING_FIGHT = "kingFight";
    String EXCHANGE_REWARD = "exchangeReward";
    String TEAM_WEAPON_RECOMMEND_INVALID = "teamWeaponRecommendInvalid";
    String TEAM_MATCH_STATUS = "teamMatchStatus";//通知组队匹配状态
    String LEAGUE = "league";
    String LEAGUE_REWARDS = "leagueRewards";//通知联赛奖励
    String NOTIFY_TEAM_MEMBER = "notifyTeamMember";
    String PPB_ROOM = "ppbRoom";
    String UPDATE_BATTLE_SERVER_FOR_LADDER_ROOM = "updateBattleServerForLadderRoom";
    String MILITARY_RANK = "militaryRank";
    String BATTLE_FINISH = "battleFinish";
    String LEAGUE_BATTLE_REPORT = "leagueBattleReport";//通知联赛战报
    String JOIN_ROOM_FOR_LADDER = "joinRoomForLadder";
    String TEAM_MEMBER = "teamMember";
    String TEAM_GAME_STATUS = "teamGameStatus";
    String BIND = "bind";

    /**
     * The value is "hgtMail", with its letters in a different order than the constant name, so
     * match on the value, not the name.
     */
    String HTGMAIL = "hgtMail";//发邮件时通知
    String mainLevelsCallbackBattleRoom = "mainLevelsCallbackBattleRoom";
    String winertoRace1 = "winertoRace1"; //保存高手冲刺第一关
    String WinertoRace2 = "winertoRace2"; //保存高手冲刺第二关
    String winertoRace3 = "winertoRace3"; //保存高手冲刺第三关
    String SET_CLOCK = "setClock";//设置总闹钟
    String SYS_ACTION = "sysAction";//通知系统任务相关
}
