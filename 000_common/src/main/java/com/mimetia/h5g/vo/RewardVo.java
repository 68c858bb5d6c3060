/*
 * Builds the reward objects sent for display: each factory copies name, pic and res from an
 * archive bean into a kind-specific RewardOfItemVo, tags it with a type string and wraps it, all
 * through the shared of helper. mergeVos later folds duplicates in a list, using each data
 * object's getArchiveId together with type, name and permanence. The protected helpers and of are
 * reused by RewardVoParm, so its factories return that subclass with the same data.
 */
package com.mimetia.h5g.vo;

import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.CurrencyArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;

import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A reward shown to the player: {"type":..., "data":{...}}.
 */
public class RewardVo {

    private String type;

    /**
     * Holds the kind-specific subclass; ofMoney, ofExp and ofAct use the plain base, whose archive
     * id is always 0.
     */
    private RewardOfItemVo data;

    /**
     * Set only by ofWeaponSkin among these factories; null after every other one.
     */
    private String param;

    public RewardVo() {
    }

    /**
     * Generic so a subclass passes its own instance and gets it back typed; it mutates both vo and
     * data and returns the same vo.
     */
    protected static <V extends RewardVo> V of(V vo, String type, RewardOfItemVo data, String name, String pic, String res, long amount) {
        data.setName(name);
        data.setPic(pic);
        data.setRes(res);
        data.setAmount(amount);
        vo.setType(type);
        vo.setData(data);
        return vo;
    }

    public static RewardVo ofWeapon(WeaponArchiveBean bean, long amount) {
        return of(new RewardVo(), "weapon", weapon(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVo ofCharacter(CharacterArchiveBean bean, long amount) {
        return of(new RewardVo(), "gameCharacter", character(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVo ofProp(PropArchiveBean bean, long amount) {
        return of(new RewardVo(), "prop", prop(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVo ofGift(PackArchiveBean bean, long amount) {
        return of(new RewardVo(), "gift", gift(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVo ofRandomGift(RandomPackArchiveBean bean, long amount) {
        return of(new RewardVo(), "randomGift", randomGift(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    /**
     * param is set after of, because of takes no param.
     */
    public static RewardVo ofWeaponSkin(WeaponSkinArchiveBean bean, long amount, String param) {
        RewardVo vo = of(new RewardVo(), "weaponSkin", weaponSkin(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
        vo.setParam(param);
        return vo;
    }

    public static RewardVo ofWeaponChip(WeaponChipArchiveBean bean, long amount) {
        return of(new RewardVo(), "weaponChip", weaponChip(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVo ofWing(WingArchiveBean bean, long amount) {
        return of(new RewardVo(), "gameWing", wing(bean), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    public static RewardVo ofMoney(CurrencyArchiveBean bean, long amount) {
        return of(new RewardVo(), "money", new RewardOfItemVo(), bean.getName(), bean.getPic(), bean.getRes(), amount);
    }

    /**
     * source names the kind of experience, e.g. "season" or "task".
     */
    public static RewardVo ofExp(long amount, String source) {
        // The source string is stored in pic, not name; name and res stay null.
        return of(new RewardVo(), "exp", new RewardOfItemVo(), null, source, null, amount);
    }

    /**
     * Only the amount is set; every display string stays null.
     */
    public static RewardVo ofAct(long amount) {
        return of(new RewardVo(), "act", new RewardOfItemVo(), null, null, null, amount);
    }

    /**
     * Merges, in place, rewards of the same type and item (and permanence) into the first of them,
     * summing their amounts.
     */
    public static void mergeVos(List<RewardVo> vos) {
        // Maps each merge key to the data of the first reward that had it; later rewards with that
        // key add into that data.
        Map<String, RewardOfItemVo> firsts = new HashMap<>();
        for (Iterator<RewardVo> it = vos.iterator(); it.hasNext(); ) {
            RewardVo vo = it.next();
            RewardOfItemVo data = vo.getData();
            // Key is type, archive id, name and permanence joined by '|', e.g.
            // "prop|5|Potion|false". putIfAbsent stores data and returns null for the first reward
            // with a key, or returns the earlier data for a repeat.
            RewardOfItemVo first = firsts.putIfAbsent(vo.getType() + "|" + data.getArchiveId() + "|" + data.getName() + "|" + permanent(data), data);
            if (first != null) {
                // E.g. two prop rewards for pid 5 with amounts 2 and 3 leave one with amount 5 at
                // the first one's place. The first data object is changed in place, and the repeat
                // is removed through the iterator, so the list must support removal.
                first.setAmount(first.getAmount() + data.getAmount());
                it.remove();
            }
        }
    }

    private static boolean permanent(RewardOfItemVo data) {
        // Props use their own flag; weapons, characters and skins count as permanent only when
        // amount is 0, and every other kind never does. This keeps a permanent weapon (0) from
        // merging with a timed one (e.g. 7), while two timed ones of 7 merge into 14.
        return data instanceof RewardOfPropVo p ? p.isPermanent()
                : data.getAmount() == 0 && (data instanceof RewardOfWeaponVo || data instanceof RewardOfCharacterVo || data instanceof RewardOfWeaponSkinVo);
    }

    protected static RewardOfWeaponVo weapon(WeaponArchiveBean bean) {
        RewardOfWeaponVo data = new RewardOfWeaponVo();
        data.setWid(bean.getId());
        // Copied from the bean for display; mergeVos does not read it for weapons.
        data.setPermanent(bean.isPermanent());
        return data;
    }

    protected static RewardOfCharacterVo character(CharacterArchiveBean bean) {
        RewardOfCharacterVo data = new RewardOfCharacterVo();
        data.setCid(bean.getId());
        return data;
    }

    protected static RewardOfPropVo prop(PropArchiveBean bean) {
        RewardOfPropVo data = new RewardOfPropVo();
        data.setPid(bean.getId());
        data.setPermanent(bean.isPermanent());
        return data;
    }

    protected static RewardOfGiftVo gift(PackArchiveBean bean) {
        RewardOfGiftVo data = new RewardOfGiftVo();
        data.setGid(bean.getId());
        return data;
    }

    protected static RewardOfRandomGiftVo randomGift(RandomPackArchiveBean bean) {
        RewardOfRandomGiftVo data = new RewardOfRandomGiftVo();
        data.setRid(bean.getId());
        return data;
    }

    protected static RewardOfWeaponSkinVo weaponSkin(WeaponSkinArchiveBean bean) {
        RewardOfWeaponSkinVo data = new RewardOfWeaponSkinVo();
        data.setId(bean.getId());
        return data;
    }

    protected static RewardOfWeaponChipVo weaponChip(WeaponChipArchiveBean bean) {
        RewardOfWeaponChipVo data = new RewardOfWeaponChipVo();
        data.setId(bean.getId());
        return data;
    }

    protected static RewardOfWingVo wing(WingArchiveBean bean) {
        RewardOfWingVo data = new RewardOfWingVo();
        data.setId(bean.getId());
        return data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RewardOfItemVo getData() {
        return data;
    }

    public void setData(RewardOfItemVo data) {
        this.data = data;
    }

    /**
     * Writes through to data, so it throws NullPointerException when data was never set, as after
     * the no-arg constructor.
     */
    public void setAmount(long amount) {
        data.setAmount(amount);
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
