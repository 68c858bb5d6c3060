/*
 * Runs each discard job against the MySQL, Mongo and Redis sources reached through
 * DiscardTestBase's jdbc, mongo and REDIS helpers, then checks what each store still holds. Jobs
 * are started over HTTP via mvc or by calling ScheduleTask directly. The jobs share one
 * CleanUpStatus stage: createList, deleteList, ladderExecute and asynDelete each move it one step.
 * A test therefore either runs the earlier jobs first or calls stage to start from a later point,
 * and awaitStage waits for jobs that reply before their work is done. Changes to the rule setting
 * and throwaway tables or rows are undone in finally blocks.
 */
package com.mimetia.h5g.discard;

import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.CleanUpStatus;
import com.mimetia.h5g.discard.schedule.ScheduleTask;

import java.util.List;
import java.util.Set;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** One test per job D-1..D-11 of jobs-002-006.md, run as its users run it. */
class DiscardJobsTest extends DiscardTestBase {

    /**
     * Lets d7 and d8 invoke the schedule entry points in-line, so each run happens exactly when
     * the test calls it.
     */
    @Autowired
    private ScheduleTask scheduleTask;

    @Test
    void d1StatusEndpointsReportTheStage() throws Exception {
        // The stage set here is what the first element of the /status array must echo, proving the
        // endpoint reads the shared stage.
        stage(CleanUpStatus.CREATE_LIST_COMPLETED);
        mvc.perform(get("/status")).andExpect(jsonPath("$[0]").value("server current state: CREATE_LIST_COMPLETED"))
                .andExpect(jsonPath("$[-1]").value(startsWith("expired item cleanup state: ")));
        mvc.perform(get("/totalTime")).andExpect(jsonPath("$.total").isNumber());
        // Pools are keyed by name, and 'mysql-members' is one of the executor names d11 expects at
        // startup.
        mvc.perform(get("/threadPoolInfo")).andExpect(jsonPath("$['mysql-members'].completedTaskCount").isNumber());
        // The endpoint must return exactly the service's current table name; d3 shows that name
        // changing once the list exists.
        mvc.perform(get("/getTableName")).andExpect(content().string(executeService.getdTableName()));
    }

    @Test
    void d2PoolsReachEverySource() throws Exception {
        // Eight MySQL pools, all connected, and six Mongo pools. That is one more of each than the
        // seven MySQL and five Mongo delete executors d11 expects, so the pools reach at least one
        // source that has no delete executor.
        mvc.perform(get("/pools")).andExpect(jsonPath("$[?(@.type == 'mysql')]", hasSize(8)))
                .andExpect(jsonPath("$[?(@.type == 'mysql' && @.isConnection == true)]", hasSize(8)))
                .andExpect(jsonPath("$[?(@.type == 'mongo')]", hasSize(6)));
    }

    @Test
    void d3CreateListListsInactiveLowLevelNonPayingMembers() throws Exception {
        seedMembers();
        // createList answers "running" at once and finishes later, which is why awaitStage follows
        // before the list is read.
        mvc.perform(get("/createList")).andExpect(content().string("running"));
        awaitStage(CleanUpStatus.CREATE_LIST_COMPLETED);
        // Only 9101, 9102 and 9106 of the seeded members qualify, and the list must come back in
        // that ascending order.
        assertEquals(List.of(9101L, 9102L, 9106L), listed());
        // Once the list is built, the reported table name switches to LIST.
        mvc.perform(get("/getTableName")).andExpect(content().string(LIST));
    }

