/*
 * Holds one action-driven lottery configuration. checkAlive admits a user action only inside the
 * start and end times and for the configured action type. addTicketsByAction turns the action's
 * integer value into tickets at ticketPrice through the member's ticket ledger. queryReward picks
 * the package id for the lottery's current level. checkAndResetLotteryByReward resets the lottery
 * when a granted reward matches the configured reset type and item.
 */
package com.mimetia.h5g.adl.aggr;

import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.UserActionContent;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.opcommon.aggr.LevelNeedExps;
import com.mimetia.dml.opcommon.aggr.LevelNeedExpsContainer;

import java.util.List;

/**
 *@desc  动态抽奖配置
 **/
public class ActionDynamicLotteryRule implements LevelNeedExpsContainer {

    private int id;
    private LevelNeedExps levelNeedExps;
    private List<Integer> levelPkgIds;
    private int ticketPrice;
    private long startTime;
    private long endTime;
    private UserActionType actionType;
    private int resetType;
    private int resetItemId;

    public void addTicketsByAction(MemberActionDynamicLotteryDrawTickets tickets, UserActionContent actionContent) {
        // The action content must be an IntegerUserActionContent; any other type throws
        // ClassCastException.
        IntegerUserActionContent integerUserActionContent = (IntegerUserActionContent) actionContent;
        tickets.addTickets(integerUserActionContent.getValue(), ticketPrice);
    }

    public int queryReward(MemberActionDynamicLottery lottery) {
        // currLevel is used directly as an index, so a level beyond the list size throws
        // IndexOutOfBoundsException.
        return this.levelPkgIds.get(lottery.currLevel());
    }

    public boolean checkAlive(UserActionType actionType, long currTime) {
        // Both bounds are inclusive.
        if (currTime < this.startTime||currTime>this.endTime) {
            return false;
        }
        return this.actionType.equals(actionType);
    }

    public boolean checkAndResetLotteryByReward(MemberActionDynamicLottery lottery, int iRwdType, int iRwdItemId) {
        // Both the reward type and the item id must match before the lottery is reset.
        if (this.resetType == iRwdType&&this.resetItemId==iRwdItemId) {
            lottery.reset();
            return true;
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LevelNeedExps getLevelNeedExps() {
        return levelNeedExps;
    }

    public void setLevelNeedExps(LevelNeedExps levelNeedExps) {
        this.levelNeedExps = levelNeedExps;
    }

    public List<Integer> getLevelPkgIds() {
        return levelPkgIds;
    }

    public void setLevelPkgIds(List<Integer> levelPkgIds) {
        this.levelPkgIds = levelPkgIds;
    }

    public int getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(int ticketPrice) {
        this.ticketPrice = ticketPrice;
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

    public UserActionType getActionType() {
        return actionType;
    }

    public void setActionType(UserActionType actionType) {
        this.actionType = actionType;
    }

    public int getResetType() {
        return resetType;
    }

    public void setResetType(int resetType) {
        this.resetType = resetType;
    }

    public int getResetItemId() {
        return resetItemId;
    }

    public void setResetItemId(int resetItemId) {
        this.resetItemId = resetItemId;
    }
}
