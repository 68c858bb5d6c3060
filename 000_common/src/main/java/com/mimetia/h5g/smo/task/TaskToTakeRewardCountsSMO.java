/*
 * Carries four reward counts for one member, each a boxed Integer, so a message can leave any of
 * them null while setting the others.
 */
package com.mimetia.h5g.smo.task;

public class TaskToTakeRewardCountsSMO {
    private Long memberId;
    /**
     * Because these are Integer rather than int, an unset count is null, not 0; code that unboxes
     * one, for example adding it to an int total, throws NullPointerException when it is null, so
     * a null must be checked first.
     */
    private Integer toTakeRewardDailyTasksCount;
    private Integer toTakeRewardGrowupTasksCount;
    private Integer toTakeRewardDayActLevelsCount;
    private Integer toTakeRewardWeekActLevelsCount;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public Integer getToTakeRewardDailyTasksCount() { return toTakeRewardDailyTasksCount; }
    public void setToTakeRewardDailyTasksCount(Integer toTakeRewardDailyTasksCount) { this.toTakeRewardDailyTasksCount = toTakeRewardDailyTasksCount; }
    public Integer getToTakeRewardGrowupTasksCount() { return toTakeRewardGrowupTasksCount; }
    public void setToTakeRewardGrowupTasksCount(Integer toTakeRewardGrowupTasksCount) { this.toTakeRewardGrowupTasksCount = toTakeRewardGrowupTasksCount; }
    public Integer getToTakeRewardDayActLevelsCount() { return toTakeRewardDayActLevelsCount; }
    public void setToTakeRewardDayActLevelsCount(Integer toTakeRewardDayActLevelsCount) { this.toTakeRewardDayActLevelsCount = toTakeRewardDayActLevelsCount; }
    public Integer getToTakeRewardWeekActLevelsCount() { return toTakeRewardWeekActLevelsCount; }
    public void setToTakeRewardWeekActLevelsCount(Integer toTakeRewardWeekActLevelsCount) { this.toTakeRewardWeekActLevelsCount = toTakeRewardWeekActLevelsCount; }
}
