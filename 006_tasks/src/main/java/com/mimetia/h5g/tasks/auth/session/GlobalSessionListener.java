/*
 * Logs each session event it receives at debug level, with the event's simple class name, the
 * session id and all of the session's attributes joined into one string.
 */
package com.mimetia.h5g.tasks.auth.session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.session.Session;
import org.springframework.session.events.AbstractSessionEvent;
import org.springframework.util.StringUtils;

public class GlobalSessionListener implements ApplicationListener<AbstractSessionEvent> {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public void onApplicationEvent(AbstractSessionEvent event) {
		// 记录session事件及其全部属性
		Session session = event.getSession();
		// Pairs are written as name:value and separated by commas, with no comma before the first;
		// a session without attributes logs an empty string.
		String attributes = "";
		if (!session.getAttributeNames().isEmpty()) {
			for (String attributeName : session.getAttributeNames()) {
				if (!StringUtils.isEmpty(attributes)) {
					attributes += ",";
				}
				attributes += attributeName + ":" + session.getAttribute(attributeName);
			}
		}
		logger.debug("event:{},session:{},attribute:{}", event.getClass().getSimpleName(), session.getId(),
				attributes);
	}
}
