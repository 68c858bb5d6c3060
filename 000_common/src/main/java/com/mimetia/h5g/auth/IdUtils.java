/*
 * Converts between member ids, area codes and global ids. Each String overload parses decimal text
 * with Long.parseLong, which throws NumberFormatException on text that is not a number.
 */
package com.mimetia.h5g.auth;

/**
 * A global id is the 40-bit member id with the channel's area code in bits 40-47.
 */
public class IdUtils {

    private static final long MEMBER_ID_MASK = 0xFFFFFFFFFFL;

    public static long globalId(long memberId, ChannelConstant channelConstant) {
        // Only the low 8 bits of the area code are kept, and memberId is ORed in unmasked, so it
        // must fit in 40 bits. Example: member 5 with area 3 gives 3<<40 | 5 = 3298534883333.
        return memberId | ((channelConstant.getAreaCode() & 0xffL) << 40);
    }

    public static long globalId(String memberId, ChannelConstant channelConstant) {
        return globalId(Long.parseLong(memberId), channelConstant);
    }

    public static Long globalId(String globalId) {
        return Long.valueOf(globalId);
    }

    public static String globalId(long globalId) {
        return String.valueOf(globalId);
    }

    public static Long memberId(long globalId) {
        return globalId & MEMBER_ID_MASK;
    }

    public static Long memberId(String globalId) {
        return memberId(Long.parseLong(globalId));
    }

    public static int areaCode(long globalId) {
        // Shift binds tighter than &, so the value is shifted first and then cut to 8 bits;
        // 3298534883333 yields 3.
        return (int) (globalId >> 40 & 0xff);
    }

    public static int areaCode(String globalId) {
        return areaCode(Long.parseLong(globalId));
    }

    /**
     * Null when no area is encoded.
     */
    public static ChannelConstant channelConstant(long globalId) {
        int areaCode = areaCode(globalId);
        return areaCode == 0 ? null : ChannelConstant.getChannelConstantByAreaCode(areaCode);
    }

    public static ChannelConstant channelConstant(String globalId) {
        return channelConstant(Long.parseLong(globalId));
    }
}
