/*
 * Carries a member id, a list of string ids, a name, a boolean flag and a map from string keys to
 * integer values; fields are only stored and returned.
 */
package com.mimetia.h5g.smo.htg;

import java.util.List;
import java.util.Map;

public class HTGChipFixSMO
{
    private Long memberId;
    private List<String> ids;
    private String name;
    private boolean htgmMain;
    /**
     * The setter keeps the given map reference itself, so the caller and this object share the
     * same entries.
     */
    private Map<String, Integer> chipLvs;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public List<String> getIds () { return ids; }
    public void setIds (List<String> ids) { this.ids = ids; }

    public String getName () { return name; }
    public void setName (String name) { this.name = name; }

    public boolean isHtgmMain () { return htgmMain; }
    public void setHtgmMain (boolean htgmMain) { this.htgmMain = htgmMain; }

    public Map<String, Integer> getChipLvs () { return chipLvs; }
    public void setChipLvs (Map<String, Integer> chipLvs) { this.chipLvs = chipLvs; }
}
