/*
 * Tests hunting-ground tasks through HGTMsgProcesser and the /hgt and /hgtgm endpoints, reading
 * huntingGroundTaskDTO directly. A login creates the task record, and run reports advance progress
 * and mark tasks complete. Reports with an older updateTime are expected to change nothing.
 * Completed tasks are paid once, by reward claim, or automatically when a bounty ends.
 */
package com.mimetia.h5g.hgt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.hgt.msg.HGTMsgProcesser;
import com.mimetia.h5g.hgt.service.HuntingGroundTaskTemplateService;
import com.mimetia.h5g.smo.htg.HTGBountyStatusSMO;
import com.mimetia.h5g.smo.htg.HTGTaskSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import java.util.HashMap;
import java.util.Map;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class HgtJobsTest extends GameletTestBase {

    @Autowired
    private HGTMsgProcesser processor;
    @Autowired
    private HuntingGroundTaskTemplateService templates;

    private Document tasks(long m) {
        return mongo.findById(m, Document.class, "huntingGroundTaskDTO");
    }

    /**
     * The login carries globalId(m), which the task messages use to find the member.
     */
    private void login(long m) {
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"byLoginAction\":true}"));
    }

    /**
     * Waits for the task record so later reports and updates have something to change.
     */
    private long loggedIn() throws InterruptedException {
        long m = newMember();
        login(m);
        await(() -> tasks(m) != null);
        return m;
    }

    /**
     * Builds a mission 1 report for one player with the given battleTasks map, a first-win flag
     * and an updateTime. The updateTime decides whether the report is newer than the stored
     * record.
     */
    private void report(long m, String battleTasks, boolean firstWin, long time) {
        processor.receive(smo(HTGTaskSMO.class, "{\"mission\":1,\"updateTime\":" + time + ",\"firstWinRewards\":{\"" + globalId(m) + "\":" + firstWin
                + "},\"battleReport\":{\"playersReports\":[{\"globalId\":" + globalId(m) + ",\"battleTasks\":" + battleTasks + "}]}}"));
    }

    /**
     * Maps each listed task id of mission 1 to its status text.
     */
    private Map<Integer, String> states(String token) throws Exception {
        Map<Integer, String> states = new HashMap<>();
        call("/hgt/list", token, "mission", "1").get("data").get("tasks").forEach(t -> states.put(t.get("id").asInt(), t.get("status").asText()));
        return states;
    }

    @Test
    void showsMissionsAndPaysFinishedTasksOnce() throws Exception {
        long m = loggedIn();
        String token = token(m);
        assertEquals(1, call("/hgt/missions", token).get("data").get("missions").size());
        // The updateTime is set a second ahead so the report is newer than the record made at
        // login.
        report(m, "{\"2\":1}", false, System.currentTimeMillis() + 1000);
        await(() -> tasks(m).get("complete", Document.class).containsKey("2"));
        JsonNode rewards = call("/hgt/takeReward", token, "taskId", "2").get("data").get("rewards");
        // Claiming task 2 sends an HGT_REWARD with item 402 under the returned orderId.
        awaitSent("hgtReward", rewards.get("orderId").asText(), "HGT_REWARD", "\"typeId\":402");
        assertEquals("took", states(token).get(2));
        // A claimed task, a task not yet complete and a member without that task are all refused
        // with the same message.
        assertEquals("can not take reward", call("/hgt/takeReward", token, "taskId", "2").get("msg").asText());
        assertEquals("can not take reward", call("/hgt/takeReward", token, "taskId", "1").get("msg").asText());
        assertEquals("can not take reward", call("/hgt/takeReward", token(newMember()), "taskId", "1").get("msg").asText());
        int listed = call("/hgt/list", token, "mission", "1").get("data").get("tasks").size();
        // Reloading templates is expected to leave the number of listed tasks unchanged.
        templates.update();
        assertEquals(listed, call("/hgt/list", token, "mission", "1").get("data").get("tasks").size());
    }

    @Test
    void loginSyncsTasksAndAnEndedBountyPaysOut() throws Exception {
        long m = loggedIn();
        // The first login is expected to create progress for four tasks.
        assertEquals(4, tasks(m).get("progress", Document.class).size());
        // The sync's update needs an updateTime other than the stored one, so a login in the
        // millisecond the record was created pushes nothing; the next login does.
        Thread.sleep(5);
        login(m);
        awaitSent("hgTask", "\"memberId\":" + m, "1|0");
        long old = newMember();
        // Stores an existing record for a new member with progress 3 on task 1, an unclaimed task
        // 5 and an updateTime of 1.
        mongo.save(new Document("_id", old).append("progress", new Document("1", 3)).append("complete", new Document("5", false))
                .append("updateTime", 1L), "huntingGroundTaskDTO");
        // A bounty going online is expected to leave the unclaimed task alone.
        processor.receive(smo(HTGBountyStatusSMO.class, "{\"globalId\":" + globalId(old) + ",\"online\":true}"));
        Thread.sleep(200);
        assertFalse(tasks(old).get("complete", Document.class).isEmpty());
        // The bounty ending pays the unclaimed task as HGT_AUTO_REWARD with item 68, clears
        // complete and keeps the progress of 3.
        processor.receive(smo(HTGBountyStatusSMO.class, "{\"globalId\":" + globalId(old) + ",\"online\":false}"));
        awaitSent("hgtReward", "" + globalId(old), "HGT_AUTO_REWARD", "\"typeId\":68");
        await(() -> tasks(old).get("complete", Document.class).isEmpty());
        assertEquals(3, tasks(old).get("progress", Document.class).getInteger("1"));
    }

    @Test
    void runReportsAdvanceTasksAndTheMissionTask() throws Exception {
        long m = loggedIn();
        String token = token(m);
        long time = System.currentTimeMillis() + 1000;
        // Reports progress 4 on task 1 and 1 on task 2, with the first-win flag set.
        report(m, "{\"1\":4,\"2\":1}", true, time);
        await(() -> tasks(m).getLong("updateTime") == time);
        Map<Integer, String> states = states(token);
        // Afterwards task 1 is in challenge and tasks 2 to 4 are pending.
        assertEquals("challenge", states.get(1));
        assertEquals("pending", states.get(2));
        assertEquals("pending", states.get(3));
        assertEquals("pending", states.get(4));
        // The mission progress is sent as 1|4, which carries task 1's new value.
        awaitSent("hgTask", "\"memberId\":" + m, "1|4");
        // This report is 10 ms older than the stored updateTime, so task 1 is expected to stay at
        // 4 even though the report says 9.
        report(m, "{\"1\":9}", false, time - 10);
        Thread.sleep(200);
        assertEquals(4, tasks(m).get("progress", Document.class).getInteger("1"));
    }

    @Test
    void gmSetsATaskValue() throws Exception {
        long m = loggedIn();
        // Setting task 1 to 10 is expected to complete it, after which it is no longer in
        // challenge and a further set is refused.
        assertEquals("success", gm("/hgtgm/setTaskValue", "globalId", "" + globalId(m), "taskId", "1", "value", "10").get("data").asText());
        await(() -> tasks(m).get("complete", Document.class).containsKey("1"));
        assertEquals("task_no_challenge_status", gm("/hgtgm/setTaskValue", "globalId", "" + globalId(m), "taskId", "1", "value", "3").get("data").asText());
        assertEquals("task_not_found", gm("/hgtgm/setTaskValue", "globalId", "" + globalId(m), "taskId", "9", "value", "3").get("data").asText());
        // A member who never logged in has no task record, so the set reports task_no_init.
        assertEquals("task_no_init", gm("/hgtgm/setTaskValue", "globalId", "" + globalId(newMember()), "taskId", "1", "value", "3").get("data").asText());
    }
}
