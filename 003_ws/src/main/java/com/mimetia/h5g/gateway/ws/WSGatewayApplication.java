/*
 * Boots the Spring Boot gateway with Mongo auto-configuration turned off. Before that, a static
 * block points the JVM's JAAS login setting at a Kafka client file from the classpath. The
 * application also exports standard WebSocket endpoints.
 */
package com.mimetia.h5g.gateway.ws;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.util.ResourceUtils;
import org.springframework.web.socket.server.standard.ServerEndpointExporter;

@SpringBootApplication(exclude = MongoAutoConfiguration.class)
public class WSGatewayApplication {

    private static final Logger LOGGER = LoggerFactory.getLogger(WSGatewayApplication.class);

    static {
        // Runs once at class load, before main, so the property is set before any Kafka client
        // reads it; any failure is only logged, and startup carries on without the property.
        try {
            File file = ResourceUtils.getFile("classpath:kafka_client_jaas.conf");
            System.setProperty("java.security.auth.login.config", file.getAbsolutePath());
            LOGGER.info("load kafka jass file:{}", file.getAbsolutePath());
        } catch (Exception e) {
            LOGGER.error("load kafka jass file failure", e);
        }
    }

    @Bean
    public ServerEndpointExporter serverEndpointExporter() {
        return new ServerEndpointExporter();
    }

	public static void main(String[] args) {
		SpringApplication.run(WSGatewayApplication.class, args);
	}
}
