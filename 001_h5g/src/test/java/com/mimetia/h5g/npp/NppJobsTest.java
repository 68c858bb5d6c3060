/*
 * Runs the newbie process (1), the hunting-ground process (101), the veteran offer and the
 * login-gift subscription through HTTP calls, GM endpoints, message-processor receives and direct
 * service calls, then checks stored Mongo documents and outgoing messages. The helper methods read
 * two kinds of record. One is nppDTO, keyed "globalId@process", which holds the current flowId, an
 * "over" flag and a flowDataMap of per-flow state. The other is oldGamerDTO, keyed by globalId,
 * which holds the current veteran offer and task counts. Each test starts from a fresh member from
 * newMember(). After a processor receive, the tests poll with await before reading stored state.
 */
package com.mimetia.h5g.npp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.npp.service.DirectLoginService;
import com.mimetia.h5g.npp.service.NppService;
import com.mimetia.h5g.npp.service.OldGamerPushPackService;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.htg.HTGTaskSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.mall.MallDirectAmountSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import java.util.List;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class NppJobsTest extends GameletTestBase {

    /**
     * Entry point for broker-style messages; the tests feed it typed SMOs or raw strings and
     * longs.
     */
    @Autowired
    private NppProcessor processor;
    @Autowired
    private NppService npp;
    @Autowired
    private OldGamerPushPackService tog;
    @Autowired
    private DirectLoginService dl;
    @Autowired
    private AccountService accounts;

    private Document flows(long m, int process) {
        Document doc = mongo.findById(globalId(m) + "@" + process, Document.class, "nppDTO");
        return doc == null ? null : doc.get("entity", Document.class);
    }

    /**
     * Casts through Number so that any numeric BSON type stored under the key reads as an int; a
     * missing key throws NullPointerException.
     */
    private static int n(Document doc, String key) {
        return ((Number) doc.get(key)).intValue();
    }

    /**
     * Throws NullPointerException when the process record does not exist yet, because flows
     * returns null.
     */
    private int flowId(long m, int process) {
        return n(flows(m, process), "flowId");
    }

    /**
     * BSON document keys are strings, so the numeric flow id is turned into its string form before
     * the lookup in flowDataMap.
     */
    private Document flow(long m, int process, int id) {
        return flows(m, process).get("flowDataMap", Document.class).get(String.valueOf(id), Document.class);
    }

    /**
     * Unlike flows there is no null check, so this fails for a member on whom tog.initMbrData was
     * never run.
     */
    private Document veteran(long m) {
        return mongo.findById(globalId(m), Document.class, "oldGamerDTO").get("entity", Document.class);
    }

    /**
     * Null while no offer is current, for example before any task count reaches its target.
     */
    private Integer offerType(long m) {
        Document current = veteran(m).get("current", Document.class);
        return current == null ? null : current.getInteger("type");
    }

    /**
     * Collapses a response to "ok" on success or to the server's msg text otherwise, so error
     * codes compare as plain strings.
     */
    private String msg(JsonNode answer) {
        return answer.get("success").asBoolean() ? "ok" : answer.get("msg").asText();
    }

    /**
     * Creates process 1 for the member's global id before the token is issued.
     */
    private String newbie(long m) {
        npp.nppProcessInit(globalId(m), 1);
        return token(m);
    }

    private String hunting(long m) {
        npp.nppProcessInit(globalId(m), 101);
        return token(m);
    }

    /**
     * A single doTask with value 1 is enough to make type 3 or type 4 current, which are the types
     * the tests pass here.
     */
    private String veteranWithOffer(long m, int type) {
        tog.initMbrData(globalId(m));
        tog.doTask(globalId(m), type, 1);
        return token(m);
    }

    /** The mall's word that the direct order was paid (result 2) or released (3): test code only. */
    private void mall(long m, long globalId, int type, int result, String order) {
        // The globalId field is sent apart from the member's own global id. With type 20 the tests
        // pass 1 here, and the resulting directLoginDTO is keyed "1@" + memberId.
        processor.receive(smo(MallDirectOrderSMO.class, "{\"type\":" + type + ",\"result\":" + result + ",\"memberId\":" + m
                + ",\"globalId\":" + globalId + ",\"orderId\":\"" + order + "\"}"));
    }

    /**
     * The PPB room payload puts the member alone in a finished battle, with playersReports keyed
     * by the global id as a string.
     */
    private String room(long m, String mode, boolean win) {
        return "{\"playMode\":\"" + mode + "\",\"battleFinishAction\":true,\"allPlayerIds\":[" + globalId(m) + "],\"battleReport\":{\"playersReports\":{\""
                + globalId(m) + "\":{\"globalId\":" + globalId(m) + ",\"win\":" + win + "}}}}";
    }

    /**
     * The HTG payload has team 1 winning with the member on team 1; unlike room, playersReports
     * here is an array.
     */
    private String battle(long m) {
        return "{\"battleReport\":{\"winTeam\":1,\"playersReports\":[{\"globalId\":" + globalId(m) + ",\"team\":1}]}}";
    }

    @Test
    void newbieFlowShowsTabsTasksAndAdOrders() throws Exception {
        long m = newMember();
        String token = newbie(m);
        JsonNode process = call("/npp/process", token).get("data");
        assertEquals(1, process.get("taskId").asInt());
        assertEquals(1, process.get("status").asInt());
        JsonNode tasks = call("/npp/list", token, "processId", "1").get("data").get("tasks");
        // Process 1 lists tasks 1, 2, 3 and 7, so its flow ids are not contiguous.
        assertEquals(List.of(1, 2, 3, 7), List.of(tasks.get(0).get("id").asInt(), tasks.get(1).get("id").asInt(), tasks.get(2).get("id").asInt(), tasks.get(3).get("id").asInt()));
        JsonNode task = call("/npp/getTask", token, "processId", "1", "taskId", "1").get("data");
        // Progress reads "value/target"; task 1 needs two pvp credits, and the empty orderId shows
        // that no ad order exists for it.
        assertEquals("0/2", task.get("values").asText());
        assertEquals("", task.get("orderId").asText());
        assertEquals(101, task.get("goods").get(0).get("data").get("wid").asInt());
        // Opening the ad task (2) creates an order whose id must then appear in a
        // ticketNewbieIncentive message marked as an ad action.
        String order = call("/npp/getTask", token, "processId", "1", "taskId", "2").get("data").get("orderId").asText();
        awaitSent("ticketNewbieIncentive", order, "\"actionType\":\"ad\"");
        JsonNode pick = call("/npp/getTask", token, "processId", "1", "taskId", "3").get("data");
        // Task 3 is a pick pack with one choice group of two items plus three fixed goods, which
        // is why buyChose later sends four ids.
        assertEquals(2, pick.get("choosegoods").get(0).size());
        assertEquals(3, pick.get("normalgoods").size());
        assertEquals("Process2notStart", msg(call("/npp/getTask", token, "processId", "2", "taskId", "1")));
    }

    @Test
    void aFinishedPackIsClaimedAndAnExpiredOneIsSkipped() throws Exception {
        long m = newMember();
        String token = newbie(m);
        assertEquals("Unaccomplished", msg(call("/npp/getPack", token, "processId", "1", "taskId", "1")));
        // Crediting pvp by 2 on process 1 meets task 1's "0/2" target, so getPack now succeeds
        // where it answered Unaccomplished just before.
        npp.doRewardTask(globalId(m), "pvp", 2, 1);
        assertEquals(101, call("/npp/getPack", token, "processId", "1", "taskId", "1").get("data").get("rewards").get(0).get("data").get("wid").asInt());
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "PICK_PACK", "\"typeId\":401");
        // Claiming moves the process from flow 1 to flow 2 and leaves flow 1 in state 2. Across
        // these tests, state is 1 once a target is met, 2 once claimed and 3 once expired.
        assertEquals(2, flowId(m, 1));
        assertEquals(2, n(flow(m, 1, 1), "state"));
        // Setting overdueTime to 1 puts flow 2's deadline far in the past. getPack then answers
        // OverTime, marks the flow state 3 and skips ahead to flow 3 with nothing granted.
        mongo.updateFirst(Query.query(Criteria.where("_id").is(globalId(m) + "@1")), Update.update("entity.flowDataMap.2.overdueTime", 1L), "nppDTO");
        assertEquals("OverTime", msg(call("/npp/getPack", token, "processId", "1", "taskId", "2")));
        assertEquals(3, n(flow(m, 1, 2), "state"));
        assertEquals(3, flowId(m, 1));
    }

    @Test
    void aPickPackIsBoughtWithGoldForOneItemOfEachGroup() throws Exception {
        long m = newMember();
        String token = newbie(m);
        npp.flowIntoNextGm(globalId(m), 3, 1);
        // Traced failures: taskId 2 is not the pick pack ("Error"), three ids miss the choice
        // ("ItemError"), sumprice 100 does not match 116 ("priceError"), and the correct price
        // with no gold fails the payment ("PayFail").
        assertEquals("Error", msg(call("/npp/buyChose", token, "processId", "1", "taskId", "2", "ids", "0x2x3x4", "sumprice", "116")));
        assertEquals("ItemError", msg(call("/npp/buyChose", token, "processId", "1", "taskId", "3", "ids", "2x3x4", "sumprice", "110")));
        assertEquals("priceError", msg(call("/npp/buyChose", token, "processId", "1", "taskId", "3", "ids", "0x2x3x4", "sumprice", "100")));
        assertEquals("PayFail", msg(call("/npp/buyChose", token, "processId", "1", "taskId", "3", "ids", "0x2x3x4", "sumprice", "116")));
        accounts.updateGold(m, 200);
        // With 200 gold, choosing item 1 instead of 0 from the choice group still costs 116. The
        // bargainTrade message must show that deduction, and the process jumps from flow 3 to flow
        // 7.
        JsonNode rewards = call("/npp/buyChose", token, "processId", "1", "taskId", "3", "ids", "1x2x3x4", "sumprice", "116").get("data").get("rewards");
        assertEquals(68, rewards.get(0).get("data").get("pid").asInt());
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"116\"", "newbiepickPack");
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "PICK_PACK", "\"typeId\":201");
        assertEquals(7, flowId(m, 1));
        awaitSent("newbiePack", "\"globalId\":" + globalId(m), "\"flowId\":7");
    }

    @Test
    void gmResetsFastForwardsAndCreditsTheNewbieFlow() throws Exception {
        long m = newMember();
        String g = String.valueOf(globalId(m));
        // Before nppProcessInit the GM dump returns a null data node, because no nppDTO exists
        // yet.
        assertTrue(gm("/nppgm/md", "globalId", g).get("data").get("data").isNull());
        gm("/nppgm/nppProcessInit", "globalId", g);
        gm("/nppgm/doTask", "globalId", g, "type", "pvp", "value", "2");
        assertEquals(1, gm("/nppgm/md", "globalId", g).get("data").get("data").get("flowDataMap").get("1").get("state").asInt());
        // The GM "next" moves straight to flow 7. A later next of -1 ends the process, which sets
        // over to 1 and makes /npp/process answer AllProcessEnd.
        gm("/nppgm/next", "globalId", g, "next", "7");
        assertEquals(7, flowId(m, 1));
        gm("/nppgm/doFlowTask", "globalId", g, "type", "pass", "value", "1");
        gm("/nppgm/next", "globalId", g, "next", "-1");
        assertEquals(1, n(flows(m, 1), "over"));
        assertEquals("AllProcessEnd", msg(call("/npp/process", token(m))));
        // With no token and a wrong secret, the GM endpoint gives call no JSON to return, so the
        // result is null.
        assertNull(call("/nppgm/md", null, "globalId", g, "secret", "x"));
    }

    @Test
    void huntingGroundShowsItsCurrentAdTask() throws Exception {
        long m = newMember();
        String token = hunting(m);
        // A member who only has process 101 gets AllProcessEnd from /hgp/process; the
        // hunting-ground task itself is read through /hgp/task.
        assertEquals("AllProcessEnd", msg(call("/hgp/process", token)));
        JsonNode task = call("/hgp/task", token).get("data");
        assertEquals("0/1", task.get("values").asText());
        assertEquals("watch_ad", task.get("task").asText());
        awaitSent("ticketNewbieIncentive", task.get("orderId").asText());
    }

    @Test
    void huntingGroundFirstPacksAreClaimedThenBought() throws Exception {
        long m = newMember();
        String token = hunting(m);
        // Before the ad credit, getpack is refused as Unaccomplished. buypack is refused as
        // TaskTypeError because flow 101 is not a purchase flow.
        assertEquals("Unaccomplished", msg(call("/hgp/getpack", token)));
        assertEquals("TaskTypeError", msg(call("/hgp/buypack", token)));
        npp.doRewardTask(globalId(m), "ad", 1, 101);
        assertEquals("ok", msg(call("/hgp/getpack", token)));
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "HG_PACK", "\"typeId\":404");
        // Claiming flow 101 advances to flow 102, a purchase costing 50 gold. At 0 gold it fails;
        // after 60 gold are credited it deducts 50 and advances to 103.
        assertEquals(102, flowId(m, 101));
        assertEquals("GoldInsufficient", msg(call("/hgp/buypack", token)));
        accounts.updateGold(m, 60);
        assertEquals("ok", msg(call("/hgp/buypack", token)));
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"50\"", "hgpack");
        assertEquals(103, flowId(m, 101));
    }

    @Test
    void huntingGroundNewItemsCycleUntilAllAreBought() throws Exception {
        long m = newMember();
        String token = hunting(m);
        // Jumps straight to flow 103, the new-items flow, with 18 gold. By the end, those 18 gold
        // are used up by the two 6-gold purchases together with the refreshes, as the final
        // balance of "0" shows.
        npp.flowIntoNextGm(globalId(m), 103, 101);
        accounts.updateGold(m, 18);
        JsonNode task = call("/hgp/task", token).get("data");
        assertEquals(6, task.get("price").asInt());
        assertEquals(1, task.get("refresh").asInt());
        // Refresh alternates the shown item between 1 and 2. Buying the same item twice answers
        // HasBought, and once both items are bought the process is over and refresh answers
        // RefreshError.
        assertEquals(2, call("/hgp/refresh", token).get("data").get("current").asInt());
        assertEquals("ok", msg(call("/hgp/buyfresh", token)));
        assertEquals("HasBought", msg(call("/hgp/buyfresh", token)));
        assertEquals(1, call("/hgp/refresh", token).get("data").get("current").asInt());
        assertEquals("ok", msg(call("/hgp/buyfresh", token)));
        assertEquals(1, n(flows(m, 101), "over"));
        assertEquals("RefreshError", msg(call("/hgp/refresh", token)));
        assertEquals("0", mongo.findById(m, Document.class, "memberGoldAccountDTO").get("entity", Document.class).get("goldAccount", Document.class).getString("balance"));
    }

    @Test
    void gmResetsAndCreditsTheHuntingGroundFlow() throws Exception {
        long m = newMember();
        String g = String.valueOf(globalId(m));
        gm("/hgpgm/nppProcessInit", "globalId", g);
        assertEquals(101, gm("/hgpgm/md", "globalId", g).get("data").get("data").get("flowId").asInt());
        gm("/hgpgm/doTask", "globalId", g, "type", "ad", "value", "1");
        assertEquals(1, n(flow(m, 101, 101), "state"));
        gm("/hgpgm/doFlowTask", "globalId", g, "type", "pass", "value", "1");
        // A GM doFlowTask pass credit leaves the hunting ground on flow 101; only the doTask ad
        // credit sets its state to 1.
        assertEquals(101, flowId(m, 101));
    }

    @Test
    void aVeteranSeesTheOfferAndOpeningItCancelsThePopUp() throws Exception {
        long m = newMember();
        tog.initMbrData(globalId(m));
        String token = token(m);
        // Before any task count reaches a target there is no current offer, so /tog/process
        // answers "no pack".
        assertEquals("no pack", msg(call("/tog/process", token)));
        tog.doTask(globalId(m), 3, 1);
        JsonNode process = call("/tog/process", token).get("data");
        assertEquals(1, process.get("pop").asInt());
        assertEquals(2, process.get("choose").asInt());
        JsonNode main = call("/tog/main", token).get("data");
        assertEquals(6, main.get("price").asInt());
        assertEquals(101, main.get("goods").get(0).get("data").get("wid").asInt());
        // Opening /tog/main clears the pop flag from 1 to 0 while the offer stays current.
        assertEquals(0, call("/tog/process", token).get("data").get("pop").asInt());
    }

    @Test
    void aVeteranPackIsGrantedWhenItsMallOrderCompletesAndReleasedWhenItFails() throws Exception {
        long m = newMember();
        String token = veteranWithOffer(m, 3);
        // Type 3 is a fixed offer, so the pick-order endpoint refuses it with "error not choose".
        assertEquals("error not choose", msg(call("/tog/createOrderChoose", token, "ids", "1", "sumprice", "6")));
        String order = call("/tog/createOrder", token).get("data").get("orderId").asText();
        awaitSent("createMallDirectOrder", order, "\"type\":10", "OldPlayer|");
        // While a mall order is pending, a second createOrder is refused with "error status".
        assertEquals("error status", msg(call("/tog/createOrder", token)));
        // Mall result 3 releases the order and sets status back to 0, and the next createOrder
        // returns the same order id instead of a new one.
        mall(m, globalId(m), 10, 3, order);
        await(() -> veteran(m).get("current", Document.class).getInteger("status") == 0);
        assertEquals(order, call("/tog/createOrder", token).get("data").get("orderId").asText());
        // Mall result 2 grants the TOGPUSH reward and clears the current offer.
        mall(m, globalId(m), 10, 2, order);
        await(() -> veteran(m).get("current") == null);
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "TOGPUSH", "\"typeId\":401");
        long p = newMember();
        // Type 4 is a pick offer priced like the newbie pick pack: sumprice must be 116, and the
        // reward holds both the chosen item and the fixed goods.
        String pick = veteranWithOffer(p, 4);
        assertEquals("priceError", msg(call("/tog/createOrderChoose", pick, "ids", "0x2x3x4", "sumprice", "100")));
        String chosen = call("/tog/createOrderChoose", pick, "ids", "0x2x3x4", "sumprice", "116").get("data").get("orderId").asText();
        mall(p, globalId(p), 10, 2, chosen);
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(p), "TOGPUSH", "\"typeId\":43", "\"typeId\":201");
    }

    @Test
    void theClientCreditsVeteranTasks() throws Exception {
        long m = newMember();
        tog.initMbrData(globalId(m));
        String token = token(m);
        call("/tog/createTask", token, "type", "2", "value", "1");
        // Type 9 leaves taskProcess untouched, as the next assertion shows, so only the type 2
        // count is stored.
        call("/tog/createTask", token, "type", "9", "value", "5");
        assertEquals(Document.parse("{\"2\":1}"), veteran(m).get("taskProcess", Document.class));
        assertNull(offerType(m));
        // A further type 2 credit of 2 makes offer type 2 current. A later type 5 credit does not
        // replace it, because only one offer is current at a time.
        call("/tog/createTask", token, "type", "2", "value", "2");
        assertEquals(2, offerType(m));
        call("/tog/createTask", token, "type", "5", "value", "1");
        assertEquals(2, offerType(m));
    }

    @Test
    void gameEventsCountTowardVeteranOffers() throws Exception {
        long bio = newMember();
        long lv10 = newMember();
        long hunter = newMember();
        long gun = newMember();
        for (long m : List.of(bio, lv10, hunter, gun)) {
            tog.initMbrData(globalId(m));
        }
        // Each event kind maps to its own offer type in the order asserted below: a lost
        // biochemical room gives 3, the raw string message gives 6, an HTG win gives 4 and an item
        // purchase gives 7.
        processor.receive(smo(PPBRoomSMO.class, room(bio, "BIOCHEMICAL", false)));
        processor.receive(globalId(lv10) + "@1@10@" + globalId(lv10));
        processor.receive(smo(HTGTaskSMO.class, battle(hunter)));
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + gun + ",\"itemType\":1,\"timeValue\":0,\"source\":\"buy\"}"));
        // An item-change event with source checkExpire does not count, so the type 7 count stays
        // at 1.
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + gun + ",\"itemType\":1,\"timeValue\":0,\"source\":\"checkExpire\"}"));
        await(() -> offerType(bio) != null && offerType(lv10) != null && offerType(hunter) != null && offerType(gun) != null);
        assertEquals(List.of(3, 6, 4, 7), List.of(offerType(bio), offerType(lv10), offerType(hunter), offerType(gun)));
        assertEquals(1, veteran(gun).get("taskProcess", Document.class).getInteger("7"));
    }

    @Test
    void gameEventsAdvanceTheNewbieAndHuntingGroundFlows() throws Exception {
        long m = newMember();
        newbie(m);
        // A team room counts toward pvp whether it is won or lost: the win brings the value to 1,
        // and the loss brings it to 2 and completes the task.
        processor.receive(smo(PPBRoomSMO.class, room(m, "TEAM", true)));
        await(() -> n(flow(m, 1, 1), "value") == 1);
        processor.receive(smo(PPBRoomSMO.class, room(m, "TEAM", false)));
        await(() -> n(flow(m, 1, 1), "state") == 1);
        assertEquals(2, n(flow(m, 1, 1), "value"));
        // An HTG battle for a member without process 101 creates that process, which the await
        // then polls for.
        processor.receive(smo(HTGTaskSMO.class, battle(m)));
        await(() -> flows(m, 101) != null);
        npp.flowIntoNextGm(globalId(m), 2, 1);
        // One newbie incentive order credits the ad flows of both processes at once: flow 2 of
        // process 1 and flow 101 of process 101.
        processor.receive(smo(IncentiveOrderSMO.class, "{\"globalId\":" + globalId(m) + ",\"rewardType\":\"newbie\"}"));
        await(() -> n(flow(m, 1, 2), "state") == 1 && n(flow(m, 101, 101), "state") == 1);
        npp.flowIntoNextGm(globalId(m), 7, 1);
        processor.receive(globalId(m));
        processor.receive(smo(MallDirectAmountSMO.class, "{\"globalId\":" + globalId(m) + ",\"directSource\":\"MONTHLY_CARD\",\"addAmount\":\"30\"}"));
        processor.receive(smo(MallDirectAmountSMO.class, "{\"globalId\":" + globalId(m) + ",\"directSource\":\"NEWBIE_PACK\",\"addAmount\":\"6.5\"}"));
        // After the raw global-id message and the two mall-amount messages, flow 7 reaches value 6
        // and state 1. Claiming it then ends process 1.
        await(() -> n(flow(m, 1, 7), "state") == 1);
        assertEquals(6, n(flow(m, 1, 7), "value"));
        assertEquals("ok", msg(call("/npp/getPack", token(m), "processId", "1", "taskId", "7")));
        assertEquals(1, n(flows(m, 1), "over"));
    }

    @Test
    void loginFansOutToTheFlowsOfTheMember() throws Exception {
        long m = newMember();
        // A first login with createUser set fans out to the newbie process (flow 1), welDto and
        // neoTaskDto, but creates no veteran record.
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"createUser\":true,\"byLoginAction\":true}"));
        await(() -> mongo.findById(m, Document.class, "neoLoginMainDTO") != null);
        assertEquals(1, flowId(m, 1));
        assertNotNull(mongo.findById(m, Document.class, "welDto"));
        assertNotNull(mongo.findById(m, Document.class, "neoTaskDto"));
        assertNull(mongo.findById(globalId(m), Document.class, "oldGamerDTO"));
        // Ending the newbie process (flow 7, then -1) and buying subscription 1 sets up a member
        // whose next login creates the veteran record.
        npp.flowIntoNextGm(globalId(m), 7, 1);
        npp.flowIntoNextGm(globalId(m), -1, 1);
        dl.orderSuccess(smo(MallDirectOrderSMO.class, "{\"memberId\":" + m + ",\"globalId\":1,\"orderId\":\"o" + m + "\"}"));
        // Backdating lastLoginTime makes the next login count as a new day, which adds the second
        // login ticket.
        mongo.updateFirst(Query.query(Criteria.where("_id").is("1@" + m)), Update.update("lastLoginTime", 20200101), "directLoginDTO");
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"byLogoutAction\":true}"));
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"byLoginAction\":true}"));
        await(() -> mongo.findById(globalId(m), Document.class, "oldGamerDTO") != null);
        await(() -> mongo.findById("1@" + m, Document.class, "directLoginDTO").getInteger("tickets") == 2);
    }

    @Test
    void mallResultsOtherThanCompleteChangeNothing() throws Exception {
        long m = newMember();
        // A result of 1, or a type other than 20, creates no subscription, so the button stays 0.
        // Only result 2 with type 20 stores the directLoginDTO with the order id "o3".
        mall(m, 1, 20, 1, "o1");
        mall(m, 1, 99, 2, "o2");
        String token = token(m);
        assertEquals(0, call("/dl/main", token, "id", "1").get("data").get("main").get("button").asInt());
        mall(m, 1, 20, 2, "o3");
        await(() -> mongo.findById("1@" + m, Document.class, "directLoginDTO") != null);
        assertEquals("o3", mongo.findById("1@" + m, Document.class, "directLoginDTO").getString("orderId"));
    }

    @Test
    void aLoginGiftSubscriptionIsBoughtThroughTheMall() throws Exception {
        long m = newMember();
        String token = token(m);
        assertEquals("ok", msg(call("/dl/isAvail", token, "id", "1")));
        // Subscription id 9 is not offered ("inAvail"), while id 1 runs for seven days.
        assertEquals("inAvail", msg(call("/dl/isAvail", token, "id", "9")));
        JsonNode main = call("/dl/main", token, "id", "1").get("data").get("main");
        assertEquals(7, main.get("maxDayCount").asInt());
        assertEquals(0, main.get("button").asInt());
        String order = call("/dl/createOrder", token, "id", "1").get("data").get("orderId").asText();
        awaitSent("createMallDirectOrder", order, "\"type\":20", "|directLogin|1");
        // The pending order id is shown by /dl/main until the mall confirms it. The button then
        // turns to 1, and a second purchase is refused.
        assertEquals(order, call("/dl/main", token, "id", "1").get("data").get("main").get("orderId").asText());
        mall(m, 1, 20, 2, order);
        await(() -> mongo.findById("1@" + m, Document.class, "directLoginDTO") != null);
        assertEquals(1, call("/dl/main", token, "id", "1").get("data").get("main").get("button").asInt());
        assertEquals("has bought", msg(call("/dl/createOrder", token, "id", "1")));
    }

    @Test
    void oneDailyItemIsTakenPerLoginTicket() throws Exception {
        long m = newMember();
        String token = token(m);
        // Without a purchase, takeReward answers "not bought". After it, the first take grants the
        // day's item, and a second take on the same ticket returns null data.
        assertEquals("not bought", msg(call("/dl/takeReward", token, "id", "1")));
        dl.orderSuccess(smo(MallDirectOrderSMO.class, "{\"memberId\":" + m + ",\"globalId\":1,\"orderId\":\"o" + m + "\"}"));
        assertEquals(43, call("/dl/takeReward", token, "id", "1").get("data").get("rewards").get(0).get("data").get("pid").asInt());
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "DIRECT_LOGIN", "\"typeId\":43");
        assertTrue(call("/dl/takeReward", token, "id", "1").get("data").isNull());
        // Each pass backdates the last login and adds a ticket before taking. Two extra days bring
        // times to 3, and those takes include a 502 random pack whose counter reaches 1.
        for (int day = 1; day <= 2; day++) {
            mongo.updateFirst(Query.query(Criteria.where("_id").is("1@" + m)), Update.update("lastLoginTime", 20200101), "directLoginDTO");
            dl.addTicket(m);
            call("/dl/takeReward", token, "id", "1");
        }
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "DIRECT_LOGIN", "\"type\":5,\"typeId\":502");
        assertEquals(1, mongo.findById(m + "_502", Document.class, "memberRandomPackCounterDTO").get("entity", Document.class).getInteger("count"));
        assertEquals(3, mongo.findById("1@" + m, Document.class, "directLoginDTO").getInteger("times"));
    }
}
