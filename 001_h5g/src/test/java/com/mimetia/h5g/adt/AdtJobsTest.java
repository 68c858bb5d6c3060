/*
 * Runs ad tickets: spending them to complete ad incentive orders, gaining them from prop items,
 * and recharges that grant them. Tickets are added through the injected service or by handing item
 * and recharge messages to the processor, and the balance is read from /adt/mytickets.
 */
package com.mimetia.h5g.adt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.adt.msg.ADTProcesser;
import com.mimetia.h5g.adt.service.ADTicketsService;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AdtJobsTest extends GameletTestBase {

    @Autowired
    private ADTProcesser processer;
    @Autowired
    private ADTicketsService service;

    private int tickets(String token) throws Exception {
        return call("/adt/mytickets", token).get("data").get("tickets").asInt();
    }

    /**
     * Gives the whole JSON answer as text, so callers check for a success flag or an error key
     * with contains.
     */
    private String use(String token, String orderId) throws Exception {
        return call("/adt/useticket", token, "orderId", orderId).toString();
    }

    @Test
    void spendsATicketToCompleteAnAdOrder() throws Exception {
        long m = newMember();
        String t = token(m);
        assertEquals(0, tickets(t));
        // With zero tickets, useticket is answered with noMoreTickets.
        assertEquals(true, use(t, "o1").contains("noMoreTickets"));
        // Two tickets pay for orders o1 and o2. The third order o3 is refused and the balance ends
        // at 0.
        service.addTickets(m, 2);
        assertEquals(true, use(t, "o1").contains("\"success\":true"));
        use(t, "o2");
        assertEquals(true, use(t, "o3").contains("noMoreTickets"));
        assertEquals(0, tickets(t));
        // Completing o2 sends a completion for that order and consumes one unit of item 68.
        awaitSent("compleateIncentiveOrder", "\"globalId\":" + globalId(m), "\"incentiveOrderId\":\"o2\"");
        awaitSent("itemComposeConsumable", "\"memberId\":" + m, "\"itemId\":68", "\"amount\":1");
    }

    @Test
    void adTicketPropsAddTickets() throws Exception {
        long m = newMember();
        // Only the prop entries with script "adTicket" count. Their amounts, 2 and 1, give 3
        // tickets; the pid 43 prop with another script and the weapon add none.
        processer.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":["
                + "{\"type\":\"prop\",\"data\":{\"pid\":68,\"script\":\"adTicket\",\"amount\":2}},"
                + "{\"type\":\"prop\",\"data\":{\"pid\":43,\"script\":\"other\",\"amount\":9}},{\"type\":\"weapon\",\"data\":{\"wid\":101}},"
                + "{\"type\":\"prop\",\"data\":{\"pid\":68,\"script\":\"adTicket\",\"amount\":1}}]}"));
        String t = token(m);
        // Items are handled asynchronously, so the count is polled. A failing call counts as not
        // reached yet.
        await(() -> {
            try {
                return tickets(t) == 3;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    void rechargeTiersGrantTickets() throws Exception {
        long m = newMember();
        String recharge = "{\"globalId\":\"" + globalId(m) + "\",\"userId\":" + m;
        // Five recharges of different sizes and flags: 30 direct, 30 with directGltType 50, 6,
        // 29.5 and 648.
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":30,\"direct\":true}"));
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":30,\"directGltType\":50}"));
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":6}"));
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":29.5}"));
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":648}"));
        // The test checks only that a newItems grant of 8 adWatch tickets and a bought-gold grant
        // of 200 units of item 68 are both sent for this member.
        awaitSent("newItems", "\"memberId\":" + m, "\"ticketType\":\"adWatch\"", "\"amount\":8");
        awaitSent("boughtGoldADTickets", "\"globalId\":" + globalId(m), "\"typeId\":68", "\"amount\":200");
    }
}
