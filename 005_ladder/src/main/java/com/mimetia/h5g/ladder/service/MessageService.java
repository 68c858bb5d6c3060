/*
 * Connects the ladder service to the per-channel game servers through Kafka, in both directions.
 * Outgoing methods turn ladder results into message objects and group the recipients by the area
 * code inside each global id. Each send goes through a sendMessage overload, which picks a
 * KafkaTemplate from the injected per-channel map and hands the actual send to the inherited
 * process method. Listener methods annotated with @ChannelKafkaListener parse incoming JSON into
 * SMO objects and pass them to the league, game, rank, template and time services. Some listeners
 * also relay the message onward to the ladder allocation channel or back to the player's channel.
 */
package com.mimetia.h5g.ladder.service;

import com.google.gson.Gson;
import com.mimetia.dml.rooms.BasicRoomPlayerState;
import com.mimetia.dml.rooms.RoomPlayer;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.adWeapon.AdWService;
import com.mimetia.h5g.ladder.aggr.GameType;
import com.mimetia.h5g.ladder.aggr.LeagueSeason;
import com.mimetia.h5g.ladder.aggr.PPBBattlePlayerReport;
import com.mimetia.h5g.ladder.aggr.PPBBattleReport;
import com.mimetia.h5g.ladder.aggr.PPBRoomBattleRanking;
import com.mimetia.h5g.ladder.aggr.Utils;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeRewardResult;
import com.mimetia.h5g.ladder.aggr.result.CheckAndCancelWaitingBattlePlayersResult;
import com.mimetia.h5g.ladder.aggr.result.CreateBattleRoomFaildResult;
import com.mimetia.h5g.ladder.aggr.result.PPBBattleFinishResult;
import com.mimetia.h5g.ladder.aggr.result.PPBUpdateBattleServerForRoomResult;
import com.mimetia.h5g.ladder.aggr.result.PlayerJoinBattleServerResult;
import com.mimetia.h5g.ladder.aggr.team.TeamMember;
import com.mimetia.h5g.ladder.bean.BattleEndPlayerRewardIncentiveBean;
import com.mimetia.h5g.ladder.bean.BattleEndRewardIncentiveBean;
import com.mimetia.h5g.ladder.bean.BattleTaskBean;
import com.mimetia.h5g.ladder.bean.LeagueBattleReportBean;
import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;
import com.mimetia.h5g.ladder.configure.MessageSendRunnable;
import com.mimetia.h5g.ladder.configure.kafka.spring.annotation.ChannelKafkaListener;
import com.mimetia.h5g.ladder.dao.LeagueMemberInfoBeanDao;
import com.mimetia.h5g.ladder.dao.mongodb.LadderLvDao;
import com.mimetia.h5g.ladder.dto.LadderLvDto;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.dto.LeagueProgressDTO;
import com.mimetia.h5g.ladder.hpbuff.HpbuffService;
import com.mimetia.h5g.ladder.rankList.service.RankService;
import com.mimetia.h5g.smo.athletic.PlayerSMO;
import com.mimetia.h5g.smo.athletic.battle.BattlePlayerReportSMO;
import com.mimetia.h5g.smo.athletic.battle.BattleReportSMO;
import com.mimetia.h5g.smo.athletic.battle.BattleRoomSMO;
import com.mimetia.h5g.smo.athletic.league.LeagueBattleReportSMO;
import com.mimetia.h5g.smo.athletic.league.LeagueRewardsSMO;
import com.mimetia.h5g.smo.athletic.ppb.BattleEndRewardIncentiveSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBBattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBPlayerReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.bt.BattleTaskSMO;
import com.mimetia.h5g.smo.buf.GlobalGainBuffSMO;
import com.mimetia.h5g.smo.common.SysActionSMO;
import com.mimetia.h5g.smo.gamelet.ExchangeRewardSMO;
import com.mimetia.h5g.smo.hgt.HGTMailSMO;
import com.mimetia.h5g.smo.htg.MainLevelsBattleServerSMO;
import com.mimetia.h5g.smo.items.BindSMO;
import com.mimetia.h5g.smo.kf.BattleFightSMO;
import com.mimetia.h5g.smo.ladder.LadderJoinRoomSMO;
import com.mimetia.h5g.smo.members.LeagueSMO;
import com.mimetia.h5g.smo.members.MemberAllOnlineStatSMO;
import com.mimetia.h5g.smo.members.MemberMilitaryRankSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.rank.RankSMO;
import com.mimetia.h5g.smo.rank.RankWiner2SMO;
import com.mimetia.h5g.smo.rank.RankWinerSMO;
import com.mimetia.h5g.smo.team.TeamGameStatusSMO;
import com.mimetia.h5g.smo.team.TeamMatchStatusSMO;
import com.mimetia.h5g.smo.team.TeamMemberChangeSMO;
import com.mimetia.h5g.smo.team.TeamMemberInfoSMO;
import com.mimetia.h5g.smo.team.TeamMemberSMO;
import com.mimetia.h5g.smo.team.TeamMemberSimpleInfoSMO;
import com.mimetia.h5g.smo.team.TeamWeaponRecommendInvalidSMO;
import com.mimetia.h5g.smo.team.TeamWeaponRecommendSMO;
import com.mimetia.h5g.smo.team.WeaponBag;
import com.mimetia.h5g.smo.times.ClockSMO;
import com.mimetia.h5g.smo.ws.MemberStatusSMO;
import com.mimetia.h5g.template.aggr.TemplateUpdateConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

/**
 * 消息服务
 *
 */
@Component
public class MessageService extends BaseMsgReceiver {
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Passes a fixed argument to the BaseMsgReceiver base. Every other dependency arrives by field
     * injection after construction, so no field below is usable inside this constructor.
     */
    public MessageService() {
        super(60);
    }

    /**
     * Holds one template per channel. Every outbound send resolves its template from this map.
     * When a channel has no entry, the send is logged as a warning and dropped, and no exception
     * reaches the caller.
     */
    @Autowired
    private Map<ChannelConstant, KafkaTemplate<?, ?>> channelKafkaTemplates;
    /**
     * Maps a channel name to the alias names that share its group. It is read only by
     * onlineStatisticsReport, which uses the alias sets so that one report is sent once per group
     * rather than once per alias.
     */
    @Autowired
    Map<String, Set<String>> channelGroupAlias;

    /**
     * Stores per-player league profile snapshots. globalSynTeamMemberInfo writes them, and getLv
     * reads player levels from them when room messages are built.
     */
    @Autowired
    private LeagueMemberInfoBeanDao leagueMemberInfoBeanDao;
    @Autowired
    private LeagueTeamService leagueTeamService;
    @Autowired
    private LeagueBattleRewardBuffService leagueBattleRewardBuffService;
    @Autowired
    private PPBGameService ppbGameService;
    @Autowired
    private MilitaryRankService militaryRankService;
    @Autowired
    private LeagueProgressService leagueProgressService;
    @Autowired
    private LeagueService leagueService;
    @Autowired
    private LeagueSeasonService leagueSeasonService;
    @Autowired
    private TimesService timesService;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private RankService rankService;

    @Autowired
    private HpbuffService hpbuffService;

    @Autowired
    private AdWService adWService;

    /**
     * Receives the king-fight matches and the hit-point returns from the main-levels callback
     * listener.
     */
    @Autowired
    private LeagueMatchService leagueMatchService;

    /**
     * Stores the cached highest ladder level per player, which maxLadderLv reads and writes.
     */
    @Autowired
    private LadderLvDao ladderLvDao;


    /**
     * The channel comes from IdUtils.channelConstant on the global id. The result is null either
     * when the id maps to no channel or when the map has no template for that channel.
     */
    private KafkaTemplate<?, ?> getKafkaTemplateByGlobalId(long globalId) {
        ChannelConstant channelConstant = IdUtils.channelConstant(globalId);
        if (channelConstant != null) {
            return channelKafkaTemplates.get(channelConstant);
        }
        return null;
    }

    /**
     * An area code of 0 is treated as "no channel" and returns null before any enum lookup is
     * made.
     */
    private KafkaTemplate<?, ?> getKafkaTemplateByAreaCode(int areaCode) {
        if (areaCode == 0) {
            return null;
        }
        ChannelConstant channelConstant = ChannelConstant.getChannelConstantByAreaCode(areaCode);
        if (channelConstant != null) {
            return channelKafkaTemplates.get(channelConstant);
        }
        return null;
    }

    /**
     * A null or empty name returns null without a lookup. Otherwise the name is resolved through
     * ChannelConstant.getChannelConstant.
     */
    private KafkaTemplate<?, ?> getKafkaTemplateByName(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        ChannelConstant channelConstant = ChannelConstant.getChannelConstant(name);
        if (channelConstant != null) {
            return channelKafkaTemplates.get(channelConstant);
        }
        return null;
    }

    private KafkaTemplate<?, ?> getKafkaTemplateByChannelConstant(ChannelConstant channelConstant) {
        if (channelConstant == null) {
            return null;
        }
        return channelKafkaTemplates.get(channelConstant);
    }

    /**
     * The long overload routes by player global id. Passing an int, even a literal, selects the
     * area-code overload below instead, so the argument's static type decides which lookup runs.
     * The send runs inside process. An exception from Kafka is logged with the member id and
     * channel, and it never reaches the caller.
     */
    private void sendMessage(long globalId, MessageSendRunnable messageSendRunnable) {
        KafkaTemplate<Object, Object> kafkaTemplate = (KafkaTemplate<Object, Object>) getKafkaTemplateByGlobalId(globalId);
        if (kafkaTemplate == null) {
            // The warning logs member id and area code, both decoded from the global id, so an
            // unmapped id can be traced.
            logger.warn("send message failure,reason globalId:{}, memberId:{}, channelAreaCode:{} not found kafkaTemplate", globalId, IdUtils.memberId(globalId), IdUtils.areaCode(globalId));
            return;
        }
        process(() -> {
            try {
                messageSendRunnable.send(kafkaTemplate);
            } catch (Exception e) {
                logger.error("globalId:{}, memberId:{}, channel:{} send message error", globalId, IdUtils.memberId(globalId), IdUtils.channelConstant(globalId).name(), e);
            }
        });
    }

