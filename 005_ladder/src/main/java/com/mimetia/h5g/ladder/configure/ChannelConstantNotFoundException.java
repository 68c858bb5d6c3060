/*
 * Unchecked error raised when a configured channel name matches no ChannelConstant; the message
 * includes that name.
 */
package com.mimetia.h5g.ladder.configure;

public class ChannelConstantNotFoundException extends RuntimeException{
    private static final long serialVersionUID = 1L;

    public ChannelConstantNotFoundException(String name) {
        super("channel "+name+" not found ChannelConstant instance");
    }
}
