/*
 * Enumerates the channels a player can come from, each with a lowercase name, a short hex code, a
 * numeric area code, a country code and a gold-publish group, plus two aggregate entries,
 * ALL_WITHOUT_LADDER and ALL, whose area code is -1. The static lookups scan values() in
 * declaration order and return the first match, so where entries share a name, code or area code
 * the earlier one wins. getAll and getAllWithoutLadder expand the aggregates into arrays of
 * concrete channels. GlobalIdUtils stores the low byte of the area code inside global IDs, so area
 * codes must fit in one byte to read back unchanged.
 */
package com.mimetia.h5g.auth;

import java.util.ArrayList;
import java.util.List;

public enum ChannelConstant {

    BROWSER("browser", "8011cc75", 1, "CN", 1),
    WX("wx", "cf1466d2", 2, "CN", 1),
    OPPO("oppo", "dafa601", 3, "CN", 1),
    VIVO("vivo", "4bb75e61", 4, "CN", 1),
    QQ("qq", "de69ec2c", 5, "CN", 1),
    TT("tt", "b6b0019b", 6, "CN", 1),
    MI("mi", "a8b52069", 7, "CN", 1),
    LADDER("ladder", "e888f3ce", 8, "", 0),
    /**
     * HAGO and HAGO_ID share name, code and area code; HAGO is declared first, so every name, code
     * or area-code lookup for them returns HAGO, while getHagoChannelConstants lists both.
     */
    HAGO("hagoID", "50775c09", 9, "ID", 2),
    HAGO_ID("hagoID", "50775c09", 9, "ID", 2),
    HAGO_IN("hagoIN", "3b957431", 10, "IN", 2),
    HAGO_BR("hagoBR", "cf7b17af", 11, "BR", 2),
    HAGO_SG("hagoSG", "c6b3ad2a", 12, "SG", 2),
    HAGO_AE("hagoAE", "3f081cb2", 13, "AE", 2),
    HAGO_US("hagoUS", "78b8ac68", 14, "US", 2),
    HAGO_RU("hagoRU", "247482c5", 15, "RU", 2),
    FACEBOOK("facebook", "7a8d1a7a", 16, "US", 3),
    HUAWEI("huawei", "8026513c", 17, "CN", 1),
    SY233("sy233", "99ef9f28", 18, "CN", 1),
    FTNN("ftnn", "81052b4d", 19, "CN", 1),
    VIVO_MICRO("vivomicro", "14021668", 20, "CN", 1),
    KUAISHOU("kuaishou", "6b75ccdb", 21, "CN", 1),
    KUAISHOU_MICRO("kuaishoumicro", "236ade6f", 22, "CN", 1),
    OPPO_MICRO("oppomicro", "d7d34d60", 23, "CN", 1),
    YANDEX("yandex", "5780f7c1", 24, "RU", 4),

    /**
     * {@link ChannelConstant#getAllWithoutLadder()}
     */
    ALL_WITHOUT_LADDER("all_without_ladder", "59dc3ecc", -1, "", 0),
    /**
     * {@link ChannelConstant#getAll()}
     */
    ALL("all", "9c839119", -1, "", 0);

    private final String name;
    private final String code;
    /**
     * Sequential channel number, 1 to 24 for real channels and -1 for the aggregates; it is not
     * the country code.
     */
    private final int areaCode;
    private final String countryCode;
    private final int goldPublish;

    ChannelConstant(String name, String code, int areaCode, String countryCode, int goldPublish) {
        this.name = name;
        this.code = code;
        this.areaCode = areaCode;
        this.countryCode = countryCode;
        this.goldPublish = goldPublish;
    }

    public String getName() {
        return name;
    }
    public String getCode() {
        return code;
    }
    public int getAreaCode() {
        return areaCode;
    }
    public String getCountryCode() {
        return countryCode;
    }
    public int getGoldPublish() {
        return goldPublish;
    }

    public boolean isAll() {
        return this.equals(ALL);
    }

