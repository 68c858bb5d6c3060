/*
 * Sets up the shared test environment: an in-memory MongoDB, two embedded Kafka brokers and a
 * Redis session repository, all built in static fields so they exist before Spring reads the
 * dynamic properties. Background threads record every message on both brokers, which the sent,
 * awaitSent and await helpers poll. Player helpers create Redis sessions and push member info
 * through the message service, then send HTTP requests through MockMvc, carrying either the
 * player's token or the GM secret. The battleServerCreated and battleEnded helpers publish
 * battle-server messages on the ladder broker's battleRoom topic.
 */
package com.mimetia.h5g.ladder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.jayway.jsonpath.JsonPath;
import com.mimetia.h5g.ladder.service.LeagueMatchService;
import com.mimetia.h5g.ladder.service.LeagueSeasonService;
import com.mimetia.h5g.ladder.service.LeagueService;
import com.mimetia.h5g.ladder.service.MessageService;
import com.mimetia.h5g.ladder.service.TimesService;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.session.data.redis.RedisIndexedSessionRepository;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * One application context for every test: an in-test MongoDB, real Redis sessions and MariaDB, and two
 * embedded Kafka brokers standing for the player cluster (channel browser) and the ladder cluster (channel
 * ladder), kept apart as in production because battleRoom is relayed under the same topic name. Every
 * message the application sends is recorded per broker and topic.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class LadderTestBase {

    /**
     * Sent as the secret parameter on every gm and gmPost request.
     */
    static final String SECRET = "YOUR_GM_SECRET";
    static final MongoServer MONGO = new MongoServer(new MemoryBackend());
    /**
     * Bound once, when the class loads; its port is placed into the Mongo URI in hosts.
     */
    static final InetSocketAddress MONGO_ADDRESS = MONGO.bind();
    /**
     * These topics are created up front; broker() also turns on automatic topic creation, so any
     * other topic appears when it is first used.
     */
    static final EmbeddedKafkaBroker BROWSER = broker("registerAndLogin", "memberStatus", "globalSynTeamMemberInfo",
            "teamWeaponRecommend", "globalGainBuff", "ppbRoomForLadder", "battleIncentive", "battleTask", "setClock",
            "sysAction", "rankHga", "kingFight", "winertoRace2");
    static final EmbeddedKafkaBroker LADDER = broker("battleRoom", "onlineStatisticsReport", "mainLevelsCallbackBattleRoomLadder");
    /**
     * Maps "broker:topic" keys to message bodies in arrival order; copy-on-write lists let the
     * collector threads append while tests read.
     */
    static final Map<String, List<String>> SENT = new ConcurrentHashMap<>();
    static final SessionRepository<Session> SIGN_IN = signInService();
    /**
     * Seeded from the clock so that separate runs are unlikely to reuse ids. For example, millis
     * of 1234567890123 give 34567890123 times 5, which is 172839450615. The seed stays below 5e11,
     * well under the 2^40 bit that globalId sets.
     */
    static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() % 100_000_000_000L * 5);

    static {
        // Collectors start in the static initialiser, before any test sends a message, and read
        // from the earliest offset, so nothing sent early is missed.
        collect(BROWSER, "browser");
        collect(LADDER, "ladder");
    }

    @DynamicPropertySource
    static void hosts(DynamicPropertyRegistry registry) {
        // Each value is supplied through a lambda or method reference, so it is read when the
        // context starts; by then the static servers are already bound.
        registry.add("spring.data.mongodb.uri", () -> "mongodb://localhost:" + MONGO_ADDRESS.getPort() + "/ladder");
        registry.add("kafka.channels.browser.properties.bootstrap-servers", BROWSER::getBrokersAsString);
        registry.add("kafka.channels.ladder.properties.bootstrap-servers", LADDER::getBrokersAsString);
    }

    @Autowired
    MockMvc mvc;
    @Autowired
    MongoTemplate mongo;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    MessageService messageService;
    @Autowired
    LeagueService leagueService;
    @Autowired
    LeagueSeasonService leagueSeasonService;
    @Autowired
    LeagueMatchService leagueMatchService;
    @Autowired
    TimesService timesService;

    /** The sign-in service writes the sessions the ladder reads (the ladder itself cannot create one). */
    @SuppressWarnings("unchecked")
    private static SessionRepository<Session> signInService() {
        // Expects a Redis server on localhost:6379. Neither object here is a Spring bean, so each
        // afterPropertiesSet call must be made by hand before use.
        LettuceConnectionFactory factory = new LettuceConnectionFactory("localhost", 6379);
        factory.afterPropertiesSet();
        RedisTemplate<Object, Object> redis = new RedisTemplate<>();
        redis.setConnectionFactory(factory);
        // Keys and hash keys are written as plain strings.
        redis.setKeySerializer(new StringRedisSerializer());
        redis.setHashKeySerializer(new StringRedisSerializer());
        redis.afterPropertiesSet();
        // The repository's session type does not match the generic type of the field, so the cast
        // goes through Object.
        return (SessionRepository<Session>) (Object) new RedisIndexedSessionRepository(redis);
    }

    private static EmbeddedKafkaBroker broker(String... topics) {
        // One broker with controlled shutdown off and one partition per topic, so each topic keeps
        // a single ordering of its messages.
        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1, topics)
                .brokerProperty("auto.create.topics.enable", "true");
        broker.afterPropertiesSet();
        return broker;
    }

    private static void collect(EmbeddedKafkaBroker broker, String name) {
        // Uses the consumer group "collector" with automatic commit turned off.
        Map<String, Object> props = KafkaTestUtils.consumerProps("collector", "false", broker);
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        // A 300 ms metadata age lets the pattern subscription notice topics created after the
        // collector started.
        props.put(ConsumerConfig.METADATA_MAX_AGE_CONFIG, 300);
        KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        Thread thread = new Thread(() -> {
            // The consumer is subscribed and polled only on its own thread, because a
            // KafkaConsumer must not be shared between threads.
            consumer.subscribe(Pattern.compile(".*"));
            // The loop never ends; marking the thread as a daemon lets the JVM exit when the tests
            // finish.
            while (true) {
                consumer.poll(Duration.ofMillis(100)).forEach(record -> SENT
                        .computeIfAbsent(name + ":" + record.topic(), k -> new CopyOnWriteArrayList<>()).add(record.value()));
            }
        }, "collector-" + name);
        thread.setDaemon(true);
        thread.start();
    }

    record Player(long memberId, long globalId, String token) {
    }

    static long globalId(long memberId) {
        // Sets bit 40 on the member id; for example, member 7 gives 1099511627776 + 7 =
        // 1099511627783.
        return (1L << 40) | memberId;
    }

    /** A new member: signed in as the sign-in service does, with the member info the game server syncs. */
    Player player() {
        long memberId = IDS.incrementAndGet();
        long globalId = globalId(memberId);
        // Creates a session in Redis with the attributes the ladder reads from a signed-in
        // session.
        Session session = SIGN_IN.createSession();
        session.setAttribute("memberId", String.valueOf(memberId));
        session.setAttribute("globalId", String.valueOf(globalId));
        session.setAttribute("channel", "browser");
        session.setAttribute("memberNickName", "p" + memberId);
        SIGN_IN.save(session);
        // Member info is passed straight to the message service instead of being sent over Kafka,
        // so it is stored before this method returns.
        messageService.globalSynTeamMemberInfo(String.format("{\"memberId\":%d,\"globalId\":%d,\"nickName\":\"p%d\",\"avatar\":\"a%d\","
                + "\"level\":10,\"tCharacterCode\":\"t1\",\"ctCharacterCode\":\"ct1\",\"bioCharacterCodes\":[\"bio1\"],"
                + "\"weaponBags\":{\"1\":{\"mainWeaponCode\":\"ak47\",\"mainWeaponName\":\"AK47\",\"mainWeaponLevel\":1,"
                + "\"meleeWeaponCode\":\"knife\",\"meleeWeaponName\":\"Knife\"}}}", memberId, globalId, memberId, memberId));
        // The token is the session id followed by "@browser", the same channel name stored in the
        // session.
        return new Player(memberId, globalId, session.getId() + "@browser");
    }

    /** A player with this season's league row, as the client makes it when it opens the league page. */
    Player leaguePlayer(int score) {
        Player p = player();
        call("/league/season", p);
        // For scores of 1 or less the GM update is skipped, and the row keeps whatever the season
        // call created.
        if (score > 1) {
            gm("/leaguegm/updateRankScore", "id", String.valueOf(p.memberId()), "channel", "browser", "score", String.valueOf(score));
        }
        return p;
    }

    int seasonId() {
        // Asks the season service using the application's own time source, so the id matches the
        // tables that the application writes.
        return leagueSeasonService.getCurrentLeagueSeason(timesService.getTime()).getId();
    }

    String call(String path, Player p, String... params) {
        // A null player sends no token parameter, because perform skips a null key.
        return perform(get(path), p == null ? null : "token", p == null ? null : p.token(), params);
    }

    String gm(String path, String... params) {
        return perform(get(path), "secret", SECRET, params);
    }

    String gmPost(String path, String... params) {
        return perform(post(path), "secret", SECRET, params);
    }

    private String perform(MockHttpServletRequestBuilder request, String key, String value, String... params) {
        if (key != null) {
            request.param(key, value);
        }
        // Extra parameters are read as name and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        try {
            // The response body is decoded as UTF-8, and checked exceptions from MockMvc are
            // wrapped so that helpers need no throws clause.
            return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T read(String json, String path) {
        // The result type is inferred at the call site; a path that yields a different type fails
        // with ClassCastException there.
        return JsonPath.read(json, path);
    }

    static void send(EmbeddedKafkaBroker broker, String topic, String... messages) {
        // A new producer is made for each call; closing it at the end of the try block waits for
        // the queued sends to finish.
        try (var producer = new KafkaProducer<>(KafkaTestUtils.producerProps(broker), new StringSerializer(), new StringSerializer())) {
            for (String message : messages) {
                producer.send(new ProducerRecord<>(topic, message));
            }
        }
    }

    static List<String> sent(String brokerAndTopic, Object... contained) {
        // Keeps the messages that contain the string form of every given part. With no parts,
        // every message is returned; an unknown key gives an empty list.
        return SENT.getOrDefault(brokerAndTopic, List.of()).stream()
                .filter(json -> Stream.of(contained).allMatch(part -> json.contains(String.valueOf(part)))).toList();
    }

    static String awaitSent(String brokerAndTopic, Object... contained) {
        // Returns the first recorded match, polling until one arrives or the wait runs out.
        return await(() -> sent(brokerAndTopic, contained).stream().findFirst().orElse(null));
    }

    static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30000;
        T result;
        // Null or Boolean.FALSE counts as not yet met; any other value, even 0 or an empty string,
        // ends the wait and is returned.
        while ((result = value.get()) == null || Boolean.FALSE.equals(result)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /** Creates the player's team, queues it for mode 1 and waits for the per-second schedule to put it in a room. */
    long matchIntoRoom(Player p) {
        queue(p);
        return awaitRoom(p);
    }

    void queue(Player p) {
        // Team creation must come before the match request; the team is set to KB mode on map 0.
        call("/leagueTeam/createTeam", p, "sce", "false", "modeType", "KB", "map", "0");
        call("/league/match", p, "modeId", "1", "sce", "false");
    }

    long awaitRoom(Player p) {
        return await(() -> {
            var state = leagueMatchService.queryMemberLeagueMatchState(p.globalId());
            // Returns null until the state reports a match, which keeps await polling.
            return state != null && state.isMatched() ? state.getRoomId() : null;
        });
    }

    /** The battle server's answer: the room was created and the players hold these tokens. */
    static void battleServerCreated(long roomId, Player... players) {
        StringBuilder tokens = new StringBuilder();
        for (Player p : players) {
            // Builds comma-separated entries that map each global id to "tok" plus the member id,
            // for example "1099511627783":"tok7".
            tokens.append(tokens.length() == 0 ? "" : ",").append("\"").append(p.globalId()).append("\":\"tok").append(p.memberId()).append("\"");
        }
        // The first player given sets the message's globalId and its single playerToken, so at
        // least one player must be passed.
        send(LADDER, "battleRoom", String.format("{\"roomId\":%d,\"globalId\":%d,\"byCreateAction\":true,\"createSuccess\":true,"
                + "\"battleServerId\":1,\"battleServerIp\":\"10.0.0.5\",\"battleServerPort\":7001,\"battleTcpProxyDomain\":\"bs.example\","
                + "\"battleTcpClientPort\":7002,\"battleType\":\"tcp\",\"timestamp\":\"1700000000\",\"playerToken\":\"tok%d\","
                + "\"playerTokens\":{%s}}", roomId, players[0].globalId(), players[0].memberId(), tokens));
    }

    /** The battle server's report at the end of a KB battle: each player on blue (team 2) with the given kills, nine bots. */
    static void battleEnded(long roomId, int winTeam, Player p, int kills) {
        StringBuilder bots = new StringBuilder();
        for (int b = 1; b <= 9; b++) {
            // Bots -1 to -4 are reported on team 2 and bots -5 to -9 on team 1, each with one
            // kill.
            bots.append(b == 1 ? "" : ",").append(String.format("{\"globalId\":-%d,\"team\":%d,\"killCount\":1,\"beKilledCount\":2,"
                    + "\"roundNumber\":10,\"aliveNumber\":3}", b, b <= 4 ? 2 : 1));
        }
        // The player is always reported on team 2, as ace and mvp with seven alive, and winTeam
        // sets which side the report names as winner.
        send(LADDER, "battleRoom", String.format("{\"roomId\":%d,\"globalId\":%d,\"byEndAction\":true,\"raceType\":0,\"playMode\":\"KB\","
                + "\"sceneId\":31,\"battleReport\":{\"winTeam\":%d,\"aceGlobalId\":%d,\"battleTime\":300,\"team1Score\":4,\"team2Score\":6,"
                + "\"winScore\":6,\"playersReports\":[{\"globalId\":%d,\"team\":2,\"killCount\":%d,\"beKilledCount\":2,\"roundNumber\":10,"
                + "\"aliveNumber\":7,\"duration\":300,\"mvp\":true}],\"botsReports\":[%s]}}",
                roomId, p.globalId(), winTeam, p.globalId(), p.globalId(), kills, bots));
    }
}
