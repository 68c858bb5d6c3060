/*
 * Holds one task entry: title, pic and order are fixed at construction, charge, maxCharge and
 * status can be adjusted through setters, and an items list is supplied later.
 */
package com.mimetia.h5g.welcome.vo;

import com.mimetia.h5g.vo.RewardVo;
import java.util.List;

public class WelTaskVo {

    private int id;
    private String title;
    /**
     * charge and maxCharge are independent fields; nothing here keeps charge within maxCharge or
     * ties status to either of them.
     */
    private int charge;
    private int maxCharge;
    private int status;
    private String pic;
    private int order;
    private List<RewardVo> items;

    /**
     * Takes seven values in field order and leaves items null until setItems is called.
     */
    public WelTaskVo(int id, String title, int charge, int maxCharge, int status, String pic, int order) {
        this.id = id;
        this.title = title;
        this.charge = charge;
        this.maxCharge = maxCharge;
        this.status = status;
        this.pic = pic;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getMaxCharge() {
        return maxCharge;
    }

    public void setMaxCharge(int maxCharge) {
        this.maxCharge = maxCharge;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPic() {
        return pic;
    }

    public int getOrder() {
        return order;
    }

    public List<RewardVo> getItems() {
        return items;
    }

    public void setItems(List<RewardVo> items) {
        this.items = items;
    }
}
