/*
 * Describes a prop given as an acquired item, copying the prop's id, name, picture, count type and
 * permanent flag from its archive entry.
 */
package com.mimetia.h5g.ww.bean;

public class PropAcquiredItemBeanData implements AcquiredItemBeanData {

    /**
     * Holds the archive's id under the name pid.
     */
    private int pid;
    private String name;
    private String pic;
    /**
     * Copied from the archive as it is; nothing here reads its value.
     */
    private int countType;
    private boolean permanent;
    private int amount;

    public PropAcquiredItemBeanData() {
    }

    /**
     * For props the sheet's time column is the amount given.
     */
    public PropAcquiredItemBeanData(PropArchiveBean archive, int amount) {
        this.pid = archive.getId();
        this.name = archive.getName();
        this.pic = archive.getPic();
        this.countType = archive.getCountType();
        // Here permanent comes from the archive, whereas the wing bean derives it from the time it
        // is given.
        this.permanent = archive.isPermanent();
        this.amount = amount;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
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

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