    /**
     * The int overload routes by area code. The grouping loops in this class pass an int or an
     * Integer key here, and Java unboxes the Integer to int.
     */
    private void sendMessage(int areaCode, MessageSendRunnable messageSendRunnable) {
        KafkaTemplate<Object, Object> kafkaTemplate = (KafkaTemplate<Object, Object>) getKafkaTemplateByAreaCode(areaCode);
        if (kafkaTemplate == null) {
            logger.warn("send message failure,reason channelAreaCode:{} not found kafkaTemplate", areaCode);
            return;
        }
        process(() -> {
            try {
                messageSendRunnable.send(kafkaTemplate);
            } catch (Exception e) {
                logger.error("channel:{} send message error", ChannelConstant.getChannelConstantByAreaCode(areaCode).name(), e);
            }
        });
    }

    /**
     * The String overload routes by channel name. Only onlineStatisticsReport calls it, passing
     * keys taken from channelGroupAlias.
     */
    private void sendMessage(String name, MessageSendRunnable messageSendRunnable) {
        KafkaTemplate<Object, Object> kafkaTemplate = (KafkaTemplate<Object, Object>) getKafkaTemplateByName(name);
        if (kafkaTemplate == null) {
            logger.warn("send message failure,reason channel:{} not found kafkaTemplate", name);
            return;
        }
        process(() -> {
            try {
                messageSendRunnable.send(kafkaTemplate);
            } catch (Exception e) {
                logger.error("channel:{} send message error", name, e);
            }
        });
    }

    /**
     * This overload takes an already resolved ChannelConstant. A null constant makes the template
     * lookup return null, and the code then goes into the warning branch.
     */
    private void sendMessage(ChannelConstant channelConstant, MessageSendRunnable messageSendRunnable) {
        KafkaTemplate<Object, Object> kafkaTemplate = (KafkaTemplate<Object, Object>) getKafkaTemplateByChannelConstant(channelConstant);
        if (kafkaTemplate == null) {
            logger.warn("send message failure,reason channelConstant:{} not found kafkaTemplate", channelConstant.name());
            return;
        }
        process(() -> {
            try {
                messageSendRunnable.send(kafkaTemplate);
            } catch (Exception e) {
                logger.error("channel:{} send message error", channelConstant.name(), e);
            }
        });
    }

    /**
     * Always targets the LADDER channel's area code. Room allocation traffic on topic ppbRoom goes
     * through here, including relayed rooms and the bot copy of a battle-server update.
     */
    private void sendAllocationMessage(MessageSendRunnable messageSendRunnable) {
        KafkaTemplate<Object, Object> kafkaTemplate = (KafkaTemplate<Object, Object>) getKafkaTemplateByAreaCode(ChannelConstant.LADDER.getAreaCode());
        if (kafkaTemplate == null) {
            logger.warn("send message failure,reason ladder kafkaTemplate not found");
            return;
        }
        process(() -> {
            try {
                messageSendRunnable.send(kafkaTemplate);
            } catch (Exception e) {
                logger.error("channel:ladder send message error", e);
            }
        });
    }

    /**
     * Sends the granted items together with the random items taken from the display result to the
     * player's channel. The info log runs after the send is queued, whether or not a template was
     * found.
     */
    public void exchangeReward(long globalId, ExchangeRewardResult exchangeRewardResult, boolean send) {
        ExchangeRewardSMO smo = new ExchangeRewardSMO();
        smo.setGlobalId(globalId);
        smo.setItems(exchangeRewardResult.getItems());
        smo.setRandomItems(exchangeRewardResult.getItemDisplayResult().getRandomItems());
        smo.setSend(send);
        sendMessage(globalId, (kafkaTemplate) -> {
            kafkaTemplate.send("exchangeReward", Utils.json(smo));
        });
        logger.info("exchangeReward rewardResult:{}", Utils.json(smo));
    }

    public void teamWeaponRecommendInvalid(long globalId) {
        TeamWeaponRecommendInvalidSMO smo = new TeamWeaponRecommendInvalidSMO();
        smo.setGlobalId(globalId);
        sendMessage(globalId, (kafkaTemplate) -> {
            kafkaTemplate.send("teamWeaponRecommendInvalid", Utils.json(smo));
        });
    }

    /**
     * Groups the ids by area code and sends one status message per area, so each channel receives
     * only its own players. The contains check removes duplicates within a group. For example, ids
     * [a (area 1), b (area 2), a] yield area 1 → [a] and area 2 → [b].
     */
    public void teamMatchStatus(List<Long> joinTeamGlobalIds, String status) {
        Map<Integer, List<Long>> groupIds = new HashMap<>();
        for (Long globalId : joinTeamGlobalIds) {
            int areaCode = IdUtils.areaCode(globalId);
            List<Long> ids = groupIds.computeIfAbsent(areaCode, x -> new ArrayList<>());
            if(!ids.contains(globalId)) {
                ids.add(globalId);
            }
        }

        for (Map.Entry<Integer, List<Long>> entry : groupIds.entrySet()) {
            int areaCode = entry.getKey();

            // A new SMO is built on every iteration because the lambda captures it. A shared
            // instance would let a later area's ids overwrite an earlier area's before the send
            // runs.
            TeamMatchStatusSMO smo = new TeamMatchStatusSMO();
            smo.setGlobalIds(entry.getValue());
            smo.setStatus(status);
            smo.setHtg(false);
            sendMessage(areaCode, (kafkaTemplate) -> {
                kafkaTemplate.send("teamMatchStatus", Utils.json(smo));
            });
        }
    }

    public void updateLeague(LeagueSMO smo) {
        sendMessage(smo.getGlobalId(), kafkaTemplate -> {
            kafkaTemplate.send("league", Utils.json(smo));
        });
    }

    public void leagueRewards(LeagueRewardsSMO smo) {
        sendMessage(smo.getGlobalId(), kafkaTemplate -> {
            kafkaTemplate.send("leagueRewards", Utils.json(smo));
        });
    }

    /**
     * Groups team members by the area code of getId and removes duplicates through
     * TeamMember.equals. Every area gets one change notice listing only its own members. The
     * acting globalId, the leader id and the notify type are the same in every notice.
     */
    public void notifyTeamMember(long globalId, long leaderId, List<TeamMember> teamMemberList, int nofityType) {
        Map<Integer, List<TeamMember>> groupIds = new HashMap<>();
        for (TeamMember teamMember : teamMemberList) {
            int areaCode = IdUtils.areaCode(teamMember.getId());
            List<TeamMember> teamMembers = groupIds.computeIfAbsent(areaCode, x -> new ArrayList<>());
            if(!teamMembers.contains(teamMember)) {
                teamMembers.add(teamMember);
            }
        }

        for (Map.Entry<Integer, List<TeamMember>> entry : groupIds.entrySet()) {
            int areaCode = entry.getKey();
            List<TeamMember> teamMembers = entry.getValue();

            TeamMemberChangeSMO smo = new TeamMemberChangeSMO();
            smo.setGlobalId(globalId);
            List<TeamMemberSimpleInfoSMO> teamMemberSimpleInfos = new ArrayList<>();
            // With an empty member list the grouping loop above creates no areas, so no notice is
            // sent at all.
            if (!(null==teamMemberList || teamMemberList.isEmpty())) {
                for (TeamMember teamMember : teamMembers) {
                    TeamMemberSimpleInfoSMO teamMemberSimpleInfoSMO = new TeamMemberSimpleInfoSMO();
                    teamMemberSimpleInfoSMO.setId(teamMember.getId());
                    teamMemberSimpleInfoSMO.setGlobalId(teamMember.getGlobalId());
                    teamMemberSimpleInfoSMO.setMemberId(teamMember.getMemberId());
                    teamMemberSimpleInfoSMO.setSce(teamMember.isSce());
                    teamMemberSimpleInfoSMO.setAvatar(teamMember.getAvatar());
                    teamMemberSimpleInfoSMO.setNickName(teamMember.getNickName());
                    teamMemberSimpleInfoSMO.setLevel(teamMember.getLevel());
                    teamMemberSimpleInfoSMO.setWeaponCode(teamMember.getWeaponCode());
                    teamMemberSimpleInfoSMO.setWeaponName(teamMember.getWeaponName());
                    teamMemberSimpleInfoSMO.setWeaponLevel(teamMember.getWeaponLevel());
                    teamMemberSimpleInfoSMO.setWeaponUpgradeLevel(teamMember.getWeaponUpgradeLevel());
                    teamMemberSimpleInfoSMO.setSkin(teamMember.getSkin());
                    teamMemberSimpleInfoSMO.setAbrasion(teamMember.getAbrasion());
                    teamMemberSimpleInfos.add(teamMemberSimpleInfoSMO);
                }
            }
            smo.setTeamMemberSimpleInfos(teamMemberSimpleInfos);
            smo.setNotifyType(nofityType);
            smo.setLeaderGlobalId(leaderId);
            smo.setLadder(true);//梯子
            sendMessage(areaCode, kafkaTemplate -> {
                kafkaTemplate.send("notifyTeamMember", Utils.json(smo));
            });
        }
    }

    /**
     * The hp processing and the ladder flag are applied inside the lambda. They therefore mutate
     * the caller's smo only once the ladder template has been found. When the template is missing,
     * hpbuffService.deal is never called.
     */
    public void ppbRoom(PPBRoomSMO smo) {
        sendAllocationMessage(kafkaTemplate -> {
            hpbuffService.deal(smo);
            smo.setLadder(true);
            kafkaTemplate.send("ppbRoom", Utils.json(smo));
        });
    }

