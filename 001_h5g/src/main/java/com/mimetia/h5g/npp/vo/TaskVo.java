/*
 * Carries one task to the client as id, type, state and tab, all fixed by the constructor and read
 * through getters.
 */
package com.mimetia.h5g.npp.vo;

public class TaskVo {
    private int id;
    private int type;
    private int state;
    private String tab;

    public TaskVo(int id, int type, int state, String tab) {
        this.id = id;
        this.type = type;
        this.state = state;
        this.tab = tab;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getTab() {
        return tab;
    }
}
