/*
 * Boots the tasks web service as a Spring Boot application, run through main or deployed into an
 * external servlet container through configure. A static block sets the JAAS login config system
 * property from a classpath file when the class loads, before Spring starts. Requests under /task,
 * /act and /soldierTask pass the TokenFilter servlet filter and then the member interceptor, while
 * /taskgm requests pass only the GM interceptor. The repository bean is seeded with a UUID id
 * generator and the day and week activity templates with their level tables.
 */
package com.mimetia.h5g.tasks;

import com.mimetia.dml.id.UUIDIdGenerator;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.tasks.aggr.MemberDayActTemplate;
import com.mimetia.h5g.tasks.aggr.MemberWeekActTemplate;
import com.mimetia.h5g.tasks.auth.filter.TokenFilter;
import com.mimetia.h5g.tasks.auth.interceptor.GMAuthInterceptor;
import com.mimetia.h5g.tasks.auth.interceptor.MemberAuthInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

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
 * Mongo auto-configuration is excluded, so Spring Boot creates no Mongo client beans on its own
 * here.
 */
@SpringBootApplication(exclude = { MongoAutoConfiguration.class })
public class TasksApplication extends SpringBootServletInitializer implements WebMvcConfigurer
{

    static {
        final Logger LOGGER = LoggerFactory.getLogger(TasksApplication.class);

        // Failure only logs and startup continues with the property left as it was, for example
        // when the resource is missing or sits inside a jar and cannot be resolved as a file.
        try {
            File file = ResourceUtils.getFile("classpath:kafka_client_jaas.conf");
            System.setProperty("java.security.auth.login.config", file.getAbsolutePath());
            LOGGER.info("load kafka jass file:"+file.getAbsolutePath());
        } catch (Exception e) {
            LOGGER.error("load kafka jass file failure", e);
        }
    }

    @Autowired
    private MemberAuthInterceptor memberAuthInterceptor;

    @Autowired
    private GMAuthInterceptor gmAuthInterceptor;

    @Override
    protected SpringApplicationBuilder configure(
            SpringApplicationBuilder builder) {
        return builder.sources(TasksApplication.class);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry)
    {
        WebMvcConfigurer.super.addInterceptors(registry);

        registry.addInterceptor(memberAuthInterceptor).addPathPatterns("/task/**","/act/**","/soldierTask/**");
        registry.addInterceptor(gmAuthInterceptor).addPathPatterns("/taskgm/**");
    }

    @Bean
    public FilterRegistrationBean<Filter> registTokenFilter() {
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<Filter>();
        registration.setFilter(new TokenFilter());
        registration.addUrlPatterns("/task/*","/act/*","/soldierTask/*");
        registration.setName("TokenFilter");
        // Lower order values run earlier among the registered filters.
        registration.setOrder(1);
        return registration;
    }

    @Bean
    public SingleAggregatesRepository singleAggregatesRepository(){
        SingleAggregatesRepository singleAggregatesRepository = new SingleAggregatesRepository();
        singleAggregatesRepository.put( new UUIDIdGenerator());
        // Day table has five entries keyed 20 to 100 in steps of 20, with values 11 to 15 in the
        // same order.
        Map<Integer,Integer> dayLevelPackRewards = new HashMap<Integer,Integer>();
        dayLevelPackRewards.put(20,11);
        dayLevelPackRewards.put(40,12);
        dayLevelPackRewards.put(60,13);
        dayLevelPackRewards.put(80,14);
        dayLevelPackRewards.put(100,15);
        MemberDayActTemplate dayActTpl = new MemberDayActTemplate();
        dayActTpl.setLevelPackRewards(dayLevelPackRewards);
        singleAggregatesRepository.put(dayActTpl);

        // Week table has two entries, keyed 200 and 400.
        Map<Integer,Integer> weekLevelPackRewards = new HashMap<Integer,Integer>();
        weekLevelPackRewards.put(200,16);
        weekLevelPackRewards.put(400,17);
        MemberWeekActTemplate weekActTpl = new MemberWeekActTemplate();
        weekActTpl.setLevelPackRewards(weekLevelPackRewards);
        singleAggregatesRepository.put(weekActTpl);
        return singleAggregatesRepository;
    }

    public static void main(String[] args) {
        SpringApplication.run(TasksApplication.class, args);
    }

}
