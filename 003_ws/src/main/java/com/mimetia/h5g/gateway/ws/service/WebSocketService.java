/*
 * Manages the gateway's WebSocket connections per member. open parks a new socket as unverified
 * and closes it after the configured idle time unless a message arrives first. message binds the
 * socket to the memberId held in its Spring Session, marks the member online and counts the
 * message, and close undoes the binding and publishes OFFLINE. Targeted writes run on a thread
 * pool, or, when the member has no socket, buffer the body in a short-lived pending cache that the
 * next incoming message drains. Spring Session destruction clears the member's counter and buffer.
 */
package com.mimetia.h5g.gateway.ws.service;

import com.google.gson.Gson;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.gateway.ws.aggr.PendingNotifyObjectCache;
import com.mimetia.h5g.gateway.ws.config.WebSocketConfig;
import com.mimetia.h5g.gateway.ws.repo.PendingNotifyObjectCacheRepository;
import com.mimetia.h5g.gateway.ws.session.SessionUtils;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.session.events.SessionDestroyedEvent;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * Socket会话处理
 *
 */
@Service
public class WebSocketService implements ApplicationListener<SessionDestroyedEvent>, DisposableBean {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private static final String USER_FIELD_NAME = "memberId";

    private static final String GLOBAL_FIELD_NAME = "globalId";

    @Autowired
    private SessionRepository sessionRepository;

    @Autowired
    private WebSocketConfig webSocketConfig;

    @Autowired
    private PendingNotifyObjectCacheRepository pendingNotifyObjectCacheRepository;

    @Autowired
    private MemberStatusService memberStatusService;

    @Autowired
    private MessageCountService messageCountService;

    /**
     * A single thread runs the idle-close checks scheduled by open.
     */
    private ScheduledExecutorService idleScheduler = Executors.newScheduledThreadPool(1);

