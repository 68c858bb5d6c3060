/*
 * Provides the single Spring Boot context that the discard tests share, plus helpers to drive and
 * observe it. Static fields start an in-process Mongo server and a Redis client when the class
 * loads, so mongo() can give the server's port to the context when it starts. Helpers reach the
 * service's own JdbcTemplate and MongoTemplate by source name, read or force the pipeline stage,
 * and poll until a stage is reached. seedMembers rewrites fixed rows in each store so every test
 * begins from the same data, and restoreSettings resets the shared hour window and schedule flag
 * after each test.
 */
package com.mimetia.h5g.discard;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.execute.CleanUpStatus;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.hosts.ScramBackend;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.bson.Document;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One context for all 002 tests: real MariaDB (stubs/mysql/schema.sql) and Redis db 9, Mongo in an in-test
 * mongo-java-server that answers the SCRAM-SHA-1 login 002 always asks for. The list table is
 * member_info_delete_feedback_test_auto. Members 9101..9106: 9101 inactive level 3, 9102 inactive without rank,
 * 9103 inactive level 5 paid 6, 9104 active level 2, 9105 inactive level 20, 9106 inactive level 1 paid 0.
 */
@SpringBootTest(properties = {"discard.date-format=test", "discard.members.redis.database=9", "discard.schedule-cron=-"})
@AutoConfigureMockMvc
public abstract class DiscardTestBase {

    // Also the prefix of the _bak_detail and _bak_forladder copies, which seedMembers drops.
    protected static final String LIST = "member_info_delete_feedback_test_auto";
    // Spliced into SQL IN clauses so that each query touches only the seeded members.
    protected static final String IDS = "9101,9102,9103,9104,9105,9106";
    private static final MongoServer MONGO = new MongoServer(new ScramBackend("game", "game"));
    // Bound once per JVM, so all tests and all six Mongo sources registered below share this one
    // server and its data.
    private static final InetSocketAddress MONGO_ADDRESS = MONGO.bind();
    // Built outside Spring on database 9, the same database the properties give the members Redis,
    // so tests see the keys the service writes.
    protected static final StringRedisTemplate REDIS = redis();

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected ExecuteService executeService;
    @Autowired
    protected DiscardConfiguration configuration;

    @DynamicPropertySource
    static void mongo(DynamicPropertyRegistry registry) {
        for (String source : new String[]{"members", "ladder", "hall", "activities", "race", "gamelet"}) {
            registry.add("discard." + source + ".mongo.port", MONGO_ADDRESS::getPort);
        }
    }

    private static StringRedisTemplate redis() {
        // Not a Spring bean, so afterPropertiesSet has to be called by hand to initialise the
        // factory before the template uses it.
        LettuceConnectionFactory factory = new LettuceConnectionFactory("localhost", 6379);
        factory.setDatabase(9);
        factory.afterPropertiesSet();
        return new StringRedisTemplate(factory);
    }

    @AfterEach
    void restoreSettings() {
        // The configuration bean outlives each test, so the window goes back to the full day (0 to
        // 24) and scheduling is switched off. Any other setting a test changes must be restored by
        // that test.
        configuration.setStartTime(0);
        configuration.setStopTime(24);
        configuration.setSchedule(false);
    }

    protected JdbcTemplate jdbc(String source) {
        return executeService.getJdbcTemplate(source);
    }

    protected MongoTemplate mongo(String source) {
        return executeService.getMongoTemplate(source);
    }

    protected void stage(CleanUpStatus status) {
        // Writes the enum's ordinal straight into the service's status field and skips the
        // service's own stage checks. Renaming that field or reordering CleanUpStatus breaks this.
        ReflectionTestUtils.setField(executeService, "status", status.ordinal());
    }

    protected String stage() {
        return executeService.status().get(0);
    }

    protected void awaitStage(CleanUpStatus status) {
        // The leading space stops a stage whose name merely ends another stage's name from
        // matching.
        await(() -> stage().endsWith(" " + status.name()));
    }

