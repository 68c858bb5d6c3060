/*
 * Wraps an acquired item as a type tag plus a data object. Each typed constructor sets both
 * together, so the tag matches the AcquiredItemBeanData implementation it builds. Two constructors
 * produce the weapon tag: one from a LevelWeaponBean without a time value, and one from a
 * WeaponArchiveBean with one. The no-arg constructor and the setters let the pair be filled
 * separately.
 */
package com.mimetia.h5g.ww.bean;

import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;

//物品类型bean
public class AcquiredItemBean {
    private AcquiredItemBeanDataType type;
    private AcquiredItemBeanData data;

    /**
     * Leaves type and data null. Each setter changes one field alone, so keeping the two
     * consistent is up to the caller.
     */
    public AcquiredItemBean() {
    }

    /**
     * Takes no time argument, unlike every other typed constructor.
     */
    public AcquiredItemBean(LevelWeaponBean levelWeaponBean) {
        this.type = AcquiredItemBeanDataType.weapon;
        this.data = new WeaponAcquiredItemBeanData(levelWeaponBean);
    }

    public AcquiredItemBean(PropArchiveBean propArchive, int time) {
        this.type = AcquiredItemBeanDataType.prop;
        this.data = new PropAcquiredItemBeanData(propArchive, time);
    }

    public AcquiredItemBean(CharacterArchiveBean characterArchive, int time) {
        this.type = AcquiredItemBeanDataType.gameCharacter;
        this.data = new CharacterAcquiredItemBeanData(characterArchive, time);
    }

    public AcquiredItemBean(WingArchiveBean wingArchive, int time) {
        this.type = AcquiredItemBeanDataType.wing;
        this.data = new WingAcquiredItemBeanData(wingArchive, time);
    }

    public AcquiredItemBean(WeaponArchiveBean weaponArchiveBean, int time) {
        this.type = AcquiredItemBeanDataType.weapon;
        this.data = new WeaponAcquiredItemBeanData(weaponArchiveBean, time);
    }

    public AcquiredItemBean(PackArchiveBean packArchiveBean, int time) {
        this.type = AcquiredItemBeanDataType.pack;
        this.data = new PackAcquiredItemBeanData(packArchiveBean, time);
    }

    /**
     * The random pack gets the randomGift tag, not pack.
     */
    public AcquiredItemBean(RandomPackArchiveBean randomPackArchiveBean, int time) {
        this.type = AcquiredItemBeanDataType.randomGift;
        this.data = new RandomPackAcquiredItemBeanData(randomPackArchiveBean, time);
    }

    public AcquiredItemBeanDataType getType() {
        return type;
    }

    public void setType(AcquiredItemBeanDataType type) {
        this.type = type;
    }

    public AcquiredItemBeanData getData() {
        return data;
    }

    public void setData(AcquiredItemBeanData data) {
        this.data = data;
    }
}