    @Test
    void d4DeleteListRemovesListedMembersFromEveryStore() throws Exception {
        seedMembers();
        // One document per member goes into each of these seven collections, for listed member
        // 9101 and unlisted member 9104. The ids "d4t"+memberId let the loop below check that
        // deletion is selective.
        List<String> gamelet = List.of("userActionDTO", "userActionTaskRegisterDTO", "fssUserActionTaskRegisterDTO", "fssTaskDTO",
                "taskDTO", "fssTaskUpdaterDTO", "taskUpdaterDTO");
        for (long id : new long[]{9101, 9104}) {
            for (String table : gamelet) {
                mongo("gamelet").save(new Document("_id", "d4t" + id).append("memberId", id), table);
            }
        }
        mvc.perform(get("/createList"));
        awaitStage(CleanUpStatus.CREATE_LIST_COMPLETED);
        // deleteList is only issued after CREATE_LIST_COMPLETED, because it consumes the list that
        // createList wrote.
        mvc.perform(get("/deleteList")).andExpect(content().string("running"));
        awaitStage(CleanUpStatus.DELETE_MEMBER_COMPLETED);
        // The listed members 9101, 9102 and 9106 are gone from member_info, and the other three
        // remain.
        assertEquals(List.of(9103L, 9104L, 9105L), ids("members", "select member_id from member_info where member_id in (" + IDS + ")"));
        assertEquals(List.of(9103L, 9104L), ids("mall", "select member_id from mall_gold_account where member_id in (" + IDS + ")"));
        assertEquals(List.of(9104L), ids("hall", "select member_id from member_amount_stacking_prop_storage_slots where member_id in (" + IDS + ")"));
        // Member 9101's task is not removed here but queued in asyntaskdelete; d6 covers emptying
        // that queue.
        assertEquals(1, jdbc("tasks").queryForObject("select count(*) from asyntaskdelete where task_id = 't9101'", Integer.class));
        assertNull(mongo("gamelet").findById(9101L, Document.class, "memberGoldAccountDTO"));
        assertTrue(mongo("hall").exists(Query.query(Criteria.where("_id").is(9104L)), "memberBean"));
        for (String table : gamelet) {
            // Every gamelet collection must keep only the unlisted member's document.
            assertEquals(List.of("d4t9104"), mongo("gamelet").findDistinct(Query.query(Criteria.where("_id").in("d4t9101", "d4t9104")),
                    "_id", table, String.class), table);
        }
        // The Redis summary for listed member 9102 goes, while unlisted 9103 stays.
        assertFalse(REDIS.hasKey("member:simple:9102"));
        assertTrue(REDIS.hasKey("member:simple:9103"));
        // Deletion also empties the list, so a repeated run finds nothing left to delete.
        assertTrue(listed().isEmpty());
    }

    @Test
    void d5LadderExecuteRemovesLadderDataOfListedMembers() throws Exception {
        seedMembers();
        JdbcTemplate ladder = jdbc("ladder");
        // These are throwaway tables, one with a global_id column and one with a globalId column.
        // The assertions expect the ladder job to clear listed members' rows from both, and the
        // finally block drops them so reruns start clean.
        ladder.execute("create table if not exists league_discard_test (global_id bigint)");
        ladder.execute("create table if not exists Player_Rank_Data_discardtest (globalId bigint)");
        try {
            for (long id : new long[]{9101, 9104}) {
                // The global id puts the member id in the low 40 bits. For example, 9101 gives
                // 1099511627776 + 9101 = 1099511636877, and OR equals addition here because 9101
                // is below 2^40.
                ladder.update("insert into league_discard_test values (?)", (1L << 40) | id);
                ladder.update("insert into Player_Rank_Data_discardtest values (?)", (1L << 40) | id);
            }
            mvc.perform(get("/createList"));
            awaitStage(CleanUpStatus.CREATE_LIST_COMPLETED);
            // Jumping the stage instead of running deleteList keeps the list populated; d4 shows
            // that deleteList empties it, which would leave the ladder job with nothing to match.
            stage(CleanUpStatus.DELETE_MEMBER_COMPLETED);
            mvc.perform(get("/ladderExecute")).andExpect(content().string("running"));
            awaitStage(CleanUpStatus.DELETE_LADDER_COMPLETED);
            assertEquals(List.of((1L << 40) | 9104), ids("ladder", "select global_id from league_discard_test"));
            assertEquals(List.of((1L << 40) | 9104), ids("ladder", "select globalId from Player_Rank_Data_discardtest"));
            // The Mongo ladder documents are keyed by the same global id: listed 9102 is removed
            // and unlisted 9103 is kept.
            assertNull(mongo("ladder").findById((1L << 40) | 9102, Document.class, "leagueMemberInfoBean"));
            assertTrue(mongo("ladder").exists(Query.query(Criteria.where("_id").is((1L << 40) | 9103)), "leagueMemberInfoBean"));
        } finally {
            ladder.execute("drop table league_discard_test");
            ladder.execute("drop table Player_Rank_Data_discardtest");
        }
    }

