/*
 * Publishes member operation records to the memberOps output channel. sendMemberOps builds a
 * MemberOpSMO, with the response body serialized to JSON, and sends it inside the inherited
 * process call. toJsonString uses one shared ObjectMapper and returns an empty string for null or
 * failing input.
 */
package com.mimetia.h5g.auth.msg;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.smo.mops.MemberOpSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(AUTHChannels.class)
public class AUTHProcesser extends BaseMsgReceiver {

    private static final Logger LOG = LoggerFactory.getLogger(AUTHProcesser.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();
    @Autowired
    private AUTHChannels authChannels;

    static {
        // Set once in the static initializer, before any call can use MAPPER.
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }


    public void sendMemberOps(Long memberId,String  bizType, int bizId, long time,  String uri, Object opResponseBody) {
        process(() -> {
            MemberOpSMO smo = new MemberOpSMO();
            smo.setMemberId(memberId);
            smo.setBizType(bizType);
            smo.setBizId(bizId);
            smo.setTime(time);
            smo.setUri(uri);
            // Serialization runs inside the lambda, so a body that fails to serialize still
            // produces a message whose respJson is empty.
            smo.setRespJson(toJsonString(opResponseBody));
            authChannels.memberOps().send(
                    MessageBuilder.withPayload(smo).build()
            );
        });
    }

    public static String toJsonString(Object obj) {
        if (obj == null) {
            return "";
        }
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (Exception e) {
            LOG.error("toJsonString. obj:{}", obj, e);
            return "";
        }
    }
}
