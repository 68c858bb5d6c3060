/*
 * Registers the application's WebSocket handler at /websocket, wrapped by the injected decorator
 * factory, on top of the session-aware configurer base class typed with Spring Session's Session.
 */
package com.mimetia.h5g.gateway.ws.configuration;

import com.mimetia.h5g.gateway.ws.handler.WebSocketHandler;
import com.mimetia.h5g.gateway.ws.session.config.AbstractSessionWebSocketConfigurer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.session.Session;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.handler.WebSocketHandlerDecoratorFactory;

@Configuration
@EnableWebSocket
public class WebSocketConfiguration extends AbstractSessionWebSocketConfigurer<Session> {

    @Autowired
    private WebSocketHandler webSocketHandler;

    @Autowired
    private WebSocketHandlerDecoratorFactory webSocketHandlerDecoratorFactory;

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        // decorate wraps the handler before registration, so every connection passes through the
        // decorator first; setAllowedOrigins("*") accepts the handshake from any browser origin.
        registry.addHandler(webSocketHandlerDecoratorFactory.decorate(webSocketHandler), "/websocket")
                .setAllowedOrigins("*");
    }
}
