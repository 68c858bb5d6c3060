/*
 * Pairs a String type with an int archiveId; archiveId reads as zero until set, and type as null.
 */
package com.mimetia.h5g.smo.ww;

public class AcquiredItemSMO {
    private String type;
    private int archiveId;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getArchiveId() { return archiveId; }
    public void setArchiveId(int archiveId) { this.archiveId = archiveId; }
}
