/*
 * Holds a double buff value for one primitive global id, and both read zero when unset.
 */
package com.mimetia.h5g.smo.buf;

public class GlobalGainBuffSMO
{
    private long globalId;
    private double buff;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public double getBuff () { return buff; }
    public void setBuff (double buff) { this.buff = buff; }
}
