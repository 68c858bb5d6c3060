/*
 * Supports gateway WebSocket tests. Each test signs members in by writing a session straight into
 * the session store, opens real sockets to the server on its random port, and feeds inputs as
 * Kafka records to the embedded broker. Interceptors capture what the gateway emits on three
 * output channels into a static map, so assertions can search it later. A socket counts as online
 * once its first frame is sent and the member's Redis hash gains an onlineStatus field. Every
 * socket a test opened is aborted after it.
 */
package com.mimetia.h5g.gateway.ws;

import com.mimetia.h5g.gateway.ws.message.IMessageChannel;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.integration.channel.AbstractMessageChannel;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;

/**
 * One application context for every test: embedded Kafka, real Redis, a random port for sockets.
 * Outputs are recorded from the output channels; inputs go through the broker.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.cloud.stream.kafka.binder.brokers=${spring.embedded.kafka.brokers}",
        "spring.cloud.stream.kafka.default.consumer.start-offset=earliest",
        "websocket.idle-time-second=2"})
@EmbeddedKafka
public abstract class WsTestBase {

    // Maps a channel name to every payload seen on it, as text. It is static so it outlives the
    // per-test instances, and it only grows, so checks must look for values unique to their test.
    static final Map<String, List<String>> SENT = new ConcurrentHashMap<>();

    @LocalServerPort
    int port;

    @Autowired
    @SuppressWarnings("rawtypes")
    SessionRepository sessionRepository;

    @Autowired
    StringRedisTemplate redis;

    @Autowired
    EmbeddedKafkaBroker broker;

    private final List<Client> clients = new CopyOnWriteArrayList<>();

    // Spring calls this injection method for each new test instance; the putIfAbsent in the helper
    // keeps a channel from collecting a second interceptor.
    @Autowired
    void record(IMessageChannel channels) {
        record("memberStatus", channels.memberStatus());
        record("memberHeartbeat", channels.memberHeartbeat());
        record("countHandleMessage", channels.countHandleMessage());
    }

    private static void record(String name, MessageChannel channel) {
        // Only the caller that creates the list installs the interceptor, so each channel is
        // recorded once however often this runs.
        if (SENT.putIfAbsent(name, new CopyOnWriteArrayList<>()) == null) {
            ((AbstractMessageChannel) channel).addInterceptor(new ChannelInterceptor() {
                @Override
                public Message<?> preSend(Message<?> message, MessageChannel ch) {
                    Object payload = message.getPayload();
                    // Byte-array payloads become strings with the platform charset, anything else
                    // goes through toString, and the message passes on unchanged.
                    SENT.get(name).add(payload instanceof byte[] ? new String((byte[]) payload) : payload.toString());
                    return message;
                }
            });
        }
    }

    // True when some recorded payload contains every given fragment; with no fragments, any
    // recorded payload matches.
    static boolean sent(String channel, String... parts) {
        return SENT.get(channel).stream().anyMatch(json -> List.of(parts).stream().allMatch(json::contains));
    }

    /** Signs a member in as the sign-in service does (and clears a stale online mark); returns the token. */
    @SuppressWarnings("unchecked")
    String signIn(long memberId) {
        // Removing the member's hash first means the wait in online sees a mark written for this
        // connection, not one left by an earlier test.
        redis.delete("member:simple:" + memberId);
        Session session = sessionRepository.createSession();
        session.setAttribute("memberId", String.valueOf(memberId));
        // Gives the same value as globalId(memberId): for member 5 it is 2^40 + 5 = 1099511627781.
        session.setAttribute("globalId", String.valueOf((1L << 40) | memberId));
        session.setAttribute("channel", "browser");
        sessionRepository.save(session);
        // The token is the session id followed by "@browser", matching the channel attribute
        // stored above.
        return session.getId() + "@browser";
    }

    static long globalId(long memberId) {
        return (1L << 40) | memberId;
    }

    // Opens a producer per call; closing it at the end of the try block waits for the record to be
    // sent before the method returns.
    void send(String topic, String json) {
        try (var producer = new KafkaProducer<String, String>(KafkaTestUtils.producerProps(broker),
                new StringSerializer(), new StringSerializer())) {
            producer.send(new ProducerRecord<>(topic, json));
        }
    }

    // The query string, such as "?token=...", is appended after /websocket; a null cookie sends no
    // Cookie header.
    Client connect(String query, String cookie) {
        Client client = new Client();
        var builder = HttpClient.newHttpClient().newWebSocketBuilder();
        if (cookie != null) {
            builder.header("Cookie", cookie);
        }
        // join blocks until the handshake finishes and rethrows a failed upgrade as a
        // CompletionException, so a refused connection fails the test here.
        client.ws = builder.buildAsync(URI.create("ws://localhost:" + port + "/websocket" + query), client).join();
        // Kept so closeClients can abort it after the test.
        clients.add(client);
        return client;
    }

    /** Connects with the member's token and sends the first frame, which registers the socket. */
    Client online(long memberId) {
        Client client = connect("?token=" + signIn(memberId), null);
        // join waits only until the frame is sent, not for any reply.
        client.ws.sendText("hi", true).join();
        // Polls Redis, up to the await limit, for the onlineStatus field of the member's hash,
        // which signIn cleared.
        await(() -> redis.opsForHash().hasKey("member:simple:" + memberId, "onlineStatus"));
        return client;
    }

    @AfterEach
    void closeClients() {
        // abort drops each socket at once without a closing handshake, so no socket from one test
        // stays open into the next.
        clients.forEach(c -> c.ws.abort());
        clients.clear();
    }

    // Polls every 50 ms and gives up with an AssertionError once 15 s have passed; a condition
    // that is already true returns at once without sleeping.
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception that wraps the cause.
                throw new IllegalStateException(e);
            }
        }
    }

    // Queues incoming text and counts down a latch on close. One instance serves one socket, whose
    // handle is stored in ws after the build.
    static class Client implements WebSocket.Listener {
        WebSocket ws;
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        final CountDownLatch closed = new CountDownLatch(1);

        /**
         * Each call queues the text it was given, ignoring the last flag, so a message split into
         * several frames arrives as several entries.
         */
        @Override
        public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
            received.add(data.toString());
            // The JDK socket delivers one more message per request, so without this the listener
            // would stop after the first.
            webSocket.request(1);
            // Returning null tells the socket the text can be released at once.
            return null;
        }

        @Override
        public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
            // Fires once the server closes; isClosed waits on this latch.
            closed.countDown();
            return null;
        }

        /** The next push, or null after 10 s. */
        String next() throws InterruptedException {
            return received.poll(10, TimeUnit.SECONDS);
        }

        boolean isClosed() throws InterruptedException {
            // True if the close arrived within 10 s, false on timeout.
            return closed.await(10, TimeUnit.SECONDS);
        }
    }
}
