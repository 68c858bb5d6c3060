/*
 * Declares the Spring Cloud Stream bindings this gateway uses: 25 input channels it subscribes to
 * and 3 output channels it publishes on. When the interface is bound, Spring Cloud Stream creates
 * one channel bean per annotated method and names its binding after that method. The destination
 * each binding maps to comes from configuration under that name.
 */
package com.mimetia.h5g.gateway.ws.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface IMessageChannel {

    String FREE_WEAPONS_BOX_READY = "freeWeaponsBoxReady";

    String ROLL_ANNOUNCE_INPUT_FOR_WS = "rollAnnounceInputForWs";

    String VERSION_ANNOUNCE_INPUT_FOR_WS = "versionAnnounceInputForWs";

    String FREE_COMMODITY_WEAPONS_READY = "freeCommodityWeaponsReady";

    String WEAPON_RECOMMEND_MATCH_READY = "weaponRecommendMatchReady";

    String RANK_KILL_COUNT = "rankKillCount";

    String MILITARY_RANK_EXPERIENCE = "militaryRankExperience";

    String RANK_RESEARCH_FUND = "rankResearchFund";

    String CHALLENGE_ROAD_CLIENT_BATTLE_REPORT = "challengeRoadClientBattleReport";

    String ACTION_HINTS = "actionHints";

    String NEW_ITEMS = "newItems";

    String NOTIFY_TEAM_MEMBER = "notifyTeamMember";

    String INVITED_FRIEND = "inviteFriend";

    String MEMBER_MILITARY_RANK_INFO_FOR_WS = "memberMilitaryRankInfoForWs";

    String MEMBER_AMOUNT_INFO_FOR_WS = "memberAmountInfoForWs";

    String FRIEND_MEMBER_STATUS_FOR_WS = "friendMemberStatusForWS";

    String FRIEND_GAME_STATUS_FOR_WS = "friendGameStatusForWS";

    String FRIEND_MEMBER_FOR_WS = "friendMemberForWS";

    String TEAM_STATUS = "teamStatus";

    String TEAM_HTG_STATUS = "teamHtgStatus";

    String TEAM_MATCH_STATUS = "teamMatchStatus";

    String MEMBER_STATE_UPDATED = "memberStateUpdated";

    String HTTP_ACCESS = "httpAccess";

    String LEVEL_AND_DIFFICULTY_DISACCORD = "levelAndDifficultyDisaccord";

    String BIND = "bind";

    /**
     * Inputs return SubscribableChannel so listeners can subscribe and receive each message sent
     * to the binding's destination.
     */
    @Input
    SubscribableChannel freeWeaponsBoxReady();

    @Input
    SubscribableChannel rollAnnounceInputForWs();

    @Input
    SubscribableChannel versionAnnounceInputForWs();

    @Input
    SubscribableChannel freeCommodityWeaponsReady();

    @Input
    SubscribableChannel weaponRecommendMatchReady();

    @Input
    SubscribableChannel rankKillCount();

    @Input
    SubscribableChannel militaryRankExperience();

    @Input
    SubscribableChannel rankResearchFund();

    @Input
    SubscribableChannel challengeRoadClientBattleReport();

    @Input
    SubscribableChannel actionHints();

    @Input
    SubscribableChannel newItems();

    @Input
    SubscribableChannel notifyTeamMember();

    @Input
    SubscribableChannel inviteFriend();

    @Input
    SubscribableChannel memberMilitaryRankInfoForWs();

    @Input
    SubscribableChannel memberAmountInfoForWs();

    @Input
    SubscribableChannel friendMemberStatusForWS();

    @Input
    SubscribableChannel friendGameStatusForWS();

    @Input
    SubscribableChannel friendMemberForWS();

    @Input
    SubscribableChannel teamStatus();

    @Input
    SubscribableChannel teamHtgStatus();

    @Input
    SubscribableChannel teamMatchStatus();

    @Input
    SubscribableChannel memberStateUpdated();

    @Input
    SubscribableChannel httpAccess();

    @Input
    SubscribableChannel levelAndDifficultyDisaccord();

    @Input
    SubscribableChannel bind();

    /**
     * Outputs are plain MessageChannel values for sending; unlike the inputs they have no name
     * constants, so their bindings are named countHandleMessage, memberStatus and memberHeartbeat.
     */
    @Output
    MessageChannel countHandleMessage();

    @Output
    MessageChannel memberStatus();

    @Output
    MessageChannel memberHeartbeat();
}
