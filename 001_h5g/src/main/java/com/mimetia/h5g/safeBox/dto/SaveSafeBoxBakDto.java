/*
 * Backup record that pairs one saved box with a member id under a separate string id;
 * SafeBoxDao.saveBak stores it as a whole document.
 */
package com.mimetia.h5g.safeBox.dto;

public class SaveSafeBoxBakDto {

    private String id;
    private long memberId;
    private SaveSafeBox box;

    public SaveSafeBoxBakDto() {
    }

    public SaveSafeBoxBakDto(SaveSafeBox box, String id, long memberId) {
        this.box = box;
        this.id = id;
        this.memberId = memberId;
    }

    public String getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public SaveSafeBox getBox() {
        return box;
    }
}
