/*
 * Mutable holder for a thread pool's figures, the return type of threadPoolInfo() in IMongoExecute
 * and IMySQLExecute; each count is filled through its setter and read back through the matching
 * getter, with int for thread counts and long for task counts.
 */
package com.mimetia.h5g.discard.execute;

public class ThreadPoolInfo {
    private int threadCount; // 当前线程池中线程的数量
    private int activeThreadCount; // 当前活动线程的数量
    private int maxThreadCount; // 线程池最大线程数

    private long pendingTaskCount; // 当前等待执行的任务队列的数量
    private long completedTaskCount; // 已完成的任务数
    private long totalTaskCount; // 线程池中等待执行的总任务数

    // getters and setters
    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Setters store values as given with no range check, so negative or inconsistent counts pass
     * through unchanged.
     */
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

    public long getTotalTaskCount() {
        return totalTaskCount;
    }

    public void setTotalTaskCount(long totalTaskCount) {
        this.totalTaskCount = totalTaskCount;
    }
}
