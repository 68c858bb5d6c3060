/*
 * Turns game events from bound channels into task progress, and publishes outgoing events. Each
 * listener runs its body through process() from BaseMsgReceiver. It calls nppService against the
 * flow from getNewbie() or getHg(), calls togPushPackService for old-gamer pack tasks, and sends
 * mall order results to the service that owns each order type. The public send methods wrap an SMO
 * in a message and publish it on the matching NppChannels output channel.
 */
package com.mimetia.h5g.npp.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.beginnerTasks.service.NeoTaskService;
import com.mimetia.h5g.condition.service.ConditionService;
import com.mimetia.h5g.enums.DirectRechargeType;
import com.mimetia.h5g.fss.service.FirearmsSeasonService;
import com.mimetia.h5g.nl.service.NeoLoginService;
import com.mimetia.h5g.npp.aggr.OldGamerPush.OldGamerTaskType;
import com.mimetia.h5g.npp.aggr.TaskType;
import com.mimetia.h5g.npp.service.DirectLoginService;
import com.mimetia.h5g.npp.service.NppService;
import com.mimetia.h5g.npp.service.OldGamerPushPackService;
import com.mimetia.h5g.returner.service.ReturnerService;
import com.mimetia.h5g.smo.athletic.battle.BattlePlayerReportSMO;
import com.mimetia.h5g.smo.athletic.battle.BattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBBattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBPlayerReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.htg.HTGTaskSMO;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.mall.MallDirectAmountSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.newbie.NewbiePackSMO;
import com.mimetia.h5g.smo.state.MemberStateUpdatedSMO;
import com.mimetia.h5g.smo.state.StateTypes;
import com.mimetia.h5g.smo.statistics.ActionHintSMO;
import com.mimetia.h5g.smo.statistics.MbrsActionHintsSMO;
import com.mimetia.h5g.smo.ww.TicketIncentiveSMO;
import com.mimetia.h5g.welcome.service.WelService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(NppChannels.class)
public class NppProcessor extends BaseMsgReceiver {
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Bound proxy for NppChannels, used by every outgoing send in this class.
	 */
	@Autowired
	private NppChannels nppChannels;
	@Autowired
	private NppService nppService;
	@Autowired
	private OldGamerPushPackService togPushPackService;
	
	@Autowired
	private DirectLoginService directLoginService;
	
	@Autowired
	private NeoLoginService neoLoginService;
	
	@Autowired
	private ReturnerService returnerService;
	
	@Autowired
	private WelService welService;

	@Autowired
	private FirearmsSeasonService fssService;
	
	@Autowired
	private NeoTaskService neoTaskService;
	
	@Autowired
    private ConditionService conditionService;
	
	
	/**
	 * Used only to turn payloads into JSON for log lines.
	 */
	Gson gson  = new Gson();
	
	/**
	 * 玩家注册或登陆
	 * */
	@StreamListener("registerAndLoginInputForFSS")
	public void receive(RegisterAndLoginSMO smo) {
		process(() -> {
			try {
				// New users get the newbie flow and the wel data set up before any of the login
				// steps below run.
				if ( smo.isCreateUser()){
					// 新手流程初始化
					nppService.nppProcessInit(smo.getGlobalId() , nppService.getNewbie());
					welService.init( smo.getMemberId() );
				}
				// 注销
				if( smo.isByLogoutAction() ) {
					// On logout, neoTaskService is told and the method returns, so the overdue
					// checks, old-gamer init, ticket and login init are all skipped.
					neoTaskService.logout(smo.getMemberId());
					return;
				}
				neoTaskService.login( smo.getMemberId(),smo.isCreateUser() );
				
				// 新手流程过期检查
				nppService.checkOverdue( smo.getGlobalId() , nppService.getNewbie());
				
				// 猎场流程过期检查
				nppService.checkOverdue( smo.getGlobalId() , nppService.getHg() );
				
				// 老手流程初始化
				if( nppService.checkProcessEnd( smo.getGlobalId() ) || welService.checkProcessEnd( smo.getMemberId() )) {
					// Old-gamer data is set up once either nppService or welService reports its
					// process has ended.
					togPushPackService.initMbrData( smo.getGlobalId() );
				}
				
				directLoginService.addTicket( smo.getMemberId() );
				
				neoLoginService.init( smo.getMemberId() );
			} catch (Exception e) {
				// Any exception stops the remaining steps for this event and is only logged.
				logger.error("receive error", e);
			}
		});
	}
	
