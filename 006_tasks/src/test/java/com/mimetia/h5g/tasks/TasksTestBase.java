/*
 * Gives the task-service tests one shared Spring Boot context and the helpers they drive it with:
 * building listener messages from JSON, HTTP GET calls through MockMvc with a Redis session token,
 * Kafka send and read-back, and JDBC reads of the member tables. Effects that happen
 * asynchronously are waited for by polling. await retries a condition, awaitSent polls the broker,
 * and login and initSoldierTasks return only once their rows exist, so the next step of a test can
 * rely on that state.
 */
package com.mimetia.h5g.tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mimetia.h5g.smo.statistics.MbrsDailyLoginCounterSMO;
import com.mimetia.h5g.smo.statistics.MbrsWeeklyLoginCounterSMO;
import com.mimetia.h5g.smo.ww.InitSoliderTaskSMO;
import com.mimetia.h5g.tasks.msg.MsgProcesser;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.session.data.redis.RedisIndexedSessionRepository;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * One context for all tests: the application with its real Redis and MariaDB, Kafka on an embedded
 * broker. Listeners are called directly with the message a producer would send, or the message is
 * sent to its topic with {@link #send}; what the service sends is read back from the broker.
 */
@SpringBootTest(properties = {"spring.cloud.stream.kafka.binder.brokers=${spring.embedded.kafka.brokers}",
        "spring.cloud.stream.kafka.default.consumer.start-offset=earliest"})
@AutoConfigureMockMvc
@EmbeddedKafka(partitions = 1)
public abstract class TasksTestBase {

    // Used both to build messages in smo and to parse HTTP responses and Kafka records; unknown
    // properties are ignored, so JSON may carry fields the target class lacks.
    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    // Holds every record polled so far, kept across awaitSent calls and tests, because one poll
    // can return records for other topics or for a later check.
    private static final List<ConsumerRecord<String, String>> SENT = new CopyOnWriteArrayList<>();
    // Created on the first awaitSent and then shared by all later calls in the JVM.
    private static Consumer<String, String> consumer;

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected MsgProcesser msgProcesser;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    private RedisIndexedSessionRepository redisSessions;
    @Autowired
    private EmbeddedKafkaBroker broker;

    // Draws from 800000000 to 899999999; tests take the id as untouched, and a repeated draw would
    // reuse an earlier member's rows.
    protected static long newMember() {
        return 800_000_000L + ThreadLocalRandom.current().nextInt(100_000_000);
    }

    // Sets bit 40 above the member id, the same as area code 1 in the sign-in host; member ids
    // stay below 2^40, so the OR adds: 800000005 gives 1099511627776 + 800000005 = 1100311627781.
    protected static long globalId(long memberId) {
        return (1L << 40) | memberId;
    }

    // Wraps the checked Jackson exception so messages can be built inline, including inside
    // lambdas.
    protected static <T> T smo(Class<T> type, String json) {
        try {
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A signed-in player's token, as the sign-in service leaves it in Redis. */
    protected String token(long memberId) {
        // The unchecked cast through Object lets createSession return a plain Session, which the
        // attribute calls below can use.
        @SuppressWarnings("unchecked")
        SessionRepository<Session> sessions = (SessionRepository<Session>) (Object) redisSessions;
        Session session = sessions.createSession();
        session.setAttribute("memberId", String.valueOf(memberId));
        session.setAttribute("globalId", String.valueOf(globalId(memberId)));
        session.setAttribute("channel", "browser");
        sessions.save(session);
        // The token is "<session id>@<channel>", the same form the sign-in host prints, and the
        // channel matches the session attribute.
        return session.getId() + "@browser";
    }

    // Sends a GET. params are name/value pairs read two at a time, so an odd count throws
    // ArrayIndexOutOfBoundsException. A null token sends no token parameter, as the
    // /taskAutomation calls need.
    protected JsonNode call(String path, String token, String... params) throws Exception {
        MockHttpServletRequestBuilder request = get(path);
        if (token != null) {
            request.param("token", token);
        }
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        String body = mvc.perform(request).andReturn().getResponse().getContentAsString();
        // An empty body gives null, so a caller chaining get() on it fails with
        // NullPointerException.
        return body.isEmpty() ? null : MAPPER.readTree(body);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times 50 ms, about 10 s; the final assert checks once more, so a
        // condition that never holds fails the test here.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Sends the JSON to the topic, as a game server outside the project does. */
    protected void send(String topic, String json) {
        // A new producer is made for each send; closing it in try-with-resources waits for the
        // record to finish sending, so the message is on the broker when send returns.
        try (var producer = new KafkaProducer<String, String>(KafkaTestUtils.producerProps(broker), new StringSerializer(), new StringSerializer())) {
            producer.send(new ProducerRecord<>(topic, json));
        }
    }

    /** The first message sent to the topic whose JSON contains every part. */
    protected JsonNode awaitSent(String topic, String... parts) throws Exception {
        if (consumer == null) {
            Map<String, Object> props = KafkaTestUtils.consumerProps("tasks-test", "false", broker);
            // Starting at the earliest offset lets the consumer see messages the service sent
            // before this first subscription.
            props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
            consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
            consumer.subscribe(List.of("takeTaskReward", "takeActReward", "taskToTakeRewardCounts", "challengeRoadTakeReward",
                    "soldierTaskRequestOrder", "taskSharingRequestOrder", "taskSoldierTaskParam"));
        }
        // Checks up to 40 times, polling 250 ms between checks, about 10 s in all. Records already
        // collected are searched first, so a message read during an earlier call still matches.
        for (int i = 0; i < 40; i++) {
            for (ConsumerRecord<String, String> record : SENT) {
                // Each part is matched as a plain substring of the JSON text, so a part such as
                // "\"memberId\":5" would also match a member id of 55.
                if (record.topic().equals(topic) && List.of(parts).stream().allMatch(record.value()::contains)) {
                    return MAPPER.readTree(record.value());
                }
            }
            consumer.poll(Duration.ofMillis(250)).forEach(SENT::add);
        }
        throw new AssertionError("nothing sent to " + topic + " with " + List.of(parts));
    }

    protected int count(String sql, Object... args) {
        // Expects exactly one row. No row throws EmptyResultDataAccessException, and a null value
        // fails when unboxed; tests use it for any single integer column, not only counts.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** The member's first login of the week and of the day, as the statistics server reports them. */
    protected void login(long memberId) throws InterruptedException {
        // The week login goes first and its row is awaited before the day login is sent.
        msgProcesser.receive(smo(MbrsWeeklyLoginCounterSMO.class, "{\"memberId\":" + memberId + ",\"loginTimesWeek\":1}"));
        await(() -> count("select count(*) from member_week_act where member_id=?", memberId) == 1);
        msgProcesser.receive(smo(MbrsDailyLoginCounterSMO.class, "{\"memberId\":" + memberId + ",\"loginTimesToday\":1}"));
        // The claimable task of template 1 is the sign the day login was handled; the tests then
        // rely on the member's day tasks existing.
        await(() -> count("select count(*) from member_task where member_id=? and template_id=1 and state='toTakeReward'", memberId) == 1);
    }

    protected void initSoldierTasks(long memberId, int level, int expected) throws InterruptedException {
        msgProcesser.receive(smo(InitSoliderTaskSMO.class, "{\"memberId\":" + memberId + ",\"level\":" + level + "}"));
        // expected is the number of task rows the level should create; the tests pass 2 for level
        // 1.
        await(() -> count("select count(*) from member_soldier_task where member_id=?", memberId) == expected);
    }

    /** Moves the running task's clocks back, as if it had run that long. */
    protected void runFor(long memberId, int taskId, long ms) {
        // Shifts start_time and login_time back by the same ms, so both elapsed times grow by ms
        // without any waiting.
        jdbc.update("update member_soldier_task set start_time=start_time-?, login_time=login_time-? where member_id=? and task_id=?", ms, ms, memberId, taskId);
    }

    protected int column(long memberId, int taskId, String column) {
        // The column name is pasted into the SQL, so only literal names from the tests belong
        // here.
        return count("select " + column + " from member_soldier_task where member_id=? and task_id=?", memberId, taskId);
    }

    protected String taskId(long memberId, int templateId) {
        // Returns the id as a String so it can go straight into a request parameter; one row per
        // member and template is expected.
        return jdbc.queryForObject("select id from member_task where member_id=? and template_id=?", String.class, memberId, templateId);
    }

    protected String taskState(long memberId, int templateId) {
        // Reads "completed_steps state", for example "5 ongoing", so one assertion checks both
        // values.
        return jdbc.queryForObject("select concat(completed_steps,' ',state) from member_task where member_id=? and template_id=?",
                String.class, memberId, templateId);
    }
}
