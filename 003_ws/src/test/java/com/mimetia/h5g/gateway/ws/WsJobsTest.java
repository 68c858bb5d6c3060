/*
 * Runs each push job of the socket gateway end to end. A test brings members online, hands a JSON
 * payload in under a message name with send, and checks the frame that reaches the member's socket
 * or, for presence, the message the gateway sends out. Payload fields are renamed or dropped on
 * the way, so each expected frame fixes one mapping. Frames are read in arrival order with next,
 * and steps that finish asynchronously are awaited.
 */
package com.mimetia.h5g.gateway.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.h5g.gateway.ws.repo.MemberCounterRepository;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.util.ReflectionTestUtils;

/** One test per job W-1..W-11, run as the players and the other services do. */
class WsJobsTest extends WsTestBase {

    @Autowired
    TestRestTemplate rest;

    @Autowired
    MemberCounterRepository counters;

    @Test
    void w1PresenceOnConnectAndClose() throws Exception {
        Client client = online(910001);
        // Presence messages carry the globalId, not the member id.
        String gid = "\"globalId\":" + globalId(910001);
        await(() -> sent("memberStatus", gid, "\"status\":1"));
        // A normal close with code 1000 leads to status 0 and removes the onlineStatus field from
        // the member's Redis hash.
        client.ws.sendClose(1000, "bye").join();
        await(() -> sent("memberStatus", gid, "\"status\":0"));
        assertFalse(redis.opsForHash().hasKey("member:simple:910001", "onlineStatus"));
    }

    @Test
    void w2Detection() {
        assertEquals("1", rest.getForObject("/detection", String.class));
    }

    @Test
    void w3AnnouncementsReachEveryOnlineSocket() throws Exception {
        Client a = online(910031);
        Client b = online(910032);
        // One roll announcement reaches both sockets. a's roll frame has to be read before its
        // version frame because next returns frames in order.
        send("rollAnnounceInputForWs", "{\"type\":\"roll\",\"content\":\"maintenance\",\"orderId\":\"o1\"}");
        assertTrue(a.next().contains("\"type\":\"rollAnnounceInfo\""));
        assertTrue(b.next().contains("\"content\":\"maintenance\""));
        send("versionAnnounceInputForWs", "{\"status\":1,\"content\":\"v2\"}");
        assertTrue(a.next().contains("{\"type\":\"versionAnnounceInfo\",\"data\":{\"status\":1,\"content\":\"v2\""));
    }

    @Test
    void w4ItemNoticesToOneMember() throws Exception {
        Client a = online(910041);
        // itemList becomes the data array, and memberId is not copied into the frame.
        send("newItems", "{\"memberId\":910041,\"itemList\":[{\"id\":5}]}");
        assertEquals("{\"type\":\"notifyNewItems\",\"data\":[{\"id\":5}]}", a.next());
        // The payload's type becomes the frame type, with empty data.
        send("freeWeaponsBoxReady", "{\"memberId\":910041,\"type\":\"freeWeaponsBoxReady\"}");
        assertEquals("{\"type\":\"freeWeaponsBoxReady\",\"data\":{}}", a.next());
    }

    @Test
    void w5ProgressNotices() throws Exception {
        Client a = online(910051);
        send("memberAmountInfoForWs", "{\"memberId\":910051,\"currency\":\"gold\",\"amount\":\"15\"}");
        assertEquals("{\"type\":\"amount\",\"data\":{\"currency\":\"gold\",\"amount\":\"15\"}}", a.next());
    }

    @Test
    void w6BattleReport() throws Exception {
        Client a = online(910061);
        // The report is addressed by globalId and arrives with userId 910061. Only the opening of
        // the frame is fixed, so later fields are not checked.
        send("challengeRoadClientBattleReport", "{\"globalId\":" + globalId(910061) + ",\"win\":true,\"star\":3}");
        String push = a.next();
        assertTrue(push.startsWith("{\"type\":\"battleReport\",\"data\":{\"win\":true,\"star\":3,\"userId\":910061"), push);
    }

