/*
 * Describes one chip for a member: a string id, an item id and instance id, a name, a chip type
 * and mode, res, xlv, lv and exp, plus two lists of HuntingGroundChipPropertySMO. Five booleans
 * (create, update, delete, syn and directSyn) and a source string travel with it, and the class
 * itself never reads or combines them. The two property lists start as empty ArrayLists, so
 * properties can be added to a fresh instance straight away. Their setters still accept any list,
 * including null.
 */
package com.mimetia.h5g.smo.hgc;

import java.util.ArrayList;
import java.util.List;

public class HuntingGroundChipSMO
{
    /**
     * A String id, separate from the numeric itemId and itemInstanceId below.
     */
    private String id;
    private Long memberId;
    private int itemId;
    private long itemInstanceId;
    private String name;
    private int chipType;
    private String res;
    private int chipMode;
    private String chipModeName;
    private int xlv;
    private int lv;
    private int exp;
    /**
     * Initialised here so the getter returns an empty list instead of null until a setter replaces
     * it.
     */
    private List<HuntingGroundChipPropertySMO> baseProperties = new ArrayList<>();
    private List<HuntingGroundChipPropertySMO> randomProperties = new ArrayList<>();
    /**
     * Nothing here stops create, update and delete from being true at the same time, since each is
     * an independent flag that defaults to false.
     */
    private boolean create;
    private boolean update;
    private boolean delete;
    private boolean syn;
    private boolean directSyn;
    private String source;

    public String getId () { return id; }
    public void setId (String id) { this.id = id; }

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getItemId () { return itemId; }
    public void setItemId (int itemId) { this.itemId = itemId; }

    public long getItemInstanceId () { return itemInstanceId; }
    public void setItemInstanceId (long itemInstanceId) { this.itemInstanceId = itemInstanceId; }

    public String getName () { return name; }
    public void setName (String name) { this.name = name; }

    public int getChipType () { return chipType; }
    public void setChipType (int chipType) { this.chipType = chipType; }

    public String getRes () { return res; }
    public void setRes (String res) { this.res = res; }

    public int getChipMode () { return chipMode; }
    public void setChipMode (int chipMode) { this.chipMode = chipMode; }

    public String getChipModeName () { return chipModeName; }
    public void setChipModeName (String chipModeName) { this.chipModeName = chipModeName; }

    public int getXlv () { return xlv; }
    public void setXlv (int xlv) { this.xlv = xlv; }

    public int getLv () { return lv; }
    public void setLv (int lv) { this.lv = lv; }

    public int getExp () { return exp; }
    public void setExp (int exp) { this.exp = exp; }

    public List<HuntingGroundChipPropertySMO> getBaseProperties () { return baseProperties; }
    /**
     * Replaces the list reference outright, so passing null undoes the empty-list default, and the
     * caller's list is shared rather than copied.
     */
    public void setBaseProperties (List<HuntingGroundChipPropertySMO> baseProperties) { this.baseProperties = baseProperties; }

    public List<HuntingGroundChipPropertySMO> getRandomProperties () { return randomProperties; }
    public void setRandomProperties (List<HuntingGroundChipPropertySMO> randomProperties) { this.randomProperties = randomProperties; }

    public boolean isCreate () { return create; }
    public void setCreate (boolean create) { this.create = create; }

    public boolean isUpdate () { return update; }
    public void setUpdate (boolean update) { this.update = update; }

    public boolean isDelete () { return delete; }
    public void setDelete (boolean delete) { this.delete = delete; }

    public boolean isSyn () { return syn; }
    public void setSyn (boolean syn) { this.syn = syn; }

    public boolean isDirectSyn () { return directSyn; }
    public void setDirectSyn (boolean directSyn) { this.directSyn = directSyn; }

    public String getSource () { return source; }
    public void setSource (String source) { this.source = source; }
}
