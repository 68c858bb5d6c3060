/*
 * Pairs a match pool id with a RoomPlayersQuotaManager built from the given QuotaRoomPicker, and
 * forwards every quota call to that manager unchanged. The check-and-get and return calls each
 * come in two forms: one taking an explicit requireQuota and one without it, leaving the amount to
 * the manager. The pool id is only stored alongside the manager and is never passed to it.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.dml.rooms.PlayerRooms;
import com.mimetia.dml.rooms.QuotaRoomPicker;
import com.mimetia.dml.rooms.RoomPlayersQuota;
import com.mimetia.dml.rooms.RoomPlayersQuotaManager;

public class PPBMatchPoolRoomPlayersQuotaManager {

    private String poolId;
    private RoomPlayersQuotaManager quotaManager;


    public PPBMatchPoolRoomPlayersQuotaManager(String poolId, QuotaRoomPicker quotaRoomPicker) {
        super();
        this.poolId = poolId;
        // Each wrapper creates its own manager, so quotas are not shared between pools unless
        // setQuotaManager installs a shared one.
        this.quotaManager = new RoomPlayersQuotaManager(quotaRoomPicker);
    }

    public void setQuota(RoomPlayersQuota quota) {
        this.quotaManager.setQuota(quota);
    }

    /**
     * The result comes directly from the manager; this class adds no null check or retry.
     */
    public String checkAndGetRoomIdQuotaLeftForPlayerNotIn(PlayerRooms playerRooms) {
        return this.quotaManager.checkAndGetRoomIdQuotaLeftForPlayerNotIn(playerRooms);
    }

    public String checkAndGetRoomIdQuotaLeftForPlayerNotIn(PlayerRooms playerRooms, int requireQuota) {
        return this.quotaManager.checkAndGetRoomIdQuotaLeftForPlayerNotIn(playerRooms, requireQuota);
    }

    public String checkAndGetRoomIdQuotaLeft() {
        return this.quotaManager.checkAndGetRoomIdQuotaLeft();
    }

    public String checkAndGetRoomIdQuotaLeft(int requireQuota) {
        return this.quotaManager.checkAndGetRoomIdQuotaLeft(requireQuota);
    }

    /**
     * Passes roomId and requireQuota on unchanged; what a room id it does not know leads to is
     * decided by the manager.
     */
    public void returnQuota(String roomId, int requireQuota) {
        this.quotaManager.returnQuota(roomId, requireQuota);
    }

    public void returnQuota(String roomId) {
        this.quotaManager.returnQuota(roomId);
    }


    public void removeQuota(String roomId) {
        this.quotaManager.removeQuota(roomId);
    }

    public String getPoolId() {
        return poolId;
    }

    /**
     * Changes only the stored id; the quota manager is unaffected.
     */
    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public RoomPlayersQuotaManager getQuotaManager() {
        return quotaManager;
    }

    /**
     * Replaces the delegate; a quota set earlier through setQuota stays with the old manager, so
     * setQuota has to be called again on the new one.
     */
    public void setQuotaManager(RoomPlayersQuotaManager quotaManager) {
        this.quotaManager = quotaManager;
    }

}
