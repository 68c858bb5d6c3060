/*
 * Mall error codes as bare constants with no fields, messages or methods.
 */
package com.mimetia.h5g.hgm.aggr;

public enum HuntingGroundMallError {
	GOODS_NOT_EXIST,

	GOODS_OFF_SHELF,

	EXCEED_PURCHASE_LIMIT,

	AMOUNT_NOT_ENOUGH,

	CURRENCY_NOT_ENOUGH,

	ORDER_NOT_FOUND,

	ORDER_IS_COMPLETE,

	GROUP_NUMBER_ERROR,

	SCORE_ERROR,

	UNKNOWN_ERROR,
}
