/*
 * Display bean for one league progress step: the level and score it stands for, a rank name,
 * reward and tips text, three icon codes, and a king flag. All values are set field by field
 * through setters.
 */
package com.mimetia.h5g.ladder.vo;

public class LeagueProgressTemplateVO {

    private int id;
    private int lv;
    private int score;
    private String rankName;
    /**
     * Raw text; its format is set by the code that reads it.
     */
    private String reward;
    private String tips;
    /**
     * icon, iconBg and rankIcon are int codes rather than paths or names.
     */
    private int icon;
    private int iconBg;
    private int rankIcon;
    /**
     * A Boolean object, not a boolean, so it is null until set; unboxing a null value throws
     * NullPointerException, so Boolean.TRUE.equals(getKing()) is the null-proof test.
     */
    private Boolean king;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIconBg() {
        return iconBg;
    }

    public void setIconBg(int iconBg) {
        this.iconBg = iconBg;
    }

    public int getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(int rankIcon) {
        this.rankIcon = rankIcon;
    }

    public Boolean getKing() {
        return king;
    }

    public void setKing(Boolean king) {
        this.king = king;
    }
}
