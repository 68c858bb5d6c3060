/*
 * Enumerates the kinds of returner task, each carrying an int code from 1 to 19 in declaration
 * order. getType returns that code. setType replaces it on the single shared constant, so the
 * change is seen by every user of that constant for the rest of the run.
 */
package com.mimetia.h5g.returner.info;

public enum TaskRType {
    
    /**
     * 投币X个币
     */
    GOLD_COST(1),

    /**
     * 获得X件新装备
     */
    NEW_ITEM(2),

    /**
     * 强化X次武器
     */
    WEAPON_UPGRADE(3),

    /**
     * 充值钻石X个
     */
    RECHARGE(4),

    /**
     * 收集X件同一系列装备
     */
    SERIES(5),

    /**
     * 观看X次广告
     */
    AD(6),

    /**
     * 分享游戏X次
     */
    SHARE(7),

    /**
     * 参加X次PVP
     */
    PVP(8),

    /**
     * 赢得X次PVP
     */
    PVPWIN(9),

    /**
     * 累计登陆X天
     */
    LOGIN_SOMEDAY(10),

    /**
     * 完善个人信息
     */
    BIO(11),

    /**
     * 使用武器X次
     */
    USEWEAPON(12),

    /**
     * 参加X次组队PVP
     */
    TEAMPVP(13),

    /**
     * 累计在线X分钟
     */
    ONLINEMINS(14),

    /**
     * 参加X次狩猎场
     */
    HUNTGROUND(15),

    /**
     * 狩猎场单人模式X次
     */
    HGASOLO(16),

    /**
     * 狩猎场组队模式X次
     */
    HGAMULIT(17),

    /**
     * 提升人物星级X次
     */
    CHARACTER(18),

    /**
     * 挑战PVE任务X次
     */
    CHARACTER_PVE(19);

    /**
     * Codes are given explicitly, so reordering the constants leaves them unchanged, unlike
     * ordinal().
     */
    private TaskRType(int type) {
        this.type = type;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
