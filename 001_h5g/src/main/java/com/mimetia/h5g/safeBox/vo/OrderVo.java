/*
 * Holds one safe-box deposit order: its reward, price, returned gold, day count, status, end time,
 * quality and required gold. The five-argument constructor fills id, price, backGold, days and
 * quality. rewardVo, status, overTime and requireGold keep their defaults until set, which are
 * null, 0, 0 and 0. A newly built order therefore starts with status 0.
 */
package com.mimetia.h5g.safeBox.vo;

import com.mimetia.h5g.vo.RewardVo;

public class OrderVo {
  private int id; //存取单id
  private RewardVo rewardVo; // 奖励
  private int price; // 存款单价格
  private int backGold; // 返还的点券数
  private int days; // 存了多少天
  private int status; // 0表示未存款,1表示正在存款
  private long overTime; // 存取单结束时间
  private int quality;
  private int requireGold; // 需要的海豚币

  /**
   * Leaves every field at its default value: null for rewardVo and zero for all the numbers.
   */
  public OrderVo() {}

  public OrderVo(int id, int price, int backGold, int days, int quality) {
    this.id = id;
    this.price = price;
    this.backGold = backGold;
    this.days = days;
    this.quality = quality;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public RewardVo getRewardVo() {
    return rewardVo;
  }

  public void setRewardVo(RewardVo rewardVo) {
    this.rewardVo = rewardVo;
  }

  public int getPrice() {
    return price;
  }

  public void setPrice(int price) {
    this.price = price;
  }

  public int getBackGold() {
    return backGold;
  }

  public void setBackGold(int backGold) {
    this.backGold = backGold;
  }

  public int getDays() {
    return days;
  }

  public void setDays(int days) {
    this.days = days;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public long getOverTime() {
    return overTime;
  }

  public void setOverTime(long overTime) {
    this.overTime = overTime;
  }

  public int getQuality() {
    return quality;
  }

  public void setQuality(int quality) {
    this.quality = quality;
  }

  public int getRequireGold() {
    return requireGold;
  }

  public void setRequireGold(int requireGold) {
    this.requireGold = requireGold;
  }
}
