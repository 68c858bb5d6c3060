/*
 * Tests countdown box activity 9001 through HTTP calls and messages to the CDBox processor,
 * checking the cDBoxDTO entity stored under globalId@9001 in Mongo. Most tests first call
 * getcomplete through opened, and the box state the later steps use starts from that call. Boxes
 * open on a countdown, which can be shortened by spending an accelerator ticket or by a free
 * ticket earned from a watched ad. Tickets also grow from accelerator props and are synced to the
 * inventory on login. Message-driven changes are polled with await.
 */
package com.mimetia.h5g.cdbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.cdbox.msg.CDBoxProcessor;
import com.mimetia.h5g.cdbox.service.CDBoxService;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CdboxJobsTest extends GameletTestBase {

    @Autowired
    private CDBoxProcessor processor;
    @Autowired
    private CDBoxService service;

    private Document box(long m) {
        Document dto = mongo.findById(globalId(m) + "@9001", Document.class, "cDBoxDTO");
        // Returns null when the member has no box document yet.
        return dto == null ? null : dto.get("entity", Document.class);
    }

    private int num(long m, String field) {
        return ((Number) box(m).get(field)).intValue();
    }

    private String act(String path, String token, int boxId) throws Exception {
        JsonNode answer = call(path, token, "id", "9001", "boxid", String.valueOf(boxId));
        // path gives a missing node whose text is empty, so a success without a time reads as
        // "ok", and one with a time reads as "ok" followed by the seconds.
        return answer.get("success").asBoolean() ? "ok" + answer.get("data").path("time").asText() : answer.get("msg").asText();
    }

    private String opened(long m) throws Exception {
        String t = token(m);
        call("/cdbox/getcomplete", t);
        return t;
    }

    @Test
    void showsTheBoxesAndWhetherOneIsReady() throws Exception {
        long m = newMember();
        String t = token(m);
        // Activity 9001 is open, and a box is ready to open.
        assertEquals("9001 true", call("/cdbox/getcomplete", t).get("data").get("id") + " " + call("/cdbox/getcomplete", t).get("data").get("complete"));
        JsonNode view = call("/cdbox/getcdbox", t, "id", "9001").get("data");
        // A new view shows stage 1, box A in status 1, no bought tickets and one free ticket.
        assertEquals("1 1 0 1", view.get("process") + " " + view.get("boxA").get("boxstatus") + " " + view.get("tickets") + " " + view.get("freetickets"));
        assertEquals(43, view.get("processes").get(0).get("item").get("data").get("pid").asInt());
        // Viewing the boxes also sends an activity log message for the member.
        awaitSent("logActivity", "\"memberId\":" + m, "\"activity\":9001");
        assertEquals("ErrorActivity", call("/cdbox/getcdbox", t, "id", "9002").get("msg").asText());
    }

    @Test
    void opensAReadyBoxOnce() throws Exception {
        long m = newMember();
        String t = opened(m);
        // Opening the ready box 1 pays out two rewards, sent as reward type 402 with the
        // COUNTDOWN_BOX source.
        assertEquals(2, call("/cdbox/open", t, "id", "9001", "boxid", "1").get("data").get("rewards").size());
        awaitSent("cdBoxReward", "\"globalId\":" + globalId(m), "\"typeId\":402", "COUNTDOWN_BOX");
        assertEquals("ConnotOpen", act("/cdbox/open", t, 1));
        // After opening, box A counts down from 600 seconds, with a tolerance of 1 for time
        // passing between calls.
        assertEquals(600, call("/cdbox/getcdbox", t, "id", "9001").get("data").get("boxA").get("time").asInt(), 1);
        assertEquals("ErrorActivity", call("/cdbox/open", t, "id", "9002", "boxid", "1").get("msg").asText());
    }

    @Test
    void acceleratesWithAnItem() throws Exception {
        long m = newMember();
        String t = opened(m);
        // Without tickets, acceleration fails on missing items.
        assertEquals("InsufficientItem", act("/cdbox/itemaccel", t, 1));
        service.updateTickets(m, 9001, 2);
        // With 2 tickets, box 1 still cannot be accelerated.
        assertEquals("ConnotAccel", act("/cdbox/itemaccel", t, 1));
        act("/cdbox/open", t, 3);
        // Box 3 accelerates after it is opened. The remaining time may already have ticked down
        // into 10790 to 10799, so the regex normalises those values to 10800 before comparing.
        assertEquals("ok10800", act("/cdbox/itemaccel", t, 3).replaceAll("ok1079[0-9]", "ok10800"));
        awaitSent("itemComposeConsumable", "\"memberId\":" + m, "\"itemId\":68");
        // One of the two tickets is used up as item 68, and box 3 records 3600 seconds of
        // acceleration.
        assertEquals("1 3600", box(m).get("tickets") + " " + box(m).get("boxDataMap", Document.class).get("3", Document.class).get("accel"));
    }

    @Test
    void acceleratesOnceAfterAWatchedAd() throws Exception {
        long m = newMember();
        String t = opened(m);
        act("/cdbox/open", t, 2);
        // Asking for an ad id issues an incentive order, and the order is sent out as a ticket
        // message.
        String order = call("/cdbox/getAdId", t, "id", "9001", "boxid", "2").get("data").get("orderId").asText();
        awaitSent("ticketCDBoxIncentive", order);
        // Until the ad reward arrives, ad acceleration is refused.
        assertEquals("ConnotAccel", act("/cdbox/adaccel", t, 2));
        // The ad incentive for cdBox grants one free ticket. That ticket allows a single
        // acceleration, which brings the time to 0, and the use is counted in freecounts.
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"" + order + "\",\"globalId\":" + globalId(m) + ",\"actionType\":\"ad\",\"rewardType\":\"cdBox\"}"));
        await(() -> num(m, "freeTickets") == 1);
        assertEquals("ok0", act("/cdbox/adaccel", t, 2));
        assertEquals("ConnotAccel", act("/cdbox/adaccel", t, 2));
        assertEquals(1, num(m, "freecounts"));
    }

    @Test
    void acceleratorPropsAddTickets() throws Exception {
        long m = newMember();
        opened(m);
        // Only CDBox props whose scriptParameter is this activity's 9001 add tickets: the one for
        // 9555 and the "other" script are ignored, which leaves 2.
        processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":["
                + "{\"type\":\"prop\",\"data\":{\"script\":\"CDBox\",\"amount\":1,\"scriptParameter\":9555}},"
                + "{\"type\":\"prop\",\"data\":{\"script\":\"other\",\"amount\":5,\"scriptParameter\":9001}},"
                + "{\"type\":\"prop\",\"data\":{\"script\":\"CDBox\",\"amount\":2,\"scriptParameter\":9001}}]}"));
        await(() -> num(m, "tickets") == 2);
    }

    @Test
    void loginSyncsTicketsWithInventoryAndRecordsAReturner() throws Exception {
        long m = newMember();
        opened(m);
        // The inventory holds 4 of item 68. On login the ticket count is set to that 4, and the
        // old lastLogin makes the member a returner with a recorded lastLoginDay.
        mongo.insert(new Document("_id", m).append("equipCount", new Document("68@3", 4)), "seriesAllEquipDTO");
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m)
                + ",\"byLoginAction\":true,\"lastLogin\":1577836800000}"));
        await(() -> num(m, "tickets") == 4);
        await(() -> mongo.findById(m, Document.class, "returnerDto") != null);
        assertNotNull(mongo.findById(m, Document.class, "returnerDto").get("lastLoginDay"));
    }
}