    /**
     * Acts only on a successful result that has at least one cancelled id, and otherwise returns
     * silently. Cancelled ids are split by area code, and each area gets one ppbRoom message
     * carrying the room id, the room type and that area's ids.
     */
    public void checkAndCancelWaitingBattlePlayers(CheckAndCancelWaitingBattlePlayersResult result) {

        if (result.isSuccess()) {
            Set<Long> canceledPlayerIds = result.getCanceledPlayerIds();
            if(canceledPlayerIds == null || canceledPlayerIds.isEmpty()){
                return;
            }
            Map<Integer, List<Long>> groupIds = new HashMap<>();
            for (Long canceledPlayerId : canceledPlayerIds) {
                int areaCode = IdUtils.areaCode(canceledPlayerId);
                List<Long> ids = groupIds.computeIfAbsent(areaCode, x -> new ArrayList<>());
                if(!ids.contains(canceledPlayerId)) {
                    ids.add(canceledPlayerId);
                }
            }
            for (Map.Entry<Integer, List<Long>> entry : groupIds.entrySet()) {
                int areaCode = entry.getKey();

                // The two trailing zero constructor arguments are used the same way for every room
                // message built in this class.
                PPBRoomSMO smo = new PPBRoomSMO(result.getRoomId(), result.getRoomType(), 0, 0);
                smo.setCheckAndCancelWaitingBattlePlayersAction(true);
                smo.setCanceledPlayerIds(entry.getValue());

                sendMessage(areaCode, kafkaTemplate -> {
                    hpbuffService.deal(smo);
                    kafkaTemplate.send("ppbRoom", Utils.json(smo));
                });
            }
            // Logs the full cancelled set once, after all per-area sends are queued, not once per
            // area.
            logger.info("CanceledPlayerIds sent:" + canceledPlayerIds.toString());
        }
    }

    /**
     * Bot entries carry only the bot flag, the side and the bot level. No global id is set, so
     * receivers cannot tell one bot from another.
     */
    private PlayerSMO createBotPlayerSMO(boolean blue,int botLevel) {
        PlayerSMO smo = new PlayerSMO();
        smo.setBot(true);
        smo.setInBlue(blue);
        smo.setBotLevel(botLevel);
        return smo;
    }

    /**
     * Splits the not-ready players on each side into bots (player id prefix ppb_bot) and real
     * players. Real players become PlayerSMO entries with their level from getLv, grouped by area
     * code. Each area that holds a real player gets one updateBattleServerForLadderRoom message
     * with its own blue and red lists plus the creator and the battle server details. One bot
     * message then always goes to the ladder channel on ppbRoom.
     */
    public void updateBattleServerForLadderRoom(PPBUpdateBattleServerForRoomResult result, int battleAdOpen) {
        if (result.isSuccess()) {
            Set<Integer> groups = new HashSet<>();
            List<PlayerSMO> allNotReadyBotPlayersInBlue = new ArrayList<>();
            Map<Integer, List<PlayerSMO>> blueGroupPlayers = new HashMap<>();
            List<RoomPlayer> allNotReadyPlayerIdsInBlue = result.getAllNotReadyPlayerIdsInBlue();
            if (allNotReadyPlayerIdsInBlue != null) {
                for (RoomPlayer roomPlayer : allNotReadyPlayerIdsInBlue) {
                    // Bots are marked ready directly on the RoomPlayer objects inside the result,
                    // with the current time, so the caller's room state changes as a side effect.
                    if (roomPlayer.getPlayerId().startsWith("ppb_bot")) {
                        allNotReadyBotPlayersInBlue.add(createBotPlayerSMO(true,1));
                        roomPlayer.setState(BasicRoomPlayerState.ready, System.currentTimeMillis());
                    } else {
                        PlayerSMO notReadyPlayer = new PlayerSMO();
                        notReadyPlayer.setGlobalId(IdUtils.globalId(roomPlayer.getPlayerId()));
                        notReadyPlayer.setLevel(getLv(IdUtils.globalId(roomPlayer.getPlayerId())));
                        notReadyPlayer.setInBlue(true);
                        notReadyPlayer.setRoomType(result.getRoomType());
                        notReadyPlayer.setTeamId(roomPlayer.getTeamId());

                        // The area code is decoded from the player id string, and the same id is
                        // parsed again with IdUtils.globalId for the SMO.
                        int areaCode = IdUtils.areaCode(roomPlayer.getPlayerId());
                        groups.add(areaCode);
                        List<PlayerSMO> players = blueGroupPlayers.computeIfAbsent(areaCode, k -> new ArrayList<>());
                        players.add(notReadyPlayer);
                    }
                }
            }

            List<PlayerSMO> allNotReadyBotPlayersInRed = new ArrayList<>();
            Map<Integer, List<PlayerSMO>> redGroupPlayers = new HashMap<>();
            List<RoomPlayer> allNotReadyPlayerIdsInRed = result.getAllNotReadyPlayerIdsInRed();
            if (allNotReadyPlayerIdsInRed != null) {
                for (RoomPlayer roomPlayer : allNotReadyPlayerIdsInRed) {
                    if (roomPlayer.getPlayerId().startsWith("ppb_bot")) {
                        allNotReadyBotPlayersInRed.add(createBotPlayerSMO(false,1));
                        roomPlayer.setState(BasicRoomPlayerState.ready, System.currentTimeMillis());
                    } else {
                        PlayerSMO notReadyPlayer = new PlayerSMO();
                        notReadyPlayer.setGlobalId(IdUtils.globalId(roomPlayer.getPlayerId()));
                        notReadyPlayer.setLevel(getLv(IdUtils.globalId(roomPlayer.getPlayerId())));
                        notReadyPlayer.setInBlue(false);
                        notReadyPlayer.setRoomType(result.getRoomType());
                        notReadyPlayer.setTeamId(roomPlayer.getTeamId());

                        int areaCode = IdUtils.areaCode(roomPlayer.getPlayerId());
                        groups.add(areaCode);

                        List<PlayerSMO> players = redGroupPlayers.computeIfAbsent(areaCode, k -> new ArrayList<>());
                        players.add(notReadyPlayer);
                    }
                }
            }
            // groups is filled only from real players; the creator's area is never added. The
            // creator's channel therefore gets this message only if one of its players is not
            // ready. For example, blue [bot, p1 (area 1)] and red [p2 (area 2)] give an area 1
            // message with blue [p1] and red [] and an area 2 message with blue [] and red [p2].
            for (Integer group : groups) {

                PPBRoomSMO smo = new PPBRoomSMO(result.getRoomId(), result.getRoomType(), 0, 0);
                smo.setUpdateBattleServerAction(true);

                // getOrDefault gives an empty list when an area has players on one side only, so
                // both list fields are always non-null in the message.
                List<PlayerSMO> allNotReadyPlayersInBlue = blueGroupPlayers.getOrDefault(group, new ArrayList<>());
                smo.setAllNotReadyPlayersInBlue(allNotReadyPlayersInBlue);
                List<PlayerSMO> allNotReadyPlayersInRed = redGroupPlayers.getOrDefault(group, new ArrayList<>());
                smo.setAllNotReadyPlayersInRed(allNotReadyPlayersInRed);

                // The creator's level is looked up again for every area and once more for the bot
                // message, so each lookup is a separate DAO read.
                PlayerSMO creater = new PlayerSMO();
                creater.setGlobalId(result.getCreaterGlobalId());
                creater.setLevel(getLv(result.getCreaterGlobalId()));
                smo.setJoinPlayer(creater);
                smo.setReady(true);
                smo.setRoomId(result.getRoomId());

                smo.setBattleServerId(result.getBattleServerPort());
                smo.setBattleServerIp(result.getBattleServerIP());
                smo.setBattleServerPort(result.getBattleServerPort());
                smo.setBattleTcpProxyDomain(result.getBattleTcpProxyDomain());
                smo.setBattleTcpClientPort(result.getBattleTcpClientPort());
                smo.setBattleType(result.getBattleType());
                smo.setTimestamp(result.getBattleServerTokenCreateTimestamp());
                smo.setPlayerBattleServerToken(result.getBattleServerTokenForRoomCreater());

                sendMessage(group, kafkaTemplate -> {
                    hpbuffService.deal(smo); //梯子
                    kafkaTemplate.send("updateBattleServerForLadderRoom", Utils.json(smo));
                });
            }
            //PPBUpdateBattleServerForRoomResult -> PPBRoomSMO for bot
            PPBRoomSMO botPPBRoom = new PPBRoomSMO(result.getRoomId(), result.getRoomType(), 0, 0);
            botPPBRoom.setUpdateBattleServerAction(true);
            botPPBRoom.setBattleAdOpen(battleAdOpen);

            botPPBRoom.setAllNotReadyPlayersInBlue(allNotReadyBotPlayersInBlue);
            botPPBRoom.setAllNotReadyPlayersInRed(allNotReadyBotPlayersInRed);

            PlayerSMO creater = new PlayerSMO();
            creater.setGlobalId(result.getCreaterGlobalId());
            creater.setLevel(getLv(result.getCreaterGlobalId()));
            botPPBRoom.setJoinPlayer(creater);
            botPPBRoom.setReady(true);
            botPPBRoom.setRoomId(result.getRoomId());

            botPPBRoom.setBattleServerId(result.getBattleServerPort());
            botPPBRoom.setBattleServerIp(result.getBattleServerIP());
            botPPBRoom.setBattleServerPort(result.getBattleServerPort());
            botPPBRoom.setBattleTcpProxyDomain(result.getBattleTcpProxyDomain());
            botPPBRoom.setBattleTcpClientPort(result.getBattleTcpClientPort());
            botPPBRoom.setBattleType(result.getBattleType());
            botPPBRoom.setTimestamp(result.getBattleServerTokenCreateTimestamp());
            botPPBRoom.setPlayerBattleServerToken(result.getBattleServerTokenForRoomCreater());
            // The ladder flag and the hp processing run only after the ladder template has been
            // found, matching ppbRoom above.
            sendAllocationMessage(kafkaTemplate -> {
                botPPBRoom.setLadder(true);
                hpbuffService.deal(botPPBRoom);//梯子
                kafkaTemplate.send("ppbRoom", Utils.json(botPPBRoom));
            });

            logger.info("update room battle server info:[ip:{},port:{},proxyDomain:{},proxyPort:{},type:{},roomId:{},globalId:{},memberId:{}]",
                    result.getBattleServerIP(), result.getBattleServerPort(), result.getBattleTcpProxyDomain(), result.getBattleTcpClientPort(), result.getBattleType(), result.getRoomId(), result.getCreaterGlobalId(), IdUtils.memberId(result.getCreaterGlobalId()));
        }
    }

