/*
 * Same factories as RewardVo but returning RewardVoParm, built through the inherited of and data
 * helpers, so rewards carry the same type strings and data. id, price and bigReward are not
 * touched by any factory and must be set afterwards. There is no ofMoney, ofExp or ofAct here, so
 * calling those through this class runs the RewardVo versions and returns a plain RewardVo.
 */
package com.mimetia.h5g.vo;

import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;

/**
 * A reward offered in a pack or draw, with its slot id, price and big-reward flag.
 */
public class RewardVoParm extends RewardVo {

    /**
     * Separate from the item's archive id in data; mergeVos never reads it, so two slots holding
     * the same item would merge if passed to it.
     */
    private int id;

    /**
     * price and bigReward stay 0 unless set after a factory call.
     */
    private int price;

    private int bigReward;

    public static RewardVoParm ofWeapon(WeaponArchiveBean bean, long amount) {
        return of(new RewardVoParm(), "weapon", weapon(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVoParm ofCharacter(CharacterArchiveBean bean, long amount) {
        return of(new RewardVoParm(), "gameCharacter", character(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVoParm ofProp(PropArchiveBean bean, long amount) {
        return of(new RewardVoParm(), "prop", prop(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVoParm ofGift(PackArchiveBean bean, long amount) {
        return of(new RewardVoParm(), "gift", gift(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVoParm ofRandomGift(RandomPackArchiveBean bean, long amount) {
        return of(new RewardVoParm(), "randomGift", randomGift(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    /**
     * As RewardVo.ofWeaponSkin, setting param after of, which does not take it.
     */
    public static RewardVoParm ofWeaponSkin(WeaponSkinArchiveBean bean, long amount, String param) {
        RewardVoParm vo = of(new RewardVoParm(), "weaponSkin", weaponSkin(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
        vo.setParam(param);
        return vo;
    }

    public static RewardVoParm ofWeaponChip(WeaponChipArchiveBean bean, long amount) {
        return of(new RewardVoParm(), "weaponChip", weaponChip(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVoParm ofWing(WingArchiveBean bean, long amount) {
        return of(new RewardVoParm(), "gameWing", wing(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBigReward() {
        return bigReward;
    }

    public void setBigReward(int bigReward) {
        this.bigReward = bigReward;
    }
}
