/*
 * Base task generator for season tasks built from a FirearmsSeasonTaskTemplate. filterToGenerate
 * decides from a user action whether a task for the template should be created.
 * generateTaskByUserAction then builds an ongoing task sized by the template's target value.
 * generateDayCounter builds the time counter that subclasses pass to their update strategies to
 * detect day rollover. These methods read a ParametricUserActionContent laid out as parameter 0
 * the received task ids, 1 the FirearmsSeason, 2 the MemberSeason.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.time.TimeCounter;

import java.util.List;

public abstract class BasicFssTaskGenerator implements TaskGenerator{
    /**
     * Shared with subclasses in this package and read for mode, advanced flag, availability,
     * target value and reward.
     */
    final FirearmsSeasonTaskTemplate tpl;

    protected BasicFssTaskGenerator(FirearmsSeasonTaskTemplate tpl) {
        this.tpl = tpl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean filterToGenerate(UserAction action, String taskTemplateId) {
        //mode 2: season task, parameter 1 holds the season
        if(tpl.getMode()==2){
            // Assumes parametric content; any other content type throws ClassCastException here.
            ParametricUserActionContent ctx = (ParametricUserActionContent)action.getContent();
            FirearmsSeason firearmsSeason = (FirearmsSeason)ctx.getParameter(1);
            //find season
            if(firearmsSeason==null) return false;
        }
        //advanced task
        if(TaskAwareUserActionType.advancedOpen.equals(action.getType()))
            return tpl.isAdvanced() && tpl.isAvailable(action.getTime());
        // Runs only after the advancedOpen branch has returned. So an advancedOpen action skips
        // both the unlock check and the received-id check.
        if(!isAdvanceTaskUnlocked(action)) return false;
        if(!tpl.isAvailable(action.getTime())) return false;

        ParametricUserActionContent ctx = (ParametricUserActionContent)action.getContent();
        //parameter 0 holds the ids of already received tasks
        List<?> receivedTaskIdList = (List<?>)ctx.getParameter(0);
        if(receivedTaskIdList==null || receivedTaskIdList.isEmpty()) return true;
        // taskTemplateId must parse as an int, or Integer.valueOf throws. Example: received list
        // [3, 5] and id "5" give Integer 5, which equals finds, so no task is generated. A list
        // holding Long values would never match.
        return !receivedTaskIdList.contains(Integer.valueOf(taskTemplateId));
    }

    /**
     * Get the member's advanced season open state
     * @param action user action carrying the member season as parameter 2
     * @return true for non-advanced tasks, otherwise whether the advanced season is open
     */
    boolean isAdvanceTaskUnlocked(UserAction action){
        // Non-advanced templates need no member season, so parameter 2 is read only here.
        if(tpl.isAdvanced()){
            ParametricUserActionContent ctx = (ParametricUserActionContent)action.getContent();
            MemberSeason memberSeason = (MemberSeason)ctx.getParameter(2);
            return (memberSeason!=null && memberSeason.isAdvanceOpen());
        }
        return true;
    }

    /**
     * Returns null when a mode 2 action lacks its season, and strategies receive that value as
     * their dayCounter. Every counter is anchored at the action's time, which ties the task to the
     * period it was created in.
     */
    protected /*Nullable*/Object generateDayCounter(UserAction action) {
        switch (tpl.getMode()){
            case 2:
                ParametricUserActionContent ctx = (ParametricUserActionContent)action.getContent();
                FirearmsSeason firearmsSeason = (FirearmsSeason)ctx.getParameter(1);
                if(firearmsSeason==null) return null;
                return TimeCounter.create(
                        3,
                        action.getTime(),
                        new Object[]{firearmsSeason.getStartTime(),firearmsSeason.getEndTime()}
                );
            case 3:
                return TimeCounter.create(2, action.getTime(), new Object[]{});
            default:
                return TimeCounter.create(1, action.getTime(), new Object[]{});
        }
    }

    /**
     * {@inheritDoc}
     */
    public Task generateTaskByUserAction(UserAction action, String taskId){
        // Created ongoing with zero completed steps; progress comes only from the strategy the
        // subclass builds.
        Task task = new Task(taskId, action.getTime(), action.getMemberId(), BasicTaskState.ongoing);
        task.setTotalSteps(tpl.getTargetValue());
        task.setCompletedSteps(0);
        task.setReward(new FirearmsSeasonTaskReward(tpl));
        return task;
    }

    /**
     * True return.
     * @inheritDoc
     */
    @Override
    public boolean isTaskGenerateByUserAction() {
        return true;
    }

    /**
     * return null
     * @inheritDoc
     */
    @Override
    public Task generateTask(String id, Long memberId, long createTime) {
        // Tasks here come only from actions, since isTaskGenerateByUserAction returns true.
        return null;
    }

    /**
     * return null. Concrete subclass override this method if necessary.
     *
     * @inheritDoc
     */
    @Override
    public TaskUpdater generateTaskUpdater(String taskId) {
        return null;
    }

    public FirearmsSeasonTaskTemplate getTpl(){
        return this.tpl;
    }
}
