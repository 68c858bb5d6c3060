/*
 * Describes a wing given as an acquired item for a time, with its id, name and picture copied from
 * the archive entry.
 */
package com.mimetia.h5g.ww.bean;

public class WingAcquiredItemBeanData implements AcquiredItemBeanData {

    private int id;
    private String name;
    private String pic;
    private boolean permanent;
    private int time;

    public WingAcquiredItemBeanData() {
    }

    public WingAcquiredItemBeanData(WingArchiveBean archive, int time) {
        this.id = archive.getId();
        this.name = archive.getName();
        this.pic = archive.getPic();
        this.time = time;
        // A time of 0 marks the wing as permanent: time 0 gives true and time 7 gives false. The
        // setters can later change either value without updating the other.
        this.permanent = time == 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
