/*
 * Mutable holder for thread-pool statistics. It stores thread counts (current, active, maximum) as
 * ints and task counts (pending, completed, total) as longs, all read and written through plain
 * getters and setters with no checks.
 */
package com.mimetia.h5g.hws.aggr;

public class ThreadPoolInfo {

    /** 线程数 */
    private int threadCount;

    /** 执行线程数 */
    private int activeThreadCount;

    /** 最大线程数 */
    private int maxThreadCount;

    /**
     * 将要执行的任务数
     */
    private long pendingTaskCount;

    /**
     * 已执行任务数
     */
    private long completedTaskCount;

    /**
     * 已执行和待执行任务数
     */
    private long totalTaskCount;

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getActiveThreadCount() {
        return activeThreadCount;
    }

    public void setActiveThreadCount(int activeThreadCount) {
        this.activeThreadCount = activeThreadCount;
    }

    public int getMaxThreadCount() {
        return maxThreadCount;
    }

    public void setMaxThreadCount(int maxThreadCount) {
        this.maxThreadCount = maxThreadCount;
    }

    public long getPendingTaskCount() {
        return pendingTaskCount;
    }

    public void setPendingTaskCount(long pendingTaskCount) {
        this.pendingTaskCount = pendingTaskCount;
    }

    public long getCompletedTaskCount() {
        return completedTaskCount;
    }

    public void setCompletedTaskCount(long completedTaskCount) {
        this.completedTaskCount = completedTaskCount;
    }

    /**
     * The total is stored as its own value, so nothing here keeps it equal to pending plus
     * completed; the caller sets each count separately.
     */
    public long getTotalTaskCount() {
        return totalTaskCount;
    }

    public void setTotalTaskCount(long totalTaskCount) {
        this.totalTaskCount = totalTaskCount;
    }
}
