/*
 * Holds one task reward: a global id, a task id, an order id and two int amounts named crystal and
 * diamond, all set through setters.
 */
package com.mimetia.h5g.smo.task;

public class SoldierTaskRewardSMO {
    private long globalId;
    private int taskId;
    private String orderId;
    /**
     * Plain ints, so an unset amount reads 0 and nothing here stops a negative one.
     */
    private int crystal;
    private int diamond;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public int getTaskId() { return taskId; }
    public void setTaskId(int taskId) { this.taskId = taskId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public int getCrystal() { return crystal; }
    public void setCrystal(int crystal) { this.crystal = crystal; }
    public int getDiamond() { return diamond; }
    public void setDiamond(int diamond) { this.diamond = diamond; }
}
