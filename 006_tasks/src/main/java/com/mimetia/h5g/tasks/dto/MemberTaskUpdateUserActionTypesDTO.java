/*
 * Stores the set of user action types tied to one task as a single comma-separated text column
 * keyed by taskId. The constructor joins each type's toString into that text. toEntity splits the
 * text back apart and resolves each piece through TaskAwareUserActionType.valueOf.
 */
package com.mimetia.h5g.tasks.dto;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.h5g.tasks.aggr.TaskAwareUserActionType;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * DTO for MemberTaskUpdateUserActionTypes
 */
@Entity
@Table(name = "MemberTaskUpdateUserActionTypes")
public class MemberTaskUpdateUserActionTypesDTO {

    @Id
    private String taskId;
    /**
     * Comma-joined type names, capped at 1024 characters; an empty set is stored as the empty
     * string.
     */
    @Column(length = 1024)
    private String userActionTypes;

    public MemberTaskUpdateUserActionTypesDTO() {
    }

    public MemberTaskUpdateUserActionTypesDTO(TaskUpdateUserActionTypes entity) {
        this.taskId = entity.getTaskId();

        Set<UserActionType> actionTypes = entity.getUserActionTypes();
        // The counter puts a comma before every element except the first, so a set of A and B
        // becomes "A,B" in the set's iteration order.
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (UserActionType actTpe : actionTypes) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(actTpe.toString());
            i++;
        }

        this.userActionTypes = sb.toString();
    }

    public TaskUpdateUserActionTypes toEntity() {
        TaskUpdateUserActionTypes entity = new TaskUpdateUserActionTypes();
        entity.setTaskId(this.taskId);
        // Stored text "A,B" splits into the pieces "A" and "B".
        String[] actionTypesStringArray = userActionTypes.split(",");
        // an empty stored string splits into a single empty element
        if (null == actionTypesStringArray || actionTypesStringArray.length == 0 || userActionTypes.isEmpty()) {
            // Empty text yields an empty set instead of an attempt to look up a blank name.
            entity.setUserActionTypes(new HashSet<>());
        } else {
            Set<UserActionType> userActionTypes = new HashSet<>();
            for (String actTpe : actionTypesStringArray) {
                // Each piece must be a name that TaskAwareUserActionType.valueOf accepts, so a
                // type round-trips only if its toString returns such a name; duplicate names
                // collapse into one entry in the set.
                userActionTypes.add(TaskAwareUserActionType.valueOf(actTpe));
            }
            entity.setUserActionTypes(userActionTypes);
        }
        return entity;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserActionTypes() {
        return userActionTypes;
    }

    /**
     * toEntity calls split on this value, so it needs non-null comma-separated names.
     */
    public void setUserActionTypes(String userActionTypes) {
        this.userActionTypes = userActionTypes;
    }
}
