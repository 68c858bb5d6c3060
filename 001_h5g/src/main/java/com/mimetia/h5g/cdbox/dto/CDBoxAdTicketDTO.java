package com.mimetia.h5g.cdbox.dto;

/**
 * An ad order that earns a free CD-box ticket, stored under the order id.
 */
public class CDBoxAdTicketDTO {

    private String id;
    private int activeId;
    private Long memberID;
    private long globalId;

    public CDBoxAdTicketDTO() {
    }

    public CDBoxAdTicketDTO(String incentiveOrderId, int activId, Long memberId, long globalId) {
        this.id = incentiveOrderId;
        this.activeId = activId;
        this.memberID = memberId;
        this.globalId = globalId;
    }

    public int getActiveId() {
        return activeId;
    }

    public long getGlobalId() {
        return globalId;
    }
}
