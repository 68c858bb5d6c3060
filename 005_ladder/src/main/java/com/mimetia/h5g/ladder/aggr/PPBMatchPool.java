/*
 * Wraps a generic MatchPool keyed by the mode id and adds the settings needed to create rooms for
 * matches from it. The constructor builds the pool from that id, and add and takeAll pass straight
 * through to it, so units enter through add and leave together through takeAll.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.dml.match.aggr.MatchPool;
import com.mimetia.dml.match.aggr.MatchUnit;

public class PPBMatchPool {
    private String id;//模式
    private int poolNum;//匹配池数量

    //创建房间用
    private String roomType;
    private int sceneId;
    private MatchPool<String, Long> pool;


    public PPBMatchPool(String id, int poolNum, String roomType, int sceneId) {
        super();
        this.id = id;
        this.poolNum = poolNum;
        this.roomType = roomType;
        this.sceneId = sceneId;
        // The pool is named with the id given here; a later setId does not rename it.
        this.pool = new MatchPool<String, Long>(id, 1024);
    }

    public MatchUnit<Long>[] takeAll() {
        return this.pool.takeAll();
    }

    /**
     * Accepts only PPBMatchUnit and returns whatever the underlying pool's add reports.
     */
    public boolean add(PPBMatchUnit unit) {
        return this.pool.add(unit);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPoolNum() {
        return poolNum;
    }

    public void setPoolNum(int poolNum) {
        this.poolNum = poolNum;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public MatchPool<String, Long> getPool() {
        return pool;
    }

    /**
     * Replaces the delegate, so add and takeAll then act on the new pool and units in the old one
     * are no longer reachable through them.
     */
    public void setPool(MatchPool<String, Long> pool) {
        this.pool = pool;
    }


}
