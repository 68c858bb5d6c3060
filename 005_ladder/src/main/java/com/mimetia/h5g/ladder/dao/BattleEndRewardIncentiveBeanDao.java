/*
 * Stores a room's end-of-battle reward incentive record: insert it, later update its per-player
 * map keyed by long id, and read it back by room id.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.bean.BattleEndPlayerRewardIncentiveBean;
import com.mimetia.h5g.ladder.bean.BattleEndRewardIncentiveBean;

import java.util.Map;

public abstract interface BattleEndRewardIncentiveBeanDao{

	void insert(BattleEndRewardIncentiveBean battleEndRewardIncentiveBean);
	
	void update(long roomId, Map<Long, BattleEndPlayerRewardIncentiveBean> playerRewardIncentiveMap);

	BattleEndRewardIncentiveBean findByRoomId(long roomId);

}
