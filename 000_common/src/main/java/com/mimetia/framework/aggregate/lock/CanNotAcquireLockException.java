/*
 * Unchecked exception raised when a lock stays taken through every retry.
 */
package com.mimetia.framework.aggregate.lock;

public class CanNotAcquireLockException extends RuntimeException {

    public CanNotAcquireLockException() {
        super();
    }
}
