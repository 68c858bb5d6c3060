/*
 * Holds one row of Sheet1 of tpl_thunder.xlsx, together with two pools attached to it. poolMains
 * is keyed by loop number and holds an ordered map of MainPoolItem for each loop, and poolB is an
 * insertion-ordered map of BPoolItem. getPoolMain is the only member with logic, choosing which
 * loop's pool applies; the rest are plain accessors. The pool getters return the stored maps
 * themselves, so callers that fill or change them change this object's state.
 */
package com.mimetia.h5g.thunder.aggr;

import com.mimetia.h5g.vo.RewardVo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_thunder.xlsx", sheetName = "Sheet1", startOrder = 2)
public class ThunderMainInfo {

    private int id;
    private String name;
    private int maxLoop;
    private String jump;
    private int shopId;
    private int swapId;
    private int fusionId;
    private long startTime;
    private long endTime;
    private RewardVo key;
    private int keyPrice;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    /**
     * The int start, end and keyId are kept apart from the long startTime and endTime and the
     * RewardVo key, and no method here converts between them.
     */
    private int start, end, keyId;

    private Map<Integer, LinkedHashMap<Integer, MainPoolItem>> poolMains = new HashMap<>();
    /**
     * A LinkedHashMap here makes iteration over poolB follow the order in which entries were put.
     */
    private Map<Integer, BPoolItem> poolB = new LinkedHashMap<>();

    // loops past the highest configured one reuse that highest loop's pool
    public LinkedHashMap<Integer,MainPoolItem> getPoolMain(int loop){
        LinkedHashMap<Integer, MainPoolItem> pool = poolMains.get(loop);
        if(null == pool){
            // With loops {1, 2, 3} configured, loop 5 finds nothing, the max is 3, and pool 3 is
            // returned. With loops {1, 3}, loop 2 is below the max and null is returned. If
            // poolMains is empty, max yields an empty Optional and get throws
            // NoSuchElementException.
            int maxLoop = poolMains.keySet().stream().max(Integer::compare).get();
            if(loop > maxLoop){
                pool = poolMains.get(maxLoop);
            }
        }
        return pool;
    }


    public Map<Integer, LinkedHashMap<Integer, MainPoolItem>> getPoolMains() {
        return poolMains;
    }

    public void setPoolMains(Map<Integer, LinkedHashMap<Integer, MainPoolItem>> poolMains) {
        this.poolMains = poolMains;
    }

    public Map<Integer, BPoolItem> getPoolB() {
        return poolB;
    }

    public void setPoolB(Map<Integer, BPoolItem> poolB) {
        this.poolB = poolB;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMaxLoop() {
        return maxLoop;
    }

    public void setMaxLoop(int maxLoop) {
        this.maxLoop = maxLoop;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getSwapId() {
        return swapId;
    }

    public void setSwapId(int swapId) {
        this.swapId = swapId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public RewardVo getKey() {
        return key;
    }

    public void setKey(RewardVo key) {
        this.key = key;
    }

    public int getKeyPrice() {
        return keyPrice;
    }

    public void setKeyPrice(int keyPrice) {
        this.keyPrice = keyPrice;
    }

    public int getFusionId() {
        return fusionId;
    }

    public void setFusionId(int fusionId) {
        this.fusionId = fusionId;
    }
}
