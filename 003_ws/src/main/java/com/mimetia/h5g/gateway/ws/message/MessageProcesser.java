/*
 * Relays events from message-stream bindings to player WebSocket connections, and publishes a few
 * member events back onto outbound channels. Each @StreamListener handler takes one typed message
 * and builds a CommonMO with a message name and appended fields. It then hands the object to a
 * write helper, which serializes it with the shared Gson instance and passes the JSON to
 * WebSocketService. Most recipients arrive as global ids and are turned into member ids with
 * IdUtils.memberId before writing. Some handlers run their body inside the inherited process call,
 * while the rest build and write directly. The three public non-listener methods work the other
 * way, sending messages on channels taken from the injected IMessageChannel.
 */
package com.mimetia.h5g.gateway.ws.message;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.framework.msg.CommonMO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.gateway.ws.service.WebSocketService;
import com.mimetia.h5g.smo.announce.GameAnnounceSMO;
import com.mimetia.h5g.smo.announce.VersionAnnounceSMO;
import com.mimetia.h5g.smo.athletic.clgrd.ChallengeRoadClientBattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.WeaponRecommendMatchReadySMO;
import com.mimetia.h5g.smo.friend.FriendGameStatusSMO;
import com.mimetia.h5g.smo.friend.FriendMemberSMO;
import com.mimetia.h5g.smo.friend.FriendMemberStatusSMO;
import com.mimetia.h5g.smo.friend.InviteFriendSMO;
import com.mimetia.h5g.smo.htg.HTGLevelAndDifficultyDisaccordSMO;
import com.mimetia.h5g.smo.items.BindSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.members.MemberAmountInfoSMO;
import com.mimetia.h5g.smo.members.MemberMilitaryRankInfoSMO;
import com.mimetia.h5g.smo.state.MemberStateUpdatedSMO;
import com.mimetia.h5g.smo.statistics.ActionHintSMO;
import com.mimetia.h5g.smo.statistics.MbrsActionHintsSMO;
import com.mimetia.h5g.smo.statistics.MemberActionSMO;
import com.mimetia.h5g.smo.statistics.MilitaryRankExperienceCounterSMO;
import com.mimetia.h5g.smo.statistics.RankKillCounterSMO;
import com.mimetia.h5g.smo.statistics.RankResearchFundSMO;
import com.mimetia.h5g.smo.team.TeamHtgStatusSMO;
import com.mimetia.h5g.smo.team.TeamMatchStatusSMO;
import com.mimetia.h5g.smo.team.TeamMemberChangeSMO;
import com.mimetia.h5g.smo.team.TeamMemberSimpleInfoSMO;
import com.mimetia.h5g.smo.team.TeamStatusSMO;
import com.mimetia.h5g.smo.ws.HttpAccessSMO;
import com.mimetia.h5g.smo.ws.MemberHeartbeatSMO;
import com.mimetia.h5g.smo.ws.MemberStatusSMO;
import com.mimetia.h5g.smo.ws.UserMessageCounterSMO;
import com.mimetia.h5g.smo.ww.FreeCommodityWeaponWebServiceSMO;
import com.mimetia.h5g.smo.ww.FreeWeaponWebServiceSMO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * Binds the channels declared by IMessageChannel, so every listener name used below and the three
 * outbound channels must exist in that interface.
 */
@EnableBinding(IMessageChannel.class)
public class MessageProcesser extends BaseMsgReceiver {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Gson instances are thread-safe, so both write helpers share this one instance across
	 * concurrent listener calls.
	 */
	private final Gson json = new Gson();

	/**
	 * Used only by countHandleMessage, memberStatus and memberHeartbeat, which publish outbound
	 * messages; the listeners never touch it.
	 */
	@Autowired
	private IMessageChannel messageChannel;

	/**
	 * Every listener's output goes through this service; the class itself keeps no connection
	 * state.
	 */
	@Autowired
	private WebSocketService webSocketService;
	
	/**
	 * Connections are addressed by the string form of the member id; with a Long argument
	 * String.valueOf(Object) is chosen, so a null id becomes the text "null" instead of throwing.
	 */
	private void write(Long memberId, Object object) {
		webSocketService.write(String.valueOf(memberId), json.toJson(object));
	}

	/**
	 * Overload without a recipient, used only by the two announcement handlers, whose messages are
	 * not aimed at a single member.
	 */
	private void write(Object object) {
		webSocketService.write(json.toJson(object));
	}

