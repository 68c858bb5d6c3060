/*
 * Holder for one weapon-workshop step, keyed by globalId: the action string, the level reached,
 * whether that level came from composing, the acquired items, and up to three optional incentive
 * holders for a new weapon, a compose opportunity and a fund opportunity. It has no logic of its
 * own. The object-typed fields stay null until set, so readers must null-check them.
 */
package com.mimetia.h5g.smo.ww;

import java.util.List;

public class WeaponWorkshopSMO {
    private long globalId;
    private String action;
    private int level;
    /**
     * Defaults to false when the setter is not called.
     */
    private boolean newLevelByCompose;
    /**
     * Holds the caller's list reference, not a copy; it is null until set, not empty.
     */
    private List<AcquiredItemSMO> acquiredItems;
    private NewWeaponIncentiveSMO newWeaponIncentiveSMO;
    /**
     * Its accessors drop the SMO suffix that the fund field's accessors keep. JavaBeans property
     * names come from the accessors, so renaming either pair changes that property's name.
     */
    private ComposeIncentiveOpportunitySMO composeIncentiveOpportunity;
    private FundIncentiveOpportunitySMO fundIncentiveOpportunitySMO;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public boolean isNewLevelByCompose() { return newLevelByCompose; }
    public void setNewLevelByCompose(boolean newLevelByCompose) { this.newLevelByCompose = newLevelByCompose; }
    public List<AcquiredItemSMO> getAcquiredItems() { return acquiredItems; }
    public void setAcquiredItems(List<AcquiredItemSMO> acquiredItems) { this.acquiredItems = acquiredItems; }
    public NewWeaponIncentiveSMO getNewWeaponIncentiveSMO() { return newWeaponIncentiveSMO; }
    public void setNewWeaponIncentiveSMO(NewWeaponIncentiveSMO newWeaponIncentiveSMO) { this.newWeaponIncentiveSMO = newWeaponIncentiveSMO; }
    public ComposeIncentiveOpportunitySMO getComposeIncentiveOpportunity() { return composeIncentiveOpportunity; }
    public void setComposeIncentiveOpportunity(ComposeIncentiveOpportunitySMO composeIncentiveOpportunity) { this.composeIncentiveOpportunity = composeIncentiveOpportunity; }
    public FundIncentiveOpportunitySMO getFundIncentiveOpportunitySMO() { return fundIncentiveOpportunitySMO; }
    public void setFundIncentiveOpportunitySMO(FundIncentiveOpportunitySMO fundIncentiveOpportunitySMO) { this.fundIncentiveOpportunitySMO = fundIncentiveOpportunitySMO; }
}