    @Test
    void d6AsynDeleteEmptiesTheTaskQueue() throws Exception {
        JdbcTemplate tasks = jdbc("tasks");
        // These are two updater rows plus the matching queue entries; asynDelete must remove both
        // the queue rows and the updater rows they name.
        tasks.update("replace into member_task_updater(task_id) values ('discard6a'), ('discard6b')");
        tasks.update("insert into asyntaskdelete values ('discard6a'), ('discard6b')");
        stage(CleanUpStatus.DELETE_LADDER_COMPLETED);
        // asynDelete replies "success" rather than "running", but the test still waits for the
        // stage to reach CLEAN_UP_COMPLETED.
        mvc.perform(get("/asynDelete")).andExpect(content().string("success"));
        awaitStage(CleanUpStatus.CLEAN_UP_COMPLETED);
        // This count has no filter, so the whole queue must be empty, including rows any other
        // test left behind.
        assertEquals(0, tasks.queryForObject("select count(*) from asyntaskdelete", Integer.class));
        assertEquals(0, tasks.queryForObject("select count(*) from member_task_updater where task_id like 'discard6%'", Integer.class));
    }

    @Test
    void d7SchedulesBuildTheListThenAdvanceOneStagePerHour() {
        seedMembers();
        scheduleTask.onGenerateMemberList();
        scheduleTask.clearUp();
        // With discard.schedule off, neither entry point changes the stage, which still reads
        // INIT_COMPLETED.
        assertTrue(stage().endsWith(" INIT_COMPLETED"), "no schedule runs while discard.schedule is off");
        configuration.setSchedule(true);
        scheduleTask.onGenerateMemberList();
        awaitStage(CleanUpStatus.CREATE_LIST_COMPLETED);
        // Each clearUp advances exactly one stage, from DELETE_MEMBER_COMPLETED through
        // DELETE_LADDER_COMPLETED to CLEAN_UP_COMPLETED.
        scheduleTask.clearUp();
        awaitStage(CleanUpStatus.DELETE_MEMBER_COMPLETED);
        scheduleTask.clearUp();
        awaitStage(CleanUpStatus.DELETE_LADDER_COMPLETED);
        scheduleTask.clearUp();
        awaitStage(CleanUpStatus.CLEAN_UP_COMPLETED);
        // One more clearUp after the last stage must leave the stage at CLEAN_UP_COMPLETED.
        scheduleTask.clearUp();
        assertTrue(stage().endsWith(" CLEAN_UP_COMPLETED"));
    }

