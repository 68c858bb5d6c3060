package com.mimetia.h5g.bargain.dao;

import com.mimetia.h5g.bargain.aggr.Bargain;

public  interface BargainDao {


	void save(Bargain bargain);
	/**
	 * Returns null when no bargain record exists for that bargain id and player.
	 */
	Bargain find(Long globalId, int bargainId);

	/**
	 * 根据orderId更新
	 *
	 * @param incentiveOrderId
	 */
	void updateTicket(String incentiveOrderId);

	/**
	 * 保存球票
	 *
	 * @param globalId
	 * @param bargainId
	 * @param orderId
	 */
	void saveTicket(Long globalId, String bargainId, String orderId);
}
