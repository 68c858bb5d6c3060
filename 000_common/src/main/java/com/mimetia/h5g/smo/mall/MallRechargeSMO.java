package com.mimetia.h5g.smo.mall;

/**
 * A mutable holder for a recharge, made of identifiers, an amount with its MoneyType, and a direct
 * flag with two companion fields; nothing links or validates these values.
 */
public class MallRechargeSMO {
    /**
     * Stored as a String, unlike the numeric global ids in the neighbouring classes.
     */
    private String globalId;
    private long userId;
    /**
     * Being a double, the amount is subject to binary floating-point rounding; for example,
     * summing 0.1 and 0.2 gives 0.30000000000000004.
     */
    private double money;
    /**
     * Null until it is set; MoneyType declares only CNY and RUB.
     */
    private MoneyType moneyType;
    private boolean direct;
    private int directGltType;
    private String directSource;

    public String getGlobalId() { return globalId; }
    public void setGlobalId(String globalId) { this.globalId = globalId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    public MoneyType getMoneyType() { return moneyType; }
    public void setMoneyType(MoneyType moneyType) { this.moneyType = moneyType; }
    public boolean isDirect() { return direct; }
    public void setDirect(boolean direct) { this.direct = direct; }
    public int getDirectGltType() { return directGltType; }
    public void setDirectGltType(int directGltType) { this.directGltType = directGltType; }
    public String getDirectSource() { return directSource; }
    public void setDirectSource(String directSource) { this.directSource = directSource; }
}