	/**
	 * 免费武器箱准备完毕
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "freeWeaponsBoxReady")
	public void freeWeaponsBoxReady(FreeWeaponWebServiceSMO smo) {
		this.process(() -> {
			final Long memberId = smo.getMemberId();
			final String type = smo.getType();
			// The message name comes from the incoming message's type and no other fields are
			// added, so the client gets only the event name.
			write(memberId, CommonMO.instance(type));
		});
	}

	/**
	 * 滚动公告
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "rollAnnounceInputForWs")
	public void rollAnnounceInputForWs(GameAnnounceSMO smo) {
		this.process(() -> {
			// Fields are copied one to one from the announcement, and the append calls are chained
			// on the object instance returns.
			write(CommonMO.instance("rollAnnounceInfo", "type", smo.getType())
									.append("location", smo.getLocation())
									.append("content", smo.getContent())
									.append("startTime", smo.getStartTime())
									.append("endTime", smo.getEndTime())
									.append("timeInterval", smo.getTimeInterval())
									.append("orderId", smo.getOrderId())
			);
		});
	}

	/**
	 * 版本公告:<br>
	 * 通知所有在线客户端
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "versionAnnounceInputForWs")
	public void versionAnnounceInputForWs(VersionAnnounceSMO smo) {
		this.process(() -> {
			// The try/catch sits inside the process lambda, so a failure while building or writing
			// is logged with status and content and does not propagate any further.
			try {
				logger.info("notify all online client close app,status:{},content:{}", smo.getStatus(), smo.getContent());
				write(CommonMO.instance("versionAnnounceInfo", "status", smo.getStatus())
									.append("content", smo.getContent())
									.append("startTime", smo.getStartTime())
									.append("endTime", smo.getEndTime())
				);

			} catch (Exception e) {
				logger.error("notify all online client close app failure,status:{},content:{}", smo.getStatus(), smo.getContent(), e);
			}
		});
	}

	/**
	 * 免费商品武器准备完毕
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "freeCommodityWeaponsReady")
	public void freeCommodityWeaponsReady(FreeCommodityWeaponWebServiceSMO smo) {
		this.process(() -> {
			final Long memberId = smo.getMemberId();
			// Two different fields are used here: getType names the message, while getActionType
			// is stored under the "type" key in its body.
			CommonMO commonMO = CommonMO.instance(smo.getType())
					.append("level", smo.getLevel())
					.append("type", smo.getActionType());
			write(memberId, commonMO);
		});
	}

	/**
	 * 武器推荐比赛准备状态
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "weaponRecommendMatchReady")
	public void weaponRecommendMatchReady(WeaponRecommendMatchReadySMO smo) {
		this.process(() -> {
			final Long memberId = smo.getMemberId();
			CommonMO commonMO = CommonMO.instance(smo.getType())
					.append("matchReady", smo.isMatchReady());
			write(memberId, commonMO);
		});
	}

	/**
	 * 军衔击杀数
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "rankKillCount")
	public void rankKillCount(RankKillCounterSMO smo) {
		this.process(() -> {
			final Long memberId = smo.getMemberId();
			// Logs the whole incoming message before the client message is built.
			logger.info(smo.toString());
			CommonMO commonMO = CommonMO.instance(smo.getType()).append("killCount", smo.getKillCount());
			write(memberId, commonMO);
		});
	}

	/**
	 * 军衔经验值
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "militaryRankExperience")
	public void militaryRankExperience(MilitaryRankExperienceCounterSMO smo) {
		this.process(() -> {
			final Long memberId = smo.getMemberId();
			logger.info(smo.toString());
			CommonMO commonMO = CommonMO.instance(smo.getType()).append("experience", smo.getExperience());
			write(memberId, commonMO);
		});
	}

	/**
	 * 军衔研究经费
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "rankResearchFund")
	public void rankResearchFund(RankResearchFundSMO smo) {
		this.process(() -> {
			final Long memberId = smo.getMemberId();
			CommonMO commonMO = CommonMO.instance(smo.getType()).append("researchFund", smo.getResearchFund());
			write(memberId, commonMO);
		});
	}

	/**
	 * 客户端战报通知
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "challengeRoadClientBattleReport")
	public void challengeRoadClientBattleReport(ChallengeRoadClientBattleReportSMO smo) {
		this.process(() -> {
			// The same global-id conversion gives both the userId inside the report and the
			// recipient on the write call, so the report goes to the player it describes.
			CommonMO mo = CommonMO.instance("battleReport", "win", smo.isWin())
				.append("star", smo.getStar())
				.append("userId", IdUtils.memberId(smo.getGlobalId()))
				.append("playMode", smo.getPlayMode())
				.append("totalLevelNum", smo.getTotalLevelNum())
				.append("levelNum", smo.getLevelNum())
				.append("nextLevelRewardList", smo.getNextLevelRewardVoStr())
				.append("starDetail", smo.getChallengeRoadTasks());
			write(IdUtils.memberId(smo.getGlobalId()), mo);
			logger.info("write roomId:{} globalId:{} memberId:{} playMode:{} challenge road battle finish", smo.getRoomId(), smo.getGlobalId(), IdUtils.memberId(smo.getGlobalId()), smo.getPlayMode());
		});
	}

	/**
	 * Returns true for the seven action types whose hint carries its own configured UI id.
	 * actionType must be non-null, because equals is called on it directly.
	 */
	private boolean checkSetUiIdAlready(String actionType) {
		return (actionType.equals(MemberActionSMO.storageUIHint.name())
				|| actionType.equals(MemberActionSMO.storageItemTypeUIHint.name())
				|| actionType.equals(MemberActionSMO.mallUIHint.name())
				|| actionType.equals(MemberActionSMO.mallCategoryUIHint.name())
				|| actionType.equals(MemberActionSMO.mallCategoryItemTypeUIHint.name())
				|| actionType.equals(MemberActionSMO.workShopHint.name())
				|| actionType.equals(MemberActionSMO.challengeRoadHint.name())
		);
	}

