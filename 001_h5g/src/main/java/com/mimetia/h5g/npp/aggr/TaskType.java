package com.mimetia.h5g.npp.aggr;

import com.mimetia.dml.action.UserActionType;

/**
 * Implements UserActionType so these constants can go wherever a user action type is expected.
 */
public enum TaskType implements UserActionType{
	ad,
	pvp,//pvp玩
	pvpwin,//pvp赢
	rmb,
	pick,
	pass,
	upgrade,//主角升级
	ndpvp,
	buy,
	notbuy,//不购物
	hg,//灵魂试炼
	hgwin,
	refresh,//商店刷新
	gold,
	equip
}
