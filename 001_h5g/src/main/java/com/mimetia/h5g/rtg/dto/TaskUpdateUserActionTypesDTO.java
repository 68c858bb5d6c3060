/*
 * Stores a task's set of user action types as strings under the task's id and rebuilds the typed
 * set on read. On write each action type is turned into a string with toString. On read each
 * string is parsed with TaskAwareUserActionType.valueOf, so only strings that are constant names
 * of that enum can be loaded back.
 */
package com.mimetia.h5g.rtg.dto;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.h5g.rtg.aggr.TaskAwareUserActionType;

import java.util.HashSet;
import java.util.Set;

public class TaskUpdateUserActionTypesDTO {
    private String id; // 这个是taskId;
    private Set<String> userActionTypes;

    public TaskUpdateUserActionTypesDTO(){

    }

    public TaskUpdateUserActionTypesDTO(TaskUpdateUserActionTypes taskUpdateUserActionTypes){
        this.id = taskUpdateUserActionTypes.getTaskId();
        // A HashSet drops duplicates, so two action types with the same string form become a
        // single entry.
        this.userActionTypes = new HashSet<>();
        for(UserActionType userActionType : taskUpdateUserActionTypes.getUserActionTypes()){
            userActionTypes.add(userActionType.toString());
        }
    }

    public TaskUpdateUserActionTypes toEntity(){
        TaskUpdateUserActionTypes taskUpdateUserActionTypes = new TaskUpdateUserActionTypes();
        taskUpdateUserActionTypes.setTaskId(this.id);
        Set<UserActionType> userActionTypes = new HashSet<>();
        for(String userActionType : this.userActionTypes){
            // valueOf throws IllegalArgumentException for a string that is not a constant name, so
            // one such entry makes the whole read fail.
            userActionTypes.add(TaskAwareUserActionType.valueOf(userActionType));
        }
        taskUpdateUserActionTypes.setUserActionTypes(userActionTypes);
        return taskUpdateUserActionTypes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Set<String> getUserActionTypes() {
        return userActionTypes;
    }

    public void setUserActionTypes(Set<String> userActionTypes) {
        this.userActionTypes = userActionTypes;
    }
}
