/*
 * Describes how an attempt to combine or relocate an item ended, and is created only through
 * static factories. Each success factory sets success plus exactly one of move, exchange or
 * compose. The highest-level factory sets only highestLevel and leaves success false. Callers read
 * the flags to tell which branch happened.
 */
package com.mimetia.h5g.ww.aggr.result;

public class WorkshopComposeOrMoveResult {
    private boolean success;
    private boolean move;
    private boolean exchange;
    private boolean compose;
    private boolean highestLevel;
    private boolean newLevelByCompose;
    private String addedResearchFundAmount;

    public boolean isSuccess() {
        return success;
    }

    public boolean isMove() {
        return move;
    }

    public boolean isExchange() {
        return exchange;
    }

    public boolean isHighestLevel() {
        return highestLevel;
    }

    public boolean isCompose() {
        return compose;
    }

    public boolean isNewLevelByCompose() {
        return newLevelByCompose;
    }

    public String getAddedResearchFundAmount() {
        return addedResearchFundAmount;
    }

    /**
     * Generic failure with every flag false and no research fund amount. Every other factory here
     * carries an amount.
     */
    public static WorkshopComposeOrMoveResult unsuccess() {
        return new WorkshopComposeOrMoveResult();
    }

    public static WorkshopComposeOrMoveResult successByMove(String addedResearchFundAmount) {
        WorkshopComposeOrMoveResult result = new WorkshopComposeOrMoveResult();
        result.success = true;
        result.move = true;
        result.addedResearchFundAmount = addedResearchFundAmount;
        return result;
    }

    public static WorkshopComposeOrMoveResult successByExchange(String addedResearchFundAmount) {
        WorkshopComposeOrMoveResult result = new WorkshopComposeOrMoveResult();
        result.success = true;
        result.exchange = true;
        result.addedResearchFundAmount = addedResearchFundAmount;
        return result;
    }

    /**
     * A specific failure rather than the generic one: highestLevel is true, success is false, and
     * the amount is still reported.
     */
    public static WorkshopComposeOrMoveResult unsuccessByHighestLevel(String addedResearchFundAmount) {
        WorkshopComposeOrMoveResult result = new WorkshopComposeOrMoveResult();
        result.highestLevel = true;
        result.addedResearchFundAmount = addedResearchFundAmount;
        return result;
    }

    /**
     * newLevelByCompose is set only here; on every other result it reads false.
     */
    public static WorkshopComposeOrMoveResult successByCompose(boolean newLevelByCompose, String addedResearchFundAmount) {
        WorkshopComposeOrMoveResult result = new WorkshopComposeOrMoveResult();
        result.success = true;
        result.compose = true;
        result.newLevelByCompose = newLevelByCompose;
        result.addedResearchFundAmount = addedResearchFundAmount;
        return result;
    }
}
