/*
 * Holds IncentiveOrder entities keyed by order id and schedules each stored order for removal 30
 * minutes after it is put. The removals run on one background thread, which is stopped when Spring
 * destroys the bean.
 */
package com.mimetia.h5g.incentives.repo;

import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;
import com.mimetia.h5g.incentives.aggr.IncentiveOrder;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component
public class IncentiveOrderRepository extends EntityCollectionRepository<IncentiveOrder, String> implements DisposableBean {

	/**
	 * A single scheduler thread runs every removal task; each put queues one more task.
	 */
	private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);

	@Override
	protected String getId(IncentiveOrder entity) {
		return entity.getId();
	}

	@Override
	public IncentiveOrder put(IncentiveOrder entity) {
		IncentiveOrder rt = super.put(entity);
		// The task removes by id only, so putting the same id again does not restart its 30-minute
		// clock: the first timer removes whatever entry holds that id when it fires.
		scheduledThreadPoolExecutor.schedule(() -> {
			removeByIdNoWait(entity.getId());
		}, 30, TimeUnit.MINUTES);
		return rt;
	}

	@Override
	public void destroy() {
		// shutdownNow drops the pending removals, so orders still held at shutdown are never
		// removed by their timer.
		scheduledThreadPoolExecutor.shutdownNow();
	}
}
