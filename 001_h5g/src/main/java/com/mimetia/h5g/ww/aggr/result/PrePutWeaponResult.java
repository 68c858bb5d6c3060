/*
 * Outcome of a pre-placement check for a weapon: success carries the chosen slot index and
 * interest value, while unSuccessByPanelFull flags a full panel.
 */
package com.mimetia.h5g.ww.aggr.result;

public class PrePutWeaponResult {

    private boolean success;

    private int slotIndex;
    private long interest;

    private boolean panelFull;

    /**
     * Only panelFull is set, so isSuccess stays false and slotIndex reads 0, which callers must
     * not take as a real slot.
     */
    public static PrePutWeaponResult unSuccessByPanelFull(){
        PrePutWeaponResult prePutWeaponResult=new PrePutWeaponResult();
        prePutWeaponResult.panelFull=true;
        return prePutWeaponResult;
    }

    public static PrePutWeaponResult success(int slotIndex,long interest){
        PrePutWeaponResult prePutWeaponResult=new PrePutWeaponResult();

        prePutWeaponResult.success=true;
        prePutWeaponResult.slotIndex=slotIndex;

        prePutWeaponResult.interest=interest;
        return prePutWeaponResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public long getInterest() {
        return interest;
    }

    public boolean isPanelFull() {
        return panelFull;
    }
}
