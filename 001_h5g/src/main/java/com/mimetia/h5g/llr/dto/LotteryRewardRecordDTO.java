/*
 * Flattens a LotteryRewardRecord into a MongoDB document. The constructor copies each field of the
 * record and derives the document id, and toEntity rebuilds a new record from the stored fields.
 * The id is never passed back into the entity, so it is recomputed from the member and reward ids
 * whenever a record is converted again.
 */
package com.mimetia.h5g.llr.dto;

import com.mimetia.h5g.llr.aggr.LotteryRewardRecord;

import java.util.Set;

public class LotteryRewardRecordDTO {


    /**
     * mongodb唯一id：玩家ID + rewardId
     */
    private String id;

    private Long memberId;

    /**
     * 奖励id
     */
    private int rewardId;

    /**
     * 抽奖记录 <LotteryId,LotteryId...>
     */
    private Set<Integer> lotteryRecords;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 下一槽位上限
     */
    private int nextLimitId;

    /**
     * 合成数量
     */
    private int composeNum;

    public LotteryRewardRecordDTO() {
    }

    public LotteryRewardRecordDTO(LotteryRewardRecord record) {
        // Per the field comment, the id is player ID plus rewardId, so there is one document for
        // each member and reward pair.
        this.id = LotteryRewardRecord.generateId(record.getMemberId(), record.getRewardId());
        this.memberId = record.getMemberId();
        this.rewardId = record.getRewardId();
        // No copy is made here; the DTO keeps the Set that getLotteryRecords returns.
        this.lotteryRecords = record.getLotteryRecords();
        this.progress = record.getProgress();
        this.nextLimitId = record.getNextLimitId();
        this.composeNum = record.getComposeNum();
    }

    /**
     * Builds a fresh record through setters from the stored fields, leaving out the id; the
     * lotteryRecords set is handed over without copying.
     */
    public LotteryRewardRecord toEntity() {
        LotteryRewardRecord record = new LotteryRewardRecord();
        record.setMemberId(memberId);
        record.setRewardId(rewardId);
        record.setLotteryRecords(lotteryRecords);
        record.setProgress(progress);
        record.setNextLimitId(nextLimitId);
        record.setComposeNum(composeNum);
        return record;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public Set<Integer> getLotteryRecords() {
        return lotteryRecords;
    }

    public void setLotteryRecords(Set<Integer> lotteryRecords) {
        this.lotteryRecords = lotteryRecords;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getNextLimitId() {
        return nextLimitId;
    }

    public void setNextLimitId(int nextLimitId) {
        this.nextLimitId = nextLimitId;
    }

    public int getComposeNum() {
        return composeNum;
    }

    public void setComposeNum(int composeNum) {
        this.composeNum = composeNum;
    }
}
