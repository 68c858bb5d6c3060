/*
 * Declares the account module's Spring Cloud Stream bindings: one subscribable input and one
 * output channel.
 */
package com.mimetia.h5g.account.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface AccountChannels {

     String newItemsForAccount = "newItemsForAccount";

     @Input(newItemsForAccount)
     SubscribableChannel newItemsForAccount();

     @Output("gmHgResLog")
     MessageChannel gmHgResLog();
}
