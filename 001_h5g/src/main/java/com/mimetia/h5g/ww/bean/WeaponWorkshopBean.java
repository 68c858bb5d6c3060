/*
 * Builds a member's workshop view from the workshop aggregate, the level weapon repository and an
 * optional free weapon box. It resolves weapon levels to weapon beans and fills a map of occupied
 * slots keyed by slot index. toBoughtBean and toComposeBean read single slots from that map.
 * slotsMapToList turns the map into an ordered list and clears it, so those two methods must be
 * called before slotsMapToList. Building the view also marks a ready free weapon box as sent.
 */
package com.mimetia.h5g.ww.bean;

import com.mimetia.h5g.ww.aggr.FreeWeaponBox;
import com.mimetia.h5g.ww.aggr.WeaponWorkshop;
import com.mimetia.h5g.ww.repo.LevelWeaponBeanRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeaponWorkshopBean {

    public WeaponWorkshopBean() {

    }

    public WeaponWorkshopBean(WeaponWorkshop workshop, LevelWeaponBeanRepository weaponBeanRepository, FreeWeaponBox freeWeaponBox) {
        this.id = workshop.getMemberId();
        this.level = workshop.getLevel();
        this.researchFund = workshop.getFundBalance();
        this.crystal = workshop.getCrystalBalance();
        this.totalInterest = workshop.getTotalInterest();
        // Looks one level ahead. When the repository returns null, for example at the top level,
        // the current level's weapon is shown instead, so level 5 with no level 6 weapon shows the
        // level 5 weapon.
        this.nextLevelWeapon = weaponBeanRepository.findByLevel(this.level + 1);
        if (null == this.nextLevelWeapon) {
            this.nextLevelWeapon = weaponBeanRepository.findByLevel(this.level);
        }
        // The weapon comes from the repository at the workshop's next buy level, but the price
        // comes from the workshop itself.
        this.nextBuyWeapon = new NextBuyWeaponBean(weaponBeanRepository.findByLevel(workshop.getNextBuyLevel()));
        this.nextBuyWeapon.setPrice(workshop.getNextBuyPrice());
        this.interestAcceleration = new InterestAcceleration(workshop.getEndTimeForSpeedup());
        this.slotsMap = new HashMap<>();
        // Slot indexes are 1-based and run up to the slot size inclusive. A slot level of 0 means
        // the slot is empty and gets no map entry, so slotsMap holds only occupied slots.
        for (int i = 1; i <= workshop.getSlotsSize(); i++) {
            int level = workshop.getSlotLevel(i);
            if (level == 0) {
                continue;
            }
            LevelCompositePanelSlotBean slot = new LevelCompositePanelSlotBean(weaponBeanRepository.findByLevel(level));
            slot.setIndex(i);
            slot.setInterest(workshop.getInterest(i));
            this.slotsMap.put(i, slot);
        }
        int weaponsCountInBox = 0;
        boolean boxReady = false;
        // A null box gives a count of 0 and a box that is not ready.
        if (null != freeWeaponBox) {
            weaponsCountInBox = freeWeaponBox.getFreeWeaponLevels().size();
            boxReady = freeWeaponBox.isFreeWeaponBoxReady();
            // Free weapon box is ready, mark it as sent.
            if (boxReady) {
                // The constructor only sets this flag on the box object and does not save it.
                freeWeaponBox.setFreeWeaponSend(true);
            }
        }
        this.freeWeaponsBoxBean = new FreeWeaponsBoxBean(weaponsCountInBox, boxReady);
    }

    /**
     * Member id taken from the workshop.
     */
    private Long id;

    private int level;

    private String researchFund;

    private long crystal;

    private long totalInterest;

    // next level weapon to be unlocked
    private LevelWeaponBean nextLevelWeapon;

    // next level weapon to be bought
    private NextBuyWeaponBean nextBuyWeapon;

    /**
     * Ordered form of slotsMap, filled only by slotsMapToList and null until then.
     */
    private List<LevelCompositePanelSlotBean> slots;

    /**
     * Occupied slots keyed by 1-based slot index. slotsMapToList sets this to null, after which
     * the two to-bean methods can no longer read it.
     */
    private Map<Integer, LevelCompositePanelSlotBean> slotsMap;

    private InterestAcceleration interestAcceleration;

    private FreeWeaponsBoxBean freeWeaponsBoxBean;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getResearchFund() {
        return researchFund;
    }

    public void setResearchFund(String researchFund) {
        this.researchFund = researchFund;
    }

    public long getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(long totalInterest) {
        this.totalInterest = totalInterest;
    }

    public NextBuyWeaponBean getNextBuyWeapon() {
        return nextBuyWeapon;
    }

    public void setNextBuyWeapon(NextBuyWeaponBean nextBuyWeapon) {
        this.nextBuyWeapon = nextBuyWeapon;
    }

    public List<LevelCompositePanelSlotBean> getSlots() {
        return slots;
    }

    public void setSlots(List<LevelCompositePanelSlotBean> slots) {
        this.slots = slots;
    }

    public Map<Integer, LevelCompositePanelSlotBean> getSlotsMap() {
        return slotsMap;
    }

    public void setSlotsMap(Map<Integer, LevelCompositePanelSlotBean> slotsMap) {
        this.slotsMap = slotsMap;
    }

    /**
     * Sorts the slot indexes ascending so the list follows slot order; for example, indexes {4, 1,
     * 2} give slots 1, 2, 4. The map is then dropped, so a second call does nothing.
     */
    public void slotsMapToList() {
        if (null != this.slotsMap) {
            List<Integer> indexList = new ArrayList<>(this.slotsMap.keySet());
            Collections.sort(indexList);
            this.slots = new ArrayList<>();
            for (int index : indexList) {
                this.slots.add(this.slotsMap.get(index));
            }
            this.slotsMap = null;
        }
    }

    /**
     * Reads the bought slot from slotsMap, so it throws NullPointerException after slotsMapToList
     * has run. An index with no occupied slot gives a null boughtWeaponSlot.
     */
    public WeaponWorkshopBoughtBean toBoughtBean(int boughtIndex) {
        WeaponWorkshopBoughtBean bean = new WeaponWorkshopBoughtBean();
        bean.setResearchFund(this.researchFund);
        bean.setTotalInterest(this.totalInterest);
        bean.setLevel(this.level);
        bean.setBoughtWeaponSlot(this.slotsMap.get(boughtIndex));
        bean.setNextBuyWeapon(this.nextBuyWeapon);
        return bean;
    }

    /**
     * The research fund comes from the balance argument, not from this view's researchFund. The
     * first updated slot is the from slot. It becomes a fresh empty slot at fromIndex when the
     * type is compose or when the map has no entry there. The second updated slot is whatever
     * slotsMap holds at toIndex, possibly null. Acquired items are set only when a composed weapon
     * is passed.
     */
    public WeaponWorkshopComposeBean toComposeBean(ComposeType type, int fromIndex, int toIndex,
                                                   LevelWeaponBean composedLevelWeaponBean, String balance) {
        WeaponWorkshopComposeBean bean = new WeaponWorkshopComposeBean();
        bean.setType(type);
        bean.setLevel(this.level);
        bean.setResearchFund(balance);
        bean.setTotalInterest(this.totalInterest);
        bean.setNextLevelWeapon(this.nextLevelWeapon);
        List<LevelCompositePanelSlotBean> updatedSlots = new ArrayList<>();
        LevelCompositePanelSlotBean s1 = this.slotsMap.get(fromIndex);
        if (s1 == null || ComposeType.compose.equals(type)) {
            s1 = new LevelCompositePanelSlotBean();
            s1.setEmpty(true);
            s1.setIndex(fromIndex);
        }
        updatedSlots.add(s1);
        updatedSlots.add(this.slotsMap.get(toIndex));
        bean.setUpdatedSlots(updatedSlots);
        if (null != composedLevelWeaponBean) {
            List<AcquiredItemBean> acquiredItems = new ArrayList<>();
            acquiredItems.add(new AcquiredItemBean(composedLevelWeaponBean));
            bean.setAcquiredItems(acquiredItems);
        }
        return bean;
    }


    public Object getTotalLevels() {
        return null;
    }

    public InterestAcceleration getInterestAcceleration() {
        return interestAcceleration;
    }

    public void setInterestAcceleration(InterestAcceleration interestAcceleration) {
        this.interestAcceleration = interestAcceleration;
    }

    public FreeWeaponsBoxBean getFreeWeaponsBoxBean() {
        return freeWeaponsBoxBean;
    }

    public void setFreeWeaponsBoxBean(FreeWeaponsBoxBean freeWeaponsBoxBean) {
        this.freeWeaponsBoxBean = freeWeaponsBoxBean;
    }

    public long getCrystal() {
        return crystal;
    }

    public void setCrystal(long crystal) {
        this.crystal = crystal;
    }

    public LevelWeaponBean getNextLevelWeapon() {
        return nextLevelWeapon;
    }

    public void setNextLevelWeapon(LevelWeaponBean nextLevelWeapon) {
        this.nextLevelWeapon = nextLevelWeapon;
    }
}
