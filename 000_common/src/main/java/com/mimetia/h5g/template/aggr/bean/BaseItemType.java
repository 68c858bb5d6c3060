package com.mimetia.h5g.template.aggr.bean;

/**
 * Item kinds, the type of a UniformItemLocator.
 */
public enum BaseItemType {
    weapon(1), gameCharacter(2), prop(3), pack(4), randomPack(5), weaponSkin(6), wing(8);

    private final int type;

    BaseItemType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