    /**
     * Runs only when the result reports success. Every player of the failed room is told through a
     * ppbRoom failure action sent to their own area, and duplicate ids are removed per area.
     */
    public void createBattleRoomFaild(CreateBattleRoomFaildResult result) {
        if (result.isSuccess()) {
            Map<Integer, List<Long>> groupIds = new HashMap<>();
            for (Long playerId : result.getPlayerIds()) {
                int areaCode = IdUtils.areaCode(playerId);
                List<Long> ids = groupIds.computeIfAbsent(areaCode, x -> new ArrayList<>());
                if(!ids.contains(playerId)) {
                    ids.add(playerId);
                }
            }

            for (Map.Entry<Integer, List<Long>> entry : groupIds.entrySet()) {
                int areaCode = entry.getKey();

                PPBRoomSMO smo = new PPBRoomSMO(result.getRoomId(), result.getRoomType(), 0, 0);
                smo.setCreateBattleRoomFaildAction(true);
                smo.setAllPlayerIds(entry.getValue());

                sendMessage(areaCode, kafkaTemplate -> {
                    hpbuffService.deal(smo); //梯子
                    kafkaTemplate.send("ppbRoom", Utils.json(smo));
                });
            }
        }
    }

    /**
     * Sends one message to the joining player's channel only. Unlike the room update, no success
     * check is made here and no battle server id is set.
     */
    public void playerJoinBattleServer(PlayerJoinBattleServerResult result, int battleAdOpen) {
        PPBRoomSMO smo = new PPBRoomSMO(result.getRoomId(), result.getRoomType(), 0, 0);
        smo.setPlayerJoinBattleServerAction(true);

        PlayerSMO creater = new PlayerSMO();
        creater.setGlobalId(result.getGlobalId());
        creater.setLevel(getLv(result.getGlobalId()));
        smo.setJoinPlayer(creater);

        smo.setBattleServerIp(result.getBattleServerIP());
        smo.setBattleServerPort(result.getBattleServerPort());
        smo.setBattleTcpProxyDomain(result.getBattleTcpProxyDomain());
        smo.setBattleTcpClientPort(result.getBattleTcpClientPort());
        smo.setBattleType(result.getBattleType());
        smo.setTimestamp(result.getBattleServerTokenCreateTimestamp());
        smo.setPlayerBattleServerToken(result.getPlayerBattleServerToken());
        smo.setBattleAdOpen(battleAdOpen);

        sendMessage(result.getGlobalId(), kafkaTemplate -> {
            hpbuffService.deal(smo);//梯子
            kafkaTemplate.send("ppbRoom", Utils.json(smo));
        });

        logger.info("join room battle server info:[ip:{},port:{},proxyDomain:{},proxyPort:{},type:{},roomId:{},globalId:{},memberId:{}]",
                smo.getBattleServerIp(), smo.getBattleServerPort(), smo.getBattleTcpProxyDomain(), smo.getBattleTcpClientPort(), smo.getBattleType(), smo.getRoomId(), creater.getGlobalId(), IdUtils.memberId(creater.getGlobalId()));
    }

    public void updateMilitaryRank(MemberMilitaryRankSMO smo, long globalId) {
        sendMessage(globalId, kafkaTemplate -> {
            kafkaTemplate.send("militaryRank", Utils.json(smo));
        });
    }

    /**
     * Picks the weapon shown for a team member from the bag returned by getWeaponBags().get(1).
     * The main weapon is preferred, then the secondary one. Otherwise the melee weapon is used
     * even when its code is empty. weaponType records the chosen slot as 1, 2 or 3. When that bag
     * is null, nothing is stored and nothing is sent.
     */
    public void updateTeamMember(long globalId, TeamMemberInfoSMO teamMemberInfoSMO, boolean notify) {
        int weaponType = 0;
        String weaponCode;
        String weaponName;
        int weaponLevel;
        int weaponUpgradeLevel;
        WeaponBag weaponBag = teamMemberInfoSMO.getWeaponBags().get(1);
        if (null != weaponBag) {
            if (StringUtils.isNotEmpty(weaponBag.getMainWeaponCode())) {
                weaponCode = weaponBag.getMainWeaponCode();
                weaponName = weaponBag.getMainWeaponName();
                weaponLevel = weaponBag.getMainWeaponLevel();
                weaponUpgradeLevel = weaponBag.getMainWeaponUpgradeLevel();
                weaponType = 1;
            } else if (StringUtils.isNotEmpty(weaponBag.getSecondaryWeaponCode())) {
                weaponCode = weaponBag.getSecondaryWeaponCode();
                weaponName = weaponBag.getSecondaryWeaponName();
                weaponLevel = weaponBag.getSecondaryWeaponLevel();
                weaponUpgradeLevel = weaponBag.getSecondaryWeaponUpgradeLevel();
                weaponType = 2;
            } else {
                weaponCode = weaponBag.getMeleeWeaponCode();
                weaponName = weaponBag.getMeleeWeaponName();
                weaponLevel = weaponBag.getMeleeWeaponLevel();
                weaponUpgradeLevel = weaponBag.getMeleeWeaponUpgradeLevel();
                weaponType = 3;
            }

            // The member is persisted before any notice is sent. With notify false, as in
            // globalSynTeamMemberInfo, only this store happens.
            leagueTeamService.updateTeamMember(globalId, teamMemberInfoSMO.getAvatar(), teamMemberInfoSMO.getNickName(), teamMemberInfoSMO.getLevel(), weaponType, weaponCode, weaponName, weaponLevel, weaponUpgradeLevel, teamMemberInfoSMO.isArmorHead(), teamMemberInfoSMO.isArmorBody());

            if (notify) {
                TeamMemberSMO smo = new TeamMemberSMO();
                smo.setGlobalId(globalId);
                smo.setLevel(teamMemberInfoSMO.getLevel());
                smo.setWeaponCode(weaponCode);
                smo.setWeaponName(weaponName);
                smo.setWeaponLevel(weaponLevel);
                smo.setWeaponUpgradeLevel(weaponUpgradeLevel);
                sendMessage(globalId, kafkaTemplate -> {
                    kafkaTemplate.send("teamMember", Utils.json(smo));
                });
            }
        }

    }

    /**
     * Tells the player's channel to start the ladder join-room flow. The log line after it is
     * written even when no template was found.
     */
    public void joinRoomForLadder(long globalId) {
        LadderJoinRoomSMO smo = new LadderJoinRoomSMO();
        smo.setGlobalId(globalId);
        sendMessage(globalId, kafkaTemplate -> {
            kafkaTemplate.send("joinRoomForLadder", Utils.json(smo));
        });
        logger.info("send join room globalId:{},memberId:{} game play", globalId, IdUtils.memberId(globalId));
    }

    /**
     * Uses the same per-area grouping and duplicate removal as teamMatchStatus. The log joins the
     * original, ungrouped id list.
     */
    public void teamGameStatus(List<Long> teamGlobalIds, String status) {
        Map<Integer, List<Long>> groupIds = new HashMap<>();
        for (Long globalId : teamGlobalIds) {
            int areaCode = IdUtils.areaCode(globalId);
            List<Long> ids = groupIds.computeIfAbsent(areaCode, x -> new ArrayList<>());
            if(!ids.contains(globalId)) {
                ids.add(globalId);
            }
        }
        for (Map.Entry<Integer, List<Long>> entry : groupIds.entrySet()) {
            TeamGameStatusSMO smo = new TeamGameStatusSMO();
            smo.setTeamGlobalIds(entry.getValue());
            smo.setStatus(status);
            sendMessage(entry.getKey(), kafkaTemplate -> {
                kafkaTemplate.send("teamGameStatus", Utils.json(smo));
            });
        }
        logger.info("send team globalIds:{} game status:{}", StringUtils.join(teamGlobalIds), status);
    }

