/*
 * Holds the per-member, per-activity draw state that the DAO reads and writes: ticket and luck
 * point balances, the last ad day, the sids saved from each of two pools, each pool's draw records
 * and an end flag. Property names double as MongoDB field names, so renaming one breaks the
 * string-based updates in the DAO.
 */
package com.mimetia.h5g.dfd.dto;

import com.mimetia.h5g.dfd.aggr.DrawVo;

import java.util.ArrayList;
import java.util.List;

public class DoubleFloorDTO {
    /**
     * Composite key of the form activity id "@" member id; a property named id is stored as the
     * document _id by Spring Data.
     */
    private String id;
    private long memberId;
    private int aid;
    private int tickets;
    private int counts;
    private int luckPoint;
    private int lastAdTime;
    /**
     * The lists start empty rather than null, so a newly built record can be saved and appended to
     * without null checks.
     */
    private List<Integer> pool1Save = new ArrayList<>();
    private List<Integer> pool2Save = new ArrayList<>();
    private List<DrawVo> allDraws1 = new ArrayList<>();
    private List<DrawVo> allDraws2 = new ArrayList<>();
    private boolean end;

    public DoubleFloorDTO(){

    }

    /**
     * Used to create a new record; counts, luckPoint and lastAdTime start at 0, end at false, and
     * the lists empty.
     */
    public DoubleFloorDTO(String id, long memberId, int aid, int tickets) {
        this.id = id;
        this.memberId = memberId;
        this.aid = aid;
        this.tickets = tickets;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getLuckPoint() {
        return luckPoint;
    }

    public void setLuckPoint(int luckPoint) {
        this.luckPoint = luckPoint;
    }

    public int getLastAdTime() {
        return lastAdTime;
    }

    public void setLastAdTime(int lastAdTime) {
        this.lastAdTime = lastAdTime;
    }

    public List<Integer> getPool1Save() {
        return pool1Save;
    }

    public void setPool1Save(List<Integer> pool1Save) {
        this.pool1Save = pool1Save;
    }

    public List<Integer> getPool2Save() {
        return pool2Save;
    }

    public void setPool2Save(List<Integer> pool2Save) {
        this.pool2Save = pool2Save;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<DrawVo> getAllDraws1() {
        return allDraws1;
    }

    public void setAllDraws1(List<DrawVo> allDraws1) {
        this.allDraws1 = allDraws1;
    }

    public List<DrawVo> getAllDraws2() {
        return allDraws2;
    }

    public void setAllDraws2(List<DrawVo> allDraws2) {
        this.allDraws2 = allDraws2;
    }
}
