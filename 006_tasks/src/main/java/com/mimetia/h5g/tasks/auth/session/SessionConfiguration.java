/*
 * Puts HTTP sessions in Redis, where they expire after 300 seconds of inactivity. It supplies the
 * executor that Spring Session looks up under the bean name springSessionRedisTaskExecutor, and it
 * replaces cookie-based session lookup with a resolver that reads the id from a request parameter.
 */
package com.mimetia.h5g.tasks.auth.session;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.session.data.redis.config.annotation.web.http.EnableRedisHttpSession;
import org.springframework.session.web.http.HttpSessionIdResolver;

/**
 * 这个注解主要是将session交给redis托管
 */
@Configuration
@EnableRedisHttpSession(maxInactiveIntervalInSeconds = 300)
public class SessionConfiguration {

	/**
	 * 创建监听session的线程池
	 */
	@Bean("springSessionRedisTaskExecutor")
	public ThreadPoolTaskExecutor threadPoolTaskExecutor() {
		ThreadPoolTaskExecutor threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
		threadPoolTaskExecutor.initialize();
		// The core pool size equals the processor count, so an 8-core host gets 8 core threads.
		threadPoolTaskExecutor.setCorePoolSize(Runtime.getRuntime().availableProcessors());
		return threadPoolTaskExecutor;
	}

	/**
	 * 创建自定义的httpsessionidresolver
	 */
	@Bean
	public HttpSessionIdResolver getHttpSessionIdResolver() {
		return new URLHttpSessionIdResolver();
	}

}
