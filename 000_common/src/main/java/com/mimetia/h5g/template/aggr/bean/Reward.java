/*
 * Reward sent to the client, made of a type string and an optional money payload. addMoneyReward
 * fills the payload and returns this, so it can be chained right after the constructor.
 */
package com.mimetia.h5g.template.aggr.bean;

/**
 * A reward offered to the client, e.g. type "money" with the currency in data.
 */
public class Reward {

    private String type;

    /**
     * Typed as MoneyType, so a Reward can carry only a money payload. It stays null after either
     * constructor until set.
     */
    private MoneyType data;

    public Reward() {
    }

    public Reward(String type) {
        this.type = type;
    }

    /**
     * Replaces any existing data rather than adding to it, so calling it twice keeps only the
     * second MoneyType. It neither sets nor checks type.
     */
    public Reward addMoneyReward(String moneyType, String amount, String pic, String res) {
        this.data = new MoneyType(moneyType, amount, pic, res);
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MoneyType getData() {
        return data;
    }

    public void setData(MoneyType data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without a Reward. All four values are strings,
     * the amount included, so an amount of 100 is stored as the text "100".
     */
    public static class MoneyType {

        private String moneyType;

        private String amount;

        private String pic;

        private String res;

        public MoneyType() {
        }

        public MoneyType(String moneyType, String amount, String pic, String res) {
            this.moneyType = moneyType;
            this.amount = amount;
            this.pic = pic;
            this.res = res;
        }

        public String getMoneyType() {
            return moneyType;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }
    }
}
