/*
 * Tracks each member's roulette tickets, hands out daily incentive opportunities that earn
 * tickets, and spends a ticket to spin whichever roulette covers the server's current day. Every
 * public operation does its repository work inside ProcessExecuter.execute: it loads a record,
 * creates and puts one if it is missing, changes it, then calls update. Notifications through
 * rltProcesser are sent only after that block returns, and only when rltProcesser is non-null.
 * play relies on getRoulette, which reads the roulette map held by RouletteTemplateService.
 */
package com.mimetia.h5g.rlt.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rlt.aggr.MemberTickets;
import com.mimetia.h5g.rlt.aggr.PlayResult;
import com.mimetia.h5g.rlt.aggr.Roulette;
import com.mimetia.h5g.rlt.aggr.TicketIncentiveOpportunity;
import com.mimetia.h5g.rlt.aggr.TicketIncentiveOpportunityFactory;
import com.mimetia.h5g.rlt.msg.RLTProcesser;
import com.mimetia.h5g.rlt.repo.MemberTicketsRepository;
import com.mimetia.h5g.rlt.repo.TicketIncentiveOpportunityFactoryRepository;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.aggr.IncentiveActionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Description: 玩转盘
 */
@Component
public class RouletteService {
	/**
	 * FastDateFormat is thread-safe, so this one shared instance serves every call; yyyyMMdd
	 * digits parse to an int whose numeric order matches calendar order.
	 */
	private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");
	
	@Autowired
	private TicketIncentiveOpportunityFactoryRepository ticketIncentiveOpportunityFactoryRepository;
	@Autowired
	private MemberTicketsRepository memberTicketsRepository;
	@Autowired
	private RLTProcesser rltProcesser;
	@Autowired
	private TimesService timesService;
	@Autowired
	private RouletteTemplateService rouletteTemplateService;
	
	/**
	 * 查询用户门票数量
	 * @param memberId 用户唯一Id
	 * @return 用户当前拥有门票数量
	 */
	public int queryTickets(Long memberId) {
		// A missing ticket record is created and stored here, so the count returned is whatever a
		// new MemberTickets starts with, and later calls will find the record.
		return ProcessExecuter.execute(()->{
			MemberTickets memberTickets = memberTicketsRepository.findById(memberId);
			if (memberTickets == null) {
				memberTickets = new MemberTickets();
				memberTickets.setMemberId(memberId);
				memberTicketsRepository.put(memberTickets);
			}
			
			return memberTickets.getTickets();
		});
	}
	
	public void setTickets(Long memberId, int tickets) {
		ProcessExecuter.execute(()->{
			MemberTickets memberTickets = memberTicketsRepository.findById(memberId);
			// No record means nothing happens, so call queryTickets first if the member may not
			// have a record yet.
			if (memberTickets != null) {
				memberTickets.setTickets(tickets);
				
				memberTicketsRepository.update(memberTickets);
			}
		});
	}
	
	/**
	 * 请求门票激励机会列表
	 * @param globalId 用户唯一ID
	 * @param currTime 当前时间
	 * @return 门票激励机会
	 */
	public List<TicketIncentiveOpportunity> takeTicketIncentiveOpportunity(long globalId, long currTime) {
		List<TicketIncentiveOpportunity> ops = ProcessExecuter.execute(()->{
			List<TicketIncentiveOpportunity> ticketIncentiveOpportunities = new ArrayList<>();
			TicketIncentiveOpportunityFactory factory = ticketIncentiveOpportunityFactoryRepository.findById(IdUtils.memberId(globalId));
			if (factory == null) {
				factory = new TicketIncentiveOpportunityFactory(IdUtils.memberId(globalId), currTime);
				ticketIncentiveOpportunityFactoryRepository.put(factory);
			}
			
			// The sharing opportunity is requested only when a regular opportunity was produced,
			// so the list holds zero, one or two entries.
			TicketIncentiveOpportunity opportunity = factory.getOpportunity(currTime);
			if (opportunity != null) {	
				ticketIncentiveOpportunities.add(opportunity);
				
				// 同时产生分享激励机会
				opportunity = factory.getSharingOpportunity(currTime);
				if (opportunity != null) {
					ticketIncentiveOpportunities.add(opportunity);
				}
			}
			
			// Update runs on every call, even when the list comes back empty, so any change
			// getOpportunity made to the factory is saved.
			ticketIncentiveOpportunityFactoryRepository.update(factory);
			
			return ticketIncentiveOpportunities;
		});
		
		// Nothing is sent for an empty list.
		if ((!ops.isEmpty()) && (rltProcesser != null)) {
			rltProcesser.takeTicketIncentiveOpportunity(globalId, ops);
		}
		
		return ops;
	}
	
	/**
	 * 请求门票激励分享机会
	 * @param globalId 用户唯一ID
	 * @param currTime 当前时间
	 * @return 门票激励机会
	 */
	public TicketIncentiveOpportunity takeTicketIncentiveSharingOpportunity(long globalId, long currTime) {
		TicketIncentiveOpportunity op = ProcessExecuter.execute(()->{
			TicketIncentiveOpportunityFactory factory = ticketIncentiveOpportunityFactoryRepository.findById(IdUtils.memberId(globalId));
			if (factory == null) {
				factory = new TicketIncentiveOpportunityFactory(IdUtils.memberId(globalId), currTime);
				ticketIncentiveOpportunityFactoryRepository.put(factory);
			}
			
			TicketIncentiveOpportunity opportunity = factory.getSharingOpportunity(currTime);
			if (opportunity != null) {	
				// Taking the sharing opportunity here raises the factory's sharing count at once,
				// which takeTicketIncentiveOpportunity does not do.
				factory.increaseincentivesSharingDay();
			}
			
			ticketIncentiveOpportunityFactoryRepository.update(factory);
			
			return opportunity;
		});
		
		if ((op != null) && (rltProcesser != null)) {
			rltProcesser.takeTicketIncentiveOpportunity(globalId, Arrays.asList(op));
		}
		
		return op;
	}
	
