// Stand-in for the hosts that no Debian package gives: a MongoDB wire server (mongo-java-server, in memory,
// answering the SCRAM-SHA-1 login of game/game: ScramBackend),
// two Kafka brokers (spring-kafka-test's embedded broker: the player cluster and 005_ladder's ladder cluster)
// and the sign-in service, which only stores a player's Spring Session in Redis and prints its token.
package com.mimetia.h5g.hosts;

import de.bwaldvogel.mongo.MongoServer;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.session.data.redis.RedisIndexedSessionRepository;

public class Hosts {

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && "signin".equals(args[0])) {
            signIn(args);
            return;
        }
        // This server keeps everything in memory, so all data is gone when the process ends,
        // unlike a real MongoDB server, which keeps its data on disk.
        MongoServer mongo = new MongoServer(new ScramBackend("game", "game"));
        mongo.bind("localhost", Integer.getInteger("mongo.port", 27017));
        EmbeddedKafkaBroker player = broker(Integer.getInteger("kafka.port", 9092));
        EmbeddedKafkaBroker ladder = broker(Integer.getInteger("kafka.ladder.port", 9093));
        System.out.println("hosts ready: mongodb localhost:27017, kafka " + player.getBrokersAsString()
                + ", ladder kafka " + ladder.getBrokersAsString());
        Thread.currentThread().join();
    }

    private static EmbeddedKafkaBroker broker(int port) {
        // A real Kafka broker defaults offsets.topic.replication.factor to 3, which a single
        // broker cannot satisfy, so consumer groups could not commit offsets unless it is lowered
        // to 1 here.
        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1).kafkaPorts(port)
                .brokerProperty("auto.create.topics.enable", "true")
                .brokerProperty("offsets.topic.replication.factor", "1");
        broker.afterPropertiesSet();
        return broker;
    }

    /** signin memberId [channel] [areaCode] [nickname]: stores a session, prints the token. */
    private static void signIn(String[] args) {
        long memberId = Long.parseLong(args[1]);
        String channel = args.length > 2 ? args[2] : "browser";
        long areaCode = args.length > 3 ? Long.parseLong(args[3]) : 1;
        LettuceConnectionFactory factory = new LettuceConnectionFactory("localhost", 6379);
        factory.afterPropertiesSet();
        RedisTemplate<Object, Object> redis = new RedisTemplate<>();
        redis.setConnectionFactory(factory);
        redis.setKeySerializer(new StringRedisSerializer());
        redis.setHashKeySerializer(new StringRedisSerializer());
        redis.setDefaultSerializer(new JdkSerializationRedisSerializer());
        redis.afterPropertiesSet();
        RedisIndexedSessionRepository sessions = new RedisIndexedSessionRepository(redis);
        sessions.setDefaultMaxInactiveInterval(86400);
        Session session = sessions.createSession();
        session.setAttribute("memberId", String.valueOf(memberId));
        session.setAttribute("globalId", String.valueOf((areaCode << 40) | memberId));
        session.setAttribute("channel", channel);
        session.setAttribute("memberNickName", args.length > 4 ? args[4] : "player" + memberId);
        @SuppressWarnings("unchecked")
        SessionRepository<Session> repository = (SessionRepository<Session>) (Object) sessions;
        repository.save(session);
        System.out.println(session.getId() + "@" + channel);
        factory.destroy();
    }
}
