package com.mimetia.h5g.hws.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

/**
 * <pre>
 * MessageChannel Dto, 对应所有业务模块中响应该模块事件的请求内容, 根据事件进行命名
 * 对于Input, 则是其他业务响应该业务事件而需要传递的信息, 根据事件命名;
 * 
 * 注：参照STS消息队列的概念，此类面向业务消息划分消息队列
 * </pre>
 */
public interface HWSChannels {
	/** 接收其他层角色武器信息，HTG */
	public final static String existsWeaponForHTG = "existsWeaponForHTG";
	/** 接收玩家所有武器同步请求（登陆时），HTG*/
	public final static String existsWeaponsForHTG = "existsWeaponsForHTG";
	
	/** 接收道具信息 */
	public final static String existsPropsForHWS = "existsPropsForHWS";
	/** 接收物品变化的日志数据*/
	public final static String logItemChangeForHWS = "logItemChangeForHWS";
	/** 接受新建角色数据*/
	public final static String newItemsForHWS = "newItemsForHWS";
	/** 
	 * 接收其他层角色武器信息，HTG
	 * MsgProcess里实现该方法, 使用@StreamListener(existsWeaponForHTG)
	 */
	@Input
	SubscribableChannel existsWeaponForHTG();

	/**
	 * 接收玩家所有武器请求的消息队列
	 * @return
	 */
	@Input
	SubscribableChannel existsWeaponsForHTG();

	/** 接收Props数据 */
	@Input
	SubscribableChannel existsPropsForHWS();
	/**
	 * 接收物品变化的日志数据
	 * @return
	 */
	@Input
	SubscribableChannel logItemChangeForHWS();
	/**
	 * 接收新建角色带有的初始物品数据
	 */
	@Input
	SubscribableChannel newItemsForHWS();
	/** 
	 * 同步角色武器信息到HTG, 发送给HTG这类数据
	 * @see existsWeaponForHTG 
	 * HWSMsgProcesser.sendWeapon使用该MessageChannel发送信息
	 */
	@Output
	MessageChannel htgWeaponUpdate();
	/** 
	 * HTG升级武器消耗部分 
	 */
	@Output
	MessageChannel htgWeaponStrengthenConsume();
}
