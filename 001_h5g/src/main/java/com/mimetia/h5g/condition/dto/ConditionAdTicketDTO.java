/*
 * Records the activity, task and member that an ad incentive order id belongs to, so a later
 * lookup by order id can recover them.
 */
package com.mimetia.h5g.condition.dto;

/**
 * An ad incentive order issued for a task of a special ad activity; the id is the order id.
 */
public class ConditionAdTicketDTO {
    private String id;
    private int activeId;
    private int taskId;
    /**
     * memberId is a Long, so it stays null when the no-arg constructor is used and setMemberId is
     * never called.
     */
    private Long memberId;

    /**
     * With this constructor, id and memberId start as null and both ints as 0 until the setters
     * run.
     */
    public ConditionAdTicketDTO() {
    }

    public ConditionAdTicketDTO(String id, int activeId, int taskId, Long memberId) {
        this.id = id;
        this.activeId = activeId;
        this.taskId = taskId;
        this.memberId = memberId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
