/*
 * Binds two separate Mongo settings groups, persistence and query, from keys under
 * spring.data.mongodb. Each group starts as an empty MongoProperties, so binding fills its nested
 * fields in place.
 */
package com.mimetia.h5g.conf.mongodb;

import org.springframework.boot.autoconfigure.mongo.MongoProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "spring.data.mongodb")
public class MultipleMongoProperties {

	private MongoProperties persistence = new MongoProperties();

	private MongoProperties query = new MongoProperties();

	public MongoProperties getPersistence() {
		return persistence;
	}

	public MongoProperties getQuery() {
		return query;
	}

}
