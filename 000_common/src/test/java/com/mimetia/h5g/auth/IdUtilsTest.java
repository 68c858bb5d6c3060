/*
 * Checks how a member id and a channel's area code pack into one long. The member id sits in the
 * low 40 bits and the area code above them. The test also checks that the parts can be recovered
 * from either a long or a string.
 */
package com.mimetia.h5g.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class IdUtilsTest {

    @Test
    void globalIdCarriesTheAreaAboveTheFortyBitMemberId() {
        long globalId = IdUtils.globalId(1000L, ChannelConstant.QQ);
        // 5 shifted left 40 is 5497558138880; adding member id 1000 gives 5497558139880.
        assertEquals(5497558139880L, globalId);
        assertEquals(1000L, IdUtils.memberId(globalId));
        assertEquals(1000L, IdUtils.memberId(String.valueOf(globalId)));
        assertEquals(5, IdUtils.areaCode(globalId));
        assertEquals(ChannelConstant.QQ, IdUtils.channelConstant(globalId));
        // Area 3 sits above bit 40 and 0x1F4 is 500, so the parsed string id takes the low bits.
        assertEquals(0x0300000001F4L, IdUtils.globalId("500", ChannelConstant.OPPO));
        assertEquals(500L, IdUtils.memberId(0x0300000001F4L));
    }

    @Test
    void plainMemberIdsAndTheAllChannel() {
        assertEquals(500L, IdUtils.memberId(500L));
        // A bare member id has no area bits, so no channel is found.
        assertNull(IdUtils.channelConstant(500L));
        long all = IdUtils.globalId(7L, ChannelConstant.ALL);
        assertEquals(0xff, IdUtils.areaCode(all));
        assertEquals(7L, IdUtils.memberId(all));
        // Packing an id that already carries an area gives back the same value.
        assertEquals(Long.valueOf(all), IdUtils.globalId(IdUtils.globalId(all)));
    }
}
