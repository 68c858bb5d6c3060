/*
 * Tests condition activities (2001 and 2003) by feeding battle, hunt, login, accounting, recharge,
 * incentive and item messages to ConditionProcessor, then reading task values through
 * ConditionService.find. HTTP endpoints view activities, claim free or gold-priced rewards and
 * create purchase orders. The purchase result travels back through NppProcessor. Because the
 * messages are handled asynchronously, each check polls with awaitValue. One test changes the
 * shared TaskInfo configuration in place and restores it in a finally block.
 */
package com.mimetia.h5g.condition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.condition.aggr.bean.ConditionActi;
import com.mimetia.h5g.condition.aggr.info.TaskInfo;
import com.mimetia.h5g.condition.dto.ConditionAdTicketDTO;
import com.mimetia.h5g.condition.msg.ConditionProcessor;
import com.mimetia.h5g.condition.service.ConditionService;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.htg.HTGTaskSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.mall.AccoutingRecordSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class ConditionJobsTest extends GameletTestBase {

    @Autowired
    private ConditionProcessor processor;
    @Autowired
    private ConditionService service;
    @Autowired
    private NppProcessor npp;
    @Autowired
    private AccountService accounts;

    private int value(long memberId, int activId, int taskId) {
        ConditionActi acti = service.find(memberId, activId);
        // Returns -1 while the member has no record for the activity, so waiting for 0 also waits
        // for the record to be created.
        return acti == null ? -1 : acti.getTasks().get(taskId).getValue();
    }

    private void awaitValue(long memberId, int activId, int taskId, int value) throws InterruptedException {
        await(() -> value(memberId, activId, taskId) == value);
    }

    @Test
    void viewShowsTasksAndIssuesAdTickets() throws Exception {
        long m = newMember();
        // Viewing activity 2003 issues an incentive order id on its first task. The id is stored
        // as an ad ticket bound to 2003 and sent out as a ticket message.
        JsonNode acti = call("/condition/getActiv", token(m), "activId", "2003").get("data").get("conditionActi");
        String order = acti.get("conditionTasks").get(0).get("incentiveOrderId").asText();
        assertEquals(2003, mongo.findById(order, ConditionAdTicketDTO.class).getActiveId());
        awaitSent("ticketConditionIncentive", order);
        assertEquals("noActiv", call("/condition/getActiv", token(m), "activId", "2999").get("msg").asText());
    }

    @Test
    void claimsFreeAndGoldRewardsOnce() throws Exception {
        long m = newMember();
        String token = token(m);
        call("/condition/getActiv", token, "activId", "2001");
        // A BIOCHEMICAL win with awm as alex raises tasks 7 and 4 to 1, and free reward 0 of task
        // 4 pays item 43.
        processor.receive(smo(PPBRoomSMO.class, room(m, true, "awm", "alex", "BIOCHEMICAL")));
        awaitValue(m, 2001, 7, 1);
        awaitValue(m, 2001, 4, 1);
        assertEquals(43, call("/condition/getReward", token, "activId", "2001", "taskId", "4", "rewardId", "0").get("data")
                .get("rewards").get(0).get("data").get("pid").asInt());
        // A TEAM loss still raises task 7 to 2, and task 3 is at 2 by this point.
        processor.receive(smo(PPBRoomSMO.class, room(m, false, "awm", "alex", "TEAM")));
        awaitValue(m, 2001, 7, 2);
        assertEquals(2, value(m, 2001, 3));
        // Gold reward 1 of task 3 is refused without gold. Once the member has 15 gold, it
        // succeeds at a price of 10.
        assertEquals("insufficientGold", call("/condition/getReward", token, "activId", "2001", "taskId", "3", "rewardId", "1").get("msg").asText());
        accounts.updateGold(m, 15);
        JsonNode got = call("/condition/getReward", token, "activId", "2001", "taskId", "3", "rewardId", "1").get("data");
        assertEquals("1/1", got.get("process").asText());
        assertEquals(68, got.get("rewards").get(0).get("data").get("pid").asInt());
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"price\":10");
        // The reward cannot be taken twice, and task 2 is not finished.
        assertEquals("rewardGot", call("/condition/getReward", token, "activId", "2001", "taskId", "3", "rewardId", "1").get("msg").asText());
        assertEquals("missionUnfinished", call("/condition/getReward", token, "activId", "2001", "taskId", "2", "rewardId", "0").get("msg").asText());
        // The balance left is 15 minus 10, which is 5, stored as a string.
        assertEquals("5", mongo.findById(m, Document.class, "memberGoldAccountDTO").get("entity", Document.class)
                .get("goldAccount", Document.class).getString("balance"));
    }

    @Test
    void purchaseOrderCompletesMallSellTask() throws Exception {
        long m = newMember();
        String token = token(m);
        // Before the activity is viewed, the member has no record for it. Task 3 is not a purchase
        // task.
        assertEquals("activity is error", call("/condition/createPurchaseOrder", token, "activId", "2001", "taskId", "16").get("msg").asText());
        call("/condition/getActiv", token, "activId", "2001");
        assertEquals("taskId is error", call("/condition/createPurchaseOrder", token, "activId", "2001", "taskId", "3").get("msg").asText());
        String order = call("/condition/createPurchaseOrder", token, "activId", "2001", "taskId", "16").get("data").get("orderId").asText();
        JsonNode sent = awaitSent("createMallDirectOrder", order);
        MallDirectOrderSMO result = MAPPER.treeToValue(sent, MallDirectOrderSMO.class);
        // Result 2, echoed back through NppProcessor, completes the order and sets task 16 to 600.
        result.setResult(2);
        npp.receive(result);
        awaitValue(m, 2001, 16, 600);
        // A second purchase for the same task is refused.
        assertEquals("activity is joined", call("/condition/createPurchaseOrder", token, "activId", "2001", "taskId", "16").get("msg").asText());
    }

    @Test
    void battlesAndHuntsAdvanceTheirTaskTypes() throws Exception {
        long m = newMember();
        // One ak47 win, without any view first, raises each of tasks 3 to 7 to 1.
        processor.receive(smo(PPBRoomSMO.class, room(m, true, "ak47", "alex", "BIOCHEMICAL")));
        for (int task = 3; task <= 7; task++) {
            awaitValue(m, 2001, task, 1);
        }
        // A hunt report with character mia raises tasks 8 and 9.
        processor.receive(smo(HTGTaskSMO.class, "{\"activity\":false,\"battleReport\":{\"playersReports\":[{\"globalId\":"
                + globalId(m) + ",\"characterCodeA\":\"mia\",\"characterCodeB\":\"x\"}]}}"));
        awaitValue(m, 2001, 8, 1);
        awaitValue(m, 2001, 9, 1);
    }

    @Test
    void loginCountsOnlyOnTheConfiguredDay() throws Exception {
        long m = newMember();
        // Task 10's maxValue holds a yyyyMMdd day, and a login on that day sets the value to the
        // day number. The TaskInfo object belongs to the service and other tests see it, so it is
        // set to today only for this login and restored in finally.
        TaskInfo task = service.getActivInfo(2001).getTasks().get(10);
        int configured = task.maxValue;
        task.maxValue = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        try {
            processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"byLoginAction\":true}"));
            awaitValue(m, 2001, 10, task.maxValue);
        } finally {
            task.maxValue = configured;
        }
        // On any other day a login leaves the value at 0. The sleep and recheck make sure no late
        // update changes it.
        long other = newMember();
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + other + ",\"byLoginAction\":true}"));
        awaitValue(other, 2001, 10, 0);
        Thread.sleep(300);
        assertEquals(0, value(other, 2001, 10));
    }

    @Test
    void goldSpendingAndRechargesCount() throws Exception {
        long m = newMember();
        // Spending 30 GOLD in the shop sets task 1 to 30.
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":-30,\"currency\":\"GOLD\",\"source\":\"shop\"}"));
        awaitValue(m, 2001, 1, 30);
        // These later records and the 6.3 recharge bring task 2 to 70, while task 1 stays at 30.
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":-40,\"currency\":\"RMB_GOLD\",\"source\":\"buy:7\"}"));
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":-50,\"currency\":\"GOLD\",\"source\":\"safeBox\"}"));
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":60,\"currency\":\"GOLD\",\"source\":\"shop\"}"));
        processor.receive(smo(MallRechargeSMO.class, "{\"globalId\":\"" + globalId(m) + "\",\"money\":6.3,\"direct\":false}"));
        awaitValue(m, 2001, 2, 70);
        assertEquals(30, value(m, 2001, 1));
    }

    @Test
    void incentiveOrdersCountSharesVideosAndTickets() throws Exception {
        long m = newMember();
        // A share counts toward task 11, and a plain ad counts toward task 12.
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"s" + m + "\",\"globalId\":" + globalId(m) + ",\"actionType\":\"share\"}"));
        awaitValue(m, 2001, 11, 1);
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"a" + m + "\",\"globalId\":" + globalId(m) + ",\"actionType\":\"ad\"}"));
        awaitValue(m, 2001, 12, 1);
        String order = call("/condition/getActiv", token(m), "activId", "2003").get("data").get("conditionActi")
                .get("conditionTasks").get(0).get("incentiveOrderId").asText();
        // The plain ad did not count toward activity 2003. Only the order id issued by its view
        // does.
        assertEquals(0, value(m, 2003, 1));
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"" + order + "\",\"globalId\":" + globalId(m) + ",\"actionType\":\"ad\"}"));
        awaitValue(m, 2003, 1, 1);
    }

    @Test
    void theFirstShareOfANewDayRestartsTheDailyCount() throws Exception {
        long m = newMember();
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"s" + m + "\",\"globalId\":" + globalId(m) + ",\"actionType\":\"share\"}"));
        awaitValue(m, 2001, 11, 1);
        // Backdates the task's lastTime so that the next share falls on a new day.
        mongo.updateFirst(Query.query(Criteria.where("_id").is("2001@" + m)), Update.update("entity.Tasks.11.lastTime", "20200101"), "conditionActivDTO");
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"t" + m + "\",\"globalId\":" + globalId(m) + ",\"actionType\":\"share\"}"));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The new day's first share restarts the count at 1 instead of 2 and stamps today.
        await(() -> today.equals(service.find(m, 2001).getTasks().get(11).lastTime) && value(m, 2001, 11) == 1);
    }

    @Test
    void itemUpgradesAndGainsCount() throws Exception {
        long m = newMember();
        call("/condition/getActiv", token(m), "activId", "2001");
        mongo.save(new Document("_id", m).append("equipCount", new Document("101@1", 1).append("102@1", 1)), "seriesAllEquipDTO");
        // A raw "member@item@level" text sets task 14 to 4. The unparsable text does not stop
        // later messages from being processed.
        processor.receive(m + "@101@4");
        processor.receive("broken");
        awaitValue(m, 2001, 14, 4);
        // Removing item 125 and gaining item 102 leave task 15 at 2 and task 13 at 0.
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + m + ",\"itemType\":1,\"itemTplId\":125,\"changeValue\":-1}"));
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + m + ",\"itemType\":1,\"itemTplId\":102,\"changeValue\":1}"));
        awaitValue(m, 2001, 15, 2);
        assertEquals(0, value(m, 2001, 13));
    }

    @Test
    void rulesOfLoopsStatesAndTexts() {
        // getLoop gives 2 for 250 at 100 per loop, and 900 is capped at 3.
        assertEquals(2, service.getLoop(250, 100, 3));
        assertEquals(3, service.getLoop(900, 100, 3));
        assertEquals(1, service.getState(1, 3, 3, 2));
        assertEquals(2, service.getState(2, 3, 3, 2));
        assertEquals(0, service.getState(0, 0, 3, 1));
        TaskInfo info = service.getActivInfo(2001).getTasks().get(6);
        // Task text ends with the progress in full-width brackets, for example (1/1).
        assertEquals("Battle with AK47 M4A1 （1/1）", service.createText(1, info));
        assertTrue(service.createText(0, service.getActivInfo(2001).getTasks().get(3)).endsWith("（0/1）"));
    }

    /**
     * Builds a finished-room report for a single player in team 0 with the given result, main
     * weapon, character and play mode.
     */
    private static String room(long m, boolean win, String weapon, String character, String mode) {
        long g = globalId(m);
        return "{\"playMode\":\"" + mode + "\",\"battleFinishAction\":true,\"allPlayerIds\":[" + g + "],\"battleReport\":{\"playersReports\":{\""
                + g + "\":{\"globalId\":" + g + ",\"win\":" + win + ",\"mainWeaponCode\":\"" + weapon + "\",\"characterCodeA\":\"" + character
                + "\",\"characterCodeB\":\"y\",\"teamId\":0}}}}";
    }
}
