/*
 * Saves a PPB room's battle ranking and reads it back by room id.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.bean.PPBRoomBattleRankingBean;

public interface PPBRoomBattleRankingBeanDao {

	void save(PPBRoomBattleRankingBean battleEndRoomInfoBean);

	PPBRoomBattleRankingBean findByRoomId(long roomId);

}
