/*
 * Tracks a member's online flag in the Redis hash "member:simple:<memberId>", field onlineStatus,
 * through the Redis operations of the Spring Session repository. online writes the field once and
 * publishes ONLINE through MessageProcesser. offline removes the field and publishes OFFLINE.
 * heartbeat only forwards to MessageProcesser.
 */
package com.mimetia.h5g.gateway.ws.service;

import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.gateway.ws.message.MessageProcesser;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.session.data.redis.RedisIndexedSessionRepository;
import org.springframework.stereotype.Service;

/**
 * 玩家在线状态服务
 *
 */
@Service
public class MemberStatusService {

    private static final Integer OFFLINE = 0;

    private static final Integer ONLINE = 1;

    @Autowired
    private RedisIndexedSessionRepository redisOperationsSessionRepository;

    @Autowired
    private MessageProcesser messageProcesser;

    public boolean isOnline(String memberId) {
        RedisOperations redisOperations = redisOperationsSessionRepository.getSessionRedisOperations();
        Object online = redisOperations.opsForHash().get("member:simple:" + memberId, "onlineStatus");
        // The member counts as online when the field exists and its string form is not the literal
        // text "null".
        return online != null && !online.toString().equals("null");
    }

    /**
     * 玩家上线
     *
     * @param globalId 全局ID
     * @param memberId 角色ID
     * @return true-第一次连接上线，false-后续连接不需要处理
     */
    public boolean online(String globalId, String memberId) {
        if (!isOnline(memberId)) {
            RedisOperations redisOperations = redisOperationsSessionRepository.getSessionRedisOperations();
            // Redis putIfAbsent returns true only for the caller that created the field; a caller
            // that lost that race and now sees the member online returns false, so ONLINE is
            // published once per transition.
            if (!Boolean.TRUE.equals(redisOperations.opsForHash().putIfAbsent("member:simple:" + memberId, "onlineStatus", "online")) && isOnline(memberId)) {
                return false;
            }
            // The expiry covers the whole hash and is reset on each successful online transition,
            // so the key lives three days after the latest one.
            redisOperations.expire("member:simple:" + memberId, 3, TimeUnit.DAYS);
            messageProcesser.memberStatus(IdUtils.globalId(globalId), IdUtils.memberId(memberId), ONLINE);
            return true;
        }
        return false;
    }

    /**
     * 玩家下线
     *
     * @param globalId 全局ID
     * @param memberId 角色ID
     */
    public void offline(String globalId, String memberId) {
        RedisOperations redisOperations = redisOperationsSessionRepository.getSessionRedisOperations();
        redisOperations.opsForHash().delete("member:simple:" + memberId, "onlineStatus");
        messageProcesser.memberStatus(IdUtils.globalId(globalId), IdUtils.memberId(memberId), OFFLINE);
    }

    public void heartbeat(String globalId, String memberId) {
        messageProcesser.memberHeartbeat(IdUtils.globalId(globalId), IdUtils.memberId(memberId));
    }

}
