/*
 * Describes one weapon: a code, a level and an upgrade level, a map of extra values, a skin id and
 * a skin, and an abrasion double. The seven-argument constructor fills all of these in that order,
 * while the no-arg one leaves them null or zero.
 */
package com.mimetia.h5g.smo.athletic;

import java.util.Map;

public class WeaponDataSMO
{
    private String code;
    private int level;
    private int upgradeLevel;
    /**
     * Typed as Map<String, Object> so it can hold values of mixed types; the constructor and the
     * setter both keep the caller's map instance.
     */
    private Map<String, Object> bufferMap;
    private String skinId;
    private String skin;
    /**
     * A double with no range check; it is 0.0 when the weapon is built through the no-arg
     * constructor.
     */
    private double abrasion;

    public WeaponDataSMO ()
    {
    }

    public WeaponDataSMO (String code, int level, int upgradeLevel, Map<String, Object> bufferMap, String skinId, String skin, double abrasion)
    {
        this.code = code;
        this.level = level;
        this.upgradeLevel = upgradeLevel;
        this.bufferMap = bufferMap;
        this.skinId = skinId;
        this.skin = skin;
        this.abrasion = abrasion;
    }

    public String getCode () { return code; }
    public void setCode (String code) { this.code = code; }

    public int getLevel () { return level; }
    public void setLevel (int level) { this.level = level; }

    public int getUpgradeLevel () { return upgradeLevel; }
    public void setUpgradeLevel (int upgradeLevel) { this.upgradeLevel = upgradeLevel; }

    public Map<String, Object> getBufferMap () { return bufferMap; }
    public void setBufferMap (Map<String, Object> bufferMap) { this.bufferMap = bufferMap; }

    public String getSkinId () { return skinId; }
    public void setSkinId (String skinId) { this.skinId = skinId; }

    public String getSkin () { return skin; }
    public void setSkin (String skin) { this.skin = skin; }

    public double getAbrasion () { return abrasion; }
    public void setAbrasion (double abrasion) { this.abrasion = abrasion; }
}