    @Test
    void d8DailyScheduleRemovesExpiredData() {
        long now = System.currentTimeMillis();
        // The 2L literal keeps the product in long arithmetic. 365 * 86400000 = 31536000000
        // already exceeds the int maximum 2147483647, and two years come to 63072000000 ms.
        long old = now - 2L * 365 * 86400000;
        jdbc("tasks").update("replace into member_task(id, member_id, create_time) values ('d8old', 9107, ?), ('d8new', 9107, ?)", old, now);
        jdbc("hall").update("delete from member_amount_stacking_prop_storage_slots where member_id = 9107");
        jdbc("hall").update("insert into member_amount_stacking_prop_storage_slots values (9107, 2, 9001, 1), (9107, 3, 5, 1)");
        jdbc("hall").update("delete from member_time_limit_weapon_storage_slots where member_id = 9107");
        // The weapon in slot 4 expired at old, while the one in slot 5 runs until one day past
        // now.
        jdbc("hall").update("insert into member_time_limit_weapon_storage_slots values (9107, 4, 1, 0, ?), (9107, 5, 1, 1, ?)", old, now + 86400000);
        for (String id : new String[]{"9107@101", "9107@102"}) {
            mongo("activities").save(new Document("_id", id), "activityStateDTO");
        }
        for (int slot = 2; slot <= 5; slot++) {
            // Slots 2 to 5 each get one item. The survivors asserted below, d8s3 and d8s5, match
            // the kept slot 3 stack row and the unexpired slot 5 weapon.
            mongo("hall").save(new Document("_id", "d8s" + slot).append("memberId", 9107L).append("slotId", slot), "storageSlotItemBean");
        }
        // The nested mainWeapons value "w" is expected to become null rather than the whole
        // document being removed.
        mongo("hall").save(new Document("_id", 9107L).append("numberPackMap", new Document("1", new Document("mainWeapons", "w"))), "memberPacksBean");
        mongo("race").save(new Document("_id", "d8old").append("createTime", old), "pPBBattleReportBean");
        mongo("race").save(new Document("_id", "d8new").append("createTime", now), "pPBBattleReportBean");
        // This taskDTO is dated 200 days back (17280000000 ms); the test asserts only that its
        // taskUpdaterDTO disappears.
        mongo("gamelet").save(new Document("_id", "d8old").append("createTime", now - 200L * 86400000), "taskDTO");
        mongo("gamelet").save(new Document("_id", "d8old"), "taskUpdaterDTO");
        configuration.setSchedule(true);
        scheduleTask.onOptimizeDBCosts();
        // The combined condition is polled, because the deletions need not be finished when
        // onOptimizeDBCosts returns.
        await(() -> mongo("race").findById("d8old", Document.class, "pPBBattleReportBean") == null
                && mongo("gamelet").findById("d8old", Document.class, "taskUpdaterDTO") == null
                && mongo("activities").findById("9107@101", Document.class, "activityStateDTO") == null
                && mongo("hall").count(Query.query(Criteria.where("memberId").is(9107L)), "storageSlotItemBean") == 2
                && mongo("hall").findById(9107L, Document.class, "memberPacksBean").toJson().contains("\"mainWeapons\": null")
                && ids("tasks", "select count(*) from member_task where member_id = 9107").equals(List.of(1L)));
        assertTrue(mongo("activities").exists(Query.query(Criteria.where("_id").is("9107@102")), "activityStateDTO"));
        assertTrue(mongo("race").exists(Query.query(Criteria.where("_id").is("d8new")), "pPBBattleReportBean"));
        assertEquals(List.of("d8s3", "d8s5"), mongo("hall").findDistinct(Query.query(Criteria.where("memberId").is(9107L)), "_id",
                "storageSlotItemBean", String.class));
        assertEquals(List.of(3L), ids("hall", "select slot_id from member_amount_stacking_prop_storage_slots where member_id = 9107"));
        // Of the two member_task rows, only the one created now survives.
        assertEquals(List.of("d8new"), jdbc("tasks").queryForList("select id from member_task where member_id = 9107", String.class));
    }

    @Test
    void d9RedisDeletePurgesMemberSummaries() throws Exception {
        REDIS.opsForHash().put("member:simple:9201", "nick", "a");
        REDIS.opsForHash().put("member:simple:9202", "nick", "b");
        // No list or stage is prepared, and every member:simple:* key must vanish, not only the
        // keys of listed members.
        mvc.perform(get("/redisDelete")).andExpect(content().string("success"));
        assertTrue(REDIS.keys("member:simple:*").isEmpty());
    }

    @Test
    void d10MockFillsTheTaskQueue() throws Exception {
        String like = "select count(*) from asyntaskdelete where task_id like '00000002-e5c4-4665-948a-97caa92e%'";
        try {
            mvc.perform(get("/mockAsynDeleteData")).andExpect(content().string("success"));
            // The mock adds 1500 queue rows sharing one task_id prefix.
            assertEquals(1500, jdbc("tasks").queryForObject(like, Integer.class));
        } finally {
            // The finally block turns the count query into a delete for the same prefix, so the
            // filled queue does not break d6, which expects an empty queue.
            jdbc("tasks").update(like.replace("select count(*)", "delete"));
        }
    }

    @Test
    void d11StartupRegistersTheDeleteExecutors() {
        // Set equality means the executors are exactly these twelve, seven MySQL and five Mongo,
        // with no extra names.
        assertEquals(Set.of("mysql-activities", "mysql-hall", "mysql-mall", "mysql-members", "mysql-race", "mysql-statistics",
                "mysql-tasks", "mongo-activities", "mongo-gamelet", "mongo-hall", "mongo-members", "mongo-race"),
                executeService.threadPoolInfo().keySet());
    }

    @Test
    void d12CreateListUnderTheMergeRuleKeepsTheStage() throws Exception {
        seedMembers();
        configuration.setRule(Rule.merge);
        try {
            // Under the merge rule, createList still answers "running".
            mvc.perform(get("/createList")).andExpect(content().string("running"));
        } finally {
            // The rule is restored in finally, so later tests run under the normal rule even if
            // the request fails.
            configuration.setRule(Rule.normal);
        }
        // No await is needed here: the stage is checked right away and must still read
        // INIT_COMPLETED.
        assertTrue(stage().endsWith(" INIT_COMPLETED"));
    }
}
