/*
 * Defines one row of sheet9 in tpl_activity.xlsx, where each row names a child entry inside a
 * group. Its fields line up with Group (groupId and the start and end times) and Child (childId
 * and the display fields), but the times are strings here while Group holds them as long values.
 */
package com.mimetia.h5g.ld.aggr;

import org.struct.annotation.StructSheet;

/**
 * Binds the class to sheet9 of tpl_activity.xlsx, with startOrder 2 telling the reader where row
 * reading begins.
 */
@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet9", startOrder = 2)
public class GroupTemplate {

    /**
     * groupId and childId together identify a row; several rows can share one groupId, each naming
     * a different child.
     */
    private int groupId;
    private int childId;
    private String name;
    private String resource;
    /**
     * An int kept as data for ordering; nothing in this class sorts by it.
     */
    private int sort;
    private int type;
    private String mainPic;
    private String fusionPic;
    private String tabPic;
    /**
     * startTime and endTime are raw cell text; Group stores times as long, so they need parsing
     * before use there.
     */
    private String startTime;
    private String endTime;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
