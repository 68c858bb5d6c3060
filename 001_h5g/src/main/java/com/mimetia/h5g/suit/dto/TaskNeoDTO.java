/*
 * Stored task record: a Long id and a map from int key to int value that starts empty but can be
 * replaced through setTasks.
 */
package com.mimetia.h5g.suit.dto;

import java.util.HashMap;
import java.util.Map;

public class TaskNeoDTO {

    private Long id;
    private Map<Integer, Integer> tasks = new HashMap<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<Integer, Integer> getTasks() {
        return tasks;
    }

    public void setTasks(Map<Integer, Integer> tasks) {
        this.tasks = tasks;
    }
}