	/**
	 * 客户端动作提示
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "actionHints")
	public void actionHints(MbrsActionHintsSMO smo) {
		this.process(() -> {
			// Builds one map per hint; maps are used instead of the hint objects so that uiId can
			// be present or absent per entry.
			List<Map<String, Object>> hintMos = new ArrayList<>();
			List<ActionHintSMO> hints = smo.getHints();
			for (ActionHintSMO actionHintSMO : hints) {
				Map<String, Object> map = new HashMap<>();
				map.put("actionType", actionHintSMO.getActionType());
				map.put("hintAmount", actionHintSMO.getUnCompletedAmount());

				// Picks uiId by action type, with the first match winning. checkTasks,
				// checkDailyTasks and checkGrowupTasks map to 1, 2 and 3; the seven configured
				// types keep their own uiId; neoLogin, newTitle and rud map to 76, 80 and 82.
				// Example: "newTitle" with 3 uncompleted gives {actionType:newTitle, hintAmount:3,
				// uiId:80}.
				if (MemberActionSMO.checkTasks.name().equals(actionHintSMO.getActionType())) {
					map.put("uiId", 1);
				} else if (MemberActionSMO.checkDailyTasks.name().equals(actionHintSMO.getActionType())) {
					map.put("uiId", 2);
				} else if (MemberActionSMO.checkGrowupTasks.name().equals(actionHintSMO.getActionType())) {
					map.put("uiId", 3);
				} else if (checkSetUiIdAlready(actionHintSMO.getActionType())) {
					map.put("uiId", actionHintSMO.getUiId());						//提醒使用配置的UIId
				} else if ("neoLogin".equals(actionHintSMO.getActionType())) {
					map.put("uiId", 76);
				} else if ("newTitle".equals(actionHintSMO.getActionType())) {
					map.put("uiId", 80);
				} else if ("rud".equals(actionHintSMO.getActionType())) {
					map.put("uiId", 82);
				}
				
				// Every hint is added, even one that matched no branch; such an entry simply has
				// no uiId key.
				hintMos.add(map);
			}
			// All hints go out together in one userActionHint message; an empty hints list still
			// sends a message with an empty list.
			write(smo.getMemberId(), CommonMO.instance("userActionHint").append("hints", hintMos));
		});
	}

	/**
	 * ws通知玩家有新道具
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "newItems")
	public void newItems(NewItemsSMO smo) {
		// A null or empty item list sends nothing.
		if (smo.getItemList() == null || smo.getItemList().isEmpty()) {
			return;
		}

		// When notification control is off, items are always sent. When it is on, they are sent
		// only if the notify flag is also set.
		if (smo.isNotifyContrl() && !smo.isNotify()) {
			return;//开启通知控制且不需要通知
		}

		Long memberId = smo.getMemberId();
		CommonMO mo = CommonMO.instance("notifyNewItems");
		List<Object> itemList = smo.getItemList();
		// Unlike the other handlers, the item list becomes the message data itself instead of a
		// named field.
		mo.setData(itemList);
		write(memberId, mo);
	}

	/**
	 * 军衔信息
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "memberMilitaryRankInfoForWs")
	public void memberMilitaryRankInfoForWs(MemberMilitaryRankInfoSMO smo) {
		// Copies the rank fields unchanged into militaryRankInfo for the one member; it runs
		// directly, without the process wrapper.
		final Long memberId = smo.getMemberId();
		CommonMO mo = CommonMO.instance("militaryRankInfo");
		mo.append("level", smo.getLevel());
		mo.append("expValue", smo.getExpValue());
		mo.append("expUpLimit", smo.getExpUpLimit());
		mo.append("expDownLimit", smo.getExpDownLimit());
		mo.append("expTotalValue", smo.getExpTotalValue());
		mo.append("description", smo.getDescription());
		mo.append("icon", smo.getIcon());
		write(memberId, mo);
	}

	/**
	 * 玩家资产变化
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "memberAmountInfoForWs")
	public void memberAmountInfoForWs(MemberAmountInfoSMO smo) {
		final Long memberId = smo.getMemberId();
		// Reports one currency and its amount per message, so a change to several currencies
		// arrives as several messages.
		CommonMO mo = CommonMO.instance("amount");
		mo.append("currency", smo.getCurrency());
		mo.append("amount", smo.getAmount());
		write(memberId, mo);
	}

	/**
	 * 通知玩家队员信息
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "notifyTeamMember")
	public void notifyTeamMember(TeamMemberChangeSMO smo) {
		long globalId = smo.getGlobalId();
		int notifyType = smo.getNotifyType();

		List<TeamMemberSimpleInfoSMO> teamMemberSimpleInfos = smo.getTeamMemberSimpleInfos();

		// notifyType 1 is handled as a join; any other value, including 0 or an unexpected number,
		// falls into the leave branch.
		if (notifyType == 1) {	//新成员加入
			// Looks for the joining member in the team list by global id. If it is not there, the
			// handler returns and nobody is notified.
			Optional<TeamMemberSimpleInfoSMO> optional = teamMemberSimpleInfos.stream().filter(bean -> bean.getGlobalId() == globalId).findFirst();
			if (!optional.isPresent()) {
				return;
			}
			TeamMemberSimpleInfoSMO teamMemberBean = optional.get();
			// Removes the joiner from the list taken from the message so that only the other
			// members are written to. Example: list [A, B, C] with globalId B leaves [A, C], and A
			// and C each get newTeamMember describing B.
			teamMemberSimpleInfos.remove(teamMemberBean);

			CommonMO mo = CommonMO.instance("newTeamMember");
			mo.append("joinTeamMember", teamMemberBean);
			mo.append("leadMemberId", IdUtils.memberId(smo.getLeaderGlobalId()));

			for (TeamMemberSimpleInfoSMO otherTeamMember : teamMemberSimpleInfos) {
				// Recipients are addressed by each entry's getId, converted through IdUtils, not
				// by the getGlobalId value used in the search above.
				write(IdUtils.memberId(otherTeamMember.getId()), mo);
			}
		} else {
			CommonMO mo = CommonMO.instance("leaveTeamMember");
			mo.append("leaveMemberId", IdUtils.memberId(globalId));
			mo.append("leadMemberId", IdUtils.memberId(smo.getLeaderGlobalId()));

			// In the leave branch the list is used exactly as received, with no entry filtered
			// out.
			for (TeamMemberSimpleInfoSMO otherTeamMember : teamMemberSimpleInfos) {
				write(IdUtils.memberId(otherTeamMember.getId()), mo);
			}
		}
		logger.info("notifyTeamMember completed");
	}

	/*
	 * 房间无尽恐惧难度和章节不一致
	 * */
	@StreamListener(value = "levelAndDifficultyDisaccord")
	public void notifyLevelAndDifficultyDisaccord(HTGLevelAndDifficultyDisaccordSMO smo){
		CommonMO mo = CommonMO.instance("levelAndDifficultyDisaccord");

		// The listed global ids become member ids inside the payload. The recipients come from the
		// separate team id list below, so the two lists need not match.
		List<Long> memberIds = smo.getGlobalIds().stream().map(globalId -> IdUtils.memberId(globalId)).collect(Collectors.toList());

		mo.append("memberIds", memberIds);
		mo.append("levelId", smo.getLevelId());
		mo.append("difficultyId", smo.getDifficultyId());

		// One message object is built and written to every team member; each write serializes it
		// again.
		for (Long globalId : smo.getTeamGlobalIds()) {
			write(IdUtils.memberId(globalId), mo);
		}
	}

