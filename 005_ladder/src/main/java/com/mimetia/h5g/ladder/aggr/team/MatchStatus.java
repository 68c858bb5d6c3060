package com.mimetia.h5g.ladder.aggr.team;

/**
 * 匹配的状态
 * 
 *
 */
public enum MatchStatus {
	/** 组队刚创建, 队长还没开始匹配 */
	CREATE,
	/** 开始匹配  */
	START_MATCH,
	/** 匹配成功  */
	MATCH_SUCCESS
}
