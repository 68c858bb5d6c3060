/*
 * Saves league member info and reads it back by global id.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;

public interface LeagueMemberInfoBeanDao {

	void save(LeagueMemberInfoBean battleEndRoomInfoBean);
	
	LeagueMemberInfoBean findByGlobalId(long roomId);
}
