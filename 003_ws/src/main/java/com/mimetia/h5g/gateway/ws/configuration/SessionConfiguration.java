/*
 * Stores HTTP sessions in Redis through Spring Session with a 300-second inactivity timeout, and
 * supplies the executor for Spring Session's Redis work.
 */
package com.mimetia.h5g.gateway.ws.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.session.data.redis.config.annotation.web.http.EnableRedisHttpSession;

@Configuration
@EnableRedisHttpSession(maxInactiveIntervalInSeconds = 300)
public class SessionConfiguration {

    /**
     * Spring Session looks this executor up by the bean name springSessionRedisTaskExecutor, so
     * the name must stay as is.
     */
    @Bean("springSessionRedisTaskExecutor")
    public ThreadPoolTaskExecutor threadPoolTaskExecutor() {
        ThreadPoolTaskExecutor threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
        threadPoolTaskExecutor.initialize();
        threadPoolTaskExecutor.setCorePoolSize(10);
        return threadPoolTaskExecutor;
    }
}