    public boolean isAllWithoutLadder() {
        return this.equals(ALL_WITHOUT_LADDER);
    }

    public boolean isHago() {
        // Case-sensitive prefix test, true for all eight hago entries including both HAGO and
        // HAGO_ID.
        return name.startsWith("hago",0);
    }

    public boolean isFacebook() {
        return name.startsWith("facebook",0);
    }

    /**
     * Keeps every entry except the two aggregates, in declaration order, so LADDER and both HAGO
     * and HAGO_ID appear; each call builds a new array.
     */
    public static ChannelConstant[] getAll(){
        List<ChannelConstant> channelConstants = new ArrayList<>();
        for (ChannelConstant channelConstant: values()) {
            if (!channelConstant.equals(ChannelConstant.ALL_WITHOUT_LADDER) && !channelConstant.equals(ChannelConstant.ALL)){
                channelConstants.add(channelConstant);
            }
        }
        return channelConstants.toArray(new ChannelConstant[channelConstants.size()]);
    }

    /**
     * Same as getAll but also drops LADDER.
     */
    public static ChannelConstant[] getAllWithoutLadder(){
        List<ChannelConstant> channelConstants = new ArrayList<>();
        for (ChannelConstant channelConstant: values()) {
            if (!channelConstant.equals(ChannelConstant.LADDER) && !channelConstant.equals(ChannelConstant.ALL_WITHOUT_LADDER) && !channelConstant.equals(ChannelConstant.ALL)){
                channelConstants.add(channelConstant);
            }
        }
        return channelConstants.toArray(new ChannelConstant[channelConstants.size()]);
    }

    /**
     * Name match ignores case; null or empty input and unknown names all give null.
     */
    public static ChannelConstant getChannelConstant(String name){
        if (name == null || name.length() == 0){
            return null;
        }

        for (ChannelConstant itemChannel: ChannelConstant.values()) {
            if (itemChannel.getName().equalsIgnoreCase(name)){
                return itemChannel;
            }
        }
        return null;
    }

    /**
     * Same rules as the name lookup, applied to the code field.
     */
    public static ChannelConstant getChannelConstantByCode(String code){
        if (code == null || code.length() == 0){
            return null;
        }

        for (ChannelConstant itemChannel: ChannelConstant.values()) {
            if (itemChannel.getCode().equalsIgnoreCase(code)){
                return itemChannel;
            }
        }
        return null;
    }

    /**
     * First entry in declaration order wins; 0 or any unlisted value gives null.
     */
    public static ChannelConstant getChannelConstantByAreaCode(int areaCode){
        for (ChannelConstant itemChannel: ChannelConstant.values()) {
            if (itemChannel.getAreaCode() == areaCode){
                return itemChannel;
            }
        }
        return null;
    }

    public static ChannelConstant getChannelConstantByNameAndCountryCode(String name,String countryCode){
        // Joins the parts before the case-insensitive name lookup, e.g. ("hago", "IN") becomes
        // "hagoIN" and resolves to HAGO_IN, and ("HAGO", "id") resolves to HAGO.
        return getChannelConstant(name + countryCode);
    }

    public static List<ChannelConstant> getHagoChannelConstants() {
        List<ChannelConstant> channelConstants = new ArrayList<>();

        for (ChannelConstant itemChannel: ChannelConstant.values()) {
            if (itemChannel.getName().startsWith("hago")){
                channelConstants.add(itemChannel);
            }
        }
        return channelConstants;
    }

    /**
     * Among the shown entries only FACEBOOK has this prefix, so the list holds one element.
     */
    public static List<ChannelConstant> getFacebookChannelConstants() {
        List<ChannelConstant> channelConstants = new ArrayList<>();
        for (ChannelConstant itemChannel: ChannelConstant.values()) {
            if (itemChannel.getName().startsWith("facebook")){
                channelConstants.add(itemChannel);
            }
        }
        return channelConstants;
    }
}
