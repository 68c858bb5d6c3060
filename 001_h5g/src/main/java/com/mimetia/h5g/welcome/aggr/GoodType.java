/*
 * Integer codes that classify a purchasable good as a weapon or a hero.
 */
package com.mimetia.h5g.welcome.aggr;

/**
 * 
 * 商品类别
 */
public class GoodType {
	public static final Integer WEAPON = 1;// 武器
	public static final Integer ROLE = 2;// 英雄
}
