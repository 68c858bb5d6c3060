/*
 * Boots the ladder service as a Spring Boot application, runnable through main or as a WAR inside
 * a servlet container through configure. It excludes the stock Redis and Kafka auto-configurations
 * and turns on EnableMutilSession, with a 300-second (5*60) inactivity limit, and
 * EnableMutilKafka. Requests on the player paths pass TokenFilter first, because servlet filters
 * run before Spring MVC dispatch, and then MemberAuthInterceptor. The gm paths go through
 * GMAuthInterceptor. It also publishes one shared instance each of the aggregate, room and
 * player-room repositories.
 */
package com.mimetia.h5g.ladder;

import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.ladder.aggr.PPBRoomFactory;
import com.mimetia.h5g.ladder.aggr.PPBRoomRepository;
import com.mimetia.h5g.ladder.aggr.PlayerRoomsRepository;
import com.mimetia.h5g.ladder.auth.filter.TokenFilter;
import com.mimetia.h5g.ladder.auth.interceptor.GMAuthInterceptor;
import com.mimetia.h5g.ladder.auth.interceptor.MemberAuthInterceptor;
import com.mimetia.h5g.ladder.configure.kafka.EnableMutilKafka;
import com.mimetia.h5g.ladder.configure.session.EnableMutilSession;

import javax.servlet.Filter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.autoconfigure.kafka.KafkaAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication(exclude = { RedisAutoConfiguration.class, KafkaAutoConfiguration.class })
@EnableMutilSession(maxInactiveIntervalInSeconds = 5*60)
@EnableMutilKafka
public class LadderApplication extends SpringBootServletInitializer implements WebMvcConfigurer {
	
	@Autowired
	private MemberAuthInterceptor memberAuthInterceptor;
	@Autowired
	private GMAuthInterceptor gmAuthInterceptor;
	
	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
		// Used only for WAR deployment: naming this class as the source gives the container the
		// same configuration that main loads.
		return builder.sources(LadderApplication.class);
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		WebMvcConfigurer.super.addInterceptors(registry);
		registry.addInterceptor(memberAuthInterceptor).addPathPatterns(
				"/league/**", "/leagueBattle/**", "/leagueTeam/**", "/leagueProgress/**", "/leagueSeasonReward/**", "/webBind/main", "/webBind/reward", "/webBind/unbind",
				"/rank/**");
		registry.addInterceptor(gmAuthInterceptor).addPathPatterns("/leaguegm/**", "/egm/**","/webbind/gm");
	}
	
	@Bean
	public FilterRegistrationBean<Filter> registTokenFilter() {
		FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<Filter>();
		registration.setFilter(new TokenFilter());
		registration.addUrlPatterns("/league/*", "/leagueBattle/*", "/leagueTeam/*", "/leagueProgress/*", "/leagueSeasonReward/*", "/webBind/main", "/webBind/reward", "/webBind/unbind",
				"/rank/*");  //设置拦截url
		registration.setName("TokenFilter");
		registration.setOrder(1);
		return registration;
	}
	
	@Bean
	public SingleAggregatesRepository singleAggregatesRepository() {
		final SingleAggregatesRepository singleAggregatesRepository = new SingleAggregatesRepository();
		// The factory is built once, when this bean is created, and receives the startup time in
		// milliseconds.
		singleAggregatesRepository.put(new PPBRoomFactory(System.currentTimeMillis()));
		return singleAggregatesRepository;
	}
	@Bean
	public PPBRoomRepository ppbRoomRepository() {
		return new PPBRoomRepository();
	}
	@Bean
	public PlayerRoomsRepository playerRoomsRepository() {
		return new PlayerRoomsRepository();
	}

	public static void main(String[] args) {
		SpringApplication.run(LadderApplication.class, args);
	}

}