    /**
     * Builds a battle-finish message for each area that appears in any of three inputs: the player
     * ids, the player reports or the random seeds. Each input is split by area code. Every area
     * message carries only that area's ids, seeds and reports. When a battle report exists, one
     * incentive bean per area is stored before the send. A room whose players span two areas
     * therefore produces two insert calls with the same room id, each holding that area's
     * incentives.
     */
    public void battleFinish(PPBBattleFinishResult result, int battleAdOpen) {
        if (result.isSuccess()) {
            Set<Integer> groups = new HashSet<>();
            Map<Integer, List<Long>> groupIds = new HashMap<>();
            for (Long playerId : result.getPlayerIds()) {
                int areaCode = IdUtils.areaCode(playerId);
                List<Long> ids = groupIds.computeIfAbsent(areaCode, x -> new ArrayList<>());
                if(!ids.contains(playerId)) {
                    ids.add(playerId);
                }

                groups.add(areaCode);
            }

            Map<Integer, List<PPBBattlePlayerReport>> reports = new HashMap<>();
            if (result.getBattleReport() != null && result.getBattleReport().getPlayersReports() != null) {
                for (PPBBattlePlayerReport pbBattlePlayerReport : result.getBattleReport().getPlayersReports().values()) {

                    int areaCode = IdUtils.areaCode(pbBattlePlayerReport.getGlobalId());
                    List<PPBBattlePlayerReport> reportList = reports.computeIfAbsent(areaCode, x -> new ArrayList<>());
                    reportList.add(pbBattlePlayerReport);

                    groups.add(areaCode);
                }
            }

            // Random seeds are keyed by player id. An area that has seeds but no player ids still
            // gets a message, with an empty id list.
            Map<Integer, Map<Long, Long>> randomSeeds = new HashMap<>();
            for (Map.Entry<Long, Long> entry : result.getPlayerRandomSeeds().entrySet()) {
                long playerId = entry.getKey();
                long randomSeed = entry.getValue();
                int areaCode = IdUtils.areaCode(playerId);

                Map<Long, Long> randomSeedMap = randomSeeds.computeIfAbsent(areaCode, x -> new HashMap<>());
                randomSeedMap.put(playerId, randomSeed);

                groups.add(areaCode);
            }

            for (Integer group : groups) {
                PPBRoomSMO smo = new PPBRoomSMO(result.getRoomId(), result.getRoomType(), 0, 0);
                smo.setLadder(Boolean.TRUE); //梯子
                smo.setBattleFinishAction(true);
                smo.setAllPlayerIds(groupIds.getOrDefault(group, new ArrayList<>()));
                smo.setBattleAdOpen(battleAdOpen);
                // The per-area seed map is placed on the smo first, so the incentive lookup below
                // reads seeds from the smo rather than from the result.
                smo.setPlayerRandomSeeds(randomSeeds.getOrDefault(group, new HashMap<>()));

                BattleEndRewardIncentiveBean battleEndRewardIncentiveBean = new BattleEndRewardIncentiveBean();
                battleEndRewardIncentiveBean.setRoomId(smo.getRoomId());

                // Without a battle report the message is sent with no report and no play mode, and
                // no incentive bean is stored.
                if (result.getBattleReport() != null) {
                    smo.setPlayMode(result.getBattleReport().getPlayMode());
                    PPBRoomBattleRanking battleRanking = result.getBattleRanking();

                    Map<Long, PPBPlayerReportSMO> playersReports = new HashMap<>();
                    List<PPBBattlePlayerReport> ppbBattlePlayerReports = reports.getOrDefault(group, new ArrayList<>());
                    // A report is included only when the ranking has a score for that player.
                    // Reports without a score are dropped from both the message and the incentive
                    // bean.
                    for (PPBBattlePlayerReport pbBattlePlayerReport : ppbBattlePlayerReports) {
                        Integer score = battleRanking.getScore(pbBattlePlayerReport.getGlobalId());
                        int experience = pbBattlePlayerReport.calculateExperience();

                        if (score != null && pbBattlePlayerReport != null) {
                            // Each incentive gets a fresh random UUID as its order id, the action
                            // type "ad", an amount equal to the computed experience and the
                            // player's seed (0 when absent). For example, a player with 120
                            // experience and no seed yields amount 120 and seed 0.
                            BattleEndRewardIncentiveSMO incentiveSMO = new BattleEndRewardIncentiveSMO(pbBattlePlayerReport.getGlobalId(), UUID.randomUUID().toString(), "ad", experience, smo.getPlayerRandomSeeds().get(pbBattlePlayerReport.getGlobalId()) == null ? 0L : smo.getPlayerRandomSeeds().get(pbBattlePlayerReport.getGlobalId()));
                            PPBPlayerReportSMO ppbPlayerReportSMO = new PPBPlayerReportSMO(
                                    pbBattlePlayerReport.getGlobalId(),
                                    score,
                                    pbBattlePlayerReport.getKillCount(),
                                    pbBattlePlayerReport.getHeadKillCount(),
                                    pbBattlePlayerReport.getBeKilledCount(),
                                    battleRanking.getRank(pbBattlePlayerReport.getGlobalId()),
                                    battleRanking.isWin(pbBattlePlayerReport.getGlobalId()),
                                    experience,
                                    incentiveSMO,
                                    pbBattlePlayerReport.getInfectionNum(),
                                    pbBattlePlayerReport.getKnifeKill(),//© 击倒近战数
                                    pbBattlePlayerReport.getDamage(), //© 伤害
                                    pbBattlePlayerReport.getTreat(),//© 治疗
                                    null,
                                    pbBattlePlayerReport.getBattleTasks(), //battle tasks
                                    pbBattlePlayerReport.getCharacterA(),
                                    pbBattlePlayerReport.getCharacterB()
                            );
                            ppbPlayerReportSMO.setLevel(pbBattlePlayerReport.getLevel());
                            ppbPlayerReportSMO.setDuration(pbBattlePlayerReport.getDuration());
                            playersReports.put(pbBattlePlayerReport.getGlobalId(), ppbPlayerReportSMO);

                            // The stored incentive is keyed by the global id carried in the SMO.
                            BattleEndPlayerRewardIncentiveBean incentive = new BattleEndPlayerRewardIncentiveBean(incentiveSMO.getGlobalId(), incentiveSMO.getIncentiveOrderId(), incentiveSMO.getActionType(), incentiveSMO.getAmount());
                            battleEndRewardIncentiveBean.addIncentive(incentive);
                        }
                    }
                    // The bean is inserted even when no player qualified, so an area with no
                    // scored players still stores an empty incentive record for the room.
                    ppbGameService.insert(battleEndRewardIncentiveBean);
                    PPBBattleReportSMO battleReportSmo = new PPBBattleReportSMO(playersReports);
                    smo.setBattleReport(battleReportSmo);
                }

                sendMessage(group, kafkaTemplate -> {
                    kafkaTemplate.send("battleFinish", Utils.json(smo));
                });

                // A separate Gson instance serialises the message for the log. The payload that is
                // actually sent uses Utils.json.
                logger.info("battle finish send:{}", new Gson().toJson(smo));
            }

        } else {
            logger.error("battleFinish: unsuccess");
        }
    }

    /**
     * Copies the league battle result field by field into the SMO and sends it to the player's own
     * channel.
     */
    public void leagueBattleReport(LeagueBattleReportBean bean) {
        LeagueBattleReportSMO smo = new LeagueBattleReportSMO();
        smo.setRoomId(bean.getRoomId());
        smo.setGlobalId(bean.getGlobalId());
        smo.setUpgrade(bean.isUpgrade());
        smo.setOldScore(bean.getOldScore());
        smo.setOldLv(bean.getOldLv());
        smo.setOldRankLevel(bean.getOldRankLevel());
        smo.setScore(bean.getScore());
        smo.setLv(bean.getLv());
        smo.setRankLevel(bean.getRankLevel());
        smo.setRankName(bean.getRankName());
        smo.setStarsNumber(bean.getStarsNumber());
        smo.setRankIcon(bean.getRankIcon());
        smo.setRankScoreMax(bean.getRankScoreMax());
        smo.setBattleScore(bean.getBattleScore());
        smo.setSeasonId(bean.getSeasonId());
        smo.setSeasonName(bean.getSeasonName());
        smo.setBattleTime(bean.getBattleTime());
        smo.setModeType(bean.getModeType());
        smo.setModeName(bean.getModeName());
        smo.setKillNumber(bean.getKillNumber());
        smo.setDeathNumber(bean.getDeathNumber());
        smo.setAssistsNumber(bean.getAssistsNumber());
        smo.setResult(bean.getResult());
        smo.setRanking(bean.getRanking());
        smo.setShowScore(bean.getShowScore());
        smo.setWeaponCode(bean.getWeaponCode());
        smo.setWeaponName(bean.getWeaponName());
        smo.setPromotion(bean.getPromotion());
        smo.setPromotionResult(bean.getPromotionResult());
        smo.setPromotionStep(bean.getPromotionStep());
        smo.setPromotionEnd(bean.isPromotionEnd());
        smo.setContinuousWinTimes(bean.getContinuousWinTimes());
        smo.setProtectTimes(bean.getProtectTimes());
        smo.setSceneId(bean.getSceneId());
        smo.setDuration(bean.getDuration());
        smo.setCreateTime(bean.getCreateTime());

        sendMessage(bean.getGlobalId(), kafkaTemplate -> {
            kafkaTemplate.send("leagueBattleReport", Utils.json(smo));
        });
    }

    /**
     * Builds the league profile stored for a player. It returns null when the global id maps to no
     * channel, and callers treat that as "skip". The wing code is sent with an open or close
     * suffix joined to it: a wing code W1 worn open is stored as W1open.
     */
    private LeagueMemberInfoBean buildLeagueMemberInfo(TeamMemberInfoSMO smo) {
        LeagueMemberInfoBean leagueMemberInfo = new LeagueMemberInfoBean();
        leagueMemberInfo.setId(smo.getGlobalId());
        if(null == IdUtils.channelConstant(smo.getGlobalId())){
            return null;
        }
        leagueMemberInfo.setChannel(IdUtils.channelConstant(smo.getGlobalId()).getName());
        leagueMemberInfo.setAvatar(smo.getAvatar());
        leagueMemberInfo.setLevel(smo.getLevel());
        leagueMemberInfo.setNickName(smo.getNickName());
        leagueMemberInfo.setWeaponBags(smo.getWeaponBags());
        leagueMemberInfo.settCharacterCode(smo.gettCharacterCode());
        leagueMemberInfo.setCtCharacterCode(smo.getCtCharacterCode());
        leagueMemberInfo.setBioCharacterCodes(smo.getBioCharacterCodes());
        leagueMemberInfo.setArmorHead(smo.isArmorHead());
        leagueMemberInfo.setArmorBody(smo.isArmorBody());
        leagueMemberInfo.setWeaponSpecialAbilityCount(smo.getWeaponSpecialAbilityCount());
        leagueMemberInfo.setWeaponBags(smo.getWeaponBags());
        // 设置翅膀信息
        if (null != smo.getWingCode()) {
            String open = smo.isWingOpen() ? "open" : "close";
            leagueMemberInfo.setWingCode(smo.getWingCode() + open);
        } else {
            leagueMemberInfo.setWingCode(null);
        }
        leagueMemberInfo.setRpgTitle(smo.getRpgTitle());
        leagueMemberInfo.setCurrentBIOAvatarCode(smo.getCurrentBioCharacterCode());
        return leagueMemberInfo;
    }

