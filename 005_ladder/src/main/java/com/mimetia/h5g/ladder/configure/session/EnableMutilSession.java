package com.mimetia.h5g.ladder.configure.session;

import com.mimetia.h5g.ladder.configure.session.spring.RedisFlushMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Put on a configuration class to import MutilSessionConfiguration: one Redis session repository
 * per channel listed under session.channels.&lt;channel&gt; (Spring Boot's spring.redis keys: host,
 * port, database, password), found by the request parameter token=&lt;sessionId&gt;@&lt;channel&gt;.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
@Import(MutilSessionConfiguration.class)
@Configuration
public @interface EnableMutilSession {

    int maxInactiveIntervalInSeconds() default 1800;

    String redisNamespace() default "spring:session";

    RedisFlushMode redisFlushMode() default RedisFlushMode.ON_SAVE;
}
