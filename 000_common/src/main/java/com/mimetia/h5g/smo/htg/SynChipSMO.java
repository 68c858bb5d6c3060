/*
 * Wraps a single string chip id, null until set.
 */
package com.mimetia.h5g.smo.htg;

public class SynChipSMO
{
    private String chipId;

    public String getChipId () { return chipId; }
    public void setChipId (String chipId) { this.chipId = chipId; }
}
