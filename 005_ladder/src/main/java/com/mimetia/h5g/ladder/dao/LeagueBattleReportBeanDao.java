/*
 * Stores league battle reports and reads them back by room id with global id, as the first four
 * for a global id, or as the last one for it.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.bean.LeagueBattleReportBean;

import java.util.List;

public interface LeagueBattleReportBeanDao {

	void save(LeagueBattleReportBean battleTaskBean);

	LeagueBattleReportBean findByRoomIdAndGlobalId(long roomId, long globalId);
	
	List<LeagueBattleReportBean> findFirst4ByGlobalId(long globalId);
	
	LeagueBattleReportBean findLastByGlobalId(long globalId);
	
}
