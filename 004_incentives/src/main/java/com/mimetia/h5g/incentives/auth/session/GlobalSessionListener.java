/*
 * Logs each Spring Session event at debug level, together with the session's attributes joined as
 * name:value pairs.
 */
package com.mimetia.h5g.incentives.auth.session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.session.Session;
import org.springframework.session.events.AbstractSessionEvent;
import org.springframework.util.StringUtils;

public class GlobalSessionListener implements ApplicationListener<AbstractSessionEvent> {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public void onApplicationEvent(AbstractSessionEvent event) {
        Session session = event.getSession();
        String message = "";
        if(!session.getAttributeNames().isEmpty()) {
            for(String attributeName : session.getAttributeNames()) {
                // A comma goes before every pair except the first. For example, memberId=7 and
                // channel=web give memberId:7,channel:web, in whatever order the attribute-name
                // set yields them.
                if(!StringUtils.isEmpty(message)) {
                    message+=",";
                }
                message+=attributeName + ":" + session.getAttribute(attributeName);
            }
        }
        logger.debug("event:{},attribute:{}", event.getClass().getSimpleName(), message);
    }
}
