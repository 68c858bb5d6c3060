/*
 * Holds a list of HTGChipSlotSMO entries; the list is null until setSlots is called.
 */
package com.mimetia.h5g.smo.htg;

import java.util.List;

public class HTGChipsSMO
{
    private List<HTGChipSlotSMO> slots;

    public List<HTGChipSlotSMO> getSlots () { return slots; }
    public void setSlots (List<HTGChipSlotSMO> slots) { this.slots = slots; }
}
