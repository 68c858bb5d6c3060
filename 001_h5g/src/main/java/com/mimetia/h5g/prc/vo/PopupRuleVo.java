/*
 * Plain mutable holder for one popup rule, with six fields that have a getter and setter each and
 * no logic or checks between them.
 */
package com.mimetia.h5g.prc.vo;

public class PopupRuleVo {
    private int id; 
    private int priority; 
    private String popupWindow; 
    private String popRules;
    /**
     * Nothing in this class compares popCount to popLimit or orders rules by priority, so any such
     * rule lives with the callers.
     */
    private int popCount;
    private int popLimit;
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getPriority() {
        return priority;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public String getPopupWindow() {
        return popupWindow;
    }
    public void setPopupWindow(String popupWindow) {
        this.popupWindow = popupWindow;
    }
    public String getPopRules() {
        return popRules;
    }
    public void setPopRules(String popRules) {
        this.popRules = popRules;
    }
    public int getPopCount() {
        return popCount;
    }
    public void setPopCount(int popCount) {
        this.popCount = popCount;
    }
    public int getPopLimit() {
        return popLimit;
    }
    public void setPopLimit(int popLimit) {
        this.popLimit = popLimit;
    }
    
}
