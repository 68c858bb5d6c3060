/*
 * Four states for a single job: IDLE, WORKING, COMPLETED, EXCEPT.
 */
package com.mimetia.h5g.discard.execute;

/**
 * 清理状态描述
 * */
public enum SimpleTaskStatus {
    IDLE,
    WORKING,
    COMPLETED,
    EXCEPT
}