	/**
	 * 完成门票激励任务
	 * @param memberId 用户唯一Id
	 * @param incentiveActionType 激励行为类型
	 */
	public void compleateTicketIncentive(Long memberId, IncentiveActionType incentiveActionType) {
		ProcessExecuter.execute(()->{
			MemberTickets memberTickets = memberTicketsRepository.findById(memberId);
			if (memberTickets == null) {
				memberTickets = new MemberTickets();
				memberTickets.setMemberId(memberId);
				memberTicketsRepository.put(memberTickets);
			}
			
			// One ticket is added for any action type, including types other than ad and sharing.
			memberTickets.addTicket();
			memberTicketsRepository.update(memberTickets);
			
			// 更新完成次数
			TicketIncentiveOpportunityFactory factory = ticketIncentiveOpportunityFactoryRepository.findById(memberId);
			// Completion counts are recorded only if a factory already exists for the member, and
			// only for the ad or sharing types.
			if (factory != null) {
				if (IncentiveActionType.ad.equals(incentiveActionType)) {
					factory.increaseIncentivesDay();
					ticketIncentiveOpportunityFactoryRepository.update(factory);
				}
				else if (IncentiveActionType.sharing.equals(incentiveActionType)) {
					factory.increaseincentivesSharingDay();
					ticketIncentiveOpportunityFactoryRepository.update(factory);
				}
			}
		});
	}
	
	/**
	 * 强化接口
	 * @param memberId
	 * @param maxDayIncentivesCount
	 * @param currTime
	 */
	public void buff(Long memberId, int maxDayIncentivesCount, long currTime) {
		ProcessExecuter.execute(()->{
			TicketIncentiveOpportunityFactory factory = ticketIncentiveOpportunityFactoryRepository.findById(memberId);
			if (factory == null) {
				factory = new TicketIncentiveOpportunityFactory(memberId, currTime);
				ticketIncentiveOpportunityFactoryRepository.put(factory);
			}
			
			// The factory is written back only when the new daily limit differs from the stored
			// one.
			if (factory.getMaxDayIncentivesCount() != maxDayIncentivesCount) {
				factory.setMaxDayIncentivesCount(maxDayIncentivesCount);
				ticketIncentiveOpportunityFactoryRepository.update(factory);
			}
		});
	}
	
	/**
	 * 根据时间戳取得对应的 yyyyMMdd 日期
	 * @param time
	 * @return
	 */
	private int getDay(long time) {
		return Integer.valueOf(DAY_FORMAT.format(new Date(time)));
	}
	
	/**
	 * 根据当前时间从转轮列表中取得当前生效的转轮对象
	 */
	public Roulette getRoulette() {
		// 获取服务器当前时间
		long currTime = timesService.getTime();
		int currDay = getDay(currTime);
		
		// Start is inclusive and end exclusive, both as yyyyMMdd ints, so a roulette is already
		// inactive on its end day. If ranges overlap, the map's iteration order decides which one
		// wins.
		for (Map.Entry<Integer, Roulette> entry : rouletteTemplateService.getRoulettes().entrySet()) {
			Roulette roulette = entry.getValue();
			if (currDay >= roulette.getStartTime() && currDay < roulette.getEndTime()) {
				return roulette;
			}
		}
		
		return null;
	}
	
	/**
	 * 转轮: 投币抽注
	 * @param globalId 用户唯一ID
	 * @param currTime 当前时间戳
	 * @return 服务返回结果包装
	 */
	public CommonServiceResult play(Long globalId, long currTime) {
		PlayResult playRslt = ProcessExecuter.execute(()->{
			PlayResult pRslt = null;
			// Unlike the other methods, play does not create a missing ticket record; it just
			// fails.
			MemberTickets memberTickets = memberTicketsRepository.findById(IdUtils.memberId(globalId));
			if (memberTickets == null) {
				return pRslt;
			}
			
			// 投币
			if (!memberTickets.useTicket(currTime)) {
				return pRslt;
			}
			
			// 获取当前时间的转轮
			Roulette roulette = getRoulette();
			if (roulette == null) {
				return pRslt;
			}
			// The guaranteed outcome applies only when the lifetime use count is exactly 1 or the
			// day's count is exactly 10. Counts such as 9 or 11 take the normal random play.
			if (memberTickets.getUseTimes() == 1 || memberTickets.getDayUseTimes() == 10) {
				pRslt = roulette.guaranteePlay();	
			} else {
				// 抽注
				pRslt = roulette.play();
			}
			
			memberTicketsRepository.update(memberTickets);
			return pRslt;
		});
		
		// Null covers three cases: no ticket record, no usable ticket, or no active roulette.
		if (playRslt == null) {
			return CommonServiceResult.unsuccess();
		}
		
		// 生成消息
		List<RewardVo> vos = null;
		if (rltProcesser != null) {
			// Without a processor, vos stays null and the call still reports success.
			vos = rltProcesser.play(globalId, playRslt);
		}
		
		return CommonServiceResult.success(playRslt, vos);
	}
}
