/*
 * Integration tests that drive soldier tasks through HTTP endpoints and incoming messages, then
 * check JSON replies, database columns and messages awaited as sent. Tests that use a member start
 * from a fresh one. t6 and t15 change template 3, which every test sees, and only t15 puts its
 * value back. Expected texts and amounts are exact, such as crystal 3 for a plain reward and 6 for
 * the ad-doubled one.
 */
package com.mimetia.h5g.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.task.SoldierTaskParamSMO;
import com.mimetia.h5g.tasks.repo.template.SoldierTaskTemplateRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** One test per soldier-task job T-4..T-6, T-9, T-13..T-15. */
class SoldierTaskJobsTest extends TasksTestBase {

    @Autowired
    private SoldierTaskTemplateRepository templates;

    /**
     * Walks one task through its life: a second start fails with task already started, and an
     * early claim fails with task not complete. After 5000 ms of running, the test expects status
     * 2, a crystal reward of 3 with a matching message, task_count 2, and the cold end time echoed
     * back as 1234.
     */
    @Test
    void t4ListStartCooldownAndReward() throws Exception {
        long m = newMember();
        initSoldierTasks(m, 1, 2);
        String token = token(m);
        assertEquals(2, call("/soldierTask/allTasks", token).at("/data/soldierTask").size());
        assertTrue(call("/soldierTask/start", token, "taskId", "1").get("success").asBoolean());
        assertEquals("task already started", call("/soldierTask/start", token, "taskId", "1").get("msg").asText());
        assertEquals("task not complete", call("/soldierTask/reward", token, "taskId", "1").get("msg").asText());
        runFor(m, 1, 5000);
        assertEquals(2, call("/soldierTask/singleTask", token, "taskId", "1").at("/data/soldierTask/status").asInt());
        assertEquals(3, call("/soldierTask/reward", token, "taskId", "1").at("/data/crystal").asInt());
        awaitSent("challengeRoadTakeReward", "\"globalId\":" + globalId(m), "\"crystal\":3");
        assertEquals(2, column(m, 1, "task_count"));
        assertEquals(1234, call("/soldierTask/updateColdEndTime", token, "taskId", "1", "endTime", "1234").at("/data/afterColdEndTime").asInt());
    }

    /**
     * The order request is refused with no order before the task has run; after the run the ad
     * order offers 6 crystal, twice the 3 that t4 pays for the same setup.
     */
    @Test
    void t5RequestsAnAdOrderForADoubleReward() throws Exception {
        long m = newMember();
        initSoldierTasks(m, 1, 2);
        String token = token(m);
        assertEquals("no order", call("/soldierTask/reqSoldierOrder", token, "taskId", "1").get("msg").asText());
        call("/soldierTask/start", token, "taskId", "1");
        runFor(m, 1, 5000);
        JsonNode incentive = call("/soldierTask/reqSoldierOrder", token, "taskId", "1").at("/data/incentive");
        assertEquals("ad", incentive.get("type").asText());
        assertEquals(6, incentive.at("/orderRewards/rewards/0/data/amount").asInt());
        awaitSent("soldierTaskRequestOrder", "\"orderId\":\"" + incentive.get("orderId").asText() + "\"", "\"crystal\":6");
    }

    /**
     * The first three requests must have no effect; only the last, with name unlockLv, a known
     * task and the right secret, succeeds and is broadcast.
     */
    @Test
    void t6GmChangesASoldierTaskParameterWithTheSecret() throws Exception {
        // A wrong secret yields no JSON body at all, so call returns null instead of an error
        // message.
        assertNull(call("/taskgm/updateSoldierTaskParams", null, "taskId", "3", "name", "unlockLv", "value", "5", "secret", "wrong"));
        assertEquals("wrong params", call("/taskgm/updateSoldierTaskParams", null, "taskId", "3", "name", "count", "value", "5",
                "secret", "GM_SECRET_PLACEHOLDER").get("msg").asText());
        assertEquals("can not find", call("/taskgm/updateSoldierTaskParams", null, "taskId", "99", "name", "unlockLv", "value", "5",
                "secret", "GM_SECRET_PLACEHOLDER").get("msg").asText());
        assertTrue(call("/taskgm/updateSoldierTaskParams", null, "taskId", "3", "name", "unlockLv", "value", "5",
                "secret", "GM_SECRET_PLACEHOLDER").get("success").asBoolean());
        awaitSent("taskSoldierTaskParam", "\"taskId\":3", "\"name\":\"unlockLv\"");
    }

    @Test
    void t9LogoutBanksTheOnlineTime() throws Exception {
        long m = newMember();
        initSoldierTasks(m, 1, 2);
        call("/soldierTask/start", token(m), "taskId", "2");
        // After 30000 ms of running, the logout message must bank at least that much into the time
        // column; the check is awaited rather than asserted at once.
        runFor(m, 2, 30000);
        send("registerAndLogin", "{\"memberId\":" + m + ",\"byLogoutAction\":true}");
        await(() -> column(m, 2, "time") >= 30000);
    }

    @Test
    void t13InitCreatesTheUnlockedSoldierTasks() throws Exception {
        long m = newMember();
        initSoldierTasks(m, 4, 2);
        initSoldierTasks(m, 5, 3);
        assertEquals(0, column(m, 3, "status"));
        assertEquals(2, column(m, 1, "left_ad_count"));
    }

    @Test
    void t14AdOrderCompletionPaysTheDoubleReward() throws Exception {
        long m = newMember();
        initSoldierTasks(m, 1, 2);
        call("/soldierTask/start", token(m), "taskId", "1");
        runFor(m, 1, 5000);
        IncentiveOrderSMO order = smo(IncentiveOrderSMO.class, "{\"globalId\":" + globalId(m)
                + ",\"actionType\":\"ad\",\"rewardType\":\"soldierTaskRewardIncentive\",\"rewardParameters\":[\"1\",\"6\",\"0\"]}");
        // Completing the ad order pays crystal 6 through challengeRoadTakeReward and leaves
        // left_ad_count at 1 and task_count at 2.
        msgProcesser.incentiveOrder(order);
        awaitSent("challengeRoadTakeReward", "\"globalId\":" + globalId(m), "\"crystal\":6");
        assertEquals(1, column(m, 1, "left_ad_count"));
        assertEquals(2, column(m, 1, "task_count"));
    }

    @Test
    void t15AppliesAParameterChange() {
        try {
            msgProcesser.incentiveOrder(smo(SoldierTaskParamSMO.class, "{\"taskId\":3,\"name\":\"diamond\",\"value\":\"5\"}"));
            assertEquals(5, templates.getEntity(3).getDiamond());
        } finally {
            // Runs even when the assertion fails, putting diamond back to 2 so later tests see the
            // template unchanged.
            msgProcesser.incentiveOrder(smo(SoldierTaskParamSMO.class, "{\"taskId\":3,\"name\":\"diamond\",\"value\":\"2\"}"));
        }
    }

    @Test
    void t7AutomationRunsEveryStepOfAFinishTask() throws Exception {
        long m = newMember();
        initSoldierTasks(m, 1, 2);
        // Automation needs no token; completing task template 1 through it ends with task_count 4.
        assertTrue(call("/soldierTaskAutomation/completeSingleSoldierTask", null, "globalId", "" + globalId(m), "taskTemplateId", "1")
                .get("success").asBoolean());
        assertEquals(4, column(m, 1, "task_count"));
    }
}
