/*
 * Saves a PPB battle report and reads it back by room id.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.bean.PPBBattleReportBean;

public interface PPBBattleReportBeanDao {

	void save(PPBBattleReportBean battleEndPlayerRewardBean);

	PPBBattleReportBean findByRoomId(long roomId);
	

}
