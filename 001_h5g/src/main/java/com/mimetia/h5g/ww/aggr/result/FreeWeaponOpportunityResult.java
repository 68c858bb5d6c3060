/*
 * Carries the outcome of a free-weapon opportunity request. A failure instance keeps every field
 * at its Java default, while a success instance holds the global id, the slot map and the
 * opportunity object. The fields have no setters, so callers check isSuccess before reading the
 * other getters, because a failure returns 0 and nulls.
 */
package com.mimetia.h5g.ww.aggr.result;

import com.mimetia.h5g.ww.aggr.FreeWeaponIncentiveOpportunity;

import java.util.Map;

public class FreeWeaponOpportunityResult {


    private boolean success;
    private long globalId;

    private Map<Integer,Integer> preSlots;
    private FreeWeaponIncentiveOpportunity freeWeaponIncentiveOpportunity;


    public static FreeWeaponOpportunityResult unSuccess(){
        return new FreeWeaponOpportunityResult();
    }
    /**
     * globalId is unboxed into a primitive long, so passing null throws a NullPointerException.
     * The map and the opportunity are stored by reference, not copied.
     */
    public static FreeWeaponOpportunityResult success(Long globalId,Map<Integer,Integer> preSlots,FreeWeaponIncentiveOpportunity freeWeaponIncentiveOpportunity){
        FreeWeaponOpportunityResult opportunityResult=new FreeWeaponOpportunityResult();

        opportunityResult.success=true;
        opportunityResult.globalId=globalId;
        opportunityResult.preSlots=preSlots;
        opportunityResult.freeWeaponIncentiveOpportunity=freeWeaponIncentiveOpportunity;
        return opportunityResult;
    }

    public long getGlobalId() {
        return globalId;
    }

    public Map<Integer, Integer> getPreSlots() {
        return preSlots;
    }

    public FreeWeaponIncentiveOpportunity getFreeWeaponIncentiveOpportunity() {
        return freeWeaponIncentiveOpportunity;
    }

    public boolean isSuccess() {
        return success;
    }
}
