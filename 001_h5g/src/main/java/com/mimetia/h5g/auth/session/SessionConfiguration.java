/*
 * Stores HTTP sessions in Redis with a 300-second inactivity timeout, and takes the session id
 * from the token request parameter instead of a cookie.
 */
package com.mimetia.h5g.auth.session;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.session.data.redis.config.annotation.web.http.EnableRedisHttpSession;
import org.springframework.session.web.http.HttpSessionIdResolver;

@Configuration
@EnableRedisHttpSession(maxInactiveIntervalInSeconds = 300)
public class SessionConfiguration {

    /**
     * Spring Session's Redis support looks up an executor bean by this name.
     */
    @Bean("springSessionRedisTaskExecutor")
    public ThreadPoolTaskExecutor threadPoolTaskExecutor() {
        ThreadPoolTaskExecutor threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
        threadPoolTaskExecutor.initialize();
        // Set after initialize, which resizes the already created pool to one core thread per
        // available processor.
        threadPoolTaskExecutor.setCorePoolSize(Runtime.getRuntime().availableProcessors());
        return threadPoolTaskExecutor;
    }

    @Bean
    public HttpSessionIdResolver getHttpSessionIdResolver() {
        return new URLHttpSessionIdResolver();
    }

}
