/*
 * Logs each Spring Session event at debug level with its event type, its session id and all its
 * attributes flattened into one string.
 */
package com.mimetia.h5g.auth.session;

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
        if (!session.getAttributeNames().isEmpty()) {
            for (String attributeName : session.getAttributeNames()) {
                // A comma goes only between entries: attributes a=1 and b=2 yield "a:1,b:2", or
                // the reverse, as the name set iterates. The string is built even when debug
                // logging is off.
                if (!StringUtils.isEmpty(message)) {
                    message = message + ",";
                }
                message = message + attributeName + ":" + session.getAttribute(attributeName);
            }
        }
        logger.debug("event:{},session:{},attribute:{}", event.getClass().getSimpleName(), session.getId(), message);

    }
}
