package com.mimetia.h5g.smo.mall;

/**
 * Describes one direct order with primitive ids and price, plus string identifiers and text. It
 * can be built empty and filled through setters, or built with the seven-argument constructor,
 * which sets every field except result.
 */
public class MallDirectOrderSMO {
    /**
     * The full constructor does not take this field, so it stays 0 until setResult is called.
     */
    private int result;
    private long memberId;
    private long globalId;
    private String orderId;
    private String id;
    private int price;
    private int type;
    private String information;

    /**
     * Declaring the other constructor removes Java's implicit no-argument one, so this empty
     * constructor keeps default creation possible; every field then starts at 0 or null.
     */
    public MallDirectOrderSMO() {
    }

    /**
     * Each argument goes into the field of the same name. Nothing is validated, so a null orderId
     * or a negative price is stored as given.
     */
    public MallDirectOrderSMO(long memberId, long globalId, String orderId, String id, int price, int type, String information) {
        this.memberId = memberId;
        this.globalId = globalId;
        this.orderId = orderId;
        this.id = id;
        this.price = price;
        this.type = type;
        this.information = information;
    }

    public int getResult() { return result; }
    public void setResult(int result) { this.result = result; }
    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getInformation() { return information; }
    public void setInformation(String information) { this.information = information; }
}
