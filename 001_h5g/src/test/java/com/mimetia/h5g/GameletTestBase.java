/*
 * Gives integration tests one shared Spring Boot context backed by an in-memory MongoDB started
 * with the class, an embedded single-partition Kafka broker and sessions in Redis. Subclasses get
 * a member id from newMember and a session from token. They then drive endpoints with call or gm,
 * parse listener input with smo, feed topics with send, and wait with await or awaitSent. The
 * Mongo server, the records read from Kafka and the one consumer are static, so every test in the
 * JVM shares them, and tests tell their data apart by random member ids.
 */
package com.mimetia.h5g;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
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
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.session.data.redis.RedisIndexedSessionRepository;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * One context for all tests of the service: the application as it starts, with real Redis, MongoDB on an
 * in-test mongo-java-server and Kafka on an embedded broker. Listeners may be called directly with the
 * message a producer would send, or the message is sent to its topic with {@link #send}; what the service sends
 * is read back from the broker with {@link #awaitSent}.
 */
@SpringBootTest(properties = {"spring.cloud.stream.kafka.binder.brokers=${spring.embedded.kafka.brokers}",
        "spring.cloud.stream.kafka.default.consumer.start-offset=earliest"})
@AutoConfigureMockMvc
@EmbeddedKafka(partitions = 1)
public abstract class GameletTestBase {

    // gm appends this value as the secret parameter.
    public static final String GM_SECRET = "GM_SECRET_PLACEHOLDER";
    // Unknown properties are ignored, so smo can read JSON that has fields its target class does
    // not declare.
    protected static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    // Started during static initialisation, so it is listening before mongoUri passes its port to
    // Spring, and it serves every test class in the JVM.
    private static final MongoServer MONGO = new MongoServer(new MemoryBackend());
    private static final InetSocketAddress MONGO_ADDRESS = MONGO.bind();
    // Every record polled so far, from any topic and any test. awaitSent scans it before each
    // poll, so a record read while waiting for another message is not lost.
    private static final List<ConsumerRecord<String, String>> SENT = new CopyOnWriteArrayList<>();
    // The topics the shared consumer is subscribed to. Topics are added and never removed.
    private static final Set<String> SUBSCRIBED = ConcurrentHashMap.newKeySet();
    private static Consumer<String, String> consumer;

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected MongoTemplate mongo;
    @Autowired
    private RedisIndexedSessionRepository redisSessions;
    @Autowired
    private EmbeddedKafkaBroker broker;

    @DynamicPropertySource
    static void mongoUri(DynamicPropertyRegistry registry) {
        // Both the default and the persistence MongoDB URIs point to the same in-memory server and
        // its gamelet database.
        String uri = "mongodb://localhost:" + MONGO_ADDRESS.getPort() + "/gamelet";
        registry.add("spring.data.mongodb.uri", () -> uri);
        registry.add("spring.data.mongodb.persistence.uri", () -> uri);
    }

    protected static long newMember() {
        // A random id from 700,000,000 to 799,999,999, so tests in the same run rarely share a
        // member.
        return 700_000_000L + ThreadLocalRandom.current().nextInt(100_000_000);
    }

    protected static long globalId(long memberId) {
        // Sets bit 40 of the member id. For ids below 2^40 this is the same as adding
        // 1,099,511,627,776, so 700,000,123 becomes 1,100,211,627,899.
        return (1L << 40) | memberId;
    }

    protected static <T> T smo(Class<T> type, String json) {
        try {
            // Any parse failure is rethrown unchecked, so callers can build listener input inline
            // without declaring exceptions.
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A signed-in player's token, as the sign-in service leaves it in Redis. */
    protected String token(long memberId) {
        @SuppressWarnings("unchecked")
        SessionRepository<Session> sessions = (SessionRepository<Session>) (Object) redisSessions;
        Session session = sessions.createSession();
        session.setAttribute("memberId", String.valueOf(memberId));
        session.setAttribute("globalId", String.valueOf(globalId(memberId)));
        session.setAttribute("channel", "browser");
        session.setAttribute("memberNickName", "p" + memberId);
        sessions.save(session);
        // The token is the session id followed by @ and the channel.
        return session.getId() + "@browser";
    }

    /** GET path with the token (null: none) and name/value pairs; the JSON answer, or null when empty. */
    protected JsonNode call(String path, String token, String... params) throws Exception {
        MockHttpServletRequestBuilder request = get(path);
        if (token != null) {
            request.param("token", token);
        }
        // Parameters come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // at the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // The HTTP status is not checked; callers read success, msg or data from the body.
        String body = mvc.perform(request).andReturn().getResponse().getContentAsString();
        return body.isEmpty() ? null : MAPPER.readTree(body);
    }

    protected JsonNode gm(String path, String... params) throws Exception {
        // Copies the caller's pairs and appends the secret pair, then calls without a token; for
        // example, the pairs a, 1 become a, 1, secret, GM_SECRET.
        String[] all = new String[params.length + 2];
        System.arraycopy(params, 0, all, 0, params.length);
        all[params.length] = "secret";
        all[params.length + 1] = GM_SECRET;
        return call(path, null, all);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 200 times, 50 ms apart, which is about 10 seconds; the final check is
        // asserted, so a condition that is still false fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Sends the JSON to the topic, as a game server outside the project does. */
    protected void send(String topic, String json) {
        // Makes a new producer for each call; closing it at the end of the try block waits for the
        // pending send.
        try (var producer = new KafkaProducer<String, String>(KafkaTestUtils.producerProps(broker), new StringSerializer(), new StringSerializer())) {
            producer.send(new ProducerRecord<>(topic, json));
        }
    }

    /** The first message sent to the topic whose JSON contains every part. */
    protected synchronized JsonNode awaitSent(String topic, String... parts) throws Exception {
        // The consumer is made on first use and then kept. The method is synchronized because this
        // one consumer is shared and a KafkaConsumer must not be used by two threads at once.
        if (consumer == null) {
            Map<String, Object> props = KafkaTestUtils.consumerProps("gamelet-test", "false", broker);
            // With earliest, a newly subscribed topic is read from its start, so messages sent
            // before this call are still found.
            props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
            consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        }
        if (SUBSCRIBED.add(topic)) {
            // subscribe replaces the previous subscription, so the whole set is passed each time a
            // topic is added.
            consumer.subscribe(List.copyOf(SUBSCRIBED));
        }
        // Up to 120 rounds with a 250 ms poll each, which is about 30 seconds; every round first
        // scans all records read so far.
        for (int i = 0; i < 120; i++) {
            for (ConsumerRecord<String, String> record : SENT) {
                // A record matches when its topic is right and every part is a plain substring of
                // its JSON; the first match in read order wins, even one from an earlier test.
                if (record.topic().equals(topic) && List.of(parts).stream().allMatch(record.value()::contains)) {
                    return MAPPER.readTree(record.value());
                }
            }
            consumer.poll(Duration.ofMillis(250)).forEach(SENT::add);
        }
        throw new AssertionError("nothing sent to " + topic + " with " + List.of(parts));
    }
}