    protected static void await(BooleanSupplier condition) {
        // Polls every 100 ms for up to 30 s. The condition is checked before any sleep, so one
        // that is already true returns at once. An interrupt is rethrown as an unchecked
        // exception.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected List<Long> ids(String source, String sql) {
        return jdbc(source).queryForList(sql, Long.class);
    }

    protected List<Long> listed() {
        // Sorted by member_id so results can be compared with a fixed list. The list table must
        // exist, and seedMembers drops it, so this works only after a list step has run.
        return ids("members", "select member_id from " + LIST + " where member_id in (" + IDS + ") order by member_id");
    }

    /** Members 9101..9106 in every store, no list tables, the pipeline at INIT_COMPLETED. */
    protected void seedMembers() {
        long now = System.currentTimeMillis();
        // 365L keeps the product in long: 365 × 86,400,000 is 31,536,000,000, past the int limit
        // of 2,147,483,647. So old is a year back and recent a day back.
        long old = now - 365L * 86400000;
        long recent = now - 86400000;
        JdbcTemplate members = jdbc("members");
        for (String table : new String[]{LIST, LIST + "_bak_detail", LIST + "_bak_forladder"}) {
            members.execute("drop table if exists " + table);
        }
        members.update("delete from member_info where member_id in (" + IDS + ")");
        members.update("delete from member_military_rank_info where member_id in (" + IDS + ")");
        members.update("delete from member where member_id in (" + IDS + ")");
        // Each member gets two timestamps, all a year old except 9104's second one, which is a day
        // old.
        members.update("insert into member_info values (9101,?,?),(9102,?,?),(9103,?,?),(9104,?,?),(9105,?,?),(9106,?,?)",
                old, old, old, old, old, old, old, recent, old, old, old, old);
        members.update("insert into member_military_rank_info values (9101,3),(9103,5),(9104,2),(9105,20),(9106,1)");
        members.update("insert into member values (9101,'a'),(9102,'b'),(9103,'c'),(9104,'d'),(9105,'e'),(9106,'f')");
        jdbc("mall").update("delete from mall_rmb_trade where member_id in (" + IDS + ")");
        // 9103's two trades sum to 6, and 9106 has a single trade of 0.
        jdbc("mall").update("insert into mall_rmb_trade(member_id, goods_price) values (9103,4),(9103,2),(9106,0)");
        jdbc("mall").update("replace into mall_gold_account values (9101,1),(9103,1),(9104,1)");
        jdbc("tasks").update("delete from member_task where member_id in (" + IDS + ")");
        jdbc("tasks").update("insert into member_task(id, member_id, create_time) values ('t9101',9101,?),('t9104',9104,?)", now, now);
        jdbc("tasks").update("replace into member_task_updater(task_id) values ('t9101'),('t9104')");
        jdbc("hall").update("delete from member_amount_stacking_prop_storage_slots where member_id in (" + IDS + ")");
        jdbc("hall").update("insert into member_amount_stacking_prop_storage_slots values (9101,1,5,1),(9104,1,5,1)");
        for (long id = 9101; id <= 9106; id++) {
            // save upserts by _id, so reseeding does not pile up documents.
            mongo("gamelet").save(new org.bson.Document("_id", id), "memberGoldAccountDTO");
            mongo("hall").save(new org.bson.Document("_id", id), "memberBean");
            // Ladder ids carry bit 40; for 9101 this gives 1,099,511,627,776 + 9101 =
            // 1,099,511,636,877.
            mongo("ladder").save(new org.bson.Document("_id", (1L << 40) | id), "leagueMemberInfoBean");
            REDIS.opsForHash().put("member:simple:" + id, "nick", "n" + id);
        }
        // Set last so that the pipeline is ready for createList.
        stage(CleanUpStatus.INIT_COMPLETED);
    }
}