    /**
     * Handles account events from every non-ladder channel inside process, and ignores a global id
     * of 0. A created user gets hp saved and maxLadderLv run in newbie mode. A logout is passed to
     * the game service. A login refreshes the ladder level and makes sure league progress exists.
     * Creation, logout and login are checked in that order on one message, so a message flagged as
     * both created and login runs maxLadderLv with 1 and then with 0.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "registerAndLogin")
    public void registerAndLogin(String message) {
        RegisterAndLoginSMO smo = Utils.toObject(message, RegisterAndLoginSMO.class);
        process(() -> {
            if(smo.getGlobalId() == 0L) return;//非法数据
            if(smo.isCreateUser()){
                // 记录hp到数据库
                hpbuffService.save(smo.getGlobalId(), smo.getMemberId());
                maxLadderLv(smo.getGlobalId(), 1);
            }
            if(smo.isByLogoutAction()){
                ppbGameService.playerLogout(smo.getGlobalId());
            }
            if(smo.getGlobalId() != 0L && smo.isByLoginAction()){
                long globalId = smo.getGlobalId();

                maxLadderLv(smo.getGlobalId(), 0);

                // When no progress exists, the current season is found from the service clock,
                // checkPlayerSeason creates the player's season data, and progress is checked
                // again only to log whether that worked.
                LeagueProgressDTO leagueProgress = leagueProgressService.checkLeagueProgress(globalId);
                if(leagueProgress == null){
                    LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(timesService.getTime());
                    if(leagueSeason != null){
                        leagueService.checkPlayerSeason(leagueSeason, globalId, timesService.getTime());
                        leagueProgress = leagueProgressService.checkLeagueProgress(globalId);
                        if(leagueProgress != null){
                            logger.info("init league progress success,globalId:{},memberId:{}", globalId, IdUtils.memberId(globalId));
                        }else{
                            logger.warn("init league progress failure,reason globalId:{},memberId:{} league progress not found", globalId, IdUtils.memberId(globalId));
                        }
                    }else{
                        logger.warn("init league progress failure,reason globalId:{},memberId:{} current season not exists", globalId, IdUtils.memberId(globalId));
                    }
                }
            }
        });
    }

    /**
     * A status of 0 with a non-zero id removes the player from their team. This listener runs
     * directly on the listener thread rather than through process.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "memberStatus")
    public void memberStatus(String message) {
        MemberStatusSMO smo = Utils.toObject(message, MemberStatusSMO.class);
        if (smo != null && smo.getStatus() == 0) {
            if(smo.getGlobalId() == 0L) return;//非法数据
            leagueTeamService.leaveTeam(smo.getGlobalId());
        }
    }

    /**
     * Mirrors a player's profile from a game channel. The league profile is saved first, then the
     * team member row is updated without a notice, so nothing is echoed back. A player whose
     * channel is unknown is skipped. Any exception is logged at info level and swallowed.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "globalSynTeamMemberInfo")
    public void globalSynTeamMemberInfo(String message) {
        try {
            TeamMemberInfoSMO smo = Utils.toObject(message, TeamMemberInfoSMO.class);

            LeagueMemberInfoBean leagueMemberInfoBean = buildLeagueMemberInfo(smo);
            if (null == leagueMemberInfoBean) {
                logger.info("globalSynTeamMemberInfo leagueMemberInfoBean is null");
                return;
            }
            leagueMemberInfoBeanDao.save(leagueMemberInfoBean);
            updateTeamMember(smo.getGlobalId(), smo, false);
        } catch(Exception e){
            logger.info("globalSynTeamMemberInfo error",e);
        }
    }

    /**
     * Acts only on LEAGUE game-type recommendations, matched case-insensitively, and drops a
     * global id of 0. The recommendation is stored before the team's recommended weapon is
     * updated.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "teamWeaponRecommend")
    public void teamWeaponRecommend(String message) {
        TeamWeaponRecommendSMO smo = Utils.toObject(message, TeamWeaponRecommendSMO.class);
        if (smo != null && GameType.LEAGUE.name().equalsIgnoreCase(smo.getGameType())) {
            if(smo.getGlobalId() == 0L) return;//非法数据

            //保存推荐武器
            adWService.save(smo.getGlobalId(), smo.getMemberId(), smo);

            leagueTeamService.weaponRecommend(smo.getGlobalId(), smo.getWeaponType(), smo.getWeaponCode(), smo.getWeaponName(), smo.getWeaponLevel(), smo.getWeaponUpgradeLevel());
        }
    }



    /**
     * Stores the experience buff carried in the message under the player's global id, with no
     * filtering and without going through process.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "globalGainBuff")
    public void globalGainBuff(String message) {

        GlobalGainBuffSMO smo = Utils.toObject(message, GlobalGainBuffSMO.class);
        leagueBattleRewardBuffService.saveExpBuff(smo.getGlobalId(), smo.getBuff());
    }

    /**
     * Relays a room message from a game channel to the ladder allocation channel on topic ppbRoom.
     * The ladder flag and the hp processing are applied just before the send, inside the lambda.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "ppbRoomForLadder")
    public void ppbRoomForLadder(String message) {
        logger.info("ppbRoomForLadder:{}", message);
        PPBRoomSMO smo = Utils.toObject(message, PPBRoomSMO.class);
        sendAllocationMessage(kafkaTemplate -> {
            smo.setLadder(true);
            hpbuffService.deal(smo); //梯子
            kafkaTemplate.send("ppbRoom", Utils.json(smo));
        });
    }

    /**
     * Handles battle-server room events from the ladder channel. The action flags are tested in a
     * fixed order: create, join, leave, end, almost finished, ongoing, ongoing2. Only the first
     * true flag is handled. Exceptions are logged with the room id. Afterwards, a second task
     * echoes the original message, flagged as ladder, to the player's channel.
     */
    @ChannelKafkaListener(channels = ChannelConstant.LADDER, topics = "battleRoom")
    public void battleRoom(String message) {
        logger.info("battleRoom:{}", message);
        BattleRoomSMO smo = Utils.toObject(message, BattleRoomSMO.class);
        process(() -> {
            try {
                if (smo.isByCreateAction()) {
                    if (smo.isCreateSuccess()) {
                        // A successful create passes the room's server address, proxy, tokens and
                        // the current time to the game service. A failed create only passes the
                        // room id on to the failure path.
                        ppbGameService.updateBattleServerForLadderRoom(smo.getRoomId(), smo.getGlobalId(), smo.getBattleAdOpen(), smo.getBattleServerId(), smo.getBattleServerIp(), smo.getBattleServerPort(), smo.getBattleTcpProxyDomain(), smo.getBattleTcpClientPort(), smo.getBattleType(), smo.getTimestamp(), smo.getPlayerToken(), smo.getPlayerTokens(), System.currentTimeMillis());
                    } else {
                        ppbGameService.createBattleRoomFaild(smo.getRoomId());
                    }
                } else if (smo.isByJoinAction()) {
                    ppbGameService.playerJoinBattleServer(smo.getRoomId(), smo.getGlobalId(), smo.getBattleAdOpen(), smo.getTimestamp(), smo.getPlayerToken(), System.currentTimeMillis());
                } else if (smo.isByLeaveAction()) {
                    ppbGameService.playerQuit(smo.getRoomId(), smo.getGlobalId(), smo.getRaceType(), smo.lobbyData);
                } else if (smo.isByEndAction()) {
                    BattleReportSMO br = smo.getBattleReport();
                    PPBBattleReport battleReport = null;
                    // When the end message has no battle report, a null report is passed to
                    // calculateBattleReport and battleFinish below.
                    if (br != null) {
                        Map<Long, PPBBattlePlayerReport> playersReports = new HashMap<>();

                        for (BattlePlayerReportSMO pr : br.getPlayersReports()) {
                            // The filter reads the report as the constructor built it. The
                            // incoming normal-battle flag is copied onto it only afterwards, so
                            // entries skipped here never reach scoring.
                            PPBBattlePlayerReport playerReport = new PPBBattlePlayerReport(pr.getGlobalId(), pr.getLianshaXishu(), pr.getKillCount(), pr.getBeKilledCount());
                            if(!playerReport.isNormalBattle()){
                                //过滤非正常战斗人员
                                continue;
                            }
                            playerReport.setHeadKillCount(pr.getHeadKillCount());
                            playerReport.setFireCount(pr.getFireCount());
                            playerReport.setHitCount(pr.getHitCount());
                            playerReport.setMoreLianShaCount(pr.getMoreLianShaCount());
                            playerReport.setNormalBattle(pr.isNormalBattle());
                            playerReport.setBattleAce(pr.getBattleAce());
                            playerReport.setBaseExp(pr.getBaseExp());
                            playerReport.setBattleAddExp(pr.getBattleAddExp());
                            playerReport.setHeroWeaponAddExp(pr.getHeroWeaponAddExp());
                            playerReport.setTeamAndFriendAddExp(pr.getTeamAndFriendAddExp());
                            playerReport.setPrimaryExpCardAddExp(pr.getPrimaryExpCardAddExp());
                            playerReport.setAdvancedExpCardAddExp(pr.getAdvancedExpCardAddExp());
                            playerReport.setDecorationAddExp(pr.getDecorationAddExp());
                            playerReport.setVipAddExp(pr.getVipAddExp());
                            playerReport.setActivityAddExp(pr.getActivityAddExp());
                            playerReport.setInfectionNum(pr.getInfectionNum());
                            playerReport.setKnifeKill(pr.getKnifeKill());
                            playerReport.setDuration(pr.getDuration());
                            playerReport.setTeam(pr.getTeam());
                            playerReport.setAssistsNum(pr.getAssistsNum());
                            playerReport.setMvp(pr.isMvp());
                            playerReport.setKdKing(pr.isKdKing());
                            playerReport.setDamage(pr.getScore());//重置攻击为伤害
                            playerReport.setTreat(pr.getTreat());
                            playerReport.setLianShaAdded(pr.getLianShaAdded());
                            playerReport.setHidePackNumber(pr.getHidePackNumber());
                            playerReport.setOpenPackSuccessNumber(pr.getOpenPackSuccessNumber());
                            playerReport.setRoundNumber(pr.getRoundNumber());
                            playerReport.setAliveNumber(pr.getAliveNumber());
                            playerReport.setCharacterA(pr.getCharacterCodeA());
                            playerReport.setCharacterB(pr.getCharacterCodeB());
                            playerReport.setBioAce(pr.isBioAce());
                            playerReport.setMaxInfection(pr.isMaxInfection());
                            playerReport.setMaxLive(pr.isMaxLive());
                            playerReport.setKnifeBioKill(pr.getKnifeBioKill());
                            playerReport.setBattleTasks(pr.getBattleTasks());
                            playersReports.put(pr.getGlobalId(), playerReport);
                        }



                        // Bot reports are not filtered. They keep their display name and go into a
                        // separate list, and unlike player reports they do not copy damage, treat
                        // or the bio fields.
                        List<PPBBattlePlayerReport> botsReports = new ArrayList<>();
                        for (BattlePlayerReportSMO pr : br.getBotsReports()) {
                            PPBBattlePlayerReport playerReport = new PPBBattlePlayerReport(pr.getGlobalId(), pr.getLianshaXishu(), pr.getKillCount(), pr.getBeKilledCount());
                            playerReport.setNickName(pr.getPlayerName());
                            playerReport.setHeadKillCount(pr.getHeadKillCount());
                            playerReport.setFireCount(pr.getFireCount());
                            playerReport.setHitCount(pr.getHitCount());
                            playerReport.setMoreLianShaCount(pr.getMoreLianShaCount());
                            playerReport.setNormalBattle(pr.isNormalBattle());
                            playerReport.setBattleAce(pr.getBattleAce());
                            playerReport.setBaseExp(pr.getBaseExp());
                            playerReport.setBattleAddExp(pr.getBattleAddExp());
                            playerReport.setHeroWeaponAddExp(pr.getHeroWeaponAddExp());
                            playerReport.setTeamAndFriendAddExp(pr.getTeamAndFriendAddExp());
                            playerReport.setPrimaryExpCardAddExp(pr.getPrimaryExpCardAddExp());
                            playerReport.setAdvancedExpCardAddExp(pr.getAdvancedExpCardAddExp());
                            playerReport.setDecorationAddExp(pr.getDecorationAddExp());
                            playerReport.setVipAddExp(pr.getVipAddExp());
                            playerReport.setActivityAddExp(pr.getActivityAddExp());
                            playerReport.setInfectionNum(pr.getInfectionNum());
                            playerReport.setKnifeKill(pr.getKnifeKill());
                            playerReport.setDuration(pr.getDuration());
                            playerReport.setTeam(pr.getTeam());
                            playerReport.setAssistsNum(pr.getAssistsNum());
                            playerReport.setMvp(pr.isMvp());
                            playerReport.setKdKing(pr.isKdKing());
                            playerReport.setCharacterA(pr.getCharacterCodeA());
                            playerReport.setCharacterB(pr.getCharacterCodeB());
                            playerReport.setLianShaAdded(pr.getLianShaAdded());
                            playerReport.setHidePackNumber(pr.getHidePackNumber());
                            playerReport.setOpenPackSuccessNumber(pr.getOpenPackSuccessNumber());
                            playerReport.setRoundNumber(pr.getRoundNumber());
                            playerReport.setAliveNumber(pr.getAliveNumber());
                            playerReport.setBattleTasks(pr.getBattleTasks());
                            botsReports.add(playerReport);
                        }

                        // Win team, ace, team scores and win score are read from the message's own
                        // report, with the current time as the report time.
                        battleReport = new PPBBattleReport(smo.getRoomId(), smo.getBattleReport().getWinTeam(), smo.getBattleReport().getAceGlobalId(), playersReports, botsReports, System.currentTimeMillis(), smo.getBattleReport().getBattleTime(), smo.getPlayMode(),smo.getRaceType(),smo.getSceneId());
                        battleReport.setPlayMode(smo.getPlayMode());
                        battleReport.setTeam1Score(smo.getBattleReport().getTeam1Score());
                        battleReport.setTeam2Score(smo.getBattleReport().getTeam2Score());
                        battleReport.setWinScore(smo.getBattleReport().getWinScore());
                    }

                    // Military rank is calculated before the finish call, so it always sees the
                    // unprocessed report.
                    militaryRankService.calculateBattleReport(battleReport);
                    // Race types 6 and 14 go to battleFinish2, and every other race type goes to
                    // battleFinish.
                    if (smo.getRaceType() == 6 || smo.getRaceType() == 14) {
                        ppbGameService.battleFinish2(smo.getRoomId(), smo.getBattleAdOpen(), battleReport);
                    } else {
                        ppbGameService.battleFinish(smo.getRoomId(), smo.getBattleAdOpen(), battleReport);
                    }

                } else if (smo.isByAlmostFinishedAction()) {
                    ppbGameService.updateRoomByAlmostFinished(smo.getRoomId());
                } else if (smo.isByOngoingAction()) {
                    ppbGameService.updateRoomByOngoing(smo.getRoomId());
                } else if (smo.isByOngoingAction2()) {
                    ppbGameService.updateRoomByOngoing2(smo.getRoomId());
                }
            } catch (Exception e) {
                logger.error("receive BattleRoomSMO error, roomId:{}", smo.getRoomId(), e);
            }
        });
        // The echo is submitted separately from the handling task. Errors in handling are caught
        // inside that task, so they do not stop the echo. The nested process call means the send
        // is queued from within an already queued task.
        process(() -> {
            smo.setLadder(1);//梯子
            process(() -> {
                sendMessage(smo.getGlobalId(), kafkaTemplate -> {
                    kafkaTemplate.send("battleRoom", Utils.json(smo));
                });
            });
        });
    }

