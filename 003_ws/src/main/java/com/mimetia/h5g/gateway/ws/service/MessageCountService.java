/*
 * Counts incoming socket messages per member on a shared MemberCounter. When the counter's touch
 * reports true, it forwards the count to MessageProcesser and optionally requests a heartbeat.
 */
package com.mimetia.h5g.gateway.ws.service;

import com.mimetia.h5g.gateway.ws.aggr.MemberCounter;
import com.mimetia.h5g.gateway.ws.message.MessageProcesser;
import com.mimetia.h5g.gateway.ws.repo.MemberCounterRepository;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MessageCountService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Nine seconds in milliseconds, passed as the time argument of MemberCounter.touch.
     */
    private static final long DUPLICATE_TIME = 9 * 1000;

    @Autowired
    private MemberCounterRepository memberCounterRepository;

    @Autowired
    private MemberStatusService memberStatusService;

    @Autowired
    private MessageProcesser messageProcesser;

    public void count(String globalId, String memberId, boolean heartbeat) {
        if (StringUtils.isEmpty(memberId)) {
            return;
        }
        // putIfAbsent returns the stored counter, so the freshly built one is discarded when the
        // member already has one.
        MemberCounter memberCounter = memberCounterRepository.putIfAbsent(new MemberCounter(memberId));
        Triple<Boolean, Long, Long> result = memberCounter.touch(DUPLICATE_TIME);
        // Only the left flag gates reporting; the right value is the count that gets sent, and the
        // middle value is not used here.
        if (result.getLeft()) {
            messageProcesser.countHandleMessage(memberId, result.getRight());
            // 非首次上线时发送心跳
            if (heartbeat) {
                memberStatusService.heartbeat(globalId, memberId);
            }
        }
    }

    public void remove(String memberId) {
        if (StringUtils.isEmpty(memberId)) {
            return;
        }
        memberCounterRepository.remove(memberId);
    }

}
