/*
 * Unchecked exception carrying only a message, for faults during activity processing.
 */
package com.mimetia.h5g.act.framework;

/**
 * 运行过程中的异常
 */
public final class ActivityStateException extends RuntimeException {

    private static final long serialVersionUID = -4402013528879966854L;

    public ActivityStateException(String message) {
        super(message);
    }
}
