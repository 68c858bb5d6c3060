/*
 * Builds the primary MongoDB template for persistence. The template bean uses the name held in
 * PersistenceMongoConf.MONGO_TEMPLATE, which repository scanning refers to, and wraps a database
 * factory made from the persistence URI in the bound properties.
 */
package com.mimetia.h5g.conf.mongodb;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.mongo.MongoProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.mongodb.MongoDatabaseFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoClientDatabaseFactory;

@Configuration
public class MultipleMongoConf {

	@Autowired
	private MultipleMongoProperties mongoProperties;

	@Primary
	@Bean(name = PersistenceMongoConf.MONGO_TEMPLATE)
	public MongoTemplate persistenceMongoTemplate() throws Exception {
		return new MongoTemplate(persistenceFactory(this.mongoProperties.getPersistence()));
	}

	@Bean
	@Primary
	public MongoDatabaseFactory persistenceFactory(MongoProperties mongo) throws Exception {
		// The whole connection, database name included, comes from the URI; no other
		// MongoProperties field is read here.
		return new SimpleMongoClientDatabaseFactory(mongo.getUri());
	}

}
