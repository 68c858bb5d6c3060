package com.mimetia.h5g.log.aggr;

/**
 * One rewarded item in an activity log line.
 */
public class ItemContent {

    /**
     * All four fields are set once in the constructor and have no setters, so an instance never
     * changes after it is built.
     */
    private String name;
    private long num;
    private int archiveId;
    private String type;

    public ItemContent(String name, long num, int archiveId, String type) {
        this.name = name;
        this.num = num;
        this.archiveId = archiveId;
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds a brace-wrapped text form with the strings quoted; for example name "Gold", num
        // 5, archiveId 3 and type "coin" gives {name='Gold', num=5, archiveId=3, type='coin'}.
        return "{name='" + name + '\'' + ", num=" + num + ", archiveId=" + archiveId + ", type='" + type + '\'' + '}';
    }
}
