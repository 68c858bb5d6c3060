/*
 * Boots the incentives service as a Spring Boot application, runnable from main or as a deployed
 * servlet, and wires request authentication for order endpoints. A static block points the JAAS
 * login configuration at a classpath file before the Spring context starts. Each request under
 * /order first passes through TokenFilter, which wraps it, and then through MemberAuthInterceptor,
 * which fills that wrapper from the session. The interceptor casts the request to the wrapper, so
 * both must cover the same paths.
 */
package com.mimetia.h5g.incentives;

import com.mimetia.h5g.incentives.auth.filter.TokenFilter;
import com.mimetia.h5g.incentives.auth.interceptor.MemberAuthInterceptor;

import java.io.File;

import javax.servlet.Filter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.util.ResourceUtils;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Mongo auto-configuration is excluded, so Spring Boot creates no Mongo client beans on its own.
 */
@SpringBootApplication(exclude={MongoAutoConfiguration.class})
public class IncentivesApplication extends SpringBootServletInitializer implements WebMvcConfigurer {

	private static final Logger LOGGER = LoggerFactory.getLogger(IncentivesApplication.class);

	static {
		// Runs once when the class loads, before the Spring context and its Kafka clients exist,
		// so their logins can read this JAAS file. A missing file is only logged, and startup goes
		// on without the property.
		try {
			File file = ResourceUtils.getFile("classpath:kafka_client_jaas.conf");
			System.setProperty("java.security.auth.login.config", file.getAbsolutePath());
			LOGGER.info("load kafka jass file:{}", file.getAbsolutePath());
		} catch (Exception e) {
			LOGGER.error("load kafka jass file failure", e);
		}
	}

	@Autowired
	private MemberAuthInterceptor memberAuthInterceptor;

	public static void main(String[] args) {
		SpringApplication.run(IncentivesApplication.class, args);
	}

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(IncentivesApplication.class);
	}

	@Bean
	public FilterRegistrationBean<Filter> registFilter() {
		FilterRegistrationBean<Filter> registration=new FilterRegistrationBean();
		registration.setFilter(new TokenFilter());
		registration.addUrlPatterns("/order/*");
		registration.setName("TokenFilter");
		registration.setOrder(1);
		return registration;
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		WebMvcConfigurer.super.addInterceptors(registry);
		// Limited to the same /order paths the filter wraps, because the interceptor needs the
		// wrapped request.
		registry.addInterceptor(memberAuthInterceptor).addPathPatterns("/order/**");
	}
}