    /**
     * Forwards a ladder statistics report to each non-ladder channel group once. cache collects
     * the aliases of every key already sent to, and any later key found in it is skipped. For
     * example, with A → {A, B} and B → {B}, visiting A first sends to A only. Which key of an
     * aliased pair is used depends on the map's iteration order.
     */
    @ChannelKafkaListener(channels = ChannelConstant.LADDER, topics = "onlineStatisticsReport")
    public void onlineStatisticsReport(String message) {
        MemberAllOnlineStatSMO smo = Utils.toObject(message, MemberAllOnlineStatSMO.class);
        smo.setLadder(Boolean.TRUE);
        Set<String> cache = new HashSet<>();
        for (Map.Entry<String, Set<String>> entry : channelGroupAlias.entrySet()) {
            if (!cache.contains(entry.getKey()) && !(entry.getKey().equalsIgnoreCase(ChannelConstant.LADDER.name()))) {
                sendMessage(entry.getKey(), kafkaTemplate -> {
                    kafkaTemplate.send("onlineStatisticsReport", Utils.json(smo));
                });
                cache.addAll(entry.getValue());
            }
        }
    }

    /**
     * Only messages flagged as ladder are handled. An empty incentive record is created for the
     * room if none exists yet. The record is then updated with one incentive per player, taken
     * from each player report. Incentives are keyed by global id, so a repeated id keeps the last
     * one.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "battleIncentive")
    public void battleIncentive(String message) {
        PPBRoomSMO smo = Utils.toObject(message, PPBRoomSMO.class);

        if (smo.isLadder()) {
            process(() -> {
                try {
                    if (smo.getBattleReport() != null) {
                        PPBBattleReportSMO battleReportSmo = smo.getBattleReport();
                        if (ppbGameService.queryBattleEndRewardIncentive(smo.getRoomId()) == null) {
                            BattleEndRewardIncentiveBean battleEndRewardIncentiveBean = new BattleEndRewardIncentiveBean();
                            battleEndRewardIncentiveBean.setRoomId(smo.getRoomId());
                            ppbGameService.insert(battleEndRewardIncentiveBean);
                        }

                        Map<Long, BattleEndPlayerRewardIncentiveBean> incentives = new HashMap<>();

                        Map<Long, PPBPlayerReportSMO> playersReports = battleReportSmo.getPlayersReports();
                        for (PPBPlayerReportSMO playersReport : playersReports.values()) {
                            BattleEndRewardIncentiveSMO incentiveSMO = playersReport.getIncentiveSMO();
                            BattleEndPlayerRewardIncentiveBean incentive = new BattleEndPlayerRewardIncentiveBean(incentiveSMO.getGlobalId(), incentiveSMO.getIncentiveOrderId(), incentiveSMO.getActionType(), incentiveSMO.getAmount());
                            incentives.put(incentive.getGlobalId(), incentive);
                        }
                        ppbGameService.update(smo.getRoomId(), incentives);
                    }
                } catch (Exception e) {
                    logger.error("receive PPBRoomSMO error, roomId:{}", smo.getRoomId(), e);
                }
            });

        }

    }

    /**
     * Parses the task string as entries separated by @, each written as key|value. For example,
     * "3|5@7|1" gives {3: 5, 7: 1}, and a repeated key keeps its last value. A malformed entry
     * throws: the exception is logged with the raw message, and nothing is saved for that player.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "battleTask")
    public void battleTask(String message) {
        BattleTaskSMO smo = Utils.toObject(message, BattleTaskSMO.class);
        process(() -> {
            try {
                BattleTaskBean battleTaskBean = new BattleTaskBean();
                battleTaskBean.setId(smo.getGlobalId());
                Map<Integer, Integer> tasks = new HashMap<>();
                String taskValue = smo.getTasks();
                if (taskValue != null && StringUtils.isNotEmpty(taskValue)) {
                    String[] values = taskValue.split("@");
                    for (String value : values) {
                        String[] kv = value.split("\\|");
                        tasks.put(Integer.valueOf(kv[0]), Integer.valueOf(kv[1]));
                    }
                }
                battleTaskBean.setTasks(tasks);
                ppbGameService.save(battleTaskBean);
            } catch (Exception e) {
                logger.error("receive BattleTaskSMO error, smo:{}", message, e);
            }
        });
    }

    /**
     * Shifts the service clock by the millisecond offset received from the browser channel. All
     * later timesService.getTime calls, such as the season lookup on login, see the shifted time.
     */
    @ChannelKafkaListener(channels = ChannelConstant.BROWSER, topics = "setClock")
    public void setClock(String message) {
        logger.info("setClock:{}", message);

        ClockSMO smo = Utils.toObject(message, ClockSMO.class);
        timesService.setClock(smo.getMsShift());
    }

