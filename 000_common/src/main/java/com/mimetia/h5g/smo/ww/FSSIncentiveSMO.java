/*
 * Carries a primitive globalId, an orderId, an actionType, a String taskId and an int templateId.
 */
package com.mimetia.h5g.smo.ww;

public class FSSIncentiveSMO {
    private long globalId;
    private String orderId;
    private String actionType;
    /**
     * taskId is text while templateId is an int, so the two are not interchangeable; templateId
     * reads as zero until set.
     */
    private String taskId;
    private int templateId;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public int getTemplateId() { return templateId; }
    public void setTemplateId(int templateId) { this.templateId = templateId; }
}
