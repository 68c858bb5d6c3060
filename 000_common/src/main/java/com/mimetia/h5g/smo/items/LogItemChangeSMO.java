/*
 * Describes one item change: member id, item type and template id, slot id, change and current
 * values, a time value, and content and source strings. The class only stores these values.
 */
package com.mimetia.h5g.smo.items;

public class LogItemChangeSMO {
    private Long memberId;
    private int itemType;
    private int itemTplId;
    private long slotId;
    /**
     * changeValue and currentValue are independent, and the class never computes one from the
     * other.
     */
    private int changeValue;
    private int currentValue;
    /**
     * An int, unlike the long times in the htg classes, so it cannot hold a value above
     * Integer.MAX_VALUE.
     */
    private int timeValue;
    private String content;
    private String source;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public int getItemTplId() { return itemTplId; }
    public void setItemTplId(int itemTplId) { this.itemTplId = itemTplId; }
    public long getSlotId() { return slotId; }
    public void setSlotId(long slotId) { this.slotId = slotId; }
    public int getChangeValue() { return changeValue; }
    public void setChangeValue(int changeValue) { this.changeValue = changeValue; }
    public int getCurrentValue() { return currentValue; }
    public void setCurrentValue(int currentValue) { this.currentValue = currentValue; }
    public int getTimeValue() { return timeValue; }
    public void setTimeValue(int timeValue) { this.timeValue = timeValue; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
