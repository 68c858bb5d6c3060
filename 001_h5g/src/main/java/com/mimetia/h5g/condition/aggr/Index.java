/*
 * Immutable key pairing an id with a task id, suitable for hash maps and sets.
 */
package com.mimetia.h5g.condition.aggr;

import java.util.Objects;

public class Index {

    private final int id;
    private final int taskId;

    public Index(int id, int taskId) {
        this.id = id;
        this.taskId = taskId;
    }

    public int getId() {
        return id;
    }

    public int getTaskId() {
        return taskId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Index)) return false;
        Index index = (Index) o;
        // Two keys are equal only when both fields match, and hashCode uses the same two fields.
        // For example, Index(3, 5) and Index(5, 3) are different keys.
        return id == index.id && taskId == index.taskId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, taskId);
    }
}