	/**
	 * 多人对战结束
	 * */
	@StreamListener("ppbRoomForFSS")
	public void receive(PPBRoomSMO smo) {
		process(() -> {
			if( smo.isBattleFinishAction() ) {
				PPBBattleReportSMO battleReport = smo.getBattleReport();
				if( battleReport!=null ) {
					// Each player is handled inside its own try, so an error for one player does
					// not stop the others.
					for( long palyerId:smo.getAllPlayerIds()) {
						try {
							PPBPlayerReportSMO playerReport = battleReport.getPlayerReport(palyerId);
							long globalId = palyerId;
							// A winner gets both the pvpwin and the pvp reward tasks, plus two
							// flow tasks, each moved by 1. A loser gets only the pvp reward and
							// the same two flow tasks.
							if ( playerReport.isWin() ){
								
								nppService.doRewardTask( globalId , TaskType.pvpwin.name(), 1 , nppService.getNewbie());
								
							}
							nppService.doRewardTask( globalId , TaskType.pvp.name(), 1 , nppService.getNewbie());
							
							nppService.doFlowTask( globalId , TaskType.ndpvp.name(), 1 , nppService.getNewbie());
							
							nppService.doFlowTask( globalId , TaskType.pvp.name(), 1 , nppService.getNewbie());
							
							
							//生化模式对战   老手礼包任务
							if(smo.getPlayMode().equals("BIOCHEMICAL")||smo.getPlayMode().equals("FINAL_BIOCHEMICAL")) {
								togPushPackService.doTask(globalId, OldGamerTaskType.bio.getType(), 1);
							}
							// Every player gets the pvp old-gamer task whatever the mode, so a
							// biochemical match counts toward both bio and pvp.
							togPushPackService.doTask(globalId, OldGamerTaskType.pvp.getType(), 1);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	
	
	/**
	 * 道具升级
	 * */
	@StreamListener("itemConditionTask")
	public void receive(String payload) {
		process(() -> {
			try {
				// The payload must hold at least four "@"-separated fields. Field 3 is parsed as
				// the target id, and field 2 is compared with 10. For example, "a@b@10@42" gives
				// upgradeLv10 for 42, while "a@b@9@42" gives upgrade. Too few fields or a
				// non-numeric value throws, and the error is logged below.
				String[] smo = payload.split("@");
				// The flow task passes field 3 through IdUtils.globalId, but the old-gamer tasks
				// below use the raw parsed number.
				nppService.doFlowTask( IdUtils.globalId(smo[3]) , TaskType.upgrade.name(), 1 , nppService.getNewbie());
				if(10l==Long.parseLong(smo[2])) {
					togPushPackService.doTask(Long.parseLong(smo[3]), OldGamerTaskType.upgradeLv10.getType(), 1);
				}else {
					togPushPackService.doTask(Long.parseLong(smo[3]), OldGamerTaskType.upgrade.getType(), 1);
				}

			}catch (Exception e) {
				logger.error("receive ItemConditionTaskSMO faild:", e);
			}
		});
	}
	
	/**
	 * 初始化新手礼包流程
	 * **/
	public void newbiePack( long globalId , Long memberId , int flowId) {
		// Publishes a newbie pack event for the given member, global id and flow on the newbiePack
		// channel.
		NewbiePackSMO newbiePackSMO = new NewbiePackSMO( memberId , globalId , flowId );
		nppChannels.newbiePack().send(MessageBuilder.withPayload(newbiePackSMO).build());
	}
	
	/**
	 * 压价，满价购买
	 * */
	public void trade(Long memberId , String deduct , int activityId , int itemType , int itemId , int itemNum,int priceType,int price,String source) {
		// Copies each argument into the trade message one-to-one, then publishes it on
		// bargainTrade.
		BargainTradeSMO smo = new BargainTradeSMO();
		smo.setActivityId(activityId);
		smo.setMemberId(memberId);
		smo.setDeduct(deduct);
		smo.setItemType(itemType);
		smo.setItemId(itemId);
		smo.setItemNum(itemNum);
		smo.setPriceType(priceType);
		smo.setPrice(price);
		smo.setSource(source);
		nppChannels.bargainTrade().send(MessageBuilder.withPayload(smo).build());
	}
	
	/**
	 * 购买扭蛋子弹，道具奖励
	 * */
	public void rewardItems( RewardsListSMO smo ) {
		// Sends the reward list unchanged on the luckDrawReward channel.
		nppChannels.luckDrawReward().send(MessageBuilder.withPayload(smo).build());
	} 
	
	/**
	 * 累计充值
	 */
    @StreamListener("mallDirectAmountForNpp")
	public void receive(MallDirectAmountSMO smo) {
    	logger.info("receive newbiePack mallDirectAmount: globalId{} , addAmount :{}",smo.getGlobalId(),smo.getAddAmount());
		process(() -> {
			// Only recharges whose direct source is NEWBIE_PACK count toward the newbie flow; all
			// others are dropped.
			if( smo==null || !DirectRechargeType.NEWBIE_PACK.name().equals(smo.getDirectSource())){
				return;
			}
			try{
				// The amount string is parsed as a double and cut to an int, so "6.99" adds 6 to
				// the rmb task. A parse failure is logged below with the member id taken from the
				// global id.
				nppService.doRewardTask( smo.getGlobalId() , TaskType.rmb.name(), (int)Double.parseDouble( smo.getAddAmount() ), nppService.getNewbie());
			} catch (Exception e){
				logger.error("update memberId:{} amount:{} failure",  IdUtils.memberId( smo.getGlobalId() ), smo.getAddAmount(), e);
			}
		});
	}
    
    /**
	 * 装备
	 */
    @StreamListener("newbieEquipTask")
	public void receive(long globalId) {
    	logger.info("receive newbieEquipTask globalId: globalId{} ",globalId);
		process(() -> {
				// Each equip event moves the equip reward task of the newbie flow by 1.
				nppService.doRewardTask( globalId ,  TaskType.equip.name(), 1 , nppService.getNewbie());
		});
	}
    
    /**
     * 看广告送广播箱
     * */
    public void ticketCDBoxIncentive( long globalId , String incentiveOrderId) {
    	TicketIncentiveSMO smo = new TicketIncentiveSMO();
    	smo.setGlobalId( globalId );
    	// Outgoing incentive requests from this method always carry the ad action type.
    	smo.setActionType(IncentiveActionType.ad.name());
    	smo.setIncentiveOrderId( incentiveOrderId );
    	logger.info("ticketCDBoxIncentive:{}",gson.toJson(smo));
    	nppChannels.ticketNewbieIncentive().send( MessageBuilder.withPayload(smo).build() );
    }
    
    /**
     * 奖励广播箱
     * */
    @StreamListener("incentiveOrderCDBox")
	public void receive(IncentiveOrderSMO smo) {
    	process(() -> {
    		logger.info("IncentiveOrderSMO:{}",gson.toJson(smo));
    		// The reward type string must exactly match an IncentiveRewardType constant name for
    		// valueOf to succeed.
    		IncentiveRewardType rewardType = IncentiveRewardType.valueOf( smo.getRewardType() );
    		// 新手路线激励流程
    		if( IncentiveRewardType.newbie.equals( rewardType ) ) {
    			// A newbie reward counts one ad task in both the newbie flow and the getHg() flow;
    			// other reward types change nothing.
    			nppService.doRewardTask( smo.getGlobalId() , TaskType.ad.name(), 1 , nppService.getNewbie());
    			nppService.doRewardTask( smo.getGlobalId() , TaskType.ad.name(), 1 , nppService.getHg());
    		}
    	});
    }
    

    
	/**
	 * 主线关卡  npp流程任务 和 老手礼包任务
	 * */
	@StreamListener("mainLevelsTask")
	public void receive(HTGTaskSMO smo) {
		process(() -> {
			BattleReportSMO battleReport = smo.getBattleReport();
			if( battleReport!=null ) {
				// Every player report in the battle is handled, winners and losers alike.
				for(BattlePlayerReportSMO battlePlayerReportSMO:battleReport.getPlayersReports()) {
					long globalId = battlePlayerReportSMO.getGlobalId();

					// A player whose team equals the winning team gets the hgwin flow task, which
					// is recorded before the getHg() process init below.
					if( battlePlayerReportSMO.getTeam()==battleReport.getWinTeam() ) {
						// 触发猎场挑战胜利任务
						nppService.doFlowTask( globalId , TaskType.hgwin.name(), 1 , nppService.getHg());
					}
					
					// 挑战猎场
					nppService.nppProcessInit(globalId , nppService.getHg());
				
					
					//老手礼包任务
					togPushPackService.doTask(globalId, OldGamerTaskType.huntground.getType(), 1);
				}
			}
		});
		
	}
	
	/**
	 * 老手礼包
	 * */
	@StreamListener("logItemChangeForCondition")
	public void receive(LogItemChangeSMO smo) {
		process(() -> {
			try {
				//只处理 timeValue==0 且 itemType==1 的道具
				if(0!=smo.getTimeValue()||1 !=smo.getItemType()) return;
				
				//来源不是 checkExpire 时做新枪任务
				if( !"checkExpire".equals( smo.getSource() ) ){
					// A global id of 0 is treated as no match, and the newWeapon task is then
					// skipped.
					long globalId = togPushPackService.findGlobalIdbyMemberId( smo.getMemberId() );
					if( 0l!=globalId)
						togPushPackService.doTask( globalId, OldGamerTaskType.newWeapon.getType(), 1 );
				}
				
			}catch (Exception e) {
				logger.error("receive LogItemChangeSMO faild:", e);
			}
		});
		
	}
	
	
	/**
	 * 创建 mall订单
	 * */
	public void createMallDirectOrder(MallDirectOrderSMO smo) {
		// Publishes the order on createMallDirectOrder; its result comes back later through the
		// mallDirectOrderResult listener.
		nppChannels.createMallDirectOrder().send(MessageBuilder.withPayload(smo).build());
	}
	
    /**
	 * 接收mall 的订单结果的信息
	 */
    @StreamListener("mallDirectOrderResult")
	public void receive(MallDirectOrderSMO smo) {
		logger.info("receive MallDirectOrderSMO {} ",gson.toJson(smo));
		process(() -> {
			if( null==smo )
				return;
			
			// Dispatches on order type. For types 10 to 70, the result code is checked and 2
			// triggers the completion handler. Only type 10 also acts on 3, which releases the
			// lock. Types 80 and 90 pass the whole message on whatever the result, and any other
			// type is ignored.
			if ( 10 == smo.getType()){
				if ( 2 == smo.getResult() )// 完成
					togPushPackService.complete(smo.getGlobalId(),smo.getOrderId());
				else if( 3 == smo.getResult()) // 解锁
					togPushPackService.releaseLock(smo.getGlobalId(),smo.getOrderId());
			} else if (20 == smo.getType()){
				if ( 2 == smo.getResult() ) {
					directLoginService.orderSuccess(smo);
				}
			} else if (30 == smo.getType()){
				if ( 2 == smo.getResult() ) {
					neoLoginService.sendGiftPReward(smo.getMemberId(), smo.getOrderId());
				}
			} else if (50 == smo.getType()){
				if(2  == smo.getResult()) {
					returnerService.orderSuccess(smo);
				}
			} else if (60 == smo.getType()){
				if(2  == smo.getResult()) {
					returnerService.finishBuySeasonCard(smo.getMemberId());
				}
			} else if (70 == smo.getType()){
				if ( 2 == smo.getResult() ) {
					welService.sendGiftPReward(smo.getMemberId(), smo.getOrderId());
				}
			}else if ( 80 == smo.getType()){
				// The season service receives every result for type 80, not only result 2.
				fssService.handleMallDirectOrderResult(smo);
			}else if ( 90 == smo.getType()){
				conditionService.handleSellOrderResult(smo);
			}
		});
	}
    
    
    /**
     * 发送流程红点提示
     */
    public void sendActionHints(long memberId, int type, int sign) {
        MbrsActionHintsSMO smo = new MbrsActionHintsSMO();
        smo.setMemberId(memberId);
        List<ActionHintSMO> actionHintSMOList = new ArrayList<>();
        ActionHintSMO actionHintSMO = new ActionHintSMO();
        // Builds a single hint whose action type is fixed to "neoLogin". The sign argument goes
        // into unCompletedAmount and the type argument into uiId.
        actionHintSMO.setActionType("neoLogin");
        actionHintSMO.setUnCompletedAmount(sign);
        actionHintSMO.setUiId(type);
        actionHintSMOList.add(actionHintSMO);
        smo.setHints(actionHintSMOList);
        nppChannels.actionHints().send(MessageBuilder.withPayload(smo).build());
        // The member state update is published after the hints, so that a member refresh can see
        // the new hints.
        sendMemberStateUpdated(memberId);
    }

    /**
     * 通知member 状态更新
     *
     * @param memberId 玩家id
     */
    private void sendMemberStateUpdated(Long memberId) {
        MemberStateUpdatedSMO smo = new MemberStateUpdatedSMO();
        smo.setMemberId(memberId);
        // Marks only the memberActionHints state type as changed.
        smo.setStateTypes(StateTypes.memberActionHints.name());
        nppChannels.memberStateUpdated().send(MessageBuilder.withPayload(smo).build());
        logger.info("sendMemberStateUpdated:memberId={}, StateTypes={}", memberId, smo.getStateTypes());
    }
}