	/**
	 * 邀请好友队伍信息
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "inviteFriend")
	public void inviteFriend(InviteFriendSMO smo) {
		Map<String, Object> inviteInfo = new HashMap<>();
		// memberId here is the inviter's, taken from the self global id, while the write below
		// goes to the friend's member id.
		inviteInfo.put("memberId", IdUtils.memberId(smo.getSelfGlobalId()));
		inviteInfo.put("memberNickName", smo.getNickName());
		inviteInfo.put("avatar", smo.getAvatar());
		inviteInfo.put("teamId", smo.getTeamId());
		inviteInfo.put("channelid", smo.getChannelid());

		CommonMO mo = CommonMO.instance("inviteFriend");
		mo.setData(inviteInfo);
		write(IdUtils.memberId(smo.getFriendGlobalId()), mo);
		// Serializes the message again with a new Gson instance, only for the log line.
		logger.info("inviteFriend:{}", new Gson().toJson(mo));
	}

	/**
	 * 好友在线状态
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "friendMemberStatusForWS")
	public void friendMemberStatusForWS(FriendMemberStatusSMO smo) {
		CommonMO mo = CommonMO.instance("memberStatus");
		mo.append("memberId",IdUtils.memberId(smo.getGlobalId()));
		mo.append("status",smo.getStatus());

		// Each friend in the list receives the same status message about the one member.
		for(Long friendGlobalId : smo.getFriendGlobalIds()) {
			write(IdUtils.memberId(friendGlobalId), mo);
		}
	}

	/**
	 * 队伍状态
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "teamStatus")
	public void teamStatus(TeamStatusSMO smo) {
		List<Long> teamGlobalIds = smo.getTeamGlobalIds();
		CommonMO mo = CommonMO.instance("teamStatus");
		mo.append("modeType",smo.getModeType());
		mo.append("map",smo.getMap());
		// Wait times keyed by global id are re-keyed by member id; a null map is sent as an empty
		// map, so the key is always present. Collectors.toMap throws IllegalStateException if two
		// global ids convert to the same member id.
		if (smo.getWaitTimes() != null)	mo.append("waitTimes",smo.getWaitTimes().entrySet().stream().collect(Collectors.toMap(e -> IdUtils.memberId(e.getKey()), e -> e.getValue())));
		else mo.append("waitTimes",Collections.emptyMap());
		for (Long teamGlobalId : teamGlobalIds) {
			write(IdUtils.memberId(teamGlobalId), mo);
		}
	}

	/**
	 * 无尽恐惧队伍状态
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "teamHtgStatus")
	public void teamStatus(TeamHtgStatusSMO smo) {
		// Overloads teamStatus by parameter type; Spring Cloud Stream ties each overload to its
		// own listener name.
		List<Long> teamGlobalIds = smo.getTeamGlobalIds();
		CommonMO mo = CommonMO.instance("teamHtgStatus");
		mo.append("levelId",smo.getLevelId());
		mo.append("difficultyId",smo.getDifficultyId());
		for (Long teamGlobalId : teamGlobalIds) {
			write(IdUtils.memberId(teamGlobalId), mo);
		}
	}

	/*
	* 组队匹配状态通知
	* **/
	@StreamListener(value = "teamMatchStatus")
	public void teamMatchStatus(TeamMatchStatusSMO smo) {
		CommonMO mo =  null;
		// The htg flag only picks the message name; both variants carry the same status field.
		if(smo.isHtg()) {
			mo = CommonMO.instance("teamHtgMatchStatus");
		}else{
			mo = CommonMO.instance("teamMatchStatus");
		}
		mo.append("status", smo.getStatus());
		for (Long globalId : smo.getGlobalIds()) {
			write(IdUtils.memberId(globalId), mo);
		}
	}

