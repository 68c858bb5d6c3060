/*
 * Adapts Spring's WebSocket callbacks to WebSocketService, so all behaviour lives in the service.
 * Opening, each text or binary message, transport errors and closing are each passed on together
 * with the session. Binary frames are decoded to strings first, so the service only ever receives
 * text payloads.
 */
package com.mimetia.h5g.gateway.ws.handler;

import com.mimetia.h5g.gateway.ws.service.WebSocketService;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

@Component
public class WebSocketHandler extends TextWebSocketHandler {

    @Autowired
    private WebSocketService webSocketService;

    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        webSocketService.open(session);
    }

    @Override
    protected void handleTextMessage(WebSocketSession session, TextMessage message) throws Exception {
        webSocketService.message(session, message.getPayload());
    }

    /**
     * Binary frames are decoded as UTF-8 and take the same path as text frames.
     */
    @Override
    protected void handleBinaryMessage(WebSocketSession session, BinaryMessage message) {
        ByteBuffer buffer = message.getPayload();

        // Charset.decode replaces malformed byte sequences with the replacement character instead
        // of throwing, and it consumes the buffer from its current position to its limit.
        Charset charset = Charset.forName("utf-8");
        CharBuffer charBuffer = charset.decode(buffer);
        String payload = charBuffer.toString();
        webSocketService.message(session, payload);
    }

    @Override
    public void handleTransportError(WebSocketSession session, Throwable exception) throws Exception {
        webSocketService.error(session, exception);
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) throws Exception {
        // The close status is passed along with the session.
        webSocketService.close(session, status);
    }
}
