/*
 * Empty marker interface that types the payload held by a battle reward.
 */
package com.mimetia.h5g.gateway.ws.vo;

public interface BattleRewardType {

}
