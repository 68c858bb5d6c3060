/*
 * Tests daily battle tasks by feeding login and battle-finish messages to the processor and
 * reading the memberBattleTaskDTO document straight from Mongo. A login creates or resets the
 * day's tasks. Battle reports then replace the progress of the current task and move on to the
 * next task once it is complete, sending a reward message. The HTTP view shows the tasks together
 * with a snapshot of completed rewards, and the tests check that the snapshot is returned only
 * once. Every check after a message polls, because the processor works asynchronously.
 */
package com.mimetia.h5g.bt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.bt.msg.BTMsgProcesser;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class BtJobsTest extends GameletTestBase {

    @Autowired
    private BTMsgProcesser processer;

    private Document task(long m) {
        return mongo.findById(m, Document.class, "memberBattleTaskDTO");
    }

    private String progress(long m) {
        Document task = task(m);
        // Returns null while the member has no task document, so await can poll until a login
        // creates it.
        return task == null ? null : task.get("progress", Document.class).toJson();
    }

    private void login(long m, long globalId) {
        processer.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId + ",\"byLoginAction\":true}"));
    }

    private void battle(String counts, long... members) {
        // Puts a comma before every report but the first, building a JSON map keyed by global id
        // in which every listed member gets the same task counts.
        StringBuilder reports = new StringBuilder();
        for (long m : members) {
            reports.append(reports.length() > 0 ? "," : "").append("\"").append(globalId(m)).append("\":{\"globalId\":").append(globalId(m))
                    .append(",\"battleTasks\":").append(counts).append("}");
        }
        processer.receive(smo(PPBRoomSMO.class, "{\"battleFinishAction\":true,\"battleReport\":{\"playersReports\":{" + reports + "}}}"));
    }

    @Test
    void showsTodaysTasksAndClearsTheRewardSnapshot() throws Exception {
        long m = newMember();
        String t = token(m);
        // Before any login, the view lists no tasks for today.
        assertEquals("[]", call("/bt/battleTask", t).get("data").get("result").get("battleTasks").toString());
        login(m, globalId(m));
        await(() -> progress(m) != null);
        battle("{\"1\":1}", m);
        // A count of 1 for task 1 completes it, so progress moves to task 2 at 0.
        await(() -> "{\"2\": 0}".equals(progress(m)));
        JsonNode result = call("/bt/battleTask", t).get("data").get("result");
        // The first view after completion shows both tasks, one marked complete, plus two rewards.
        assertEquals("2 true 2", result.get("battleTasks").size() + " " + result.get("battleTasks").findValue("complete") + " " + result.get("rewards").size());
        result = call("/bt/battleTask", t).get("data").get("result");
        // A second view shows only task 2 and no rewards, because the snapshot was cleared by the
        // first view.
        assertEquals("1 2 0", result.get("battleTasks").size() + " " + result.get("battleTasks").get(0).get("id").asText() + " " + result.get("rewards").size());
    }

    @Test
    void loginCreatesOrResetsTheDailyTasks() throws Exception {
        long m = newMember();
        login(m, 0);
        login(m, globalId(m));
        // Progress starts at task 1 with 0, and the login also sends the task list "1|0".
        await(() -> "{\"1\": 0}".equals(progress(m)));
        awaitSent("battleTask", "\"globalId\":" + globalId(m), "\"tasks\":\"1|0\"");
        // Backdates the daily stamp and plants other progress, so the next login has to reset to
        // task 1 and today's yyyyMMdd day.
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m)), new Update().set("daily", 20200101).set("progress", new Document("3", 2)), "memberBattleTaskDTO");
        login(m, globalId(m));
        await(() -> "{\"1\": 0}".equals(progress(m)));
        assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())), task(m).getInteger("daily"));
        // A member who never logged in has no task document at all.
        assertNull(progress(newMember()));
    }

    @Test
    void battleCountsReplaceProgressAndRewardCompletedTasks() throws Exception {
        long a = newMember(), b = newMember();
        login(a, globalId(a));
        await(() -> progress(a) != null);
        // Member b never logged in, yet the battle report alone creates its progress and sends
        // reward type 402.
        battle("{\"1\":1}", a, b);
        await(() -> "{\"2\": 0}".equals(progress(b)));
        awaitSent("battleTaskReward", "\"globalId\":" + globalId(b), "\"typeId\":402");
        await(() -> "{\"2\": 0}".equals(progress(a)));
        // Counts replace progress instead of adding to it: 4, then 6, not 10.
        battle("{\"2\":4}", a);
        await(() -> "{\"2\": 4}".equals(progress(a)));
        battle("{\"2\":6}", a);
        await(() -> "{\"2\": 6}".equals(progress(a)));
        // A count of 10 completes task 2, which moves progress to task 3 and sends reward type
        // 403.
        battle("{\"2\":10}", a);
        await(() -> "{\"3\": 0}".equals(progress(a)));
        awaitSent("battleTaskReward", "\"globalId\":" + globalId(a), "\"typeId\":403");
    }
}
