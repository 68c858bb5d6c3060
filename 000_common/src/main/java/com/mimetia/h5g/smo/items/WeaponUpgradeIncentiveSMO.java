/*
 * A setter-filled holder of a primitive global id, an order id string, a type string and two ints
 * named tid and num; no field is checked or derived.
 */
package com.mimetia.h5g.smo.items;

public class WeaponUpgradeIncentiveSMO {
    /**
     * The ids in many neighbouring classes are Long, but this one is a primitive and defaults to
     * 0.
     */
    private long globalId;
    private String incentiveOrderId;
    private String type;
    private int tid;
    private int num;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getTid() { return tid; }
    public void setTid(int tid) { this.tid = tid; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
}
