/*
 * Copies a task-sheet row's id, text, value and times into a holder with getters only, so its
 * fields do not change after construction.
 */
package com.mimetia.h5g.safeBox.aggr;

import com.mimetia.h5g.safeBox.temp.TaskTemp;

public class SafeBoxTaskInfo {

    private int id;
    private String text;
    private int value;
    private int times;

    public SafeBoxTaskInfo(TaskTemp temp) {
        this.id = temp.getId();
        this.text = temp.getText();
        this.value = temp.getValue();
        this.times = temp.getTimes();
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }

    public int getTimes() {
        return times;
    }
}
