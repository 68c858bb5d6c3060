/*
 * Bean mirror of the domain TaskTemplateSequenceNumberGroup: an id with a minimum and maximum
 * sequence number, converted in each direction by copying the three values.
 */
package com.mimetia.h5g.tasks.aggr;

/**
 * 任务模板编号组
 *
 */
public class TaskTemplateSequenceNumberGroup {
    
    private String id;
    private int minSequenceNumber;
    private int maxSequenceNumber;
    
    public TaskTemplateSequenceNumberGroup() {
    }
    
    /**
     * Values are copied as given; nothing here requires min to be at most max.
     */
    public TaskTemplateSequenceNumberGroup(com.mimetia.dml.tasks.aggr.TaskTemplateSequenceNumberGroup entity) {
        id = entity.getId();
        minSequenceNumber = entity.getMinSequenceNumber();
        maxSequenceNumber = entity.getMaxSequenceNumber();
    }

    /**
     * Builds a new entity on each call, so later changes to it do not flow back into this bean.
     */
    public com.mimetia.dml.tasks.aggr.TaskTemplateSequenceNumberGroup toEntity() {
        return new com.mimetia.dml.tasks.aggr.TaskTemplateSequenceNumberGroup(id, minSequenceNumber, maxSequenceNumber);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMinSequenceNumber() {
        return minSequenceNumber;
    }

    public void setMinSequenceNumber(int minSequenceNumber) {
        this.minSequenceNumber = minSequenceNumber;
    }

    public int getMaxSequenceNumber() {
        return maxSequenceNumber;
    }

    public void setMaxSequenceNumber(int maxSequenceNumber) {
        this.maxSequenceNumber = maxSequenceNumber;
    }

}