	/**
	 * 好友游戏状态
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "friendGameStatusForWS")
	public void friendGameStatusForWS(FriendGameStatusSMO smo) {
		// The members whose status changed are listed by member id; the recipients are the
		// separate friend id list.
		List<Long> memberIds = smo.getGlobalIds().stream().map(globalId -> IdUtils.memberId(globalId)).collect(Collectors.toList());
		CommonMO mo = CommonMO.instance("teamGameStatus");
		mo.append("members",memberIds);
		mo.append("status",smo.getStatus());

		for(Long friendGlobalId : smo.getFriendGlobalIds()) {
			write(IdUtils.memberId(friendGlobalId), mo);
		}
	}

	/**
	 * 队员信息
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "friendMemberForWS")
	public void friendMemberForWS(FriendMemberSMO smo) {
		CommonMO mo = CommonMO.instance("updateTeamMember");
		mo.append("memberId",IdUtils.memberId(smo.getGlobalId()));
		mo.append("level",smo.getLevel());
		mo.append("weaponCode",smo.getWeaponCode());
		mo.append("weaponName",smo.getWeaponName());
		mo.append("weaponLevel",smo.getWeaponLevel());
		mo.append("weaponUpgradeLevel",smo.getWeaponUpgradeLevel());
		mo.append("skin",smo.getSkin());
		mo.append("abrasion",smo.getAbrasion());
		// htgMember is appended only when non-null, so otherwise the client sees no such key.
		if (smo.getHtgMember()!= null) mo.append("htgMember",smo.getHtgMember());
		for(Long friendGlobalId : smo.getFriendGlobalIds()) {
			write(IdUtils.memberId(friendGlobalId), mo);
		}

	}

	/**
	 * 玩家状态更新
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "memberStateUpdated")
	public void memberStateUpdated(MemberStateUpdatedSMO smo) {
		// Sent to the member directly by member id, with no global-id conversion.
		CommonMO mo = CommonMO.instance("memberStateUpdated");
		mo.append("stateTypes", smo.getStateTypes());
		write(smo.getMemberId(), mo);
	}

	/**
	 * Publishes only on even counts: 4 is published, 5 is not, and 0 also passes the test. The
	 * string member id goes through IdUtils.memberId before sending.
	 */
	public void countHandleMessage(String memberId, long messageCount) {
		if (messageCount % 2 == 0) {
			UserMessageCounterSMO smo = new UserMessageCounterSMO();
			smo.setMemberId(IdUtils.memberId(memberId));
			smo.setMessageCount(messageCount);
			messageChannel.countHandleMessage().send(MessageBuilder.withPayload(smo).build());
		}
	}

