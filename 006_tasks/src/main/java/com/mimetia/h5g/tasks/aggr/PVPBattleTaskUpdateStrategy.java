/*
 * Decides which user actions advance a PVP battle task and by how much. filterToUpdate screens
 * completePVPBattle actions against three optional criteria. update adds one step per battle, or
 * copies the step count carried by a veteranTaskCompleted action. getUserActionTypesToUpdateTask
 * says which action types matter in the task's current state. getUserActionOfTaskCompletion builds
 * that veteranTaskCompleted action and puts the step count at the index update reads back; update
 * does not consult the criteria itself.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;

import java.util.HashSet;
import java.util.Set;

public class PVPBattleTaskUpdateStrategy implements TaskUpdateStrategy {
    
    /**
     * Each criterion left null matches any value, so the no-argument constructor yields a strategy
     * that accepts every completePVPBattle action.
     */
    private Integer mode;
    private Boolean win;
    private String weaponCode;
    
    public PVPBattleTaskUpdateStrategy() {
    }
    
    public PVPBattleTaskUpdateStrategy(Integer mode, Boolean win, String weaponCode) {
        this.mode = mode;
        this.win = win;
        this.weaponCode = weaponCode;
    }

    public boolean filterToUpdate(UserAction action) {
        // Actions of any other type pass unchecked. For a battle, the content must be a
        // ParametricUserActionContent with mode, win and weapon code at indexes 0, 1 and 2, or the
        // casts throw. Example: mode 3 with win null accepts parameters (3, false, "x") but
        // rejects (2, true, "x"). A null parameter fails any criterion that is set.
        if (TaskAwareUserActionType.completePVPBattle.equals(action.getType())) {
            ParametricUserActionContent actionContent = (ParametricUserActionContent)action.getContent();
            if (mode != null) {
                Integer aMode = (Integer)actionContent.getParameter(0);
                if (!mode.equals(aMode)) return false;
            }
            if (win != null) {
                Boolean aWin = (Boolean)actionContent.getParameter(1);
                if (!win.equals(aWin)) return false;
            }
            if (weaponCode != null) {
                String aWeaponCode = (String)actionContent.getParameter(2);
                if (!weaponCode.equals(aWeaponCode)) return false;
            }
        }
        return true;
    }

    public boolean update(UserAction action, Task task) {
        if (TaskAwareUserActionType.completePVPBattle.equals(action.getType())) {
            return task.updateOneMoreStepCompleted(
                    TakeRewardExtTaskState.toTakeReward, action.getTime());
        } else if (TaskAwareUserActionType.veteranTaskCompleted.equals(action.getType())) {
            ParametricUserActionContent actionContent = (ParametricUserActionContent)action.getContent();
            // Sets the step count outright from parameter 1, which holds the completed steps
            // placed there by getUserActionOfTaskCompletion, rather than adding to it.
            return task.updateCompletedStepsExactly((Integer)actionContent.getParameter(1),
                    TakeRewardExtTaskState.toTakeReward, action.getTime());
        }
        // Any other action type leaves the task unchanged and reports false.
        return false;
    }

    public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) {
        if (task.getState().equals(BasicTaskState.ongoing)) {
            Set<UserActionType> actionTypes = new HashSet<UserActionType>();
            actionTypes.add(TaskAwareUserActionType.completePVPBattle);
            actionTypes.add(TaskAwareUserActionType.veteranTaskCompleted);
            return actionTypes;
        } else if (task.getState().equals(TakeRewardExtTaskState.toTakeReward)) {
            Set<UserActionType> actionTypes = new HashSet<UserActionType>();
            actionTypes.add(TaskAwareUserActionType.completePVPBattle);
            return actionTypes;
        }
        // Tasks in any other state get null, not an empty set.
        return null;
    }

    public UserAction getUserActionOfTaskCompletion(Task task) {
        // The template id is boxed to Integer at parameter 0, and the action is stamped with the
        // task's to-be-state time.
        return new UserAction(task.getMemberId(), TaskAwareUserActionType.veteranTaskCompleted, 
                new ParametricUserActionContent(new Object[]{Integer.valueOf(task.getTemplateId()), task.getCompletedSteps()}),
                task.getToBeStateTime());
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Boolean getWin() {
        return win;
    }

    public void setWin(Boolean win) {
        this.win = win;
    }

    public String getWeaponCode() {
        return weaponCode;
    }

    public void setWeaponCode(String weaponCode) {
        this.weaponCode = weaponCode;
    }
    
}
