/*
 * A plain holder filled through setters, for a long global id, an action string and an int value;
 * none of them is checked.
 */
package com.mimetia.h5g.smo.items;

public class UsePropSMO {
    /**
     * The id is a primitive, so it reads 0 when it was never set.
     */
    private long globalId;
    private String useAction;
    private int useValue;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getUseAction() { return useAction; }
    public void setUseAction(String useAction) { this.useAction = useAction; }
    public int getUseValue() { return useValue; }
    public void setUseValue(int useValue) { this.useValue = useValue; }
}
