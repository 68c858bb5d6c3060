/*
 * Checks the rules the push jobs depend on: which sockets AbstractSessionWebSocketConfigurer lets
 * through, which of a member's sockets gets pushes, how long a push for an offline member is held,
 * and when MessageCountService emits heartbeat and message-count messages. The session tests drive
 * real sockets. The counting test calls the service directly and, instead of waiting, moves the
 * counter's window start back by reflection.
 */
package com.mimetia.h5g.gateway.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.h5g.gateway.ws.aggr.MemberCounter;
import com.mimetia.h5g.gateway.ws.repo.MemberCounterRepository;
import com.mimetia.h5g.gateway.ws.service.MessageCountService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/** The rules the push jobs rest on: session checks, pending cache, heartbeat counting. */
class WsRulesTest extends WsTestBase {

    @Autowired
    MemberCounterRepository counters;

    @Autowired
    MessageCountService messageCountService;

    /**
     * Same text as SessionUtils.getSessionInvalidMessage.
     */
    static final String INVALID = "{\"type\":\"sessionInvalid\",\"data\":{}}";

    // session checks

    @Test
    void socketWithoutTokenOrWithUnknownTokenGetsInvalidSessionAndIsClosed() throws Exception {
        // The empty query carries no token and no cookie, so no session id is found; the unknown
        // token gives an id the repository does not know. Both sockets get the invalid message on
        // their first frame and are then closed.
        for (String query : new String[]{"", "?token=no-such-session@browser"}) {
            Client client = connect(query, null);
            client.ws.sendText("hi", true).join();
            assertEquals(INVALID, client.next());
            assertTrue(client.isClosed());
        }
    }

    @Test
    void sessionCookieAlsoIdentifiesThePlayer() throws Exception {
        String token = signIn(920001);
        String id = token.substring(0, token.indexOf('@'));
        // The cookie carries the session id Base64-encoded, which matches the decoding done at the
        // handshake.
        Client client = connect("", "SESSION=" + Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8)));
        client.ws.sendText("hi", true).join();
        await(() -> redis.opsForHash().hasKey("member:simple:920001", "onlineStatus"));
    }

    @Test
    void silentSocketIsClosedAfterIdleTime() throws Exception {
        // No frame is ever sent on this socket, so it is closed as idle and the member is never
        // marked online.
        Client client = connect("?token=" + signIn(920002), null);
        assertTrue(client.isClosed());
        assertFalse(redis.opsForHash().hasKey("member:simple:920002", "onlineStatus"));
    }

    @Test
    void firstSocketOfAMemberKeepsThePushes() throws Exception {
        Client first = online(920003);
        // Both sockets belong to 920003. The second one sends a frame, but pushes still go to the
        // first.
        Client second = connect("?token=" + signIn(920003), null);
        second.ws.sendText("hi", true).join();
        send("httpAccess", "{\"memberId\":920003,\"uri\":\"/a\"}");
        assertEquals("{\"type\":\"httpAccess\",\"data\":{\"uri\":\"/a\"}}", first.next());
        // poll without a timeout only checks what had arrived by the time first received its
        // frame.
        assertNull(second.received.poll());
    }

    // pending cache for offline members

    @Test
    void pushToOfflineMemberIsDeliveredWhenItConnectsWithinTwoSeconds() throws Exception {
        String token = signIn(920011);
        send("httpAccess", "{\"memberId\":920011,\"uri\":\"/queued\"}");
        // 700 ms is inside the two-second hold, so the queued push arrives once the socket sends
        // its first frame.
        Thread.sleep(700);
        Client client = connect("?token=" + token, null);
        client.ws.sendText("hi", true).join();
        assertEquals("{\"type\":\"httpAccess\",\"data\":{\"uri\":\"/queued\"}}", client.next());
    }

    @Test
    void pendingPushIsDroppedAfterTwoSeconds() throws Exception {
        String token = signIn(920012);
        send("httpAccess", "{\"memberId\":920012,\"uri\":\"/late\"}");
        // 3500 ms is past the hold, and the client then waits 1.5 s and receives nothing.
        Thread.sleep(3500);
        Client client = connect("?token=" + token, null);
        client.ws.sendText("hi", true).join();
        assertNull(client.received.poll(1500, TimeUnit.MILLISECONDS));
    }

    // heartbeat counting

    @Test
    void eachNineSecondWindowSendsHeartbeatIfAskedAndOnlyEvenMessageCounts() {
        MemberCounter counter = counters.putIfAbsent(new MemberCounter("920021"));
        counter.touch(9000);
        // updateTime holds the window start. Moving it back 10 s, past the 9 s window, makes the
        // next call start a new window.
        AtomicLong windowStart = (AtomicLong) ReflectionTestUtils.getField(counter, "updateTime");
        String gid = String.valueOf(globalId(920021));
        windowStart.addAndGet(-10000);
        // Expected: the first true call opens a window and sends one heartbeat, the second true
        // call falls in the same window and sends none, and the false calls open windows without
        // asking. The message count runs from 1 to 4 across the calls, and only 2 and 4 are
        // reported.
        messageCountService.count(gid, "920021", true);
        messageCountService.count(gid, "920021", true);
        windowStart.addAndGet(-10000);
        messageCountService.count(gid, "920021", false);
        windowStart.addAndGet(-10000);
        messageCountService.count(gid, "920021", false);
        // Filtered to this member so that messages about other members are ignored.
        assertEquals(1, SENT.get("memberHeartbeat").stream().filter(j -> j.contains("\"memberId\":920021")).count());
        assertEquals(List.of("{\"memberId\":920021,\"messageCount\":2}", "{\"memberId\":920021,\"messageCount\":4}"),
                SENT.get("countHandleMessage").stream().filter(j -> j.contains("\"memberId\":920021")).collect(Collectors.toList()));
    }
}
