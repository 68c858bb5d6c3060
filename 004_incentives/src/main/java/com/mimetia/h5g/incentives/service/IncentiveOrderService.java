/*
 * Manages incentive orders held in IncentiveOrderRepository. createOrder stores a new order unless
 * its id is already held. findOrder picks a player's newest pending order for a source and marks
 * it taken. completeOrder calls complete on the order, removes it when that returns true, and then
 * notifies MsgProcesser. Reads and writes of single orders run inside ProcessExecuter.execute, and
 * findOrder also synchronizes on the service.
 */
package com.mimetia.h5g.incentives.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.enums.SecondAdSourceTypeEnum;
import com.mimetia.h5g.incentives.aggr.ActionType;
import com.mimetia.h5g.incentives.aggr.IncentiveOrder;
import com.mimetia.h5g.incentives.msg.MsgProcesser;
import com.mimetia.h5g.incentives.repo.IncentiveOrderRepository;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IncentiveOrderService {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private IncentiveOrderRepository incentiveOrderRepository;

	@Autowired
	private MsgProcesser msgProcesser;

	/**
	 * Shorthand that stores no ciphertext and source 0.
	 */
	public String createOrder(String orderId, Long globalId, ActionType actionType,
	                          String rewardType, List<String> rewardParameters) {
		return createOrder(orderId, globalId, actionType, null, rewardType, rewardParameters, 0);
	}

	/**
	 * Shorthand that stores no ciphertext and the given source.
	 */
	public String createOrder(String orderId, Long globalId, ActionType actionType,
	                          String rewardType, List<String> rewardParameters, int source) {
		return createOrder(orderId, globalId, actionType, null, rewardType, rewardParameters, source);
	}

	public String createOrder(String orderId, Long globalId, ActionType action,
	                          String ciphertext, String rewardType, List<String> rewardParameters, int source) {
		// A duplicate id makes createOrder return null and leaves the held order as it is.
		if (incentiveOrderRepository.containsEntity(orderId)) {
			return null;
		}

		// The creation time is taken before the executed block; findOrder sorts by it and
		// clearOverdueOrders compares it with a cutoff.
		long createTime = System.currentTimeMillis();
		ProcessExecuter.execute(() -> {
			IncentiveOrder order = new IncentiveOrder(orderId);
			order.setGlobalId(globalId);
			order.setAction(action);
			order.setCiphertext(ciphertext);
			order.setRewardType(rewardType);
			// A null or empty list leaves the order's own reward parameters unset.
			if (rewardParameters != null && !rewardParameters.isEmpty())
				order.setRewardParameters(rewardParameters);
			order.setSource(source);
			order.setCreateTime(createTime);
			incentiveOrderRepository.put(order);
			logger.info("orderId:{},globalId:{},memberId:{},rewardType:{},source:{} create order success",
					orderId,globalId,IdUtils.memberId(globalId),rewardType,source);
		});
		return orderId;
	}

	/**
	 * Only orders whose source is OFFLINE_INCENTIVE or WORKSHOP_MONEY go on to complete2ndOrder;
	 * the first reward parameter is sent as the research fund, or an empty string when the list is
	 * empty.
	 */
	public void complete2nd(IncentiveOrder incentiveOrder) {
		int source = incentiveOrder.getSource();
		if (source == SecondAdSourceTypeEnum.OFFLINE_INCENTIVE.getSource() || source == SecondAdSourceTypeEnum.WORKSHOP_MONEY.getSource()) {
			List<String> reward = incentiveOrder.getRewardParameters();
			long globalId = incentiveOrder.getGlobalId();
			String researchFund = "";
			if(reward.size() >= 1){
				researchFund = reward.get(0);
			}
			msgProcesser.complete2ndOrder(globalId, incentiveOrder.getId(), source, researchFund);
		}
	}

	public IncentiveOrder completeOrder(String orderId) {
		IncentiveOrder incentiveOrder = ProcessExecuter.execute(() -> {
			IncentiveOrder order = incentiveOrderRepository.findById(orderId);
			if (order == null) {
				return null;
			}
			// The order is removed only when complete() returns true; otherwise it stays held but
			// is still returned, so a non-null result means the order was found, not that it was
			// newly completed.
			if (order.complete()) {
				incentiveOrderRepository.removeById(orderId);
			}
			return order;
		});

		if (incentiveOrder != null) {

			// The completion message is sent after the executed block has updated the repository.
			msgProcesser.completeOrder(incentiveOrder);

			// A failure in the second-ad notice is logged and swallowed, so completeOrder still
			// returns the order.
			try {
				this.complete2nd(incentiveOrder);
			} catch (Exception e) {
				logger.error("complete2nd...message={}", e.getMessage());
			}

			logger.info("orderId:{} incentive order is complete", orderId);
		}
		return incentiveOrder;
	}


	/**
	 * synchronized keeps two concurrent calls from picking and taking the same pending order.
	 */
	public synchronized IncentiveOrder findOrder(long globalId, int source) {

		Map<String, Object> map = incentiveOrderRepository.unmodifiableMap();
		if (map == null || map.isEmpty()) {
			return null;
		}

		// Matches orders of this player and source whose status is 0; the status is set to 1 below
		// once an order has been handed out.
		Predicate<Object> filter = o -> {
			if (o instanceof IncentiveOrder) {
				IncentiveOrder order = (IncentiveOrder) o;
				if (order.getGlobalId().equals(globalId) &&
						order.getSource() == source && order.getStatus() == 0) {
					return true;
				}
			}
			return false;
		};

		List<IncentiveOrder> result = map.values().stream().filter(filter).
				map(object -> (IncentiveOrder) object).
				collect(Collectors.toList());
		if (result == null || result.isEmpty()) {
			return null;
		}

		// Sorts newest first by createTime: of two orders created at 1000 and 2000 ms, the one
		// created at 2000 is picked.
		IncentiveOrder incentiveOrder = result.stream().
				sorted(Comparator.<IncentiveOrder, Long>comparing(IncentiveOrder::getCreateTime).reversed()).
				findFirst().orElse(null);
		if (incentiveOrder != null) {
			incentiveOrder.setStatus(1);
		}
		return incentiveOrder;
	}

	/**
	 * An order is overdue when createTime + 60000 < currTime: an order created at 10000 is removed
	 * for currTime 70001 but kept for 70000.
	 */
	public void clearOverdueOrders(long currTime) {
		Set<String> orderIds = incentiveOrderRepository.getIdSet();
		for (String orderId : orderIds) {
			ProcessExecuter.execute(() -> {
				IncentiveOrder order = incentiveOrderRepository.findById(orderId);
				if (order.getCreateTime() + 60000 < currTime) {
					incentiveOrderRepository.removeById(orderId);
				}
			});
		}
	}
}