    /**
     * Runs targeted writes off the caller's thread; it is sized at three threads per available
     * processor.
     */
    private ExecutorService writeExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 3);

    /**
     * Holds the active socket per memberId; message fills it, and close clears an entry only when
     * the stored socket is the one closing.
     */
    private Map<String, WebSocketSession> sessions = new ConcurrentHashMap<>();

    /**
     * Holds sockets by socket id that are open but have not yet sent a message; the idle task
     * closes any that are still here.
     */
    private Map<String, WebSocketSession> invalidSessions = new ConcurrentHashMap<>();

    /**
     * Counts successfully sent messages per message type; a snapshot is logged at most every five
     * minutes.
     */
    private Map<String, AtomicLong> writeTypeMap = new ConcurrentHashMap<>();

    /**
     * Holds the time in milliseconds of the last counter log; it starts at 0, so the first
     * successful send logs.
     */
    private AtomicLong writeTypeMapCheckTime = new AtomicLong();

    private Gson gson = new Gson();


    /**
     * Copies the values into a list first, so the broadcast loop works on a snapshot while sockets
     * are added or removed concurrently.
     */
    public WebSocketSession[] sessionsToArray() {
        Collection<WebSocketSession> sessions = new ArrayList<>(this.sessions.size());
        sessions.addAll(this.sessions.values());
        return sessions.toArray(new WebSocketSession[]{});
    }

    /**
     * 下发数据
     *
     * @param socketSession Socket连接会话
     * @param message       发送消息
     */
    private void write(WebSocketSession socketSession, String message) {
        // Sends only to sockets whose Spring Session carries a memberId; all others are logged and
        // dropped.
        org.springframework.session.Session session = SessionUtils.getSession(socketSession.getAttributes());
        if (session != null && !StringUtils.isEmpty(session.getAttribute(USER_FIELD_NAME))) {
            String memberId = session.getAttribute(USER_FIELD_NAME);
            // Locks the socket object so that concurrent writers, including close, never overlap
            // sendMessage calls on the same socket.
            synchronized (socketSession) {
                if (socketSession.isOpen()) {
                    try {
                        socketSession.sendMessage(new TextMessage(message));

                        // Type parsing expects the text to start with a quoted key and a quoted
                        // string value. For {"type":"chat","d":1}, the first comma piece is
                        // {"type":"chat", its second colon piece is "chat", and cutting the first
                        // and last character yields chat.
                        String[] messageArr = message.split(",");
                        String[] typeKeyValue = messageArr[0].split(":");
                        String type = typeKeyValue[1].substring(1, typeKeyValue[1].length() - 1);
                        AtomicLong counter = writeTypeMap.get(type);
                        // Two threads can both find no counter; putIfAbsent keeps the first one
                        // stored and the other thread uses it, so no increments are lost.
                        if (counter == null) {
                            AtomicLong newCounter = new AtomicLong();
                            counter = writeTypeMap.putIfAbsent(type, newCounter);
                            if (counter == null) {
                                counter = newCounter;
                            }
                        }
                        counter.incrementAndGet();
                        long checkTime = writeTypeMapCheckTime.get();
                        long currTime = System.currentTimeMillis();
                        if ((currTime - checkTime) > 5 * 60 * 1000) {
                            // Only the thread whose compareAndSet succeeds writes the log, so one
                            // snapshot is logged per five-minute interval even under concurrent
                            // sends.
                            if (writeTypeMapCheckTime.compareAndSet(checkTime, currTime)) {
                                logger.info("ws write counter:{}", gson.toJson(new HashMap<>(writeTypeMap)));
                            }
                        }

                        // Messages that contain battleReport anywhere are logged at info;
                        // everything else is logged at debug.
                        if (message.contains("battleReport")) {
                            logger.info("WebSocket:{} memberId:{} send message:{} success", socketSession.getId(), memberId, message);
                        } else {
                            logger.debug("WebSocket:{} memberId:{} send message:{} success", socketSession.getId(), memberId, message);
                        }
                    } catch (IOException e) {
                        logger.error("WebSocket:{} memberId:{} send message:{} error", socketSession.getId(), memberId, message, e);
                    } finally {
                        // Runs after both success and IOException, passing the socket to
                        // SessionUtils.updateSession on every attempted send.
                        SessionUtils.updateSession(sessionRepository, socketSession);
                    }
                } else {
                    logger.warn("WebSocket:{} is close memberId:{} send message:{} failure", socketSession.getId(), memberId, message);
                }
            }
        } else {
            logger.warn("WebSocket:{} send message:{} failure,reason session is not exists or memberId attribute value not setting", socketSession.getId(), message);
        }
    }

    /**
     * 下发数据
     *
     * @param memberId   玩家角色ID
     * @param body       发送数据
     */
    public void write(String memberId, String body) {
        // Returns at once; the lookup and send happen on the write pool, so bodies queued for one
        // member from different threads may be sent in any order.
        writeExecutorService.execute(() -> {
            WebSocketSession session = sessions.get(memberId);
            if (session != null) {
                write(session, body);
            } else {
                // With no socket registered, the body goes into the member's pending cache, built
                // with 50 when none exists. It stays there until the next incoming message drains
                // it or the repository's two-second expiry drops the cache.
                ProcessExecuter.execute(() -> {
                    PendingNotifyObjectCache pendingNotifyObjectCache = pendingNotifyObjectCacheRepository.putIfAbsent(new PendingNotifyObjectCache(memberId, 50));
                    pendingNotifyObjectCache.add(body);
                    logger.warn("memberId:{} websocket is not exists save pending message:{}", memberId, body);
                });
            }
        });
    }

    /**
     * A broadcast runs on the caller's thread and sends to each snapshot socket in turn, with the
     * same checks as a targeted write.
     */
    public void write(String message) {
        WebSocketSession[] sessions = sessionsToArray();
        for (WebSocketSession session : sessions) {
            write(session, message);
        }
    }

    /**
     * 关闭Socket
     *
     * @param wsSession Socket连接会话
     */
    private void close(WebSocketSession wsSession, String message) {
        try {
            // An empty or null message skips the final send and only closes the socket; the send
            // takes the same socket lock as write.
            if (!StringUtils.isEmpty(message)) {
                synchronized (wsSession) {
                    wsSession.sendMessage(new TextMessage(message));
                }
            }
            wsSession.close();
        } catch (IOException e) {
            logger.error("WebSocket:{} close error", wsSession.getId(), e);
        }
    }

    /**
     * 连接事件处理
     *
     * @param wsSession Socket连接会话
     */
    public void open(WebSocketSession wsSession) {
        String sessionId = wsSession.getId();
        logger.info("WebSocket:{} is open", sessionId);
        // Every new socket starts as unverified; if it sends nothing within getIdleTimeSecond
        // seconds, the scheduled task still finds it here and closes it without a message.
        invalidSessions.put(sessionId, wsSession);
        idleScheduler.schedule(() -> {
            // The task and message both remove the entry, so only one of them gets it and only
            // that one acts.
            WebSocketSession session = invalidSessions.remove(sessionId);
            if (session != null) {
                if (session.isOpen()) {
                    close(session, (String) null);
                }
            }
        }, webSocketConfig.getIdleTimeSecond(), TimeUnit.SECONDS);
    }

    private void processPendingNotifyObject(WebSocketSession wsSession) {
        // Expects the socket to have a Spring Session; message calls this only after confirming a
        // memberId.
        String memberId = SessionUtils.getSession(wsSession.getAttributes()).getAttribute(USER_FIELD_NAME);
        String sessionId = SessionUtils.getSessionId(wsSession.getAttributes());
        ProcessExecuter.execute(() -> {
            // Removing the cache first gives it to this drain alone. Each taken body is resent
            // through write(memberId, ...), which looks the socket up again and buffers the body
            // anew if the socket is gone.
            PendingNotifyObjectCache pendingNotifyObjectCache = pendingNotifyObjectCacheRepository.remove(memberId);
            if (pendingNotifyObjectCache != null) {
                logger.info("process session:{} memberId:{} pending notify object size:{}", sessionId, memberId, pendingNotifyObjectCache.size());
                for (Object pendingNotifyObject = pendingNotifyObjectCache.take(); pendingNotifyObject != null; pendingNotifyObject = pendingNotifyObjectCache.take()) {
                    String message = (String) pendingNotifyObject;
                    write(memberId, message);
                }
            }
        });
    }

    /**
     * 消息事件处理
     *
     * @param wsSession Socket连接会话
     * @param message   发送消息
     */
    public void message(WebSocketSession wsSession, String message) {
        // Any inbound message marks the socket as verified, so the pending idle check finds
        // nothing to close.
        invalidSessions.remove(wsSession.getId());

        String memberId = SessionUtils.getSession(wsSession.getAttributes()).getAttribute(USER_FIELD_NAME);
        if (StringUtils.isEmpty(memberId)) {
            logger.warn("WebSocket:{} memberId is null will close", wsSession.getId());
            // A socket whose session lacks a memberId receives the session-invalid text and is
            // then closed.
            close(wsSession, SessionUtils.getSessionInvalidMessage());
            return;
        }

        // The first socket registered for a member stays; a later socket for the same member is
        // not stored, so it receives no targeted writes.
        if (!sessions.containsKey(memberId)) {
            sessions.put(memberId, wsSession);
            logger.info("add WebSocket:{},message:{},memberId:{}", wsSession.getId(),message,memberId);
        }

        if (!StringUtils.isEmpty(memberId)) {
            String globalId = SessionUtils.getSession(wsSession.getAttributes()).getAttribute(GLOBAL_FIELD_NAME);
            // online returns true only on the transition to online, so a heartbeat is requested
            // for every message except the one that brought the member online.
            boolean isOnline = memberStatusService.online(globalId, memberId);
            messageCountService.count(globalId, memberId, !isOnline);
        }
        // Runs on every message, so buffered bodies are flushed as soon as the member's socket
        // sends anything.
        processPendingNotifyObject(wsSession);
    }

    /**
     * 关闭事件处理
     *
     * @param wsSession Socket连接会话
     * @param status    Socket关闭详情状态
     */
    public void close(WebSocketSession wsSession, CloseStatus status) {
        // Sockets without a Spring Session or a memberId are only logged.
        Session session = SessionUtils.getSession(wsSession.getAttributes());
        if (session != null) {
            if (!StringUtils.isEmpty(session.getAttribute(USER_FIELD_NAME))) {//有的WebSocket没有玩家信息
                String memberId = session.getAttribute(USER_FIELD_NAME);
                // Deregistering, publishing OFFLINE and dropping buffered messages happen only for
                // the socket registered for the memberId.
                if (sessions.remove(memberId, wsSession)) {
                    String globalId = SessionUtils.getSession(wsSession.getAttributes()).getAttribute(GLOBAL_FIELD_NAME);
                    memberStatusService.offline(globalId, memberId);
                    clearPendingNotifyObject(memberId);
                }
            }
        }
        logger.info("WebSocket:{} is close,reason:[code:{},message:{}]", wsSession.getId(), status.getCode(), status.getReason());
    }

    /**
     * 错误事件处理
     *
     * @param wsSession Socket连接会话
     * @param error     错误信息
     */
    public void error(WebSocketSession wsSession, Throwable error) {
        // An EOFException is not logged as an error.
        if (!(error instanceof EOFException)) {
            logger.error("WebSocket:{} error", wsSession.getId(), error);
        }
    }

    private void clearPendingNotifyObject(String memberId) {
        // Drains the removed cache only to log what was discarded; nothing is resent.
        ProcessExecuter.execute(() -> {
            PendingNotifyObjectCache pendingNotifyObjectCache = pendingNotifyObjectCacheRepository.remove(memberId);
            List<String> clearPendingObjects = new ArrayList<>();
            if (pendingNotifyObjectCache != null && !pendingNotifyObjectCache.isEmpty()) {
                for (Object pendingNotifyObject = pendingNotifyObjectCache.take(); pendingNotifyObject != null; pendingNotifyObject = pendingNotifyObjectCache.take()) {
                    String message = (String) pendingNotifyObject;
                    clearPendingObjects.add(message);
                }
            }
            // An absent or empty cache still produces a log line, with a count of 0 and [].
            String message = new Gson().toJson(clearPendingObjects);
            logger.info("memberId:{} is session destroy clear {} pending notify object message:{}", memberId, clearPendingObjects.size(), message);
        });
    }

    @Override
    public void onApplicationEvent(SessionDestroyedEvent event) {
        // Runs when Spring Session destroys a session: the member's counter and buffered bodies
        // are dropped, while socket registration is left to close.
        String memberId = event.getSession().getAttribute(USER_FIELD_NAME);
        messageCountService.remove(memberId);
        clearPendingNotifyObject(memberId);
    }

    @Override
    public void destroy() {
        // shutdownNow cancels the queued idle-close checks; shutdown lets queued writes finish but
        // accepts no new ones.
        idleScheduler.shutdownNow();
        writeExecutorService.shutdown();
    }

}
