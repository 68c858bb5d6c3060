/*
 * Tests redeeming a code through /rc/exchange while the ladder address points at a local HTTP
 * server that this test starts. Before each test the configured ladder address is saved and
 * replaced with the server's port, and afterwards it is put back, because the configuration bean
 * is shared with every other test. The server records each query string it receives in asked and
 * picks its reply from the code's prefix. The tests then check what the player is told, what the
 * service asked, and what it stored.
 */
package com.mimetia.h5g.rc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.conf.GameletConfiguration;
import com.mimetia.h5g.rc.repo.ExchangeCodeRepository;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/** The ladder service answers through a stand-in that replies the way 005_ladder's exchange does. */
class RcJobsTest extends GameletTestBase {

    @Autowired
    private GameletConfiguration configuration;
    @Autowired
    private ExchangeCodeRepository codes;

    /**
     * The handler runs on the server's own thread while the test thread reads this list, so a
     * thread-safe list is used.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer ladder;
    private String address;

    @BeforeEach
    void startLadder() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress() when the
        // address is rewritten below.
        ladder = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        ladder.createContext("/ladder/leaguegm/exchange", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            asked.add(query);
            // Keeps only the exchangeCode value, e.g. "globalId=7&exchangeCode=LATE1&secret=x"
            // gives "LATE1"; if the parameter is absent the pattern does not match and the whole
            // query is kept.
            String code = query.replaceAll(".*exchangeCode=([^&]*).*", "$1");
            // The code's prefix chooses the message/result pair, so LATE, USED and GROUP codes are
            // refused and any other code succeeds.
            String[] answer = code.startsWith("LATE") ? new String[] {"late", "code_InvalidTime_late"}
                    : code.startsWith("USED") ? new String[] {"redeem_code_invalid", "code_use_up"}
                    : code.startsWith("GROUP") ? new String[] {"repeat_exchange_group", "took_same_group"}
                    : new String[] {"success", "exchange_success"};
            // A query without the expected secret parameter gets an empty body rather than a JSON
            // answer.
            byte[] body = (query.contains("secret=YOUR_GM_SECRET") ? "{\"success\":true,\"msg\":null,\"data\":{\"message\":\"" + answer[0]
                    + "\",\"result\":\"" + answer[1] + "\",\"itemType\":4,\"itemId\":402}}" : "").getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of -1 means no body follows, while 0 would mean a chunked
            // body, so the empty case must be sent as -1.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        ladder.start();
        // Saved so stopLadder can restore it for the tests that run afterwards.
        address = configuration.getLadderAddress();
        configuration.setLadderAddress("http://localhost:" + ladder.getAddress().getPort());
    }

    @AfterEach
    void stopLadder() {
        configuration.setLadderAddress(address);
        ladder.stop(0);
    }

    private String exchange(String token, String code) throws Exception {
        JsonNode answer = call("/rc/exchange", token, "redeemCode", code);
        return answer.get("success").asBoolean() ? "ok" : answer.get("msg").asText();
    }

    @Test
    void aValidCodeIsGrantedOnceThroughTheLadderService() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode rewards = call("/rc/exchange", token, "redeemCode", "GIFT1").get("data").get("rewards");
        assertEquals(43, rewards.get(0).get("data").get("pid").asInt());
        // Pins the exact query the service builds, with its parameters in this order.
        assertEquals("globalId=" + globalId(m) + "&exchangeCode=GIFT1&secret=YOUR_GM_SECRET", asked.get(0));
        Document record = mongo.findOne(Query.query(Criteria.where("memberId").is(m).and("cdk").is("GIFT1")), Document.class, "exchangeCodeRecordDTO");
        assertEquals(402, record.getInteger("itemId"));
        // The second redemption is refused locally; asked still holding one entry shows that the
        // ladder was not contacted again.
        assertEquals("repeat_exchange", exchange(token, "GIFT1"));
        assertEquals(1, asked.size());
    }

    @Test
    void theLaddersRefusalsReachThePlayer() throws Exception {
        String token = token(newMember());
        assertEquals("code_InvalidTime_late", exchange(token, "LATE1"));
        assertEquals("code_use_up", exchange(token, "USED1"));
        // A code the ladder reports as used up can still be looked up in the repository.
        assertNotNull(codes.get("USED1"));
        // The message is re-decoded because its UTF-8 bytes arrive read as ISO-8859-1.
        assertEquals("您已领取过此类礼包码，请勿重复兑换", new String(exchange(token, "GROUP1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        // Port 1 on localhost is not the test server, so the exchange call fails and the player
        // gets redeem_code_invalid.
        configuration.setLadderAddress("http://localhost:1");
        assertEquals("redeem_code_invalid", exchange(token, "GIFT2"));
    }
}
