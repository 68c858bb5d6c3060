/*
 * Bundles three UniformItemLocator lists (items, randomItems and weaponSkins) for one global id,
 * with a sendWs flag, an order id and a source. The lists start null. The setters store the
 * caller's list reference without copying, so if the caller changes the list after setting it, the
 * getters return the changed list.
 */
package com.mimetia.h5g.smo.bargain;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

public class RewardsListSMO
{
    private Long globalId;
    private List<UniformItemLocator> items;
    private List<UniformItemLocator> randomItems;
    private List<UniformItemLocator> weaponSkins;
    /**
     * A primitive flag that stays false unless it is set to true.
     */
    private boolean sendWs;
    private String orderId;
    private String source;

    public Long getGlobalId () { return globalId; }
    public void setGlobalId (Long globalId) { this.globalId = globalId; }

    public List<UniformItemLocator> getItems () { return items; }
    public void setItems (List<UniformItemLocator> items) { this.items = items; }

    public List<UniformItemLocator> getRandomItems () { return randomItems; }
    public void setRandomItems (List<UniformItemLocator> randomItems) { this.randomItems = randomItems; }

    public List<UniformItemLocator> getWeaponSkins () { return weaponSkins; }
    public void setWeaponSkins (List<UniformItemLocator> weaponSkins) { this.weaponSkins = weaponSkins; }

    public boolean isSendWs () { return sendWs; }
    public void setSendWs (boolean sendWs) { this.sendWs = sendWs; }

    public String getOrderId () { return orderId; }
    public void setOrderId (String orderId) { this.orderId = orderId; }

    public String getSource () { return source; }
    public void setSource (String source) { this.source = source; }
}
