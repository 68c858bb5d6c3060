/*
 * Holds one row of sheet4 of tpl_firearms_season.xlsx, listing level-purchase offers for the
 * season given by weaponSeason. Each of four tiers pairs a number of levels (buyLvN) with a cost.
 * Only tiers 3 and 4 also carry an originalCost column. The class is a plain bean, and nothing
 * here checks that tiers are ordered or non-zero.
 */
package com.mimetia.h5g.fss.aggr;

import org.struct.annotation.StructSheet;

//等级购买
@StructSheet(fileName = "tpl_firearms_season.xlsx", sheetName = "sheet4", startOrder = 2)
public class LevelForSaleTemplate {
    private int id;

    private int weaponSeason;

    /**
     * Levels granted by tier 1, priced by cost1; tier 2 follows the same pairing.
     */
    private int buyLv1;

    private int cost1;

    private int buyLv2;

    private int cost2;

    private int buyLv3;

    /**
     * Tiers 3 and 4 keep both the charged cost and this original cost, the same split as
     * LevelForSale's price and originalPrice fields set in SeasonLevelForSales.
     */
    private int originalCost3;

    private int cost3;

    private int buyLv4;

    private int originalCost4;

    private int cost4;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWeaponSeason() {
        return weaponSeason;
    }

    public void setWeaponSeason(int weaponSeason) {
        this.weaponSeason = weaponSeason;
    }

    public int getBuyLv1() {
        return buyLv1;
    }

    public void setBuyLv1(int buyLv1) {
        this.buyLv1 = buyLv1;
    }

    public int getCost1() {
        return cost1;
    }

    public void setCost1(int cost1) {
        this.cost1 = cost1;
    }

    public int getBuyLv2() {
        return buyLv2;
    }

    public void setBuyLv2(int buyLv2) {
        this.buyLv2 = buyLv2;
    }

    public int getCost2() {
        return cost2;
    }

    public void setCost2(int cost2) {
        this.cost2 = cost2;
    }

    public int getBuyLv3() {
        return buyLv3;
    }

    public void setBuyLv3(int buyLv3) {
        this.buyLv3 = buyLv3;
    }

    public int getOriginalCost3() {
        return originalCost3;
    }

    public void setOriginalCost3(int originalCost3) {
        this.originalCost3 = originalCost3;
    }

    public int getOriginalCost4() {
        return originalCost4;
    }

    public void setOriginalCost4(int originalCost4) {
        this.originalCost4 = originalCost4;
    }

    public int getCost3() {
        return cost3;
    }

    public void setCost3(int cost3) {
        this.cost3 = cost3;
    }

    public int getBuyLv4() {
        return buyLv4;
    }

    public void setBuyLv4(int buyLv4) {
        this.buyLv4 = buyLv4;
    }

    public int getCost4() {
        return cost4;
    }

    public void setCost4(int cost4) {
        this.cost4 = cost4;
    }
}
