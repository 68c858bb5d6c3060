/*
 * Describes one acquired character as AcquiredItemBeanData. The two-argument constructor copies
 * id, name, pic, camp and sex from a CharacterArchiveBean and derives permanent from time. The
 * no-argument constructor and the setters allow every field to be built or changed directly.
 */
package com.mimetia.h5g.ww.bean;

public class CharacterAcquiredItemBeanData implements AcquiredItemBeanData {

    private int cid;
    private String name;
    private String pic;
    private int camp;
    private int sex;
    private boolean permanent;
    private int time;

    public CharacterAcquiredItemBeanData() {
    }

    /**
     * A time of 0 means no time limit.
     */
    public CharacterAcquiredItemBeanData(CharacterArchiveBean archive, int time) {
        this.cid = archive.getId();
        this.name = archive.getName();
        this.pic = archive.getPic();
        this.camp = archive.getCamp();
        this.sex = archive.getSex();
        this.time = time;
        this.permanent = time == 0;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getCamp() {
        return camp;
    }

    public void setCamp(int camp) {
        this.camp = camp;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public int getTime() {
        return time;
    }

    /**
     * setTime and setPermanent are independent, and only the two-argument constructor derives one
     * from the other, so changing time here leaves permanent as it was.
     */
    public void setTime(int time) {
        this.time = time;
    }
}
