/*
 * Holds one child entry of a Group: its id, name, resource, sort value, type and three picture
 * references. Its fields match the child part of a GroupTemplate row, with childId stored here as
 * id.
 */
package com.mimetia.h5g.ld.aggr.group;

public class Child {

    private int id;
    private String name;
    private String resource;
    /**
     * A plain int; ordering by it is left to callers, while Group's map keeps insertion order
     * instead.
     */
    private int sort;
    private int type;
    /**
     * mainPic, fusionPic and tabPic are stored as raw strings with no checks.
     */
    private String mainPic;
    private String fusionPic;
    private String tabPic;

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

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getFusionPic() {
        return fusionPic;
    }

    public void setFusionPic(String fusionPic) {
        this.fusionPic = fusionPic;
    }

    public String getTabPic() {
        return tabPic;
    }

    public void setTabPic(String tabPic) {
        this.tabPic = tabPic;
    }
}
