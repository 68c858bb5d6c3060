/*
 * Boots the Spring web application, either standalone through main or inside an external servlet
 * container through configure, and sets up request protection for it. A static block first points
 * the JVM's JAAS login configuration at a Kafka client file on the classpath. Member URL prefixes
 * pass through the TokenFilter servlet filter and then the member interceptor, while the prefixes
 * ending in "gm" pass only through the GM interceptor. Two beans are also built here: an
 * aggregates repository holding a UUID id generator, and a random-pack service given the injected
 * counter repository.
 */
package com.mimetia.h5g;

import com.mimetia.dml.id.UUIDIdGenerator;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.auth.filter.TokenFilter;
import com.mimetia.h5g.auth.interceptor.GMAuthInterceptor;
import com.mimetia.h5g.auth.interceptor.MemberAuthInterceptor;
import com.mimetia.h5g.template.repo.MemberRandomPackCounterRepository;
import com.mimetia.h5g.template.service.RandomPackFollowService;

import java.io.File;

import javax.servlet.Filter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.util.ResourceUtils;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication
public class GameletApplication extends SpringBootServletInitializer implements WebMvcConfigurer {

	    
	private static final Logger LOGGER = LoggerFactory.getLogger(GameletApplication.class);
	
	@Autowired
    private MemberAuthInterceptor memberAuthInterceptor;
	
	@Autowired
	private GMAuthInterceptor gmAuthInterceptor;
	
	@Autowired
    private MemberRandomPackCounterRepository memberRandomPackCounterRepository;
	
    /**
     * Used when the application is deployed as a WAR; it names this class as the configuration
     * source, as main does for a standalone run.
     */
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        return builder.sources(GameletApplication.class);
    }	
	
	/**
	   * 初始化kafka jaas配置文件设置
	 */
	static {
		// Runs once when the class loads, so the system property is in place before main starts
		// Spring.
		try {
			File jaasFile =  ResourceUtils.getFile("classpath:kafka_client_jaas.conf");
			System.setProperty("java.security.auth.login.config", jaasFile.getAbsolutePath());
			LOGGER.info("load kafka jass file:{}", jaasFile.getAbsolutePath());
		}catch (Exception e) {
			LOGGER.error("load kafka jass file failure", e);
		}
	}
	
	@Override
    public void addInterceptors(InterceptorRegistry registry) {
        WebMvcConfigurer.super.addInterceptors(registry);
        registry.addInterceptor(memberAuthInterceptor)
            .addPathPatterns(new String[]{
                "/ww/**", "/rtg/**", "/rlt/**", "/adp/**","/ifc/**", "/ifm/**", "/llr/**","/dtp/**", "/csi/**" ,"/act/**","/activity/**","/rpl/**",
                "/fss/**","/cst/**","/rc/**","/bgw/**","/rrt/**","/adt/**","/adv/**","/adl/**","/aml/**","/wrn/**","/mah/**","/lrd/**","/lrr/**","/sea/**",
                "/mc/**","/hgc/**","/hws/**","/bt/**","/hgt/**","/hfw/**","/account/**","/stb/**","/ms/**","/smtb/**","/gd/**","/prc/**",
                "/hgm/**","/bargain/**","/condition/**","/ld1/**","/ld2/**","/swap/**","/gi/**","/cdbox/**",
                "/npp/**","/hgp/**","/log/**","/tog/**","/dl/**","/nl/**","/dfd/**","/fusion/**","/thunder/**","/task/**","/safebox/**","/returner/**",
                "/rud/**","/forge/**","/iconbox/**","/welcome/**","/pdd/**","/beginnerTasks/**","/cg/**","/ts/**","/vipact/**","/adpop/**"
            });
        
        // None of these GM prefixes appear in the TokenFilter patterns, so these requests are
        // checked only by this interceptor.
        registry.addInterceptor(gmAuthInterceptor).addPathPatterns(
        		new String[]{
        				"/wwgm/**", "/rtggm/**", "/rltgm/**", "/adpgm/**","/ifcgm/**", "/ifmgm/**", "/cstgm/**","/fssgm/**", "/advgm/**","/lrdgm/**",
        				"/llrgm/**","/adlgm/**","/hgcgm/**","/accountgm/**","/hgtgm/**","/prcgm/**","/msgm/**","/bgwgm/**","/rrtgm/**","/hgmgm/**","/bargaingm/**","/conditiongm/**",
        				"/ld1gm/**","/ld2gm/**","/swapgm/**","/gigm/**","/nppgm/**","/hgpgm/**","/hwsgm/**"
        		});
        
    }
	
	@Bean
    public FilterRegistrationBean<Filter> registTokenFilter()
    {
         
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<Filter>();
        registration.setFilter(new TokenFilter());
        registration.addUrlPatterns("/ww/*", "/rtg/*", "/rlt/*", "/adp/*","/ifc/*", "/ifm/*", "/llr/*","/dtp/*", "/csi/*" ,"/act/*","/activity/*","/rpl/*",
                "/fss/*","/cst/*", "/rc/*","/bgw/*","/rrt/*","/adt/*","/adv/*","/adl/*","/aml/*","/wrn/*","/mah/*","/lrd/*","/lrr/*","/sea/*","/mc/*","/hgc/*",
                "/hws/*","/bt/*","/hgt/*","/hfw/*","/account/*","/stb/*","/ms/*","/smtb/*","/gd/*","/prc/*",
                "/hgm/*","/bargain/*","/condition/*","/ld1/*","/ld2/*","/swap/*","/gi/*","/cdbox/*",
                "/npp/*","/hgp/*","/log/*","/tog/*","/dl/*","/nl/*","/dfd/*","/fusion/*","/thunder/*","/task/*","/safebox/*","/returner/*",
                "/rud/*","/forge/*","/iconbox/*","/welcome/*","/pdd/*","/beginnerTasks/*","/cg/*","/ts/*","/vipact/*","/adpop/*");//添加过滤路径
        registration.setName("TokenFilter");
        // Lower order values run earlier in the filter chain; servlet filters run before Spring
        // MVC interceptors, so on shared paths the token filter precedes the member interceptor.
        registration.setOrder(1);//执行顺序
        return registration;
    }	    

	@Bean
	public SingleAggregatesRepository singleAggregatesRepository(){
		SingleAggregatesRepository singleAggregatesRepository = new SingleAggregatesRepository();
		// The generator is put into the repository before the bean is returned, so every component
		// injected with this bean receives the same repository with it already added.
		singleAggregatesRepository.put(new UUIDIdGenerator());
		return singleAggregatesRepository;
	}
	
	@Bean
	public RandomPackFollowService randomPackFollowService(){
		// Spring injects memberRandomPackCounterRepository into this configuration object before
		// calling this bean method, so it is not null here.
		return new RandomPackFollowService(memberRandomPackCounterRepository);
	}
	
	public static void main(String[] args) {
		SpringApplication.run(GameletApplication.class, args);
	}

}
