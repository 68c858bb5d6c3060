/*
 * Plain record of one skill: an int id and type, several strings and an activated flag. Each
 * method reads or changes only its own field.
 */
package com.mimetia.h5g.smo.htg;

public class HTGSkillSMO
{
    private int id;
    private String name;
    private String desc;
    private String comment;
    private String res;
    private int type;
    /**
     * logic and parmas are opaque strings here, and nothing in this class parses them.
     */
    private String logic;
    private String parmas;
    /**
     * Defaults to false for a freshly constructed object.
     */
    private boolean activated;

    public int getId () { return id; }
    public void setId (int id) { this.id = id; }

    public String getName () { return name; }
    public void setName (String name) { this.name = name; }

    public String getDesc () { return desc; }
    public void setDesc (String desc) { this.desc = desc; }

    public String getComment () { return comment; }
    public void setComment (String comment) { this.comment = comment; }

    public String getRes () { return res; }
    public void setRes (String res) { this.res = res; }

    public int getType () { return type; }
    public void setType (int type) { this.type = type; }

    public String getLogic () { return logic; }
    public void setLogic (String logic) { this.logic = logic; }

    public String getParmas () { return parmas; }
    public void setParmas (String parmas) { this.parmas = parmas; }

    public boolean isActivated () { return activated; }
    public void setActivated (boolean activated) { this.activated = activated; }
}
