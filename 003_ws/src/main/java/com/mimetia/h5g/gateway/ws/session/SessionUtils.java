package com.mimetia.h5g.gateway.ws.session;

import java.time.Instant;
import java.util.Map;

import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.web.socket.WebSocketSession;

/**
 * The Spring Session bound to a socket: its id and its latest copy are kept in the socket's
 * attributes.
 */
public class SessionUtils {

    public static final String SESSION_ID_ATTR_NAME = "SPRING.SESSION.ID";

    private static final String SESSION_ATTR_NAME = "SPRING.SESSION";

    public static Session getSession(Map<String, Object> attributes) {
        return (Session) attributes.get(SESSION_ATTR_NAME);
    }

    public static String getSessionId(Map<String, Object> attributes) {
        return (String) attributes.get(SESSION_ID_ATTR_NAME);
    }

    /**
     * Reloads the socket's session and marks it accessed, so it does not expire while the socket is
     * in use; a session that is gone is dropped from the socket.
     */
    @SuppressWarnings("unchecked")
    public static void updateSession(SessionRepository sessionRepository, WebSocketSession wsSession) {
        String sessionId = getSessionId(wsSession.getAttributes());
        Session session = sessionId == null ? null : sessionRepository.findById(sessionId);
        if (session == null) {
            wsSession.getAttributes().remove(SESSION_ATTR_NAME);
            return;
        }
        session.setLastAccessedTime(Instant.now());
        sessionRepository.save(session);
        wsSession.getAttributes().put(SESSION_ATTR_NAME, session);
    }

    public static String getSessionInvalidMessage() {
        return "{\"type\":\"sessionInvalid\",\"data\":{}}";
    }
}
