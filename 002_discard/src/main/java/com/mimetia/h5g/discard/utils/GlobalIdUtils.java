/*
 * Packs a channel's area code into bits 40 to 47 of a member ID to form a global ID, and reads
 * that byte back to find the channel through ChannelConstant's area-code lookup. The String
 * overloads parse decimal text with Long.valueOf, which throws NumberFormatException on
 * non-numeric input.
 */
package com.mimetia.h5g.discard.utils;

import com.mimetia.h5g.auth.ChannelConstant;
import org.apache.commons.codec.digest.PureJavaCrc32C;

public class GlobalIdUtils {

    /**
     * 生成Global ID
     * @param memberId 成员ID
     * @param channelConstant 渠道
     * @return Global ID
     */
    public static long globalId(Long memberId,ChannelConstant channelConstant){
        // memberId must be non-null, since unboxing null throws, and below 2^40 for areaCode to
        // read back the same value; e.g. member 1000 on WX (area 2) gives 2 << 40 = 2199023255552,
        // plus 1000, so 2199023256552.
        return memberId | ((channelConstant.getAreaCode() & 0xffL) << 40);
    }

    public static long memberId(long globalId) {
        return globalId & ~0L;
    }

    public static long memberId(String globalId) {
        return memberId(Long.valueOf(globalId));
    }

    public static int areaCode(long globalId) {
        // Shift first, then mask, giving 0 to 255; an aggregate's -1 would come back as 255, which
        // matches no channel.
        return (int)(globalId >> 40 & 0xff);
    }

    public static int areaCode(String globalId) {
        return areaCode(Long.valueOf(globalId));
    }

    public static void main(String[] args) {
        System.out.println(channelConstant(5503879937759L).getName());
    }

    public static ChannelConstant channelConstant(long globalId) {
        int areaCode = areaCode(globalId);
        // No channel has area code 0, so the lookup is skipped.
        if(areaCode == 0) {
            return null;
        }
        return ChannelConstant.getChannelConstantByAreaCode(areaCode);
    }

    public static ChannelConstant channelConstant(String globalId) {
        int areaCode = areaCode(globalId);
        if(areaCode == 0) {
            return null;
        }
        return ChannelConstant.getChannelConstantByAreaCode(areaCode);
    }

    public static String generateChannelCode(String channelName) {
        PureJavaCrc32C crc32 = new PureJavaCrc32C();
        // Uses the platform default charset, so the result can differ between machines for
        // non-ASCII names.
        byte[] buffer = channelName.getBytes();

        crc32.update(buffer, 0, buffer.length);

        // Unsigned CRC-32C as lowercase hex without leading zeros, so results can be shorter than
        // eight digits.
        return Long.toHexString(crc32.getValue());
    }
}
