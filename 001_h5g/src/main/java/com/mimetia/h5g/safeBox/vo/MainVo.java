/*
 * Plain data holder for one player's safe-box screen: the trap coin balance, the current deposit
 * and refresh counts, the orders, the collected pictures and pop. Both collections start empty
 * rather than null, and the getters return the live objects, so callers change them in place.
 */
package com.mimetia.h5g.safeBox.vo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainVo {
  int chargeGold; // 陷阱币
  int saveOrders; // 当前存单数
  int refreshNums; // 刷新次数
  /**
   * LinkedHashMap keeps orders in insertion order, so iteration and serialization follow the order
   * they were added.
   */
  Map<Integer, OrderVo> orders = new LinkedHashMap<>(); // 存取单信息
  List<String> pics = new ArrayList<>(); // 收集的特定图片
  private int pop;

  public int getChargeGold() {
    return chargeGold;
  }

  public void setChargeGold(int chargeGold) {
    this.chargeGold = chargeGold;
  }

  public int getSaveOrders() {
    return saveOrders;
  }

  public void setSaveOrders(int saveOrders) {
    this.saveOrders = saveOrders;
  }

  public int getRefreshNums() {
    return refreshNums;
  }

  public void setRefreshNums(int refreshNums) {
    this.refreshNums = refreshNums;
  }

  public Map<Integer, OrderVo> getOrders() {
    return orders;
  }

  public void setOrders(Map<Integer, OrderVo> orders) {
    this.orders = orders;
  }

  public List<String> getPics() {
    return pics;
  }

  public void setPics(List<String> pics) {
    this.pics = pics;
  }

  public int getPop() {
    return pop;
  }

  public void setPop(int pop) {
    this.pop = pop;
  }
}