    /**
     * Reloads one template cache from the action name. Weapon, character, wing, prop, pack and
     * random pack each map to their own init method. A missing or unknown action does nothing.
     */
    @ChannelKafkaListener(channels = ChannelConstant.BROWSER, topics = "sysAction")
    public void sysAction(String message) {
        logger.info("sysAction:{}", message);

        SysActionSMO smo = Utils.toObject(message, SysActionSMO.class);
        if (smo == null || StringUtils.isEmpty(smo.getAction())) {
            return;
        }
        TemplateUpdateConstant templateUpdateConstant = TemplateUpdateConstant.getTemplateUpdateConstant(smo.getAction());
        if (TemplateUpdateConstant.weapon.equals(templateUpdateConstant)) {
            //武器
            this.templateService.initWeapon();
        } else if (TemplateUpdateConstant.character.equals(templateUpdateConstant)) {
            //角色
            this.templateService.initCharacter();
        } else if (TemplateUpdateConstant.wing.equals(templateUpdateConstant)) {
            //翅膀
            this.templateService.initWing();
        } else if (TemplateUpdateConstant.prop.equals(templateUpdateConstant)) {
            //道具
            this.templateService.initProp();
        } else if (TemplateUpdateConstant.pack.equals(templateUpdateConstant)) {
            //礼包
            this.templateService.initPack();
        } else if (TemplateUpdateConstant.randomPack.equals(templateUpdateConstant)) {
            //随机类礼包
            this.templateService.initRandomPack();
        }
    }

    public void bind(BindSMO smo) {
        sendMessage(smo.getGlobalId(), kafkaTemplate -> {
            kafkaTemplate.send("bind", Utils.json(smo));
        });
    }

    /**
     * Sends a rank reward mail with the pack id attached to the player's channel. The title is the
     * rank name plus a fixed suffix, and the content states the rank number. The member id is
     * decoded from the global id.
     */
    public void sendMail(Long globalId, int rank, String rankName, int packId) {
        HGTMailSMO mail = new HGTMailSMO();
        mail.setMemberId(IdUtils.memberId(globalId));
        mail.setTitle(rankName + "奖励");
        mail.setContent("恭喜您在上一期的" + rankName + "中获得了获得了第" + rank + "名");
        mail.setExpireTime(720);
        mail.setPackId(packId);
        sendMessage(globalId, kafkaTemplate -> {
            kafkaTemplate.send("hgtMail", Utils.json(mail));
        });
        logger.info("rank sendMail mail:{} success", Utils.json(mail));
    }

    /**
     * Passes rank data from game channels to the rank service inside process, and logs the raw
     * message if the update throws.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "rankHga")
    public void ImportRankDate(String message) {
        logger.info("ImportRankDate:{}", message);
        RankSMO smo = Utils.toObject(message, RankSMO.class);
        process(() -> {
            try {
                rankService.updatePlayDate(smo);
            } catch (Exception e) {
                logger.error("receive RankSMO error, smo:{}", message, e);
            }
        });


    }

    /**
     * Passes king-fight battle data to the match service inside process, and logs the raw message
     * on failure.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "kingFight")
    public void kingFight(String message) {
        logger.info("kf match 1,ladder receive BattleFightSMO:{}", message);
        BattleFightSMO smo = Utils.toObject(message, BattleFightSMO.class);
        process(() -> {
            try {
                leagueMatchService.matchBattleFightSMO(smo);
            } catch (Exception e) {
                logger.error("receive BattleFightSMO error, smo:{}", message, e);
            }
        });
    }

    /**
     * Returns hp for a main-levels battle on the listener thread, then relays the message, flagged
     * as ladder, to the player's channel as mainLevelsCallbackBattleRoom. If returnHp throws, the
     * error is logged and nothing is relayed.
     */
    @ChannelKafkaListener(channels = ChannelConstant.LADDER, topics = "mainLevelsCallbackBattleRoomLadder")
    public void mainLevelsCallbackBattleRoomLadder(String message) {
        try {
            logger.info("mainLevelsCallbackBattleRoomLadder battleRoom:{}", message);
            MainLevelsBattleServerSMO smo = Utils.toObject(message, MainLevelsBattleServerSMO.class);
            //自定义返回HP
            leagueMatchService.returnHp(smo);
            smo.setLadder(1);
            process(() -> {
                sendMessage(smo.getGlobalId(), kafkaTemplate -> {
                    kafkaTemplate.send("mainLevelsCallbackBattleRoom", Utils.json(smo));
                });
            });
        } catch (Exception e) {
            logger.error("receive mainLevelsCallbackBattleRoomLadder error, smo:{}", message, e);
        }
    }


    /**
     * Builds a synthetic end-action battle message holding one player report, which carries only
     * the player's global id and lobby data. It is sent on the same topic and with the same ladder
     * flag as the relay above, with the race type placed in hgaType.
     */
    public void rollBackHp(long globalId, Map<String, String> lobbyData, long roomId, int raceType) {
        try {
            MainLevelsBattleServerSMO smo = new MainLevelsBattleServerSMO();
            smo.setRoomId(roomId);
            smo.setByEndAction(true);
            BattlePlayerReportSMO playerReportSMO = new BattlePlayerReportSMO();
            playerReportSMO.setLobbyData(lobbyData);
            playerReportSMO.setGlobalId(globalId);

            smo.setBattleReport(new BattleReportSMO());
            List<BattlePlayerReportSMO> playersReports = new ArrayList<>();
            smo.getBattleReport().setPlayersReports(playersReports);
            smo.getBattleReport().getPlayersReports().add(playerReportSMO);
            smo.setHgaType(raceType);
            smo.setLadder(1);
            process(() -> {
                sendMessage(globalId, kafkaTemplate -> {
                    kafkaTemplate.send("mainLevelsCallbackBattleRoom", Utils.json(smo));
                });
            });
        } catch (Exception e) {
            logger.error("rollBackHp error, globalId:{}", globalId, e);
        }
    }

    /**
     * Sends a rank winner record to the winner's own channel on winertoRace1. The log line runs
     * even if no template was found.
     */
    public void sendWinertoRace1(Long globalId, int rankId, long memberId, long score) {
        RankWinerSMO smo = new RankWinerSMO(memberId, globalId, rankId, score);
        sendMessage(globalId, kafkaTemplate -> {
            kafkaTemplate.send("winertoRace1", Utils.json(smo));
        });
        logger.info("rank sendWinertoRace1 mail:{} success", Utils.json(smo));
    }

    /**
     * Fans a winertoRace2 message out to area codes 1, 2 and 19 as winertoRace3. The int literals
     * select the area-code sendMessage overload, and an area without a template is only logged.
     */
    @ChannelKafkaListener(channels = ChannelConstant.ALL_WITHOUT_LADDER, topics = "winertoRace2")
    public void sendWinertoRace3(String message) {
        logger.info("RankWiner2SMO:{}", message);
        RankWiner2SMO smo = Utils.toObject(message, RankWiner2SMO.class);
        sendMessage(1, kafkaTemplate -> {
            kafkaTemplate.send("winertoRace3", Utils.json(smo));
        });
        sendMessage(2, kafkaTemplate -> {
            kafkaTemplate.send("winertoRace3", Utils.json(smo));
        });
        sendMessage(19, kafkaTemplate -> {
            kafkaTemplate.send("winertoRace3", Utils.json(smo));
        });
        logger.info("rank sendWinertoRace3 mail:{} success", Utils.json(smo));
    }

    /**
     * Reads the player level from the stored league profile and returns 0 when no profile exists.
     * Room messages then show level 0 for players never synced by globalSynTeamMemberInfo.
     */
    private int getLv(Long globalId) {
        LeagueMemberInfoBean leagueMemberInfoBean = leagueMemberInfoBeanDao.findByGlobalId(globalId);
        if(null == leagueMemberInfoBean){
            return 0;
        }
        return leagueMemberInfoBean.getLevel();
    }


    /**
     * Works only for players whose channel name is ftnn, and returns 0 for every other channel. A
     * channel that cannot be resolved throws, and the catch also turns that into 0. With newbie 1
     * and an existing record, the stored level is set to -1 and 0 is returned. With no record, the
     * level is computed from past seasons. Otherwise the stored level is returned, which can be
     * -1.
     */
    public int maxLadderLv(long globalId, int newbie) {

        try {
            if (!IdUtils.channelConstant(globalId).getName().equals("ftnn")) {
                logger.info("maxLadderLv channelConstant:{}", IdUtils.channelConstant(globalId).getName());
                return 0;
            }
            // A record holding only the id is saved before the scan and later overwritten with the
            // level found.
            LadderLvDto ladderLvDto = ladderLvDao.find(globalId);
            if (newbie == 1 && ladderLvDto != null) {
                ladderLvDto.setId(globalId);
                ladderLvDto.setLv(-1);
                ladderLvDao.save(ladderLvDto);
                return 0;
            }
            if (null == ladderLvDto) {

                int lv = 0;
                ladderLvDto = new LadderLvDto();
                ladderLvDto.setId(globalId);
                ladderLvDao.save(ladderLvDto);
                // Scans seasons 14 down to 1 and keeps the highest league level. An error in one
                // season is logged and that season is skipped. For example, season 14 at level 10
                // followed by season 13 at level 27 stops the scan with level 27.
                for (int i = 14; i > 0; i--) {
                    try {
                        LeagueDTO dto = leagueService.findByGlobalIdAndSeasonId(globalId, i);
                        if (dto != null) {
                            if (dto.getLv() > lv) {
                                lv = dto.getLv();
                            }
                            // Reaching 27 ends the scan early, so the older seasons are not read.
                            if (lv == 27) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        logger.error("maxLadderLv error", e);
                    }
                }

                //查询14个赛季，存到数据库里
                ladderLvDto.setLv(lv);
                ladderLvDao.save(ladderLvDto);
                //更新之后    同步发送大厅
                LeagueSMO smo = new LeagueSMO();
                smo.setGlobalId(globalId);
                smo.setSeasonId(-1);
                smo.setLv(lv);
                updateLeague(smo);
                return lv;
            }

            return ladderLvDto.getLv();
        } catch (Exception e) {
            logger.error("maxLadderLv error", e);
        }
        return 0;
    }


}
