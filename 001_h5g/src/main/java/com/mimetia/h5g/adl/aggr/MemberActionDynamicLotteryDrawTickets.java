/*
 * Tracks one member's draw tickets for one lottery. Money added is converted into whole tickets at
 * a given price, and the remainder is carried as change into the next conversion. Draws spend
 * tickets and fail without change when too few remain.
 */
package com.mimetia.h5g.adl.aggr;

public class MemberActionDynamicLotteryDrawTickets {
    private Long memberId;
    private int lotteryId;
    private int ticketsCount;
    private int change;
    private int totalMoney;


    /**
     * With change 30, money 250 and price 100: 280 gives 2 tickets and leaves change 80.
     * totalMoney counts only new money, and a price of 0 throws ArithmeticException.
     */
    public void addTickets(int money,int price){
        this.totalMoney += money;
        int totalMoney = money + change;
        int ticketsToAdd = totalMoney / price;
        this.ticketsCount += ticketsToAdd;
        this.change = totalMoney % price;
    }

    public boolean draw(){
        if(this.ticketsCount <= 0){
            return false;
        }
        this.ticketsCount--;
        return true;
    }

    /**
     * All or nothing: when fewer than times tickets remain, none are spent.
     */
    public boolean draw(int times){
        if(this.ticketsCount < times){
            return false;
        }
        this.ticketsCount -= times;
        return true;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(int lotteryId) {
        this.lotteryId = lotteryId;
    }

    public int getTicketsCount() {
        return ticketsCount;
    }

    public void setTicketsCount(int ticketsCount) {
        this.ticketsCount = ticketsCount;
    }

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }
}
