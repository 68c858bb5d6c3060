/*
 * Adapts one CGTemp row to ContinGiftsInfo by copying id, price and giftId, with giftId passed to
 * setGift.
 */
package com.mimetia.h5g.welcome.cg;

import com.mimetia.h5g.welcome.info.ContinGiftsInfo;

public class CGInfo extends ContinGiftsInfo {

    public CGInfo(CGTemp temp) {
        setId(temp.getId());
        setPrice(temp.getPrice());
        setGift(temp.getGiftId());
    }
}
