/*
 * Provides the shared setup for incentive service tests. Members are signed in by saving sessions
 * straight into the session store, HTTP calls go through MockMvc with the token as a query
 * parameter, and inputs are published as Kafka records to the embedded broker. Interceptors on two
 * output channels copy every outgoing payload into a static map that tests search by order id.
 * offer() ties these together by sending a record and polling the repository until the order
 * appears, so assertions run only after asynchronous handling.
 */
package com.mimetia.h5g.incentives;

import com.mimetia.h5g.incentives.aggr.IncentiveOrder;
import com.mimetia.h5g.incentives.msg.MsgChannels;
import com.mimetia.h5g.incentives.repo.IncentiveOrderRepository;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.integration.channel.AbstractMessageChannel;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.test.web.servlet.MockMvc;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * One application context for every test: embedded Kafka, real Redis sessions, MockMvc through the
 * token filter and member interceptor. Outputs are recorded from the output channels.
 */
@SpringBootTest(properties = {
        "spring.cloud.stream.kafka.binder.brokers=${spring.embedded.kafka.brokers}",
        "spring.cloud.stream.kafka.default.consumer.start-offset=earliest"})
@AutoConfigureMockMvc
@EmbeddedKafka
public abstract class IncentivesTestBase {

    // Maps a channel name to its payloads in send order. It is static and append-only, so it keeps
    // messages from earlier tests too.
    static final Map<String, List<String>> SENT = new ConcurrentHashMap<>();

    @Autowired
    MockMvc mvc;

    @Autowired
    IncentiveOrderRepository orders;

    @Autowired
    @SuppressWarnings("rawtypes")
    SessionRepository sessionRepository;

    @Autowired
    EmbeddedKafkaBroker broker;

    // Runs for each new test instance; putIfAbsent in the helper keeps interceptors from piling up
    // on a channel.
    @Autowired
    void record(MsgChannels channels) {
        record("incentiveOrder", channels.incentiveOrder());
        record("complete2ndOrder", channels.complete2ndOrder());
    }

    private static void record(String name, MessageChannel channel) {
        // Only the call that creates a channel's list adds its interceptor.
        if (SENT.putIfAbsent(name, new CopyOnWriteArrayList<>()) == null) {
            ((AbstractMessageChannel) channel).addInterceptor(new ChannelInterceptor() {
                @Override
                public Message<?> preSend(Message<?> message, MessageChannel ch) {
                    Object payload = message.getPayload();
                    // Byte-array payloads are decoded with the platform charset, others go through
                    // toString.
                    SENT.get(name).add(payload instanceof byte[] ? new String((byte[]) payload) : payload.toString());
                    return message;
                }
            });
        }
    }

    // Matches the id with its quotes, so "i9" finds {"orderId":"i9"} but not a payload whose only
    // id is "i9x"; results keep send order.
    static List<String> sent(String channel, String orderId) {
        return SENT.get(channel).stream().filter(json -> json.contains("\"" + orderId + "\"")).toList();
    }

    // For member ids below 2^40 this adds 2^40: member 7 gives 1099511627783.
    static long globalId(long memberId) {
        return (1L << 40) | memberId;
    }

    /** Signs a member in as the sign-in service does and returns the token. */
    @SuppressWarnings("unchecked")
    String signIn(long memberId) {
        Session session = sessionRepository.createSession();
        session.setAttribute("memberId", String.valueOf(memberId));
        session.setAttribute("globalId", String.valueOf(globalId(memberId)));
        session.setAttribute("channel", "browser");
        sessionRepository.save(session);
        // The token is the session id plus "@browser"; a token naming no saved session is how
        // tests reach the no-session case.
        return session.getId() + "@browser";
    }

    // params are read two at a time as name-value pairs: "id", "i1-a" adds id=i1-a. An odd count
    // throws ArrayIndexOutOfBoundsException on the last name.
    String call(String path, String token, String... params) throws Exception {
        var request = get(path).param("token", token);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // Returns only the response body; the status code is not checked.
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    // Uses a producer per call, and the try block closes it, waiting for the record to be sent
    // before returning.
    void send(String topic, String json) {
        try (var producer = new KafkaProducer<String, String>(KafkaTestUtils.producerProps(broker),
                new StringSerializer(), new StringSerializer())) {
            producer.send(new ProducerRecord<>(topic, json));
        }
    }

    /** Sends an offer and waits until the order is stored. */
    IncentiveOrder offer(String topic, String orderId, String json) {
        send(topic, json);
        // Storing happens on a consumer thread, so the repository is polled until the id appears
        // or 15 s pass.
        await(() -> orders.containsEntity(orderId));
        return orders.findByIdReadOnly(orderId);
    }

    static void await(BooleanSupplier condition) {
        // Sets a 15 s limit, checked every 50 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
