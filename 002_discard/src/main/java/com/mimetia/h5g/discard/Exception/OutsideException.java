/*
 * Unchecked exception that carries an optional message.
 */
package com.mimetia.h5g.discard.Exception;

public class OutsideException extends RuntimeException {

    public OutsideException() {
    }

    public OutsideException(String msg) {
        super(msg);
    }
}
