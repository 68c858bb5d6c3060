/*
 * Declares the Spring Cloud Stream bindings used by the chip message processor: four inbound
 * channels and two outbound channels. The string constants name the inputs so that @StreamListener
 * annotations can refer to the same names.
 */
package com.mimetia.h5g.hgc.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface HuntingGroundChipChannels {

    String newItemsForHGC = "newItemsForHGC";
    String equipChipForHGC = "equipChipForHGC";
    String synChipForHGC = "synChipForHGC";
    String synFixChip = "synFixChip";


    @Input(newItemsForHGC)
    SubscribableChannel newItemsForHGC();

    @Input(equipChipForHGC)
    SubscribableChannel equipChipForHGC();

    @Input(synChipForHGC)
    SubscribableChannel synChipForHGC();


    /**
     * Output names are literal strings, not constants. Carries one chip snapshot per message.
     */
    @Output("huntingGroundChip")
    MessageChannel huntingGroundChip();

    /**
     * Bound as an input even though it is typed as MessageChannel rather than SubscribableChannel.
     */
    @Input(synFixChip)
    MessageChannel synFixChip();

    /**
     * Carries a batch of chip snapshots for one member.
     */
    @Output("huntingGroundChips")
    MessageChannel huntingGroundChips();
}