    @Test
    void w7ActionHints() throws Exception {
        Client a = online(910071);
        send("actionHints", "{\"memberId\":910071,\"hints\":[{\"actionType\":\"checkDailyTasks\",\"unCompletedAmount\":2}]}");
        // unCompletedAmount 2 arrives as hintAmount 2, and uiId 2 is added for checkDailyTasks.
        assertEquals("{\"type\":\"userActionHint\",\"data\":{\"hints\":[{\"actionType\":\"checkDailyTasks\",\"hintAmount\":2,\"uiId\":2}]}}", a.next());
    }

    @Test
    void w8TeamNoticesGoToTheOtherMembers() throws Exception {
        Client lead = online(910081);
        // Notify type 2 about 910082, which has no socket, reaches 910081 (the leader on the team
        // list) as leaveTeamMember with both member ids.
        send("notifyTeamMember", "{\"globalId\":" + globalId(910082) + ",\"notifyType\":2,\"leaderGlobalId\":" + globalId(910081)
                + ",\"teamMemberSimpleInfos\":[{\"id\":" + globalId(910081) + "}]}");
        assertEquals("{\"type\":\"leaveTeamMember\",\"data\":{\"leaveMemberId\":910082,\"leadMemberId\":910081}}", lead.next());
    }

    @Test
    void w9FriendNotices() throws Exception {
        Client friend = online(910091);
        // The status of 910092 reaches the socket of each listed friend, with the globalId turned
        // back into memberId 910092.
        send("friendMemberStatusForWS", "{\"globalId\":" + globalId(910092) + ",\"status\":\"online\",\"friendGlobalIds\":[" + globalId(910091) + "]}");
        assertEquals("{\"type\":\"memberStatus\",\"data\":{\"memberId\":910092,\"status\":\"online\"}}", friend.next());
    }

    @Test
    void w10HttpAccessEcho() throws Exception {
        Client a = online(910101);
        send("httpAccess", "{\"memberId\":910101,\"uri\":\"/mall/list\"}");
        assertEquals("{\"type\":\"httpAccess\",\"data\":{\"uri\":\"/mall/list\"}}", a.next());
    }

    @Test
    void w11SessionDestroyedDropsTheCounter() throws Exception {
        String token = signIn(910111);
        Client a = connect("?token=" + token, null);
        a.ws.sendText("hi", true).join();
        // The repository keeps its counters in a field named data, keyed by the member id as a
        // string. The entry appears after the first frame.
        Map<?, ?> data = (Map<?, ?>) ReflectionTestUtils.getField(counters, "data");
        await(() -> data.containsKey("910111"));
        // Removing the session from the repository, not closing the socket, is what drops the
        // counter. The session id is the part of the token before '@'.
        sessionRepository.deleteById(token.substring(0, token.indexOf('@')));
        await(() -> !data.containsKey("910111"));
    }

    @Test
    void w12ClosingASecondSocketKeepsTheFirst() throws Exception {
        String token = signIn(910121);
        Client a = connect("?token=" + token, null);
        a.ws.sendText("hi", true).join();
        // Waiting for onlineStatus makes sure a is registered before b connects with the same
        // token.
        await(() -> redis.opsForHash().hasKey("member:simple:910121", "onlineStatus"));
        Client b = connect("?token=" + token, null);
        b.ws.sendText("hi", true).join();
        b.ws.sendClose(1000, "bye").join();
        // Closing the second socket neither stops pushes to the first nor clears the member's
        // online status.
        assertTrue(b.isClosed());
        send("memberAmountInfoForWs", "{\"memberId\":910121,\"currency\":\"gold\",\"amount\":\"3\"}");
        assertEquals("{\"type\":\"amount\",\"data\":{\"currency\":\"gold\",\"amount\":\"3\"}}", a.next());
        assertTrue(redis.opsForHash().hasKey("member:simple:910121", "onlineStatus"));
    }
}
