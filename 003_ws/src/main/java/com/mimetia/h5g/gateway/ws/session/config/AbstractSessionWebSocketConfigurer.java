/*
 * Ties each WebSocket connection to a Spring Session through a decorator wrapped around the
 * application's handlers. On connect, the session id is taken from the handshake and stored in the
 * socket attributes, and the session is loaded and touched with SessionUtils.updateSession. Each
 * later frame reaches the wrapped handler only while a loaded session sits in those attributes.
 * Subclasses supply the handler registrations that WebSocketConfigurer requires.
 */
package com.mimetia.h5g.gateway.ws.session.config;

import com.mimetia.h5g.gateway.ws.session.SessionUtils;

import java.net.HttpCookie;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpHeaders;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.handler.WebSocketHandlerDecorator;
import org.springframework.web.socket.handler.WebSocketHandlerDecoratorFactory;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Ties each socket to the Spring Session of its handshake: the "token" query parameter
 * ("&lt;sessionId&gt;@..."), else the SESSION cookie. A frame on a socket without a session gets the
 * invalid-session message and the socket is closed.
 */
public abstract class AbstractSessionWebSocketConfigurer<S extends Session> implements WebSocketConfigurer {

    @Autowired
    @SuppressWarnings("rawtypes")
    private SessionRepository sessionRepository;

    @Bean
    public WebSocketHandlerDecoratorFactory webSocketHandlerDecoratorFactory() {
        return handler -> new WebSocketHandlerDecorator(handler) {
            @Override
            public void afterConnectionEstablished(WebSocketSession wsSession) throws Exception {
                // The id goes into the attributes first because updateSession reads it from there.
                // If the repository has no such session, no session object is stored and the first
                // frame is rejected.
                String sessionId = sessionId(wsSession);
                if (sessionId != null) {
                    wsSession.getAttributes().put(SessionUtils.SESSION_ID_ATTR_NAME, sessionId);
                    SessionUtils.updateSession(sessionRepository, wsSession);
                }
                // Called in every case, so the wrapped handler sees connections that have no
                // session too.
                super.afterConnectionEstablished(wsSession);
            }

            @Override
            public void handleMessage(WebSocketSession wsSession, WebSocketMessage<?> message) throws Exception {
                if (SessionUtils.getSession(wsSession.getAttributes()) != null) {
                    super.handleMessage(wsSession, message);
                    return;
                }
                // A WebSocketSession does not allow concurrent sends, so this send runs under the
                // session's lock.
                synchronized (wsSession) {
                    wsSession.sendMessage(new TextMessage(SessionUtils.getSessionInvalidMessage()));
                }
                // The frame that caused this is dropped and never reaches the wrapped handler.
                wsSession.close();
            }
        };
    }

    private static String sessionId(WebSocketSession wsSession) {
        String token = wsSession.getUri() == null ? null
                : UriComponentsBuilder.fromUri(wsSession.getUri()).build().getQueryParams().getFirst("token");
        if (token != null && !token.isEmpty()) {
            // Query values are read without decoding, so an encoded '@' is restored first:
            // "abc%40web" becomes "abc@web", which gives the id "abc". lastIndexOf lets the id
            // itself contain '@', and a token without one is used whole.
            token = token.replace("%40", "@");
            int index = token.lastIndexOf('@');
            return index == -1 ? token : token.substring(0, index);
        }
        // An empty token falls through to the cookies. A Cookie header can hold several pairs, so
        // it is split on ';'. Pairs that HttpCookie.parse rejects are skipped, and the value of
        // the first SESSION cookie is Base64-decoded into the id.
        for (String header : wsSession.getHandshakeHeaders().getOrEmpty(HttpHeaders.COOKIE)) {
            for (String pair : header.split(";")) {
                HttpCookie cookie;
                try {
                    cookie = HttpCookie.parse(pair.trim()).get(0);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                if ("SESSION".equals(cookie.getName())) {
                    return new String(Base64.getDecoder().decode(cookie.getValue()), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
