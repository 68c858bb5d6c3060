/*
 * Declares storage for members' box activity records under string keys. It adds partial field
 * updates, ad ticket records looked up by order id, and a member-keyed SeriesAllEquipDTO lookup.
 */
package com.mimetia.h5g.cdbox.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.cdbox.aggr.CDBoxMbrData;
import com.mimetia.h5g.cdbox.dto.CDBoxAdTicketDTO;
import com.mimetia.h5g.swap.dto.SeriesAllEquipDTO;

import java.util.List;

public interface CDBoxDao extends EntityCollectionPersistence<CDBoxMbrData, String>{

	SeriesAllEquipDTO findSeriesAllEquip(Long memberId);
	
	/**
	 * data is a document field path and value is the number written there; the list overload pairs
	 * paths and values by index.
	 */
	void updateData(long globalId , int activId , String data , long value);

	void updateData(long globalId, int activId, List<String> data, List<Long> value);
	
	void saveTicket(long globalId , Long memberId , int activId , String incentiveOrderId);
	
	void updateFreeTickets(String orderId);
	
	CDBoxAdTicketDTO findCDBoxAdTicket(String orderId);

	CDBoxMbrData findCDBoxMbrDataByMemberId(Long memberId, int activId);

}
