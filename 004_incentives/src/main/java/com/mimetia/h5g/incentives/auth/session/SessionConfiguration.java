/*
 * Stores HTTP sessions in Redis, expiring them after 300 seconds (5*60) without access, and
 * resolves session ids from a URL parameter instead of a cookie.
 */
package com.mimetia.h5g.incentives.auth.session;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.session.data.redis.config.annotation.web.http.EnableRedisHttpSession;
import org.springframework.session.web.http.HttpSessionIdResolver;

@Configuration
@EnableRedisHttpSession(maxInactiveIntervalInSeconds= 5*60)
public class SessionConfiguration {

    /**
     * Spring Session's Redis setup looks up an executor under this bean name. The core size is the
     * processor count, for example 8 on an 8-processor host; it is set after initialize, which
     * applies it to the live pool.
     */
    @Bean(name = "springSessionRedisTaskExecutor")
    public ThreadPoolTaskExecutor threadPoolTaskExecutor() {
        ThreadPoolTaskExecutor threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
        threadPoolTaskExecutor.initialize();
        threadPoolTaskExecutor.setCorePoolSize(Runtime.getRuntime().availableProcessors());
        return threadPoolTaskExecutor;
    }

    @Bean
    public HttpSessionIdResolver getHttpSessionIdResolver() {
        return new URLHttpSessionIdResolver();
    }
}
