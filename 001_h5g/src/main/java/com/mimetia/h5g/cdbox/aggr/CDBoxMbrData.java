/*
 * Persists one member's progress in one box activity as a MongoDB document: activity and global
 * ids, progress, three box slots in boxDataMap, and ticket counters. The mongodb DAO stores this
 * object nested under entity in a CDBoxDTO. Its queries and updates name the fields here by path,
 * such as entity.memberId, entity.id and entity.freeTickets, so renaming a field silently breaks
 * those lookups. The no-argument constructor leaves the map empty and every counter at zero.
 */
package com.mimetia.h5g.cdbox.aggr;

import java.util.HashMap;
import java.util.Map;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 宝箱数据
 */
@Document
public class CDBoxMbrData {

    /**
     * Matched together with memberId by the DAO's findCDBoxMbrDataByMemberId.
     */
    @Indexed
    private int id;             // 活动id 唯一值
    private long globalId;      // 全局id
    @Indexed
    private Long memberId;      // 玩家id
    private int processId;      // 进度id
    /**
     * Keyed by slot number; in the full constructor each key equals the boxId of the BoxData
     * stored under it.
     */
    private Map<Integer, BoxData> boxDataMap = new HashMap<>();  // 宝箱动态数据
    private int tickets;        // 开箱券
    private int freecounts;     // 广告券次数
    /**
     * The DAO raises this by one directly in the database through the entity.freeTickets path,
     * without loading this object.
     */
    private int freeTickets;    // 免费券数量
    private int freeLastDay;    // 免费券最后一次获取时间

    public CDBoxMbrData() {
        super();
    }

    /**
     * Sets only the three ids; processId, tickets and the free-ticket counters stay zero, and
     * boxDataMap stays empty.
     */
    public CDBoxMbrData(int id, Long memberId, int globalId) {
        super();
        this.id = id;
        this.memberId = memberId;
        this.globalId = globalId;
    }

    /**
     * Builds a fresh record: slots 1, 2 and 3 get times and acceleration counts A, B and C in that
     * order. The free-ticket counters start at zero, and only tickets comes from the caller.
     */
    public CDBoxMbrData(int id, long globalId, Long memberId, int processId,
                      long timeA, int accelA,
                      long timeB, int accelB,
                      long timeC, int accelC,
                      int tickets) {
        this.id = id;
        this.globalId = globalId;
        this.memberId = memberId;
        this.processId = processId;

        this.boxDataMap.put(1, new BoxData(1, timeA, accelA));
        this.boxDataMap.put(2, new BoxData(2, timeB, accelB));
        this.boxDataMap.put(3, new BoxData(3, timeC, accelC));

        this.tickets = tickets;
        this.freecounts = 0;
        this.freeLastDay = 0;
        this.freeTickets = 0;
    }

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }


    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public Map<Integer, BoxData> getBoxDataMap() {
        return boxDataMap;
    }

    public void setBoxDataMap(Map<Integer, BoxData> boxDataMap) {
        this.boxDataMap = boxDataMap;
    }

    public int getFreecounts() {
        return freecounts;
    }

    public void setFreecounts(int freecounts) {
        this.freecounts = freecounts;
    }

    public int getFreeLastDay() {
        return freeLastDay;
    }

    public void setFreeLastDay(int freeLastDay) {
        this.freeLastDay = freeLastDay;
    }

    public int getFreeTickets() {
        return freeTickets;
    }

    public void setFreeTickets(int freeTickets) {
        this.freeTickets = freeTickets;
    }
}
