package com.mimetia.h5g.enums;

import com.mimetia.h5g.auth.ChannelConstant;

/**
 * Channel numbers of the configuration sheets (the sheets hold the number plus one). A global id
 * without an area maps to BROWSER; channels without their own number map to OTHER.
 */
public enum ChannelMapping {
    BROWSER(0), WX(1), OPPO(2), VIVO(3), QQ(4), TT(5), MI(6), OTHER(7);

    private final int channel;

    ChannelMapping(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public static ChannelMapping getChannelMappingByChannelConstant(ChannelConstant channelConstant) {
        if (channelConstant == null) {
            return BROWSER;
        }
        for (ChannelMapping mapping : values()) {
            if (mapping.name().equals(channelConstant.name())) {
                return mapping;
            }
        }
        return OTHER;
    }
}
