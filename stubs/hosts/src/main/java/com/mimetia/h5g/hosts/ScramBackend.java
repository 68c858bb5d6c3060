// Stand-in for a MongoDB server's SCRAM-SHA-1 login (saslStart / saslContinue), which mongo-java-server lacks:
// its in-memory backend, checking the client's proof against one configured user and password (game/game).
package com.mimetia.h5g.hosts;

import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BinData;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.MongoServerError;
import io.netty.channel.Channel;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class ScramBackend extends MemoryBackend {

    private static final int ITERATIONS = 4096;
    private final String user;
    private final String password;
    /** per connection: client-first-bare, server-first, salt */
    private final Map<Channel, String[]> conversations = new ConcurrentHashMap<>();

    public ScramBackend(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    public Document handleCommand(Channel channel, String database, String command, Document query) {
        if (!"saslStart".equals(command) && !"saslContinue".equals(command)) {
            return super.handleCommand(channel, database, command, query);
        }
        Object payload = query.get("payload");
        String message = new String(payload instanceof BinData ? ((BinData) payload).getData() : (byte[]) payload, StandardCharsets.UTF_8);
        try {
            return "saslStart".equals(command) ? start(channel, message) : finish(channel, message);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handleClose(Channel channel) {
        conversations.remove(channel);
        super.handleClose(channel);
    }

    private Document start(Channel channel, String clientFirst) {
        String bare = clientFirst.substring(clientFirst.indexOf(",,") + 2);
        if (!bare.startsWith("n=" + user + ",r=")) {
            throw failed();
        }
        // A new random salt is drawn for every saslStart, whereas a real MongoDB server keeps one
        // stored salt per user.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String serverFirst = "r=" + bare.substring(bare.indexOf(",r=") + 3) + Long.toHexString(new SecureRandom().nextLong())
                + ",s=" + Base64.getEncoder().encodeToString(salt) + ",i=" + ITERATIONS;
        conversations.put(channel, new String[]{bare, serverFirst, Base64.getEncoder().encodeToString(salt)});
        return reply(false, serverFirst);
    }

    private Document finish(Channel channel, String clientFinal) throws GeneralSecurityException {
        String[] conversation = conversations.remove(channel);
        int proofAt = clientFinal.lastIndexOf(",p=");
        if (conversation == null || proofAt < 0 || !clientFinal.contains(conversation[1].substring(0, conversation[1].indexOf(",s=")))) {
            throw failed();
        }
        String authMessage = conversation[0] + "," + conversation[1] + "," + clientFinal.substring(0, proofAt);
        byte[] digest = MessageDigest.getInstance("MD5").digest((user + ":mongo:" + password).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        byte[] salted = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(hex.toString().toCharArray(),
                Base64.getDecoder().decode(conversation[2]), ITERATIONS, 160)).getEncoded();
        byte[] clientKey = hmac(salted, "Client Key");
        byte[] signature = hmac(MessageDigest.getInstance("SHA-1").digest(clientKey), authMessage);
        byte[] proof = Base64.getDecoder().decode(clientFinal.substring(proofAt + 3));
        for (int i = 0; i < signature.length; i++) {
            signature[i] ^= clientKey[i];
        }
        if (!Arrays.equals(signature, proof)) {
            throw failed();
        }
        return reply(true, "v=" + Base64.getEncoder().encodeToString(hmac(hmac(salted, "Server Key"), authMessage)));
    }

    private static byte[] hmac(byte[] key, String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static Document reply(boolean done, String payload) {
        return new Document("conversationId", 1).append("done", done)
                .append("payload", new BinData(payload.getBytes(StandardCharsets.UTF_8))).append("ok", 1.0);
    }

    private static MongoServerError failed() {
        return new MongoServerError(18, "AuthenticationFailed", "Authentication failed.");
    }
}
