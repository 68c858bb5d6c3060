/*
 * Builds an activity record from a member's log data and publishes it as a message payload on the
 * bound activity-log output channel. Callers pass an already formatted content string and the
 * event time.
 */
package com.mimetia.h5g.log.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.smo.act.ActivityRecordSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.util.StringUtils;

@EnableBinding(LogChannels.class)
public class LogProcessor extends BaseMsgReceiver {

    protected final Logger logger = LoggerFactory.getLogger(getClass());


    @Autowired
    private LogChannels logChannels;

    public void logActivity(Long memberId, int activity, String content, long changeTime, String action) {
        ActivityRecordSMO smo = new ActivityRecordSMO(memberId, activity, content, changeTime);
        // A null or empty action leaves the type unset here, so the record keeps the type it was
        // created with.
        if (!StringUtils.isEmpty(action)) {
            smo.setType(action);
        }

        logChannels.logActivity().send(MessageBuilder.withPayload(smo).build());
    }
}