	/**
	 * Builds the status message and sends it at once on the memberStatus channel.
	 */
	public void memberStatus(long globalId, Long memberId, int status) {
		MemberStatusSMO smo = new MemberStatusSMO();
		smo.setGlobalId(globalId);
		smo.setMemberId(memberId);
		smo.setStatus(status);

		messageChannel.memberStatus().send(MessageBuilder.withPayload(smo).build());
	}

	public void memberHeartbeat(long globalId, Long memberId) {
		MemberHeartbeatSMO smo = new MemberHeartbeatSMO();
		smo.setGlobalId(globalId);
		smo.setMemberId(memberId);
		// The creation time is stamped here in epoch milliseconds, when the heartbeat is
		// published.
		smo.setCreateTime(System.currentTimeMillis());

		messageChannel.memberHeartbeat().send(MessageBuilder.withPayload(smo).build());
	}

	@StreamListener(value = "httpAccess")
	public void httpAccess(HttpAccessSMO smo) {
		this.process(() -> {
			// Echoes the requested URI back to the member under the httpAccess message name.
			write(smo.getMemberId(), CommonMO.instance("httpAccess").append("uri", smo.getUri()));
		});
	}

	/**
	 * 通知玩家绑定
	 *
	 * @param smo 	业务参数
	 */
	@StreamListener(value = "bind")
	public void webBind(BindSMO smo) {
		final Long memberId = smo.getMemberId();
		// Carries no fields; the message name alone tells the client about the binding.
		CommonMO mo = CommonMO.instance("webBind");
		write(memberId, mo);
	}

}
