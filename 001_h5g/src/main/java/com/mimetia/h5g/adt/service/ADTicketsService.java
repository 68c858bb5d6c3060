/*
 * Reads and changes a member's ad-ticket count through MemberADTicketsRepository, and reports
 * ticket use and gold purchases to ADTProcesser. Lookups use findByIdReadOnly, and a member with
 * no record counts as having zero tickets. Changed aggregates are written back with update.
 * useTicket turns the global id into a member id with IdUtils for the lookup, but passes the
 * global id itself to the processer.
 */
package com.mimetia.h5g.adt.service;

import com.mimetia.h5g.adt.aggr.MemberADTickets;
import com.mimetia.h5g.adt.msg.ADTProcesser;
import com.mimetia.h5g.adt.repo.MemberADTicketsRepository;
import com.mimetia.h5g.auth.IdUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ADTicketsService {
	@Autowired
	private MemberADTicketsRepository memberADTicketsRepository;
	
	@Autowired
	private ADTProcesser adtProcesser;
	
	/**
	 * 查询会员的可用广告券数量
	 * 
	 * @param memberId
	 * @return
	 */
	public int queryMemberADTickets(Long memberId) {
		MemberADTickets memberADTickets = memberADTicketsRepository.findByIdReadOnly(memberId);
		if (memberADTickets == null) {
			return 0;
		}
		return memberADTickets.getTickets();
	}
	
	/**
	 * 会员使用一张广告券
	 * 
	 * @param globalId
	 * @param orderId
	 * @return  广告券是否使用到
	 */
	public boolean useTicket(long globalId, String orderId) {
		MemberADTickets memberADTickets = memberADTicketsRepository.findByIdReadOnly(IdUtils.memberId(globalId));
		if (memberADTickets == null) {
			return false;
		}
		// use() decides whether a ticket was consumed; only on success is the aggregate saved and
		// the use, with its order id, passed to the processer.
		boolean useResult = memberADTickets.use();
		if (useResult) {
			memberADTicketsRepository.update(memberADTickets);
			adtProcesser.useTicket(globalId, orderId);
		}
		return useResult;
	}
	
	/**
	 * 增加广告券
	 * 
	 * @param memberId
	 * @param tickets
	 */
	public void addTickets(Long memberId, int tickets) {
		MemberADTickets memberADTickets = memberADTicketsRepository.findByIdReadOnly(memberId);
		if (memberADTickets == null) {
			// A member with no record gets a new aggregate, registered with put before the tickets
			// are added and the update below saves the count.
			memberADTickets = new MemberADTickets();
			memberADTickets.setMemberId(memberId);
			memberADTicketsRepository.put(memberADTickets);
		}
		memberADTickets.add(tickets);
		memberADTicketsRepository.update(memberADTickets);
	}
	
	/**
	 * 充值之类的，比如说：
	 * 1元=0张
	 * 6元=0张
	 * 12元=2张
	 * 30元=8张
	 * 60元=16张
	 * 128元=40张
	 * 328元=100张
	 * 648元=200张
	 * 
	 * @param globalId
	 * @param money
	 */
	public void boughtGold(Long globalId, int money) {
		// Only the listed amounts map to tickets, e.g. 30 gives 8 and 648 gives 200; 1, 6 and any
		// unlisted amount such as 50 leave 0, and then the processer is never called.
		int ticketsAmount = 0;
		if (money == 1) {
			ticketsAmount = 0;
		} else if (money == 6) {
			ticketsAmount = 0;
		} else if (money == 12) {
			ticketsAmount = 2;
		} else if (money == 30) {
			ticketsAmount = 8;
		} else if (money == 60) {
			ticketsAmount = 16;
		} else if (money == 128) {
			ticketsAmount = 40;
		} else if (money == 328) {
			ticketsAmount = 100;
		} else if (money == 648) {
			ticketsAmount = 200;
		}
		if (ticketsAmount == 0) {
			return;
		}
		adtProcesser.boughtGold(globalId, ticketsAmount);
	}
}
