/*
 * Wraps one int id; the no-argument constructor leaves it 0 until setId is called.
 */
package com.mimetia.h5g.smo.htg;

public class HTGChipSlotSMO
{
    private int id;

    public HTGChipSlotSMO ()
    {
    }

    public HTGChipSlotSMO (int id)
    {
        this.id = id;
    }

    public int getId () { return id; }
    public void setId (int id) { this.id = id; }
}
