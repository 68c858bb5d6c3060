/*
 * Order reward holding a list of panel slot beans, which assemble builds from a map of slot index
 * to weapon level.
 */
package com.mimetia.h5g.ww.bean;

import com.mimetia.h5g.ww.aggr.WeaponWorkshop;
import com.mimetia.h5g.ww.repo.LevelWeaponBeanRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//免费领取武器fromSlot： 注意这个类型fromSlot 是list
public class FreeWeaponOrderRewardsBean implements OrderRewardsBean {
    private List<LevelCompositePanelSlotBean> slots;

    /**
     * Each entry's key becomes the slot index. Its value is the level used both to look up the
     * weapon and to read interest from the workshop's level interest map. For example, an entry
     * mapping 3 to 5 yields slot 3 with the level-5 weapon and levelInterest.get(5). Output order
     * follows the map's iteration order.
     */
    public static FreeWeaponOrderRewardsBean assemble(Map<Integer, Integer> preSlots, WeaponWorkshop weaponWorkshop, LevelWeaponBeanRepository levelWeaponBeanRepository) {
        List<LevelCompositePanelSlotBean> slots = new ArrayList<>(preSlots.size());
        Map<Integer, Long> levelInterestMap = weaponWorkshop.getLevelInterest();
        for (Map.Entry<Integer, Integer> entry : preSlots.entrySet()) {
            LevelCompositePanelSlotBean slotBean = new LevelCompositePanelSlotBean(levelWeaponBeanRepository.findByLevel(entry.getValue()));
            slotBean.setIndex(entry.getKey());
            slotBean.setInterest(levelInterestMap.get(entry.getValue()));
            slots.add(slotBean);
        }
        return new FreeWeaponOrderRewardsBean(slots);
    }

    public FreeWeaponOrderRewardsBean() {
    }

    public FreeWeaponOrderRewardsBean(List<LevelCompositePanelSlotBean> slots) {
        this.slots = slots;
    }

    public List<LevelCompositePanelSlotBean> getSlots() {
        return slots;
    }

    public void setSlots(List<LevelCompositePanelSlotBean> slots) {
        this.slots = slots;
    }
}
