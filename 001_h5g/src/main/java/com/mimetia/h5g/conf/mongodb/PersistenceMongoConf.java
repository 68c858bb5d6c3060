/*
 * Turns on Spring Data Mongo repository scanning across the listed game module packages. Every
 * repository found there uses the template bean named by MONGO_TEMPLATE, which MultipleMongoConf
 * registers as the primary template.
 */
package com.mimetia.h5g.conf.mongodb;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

@Configuration
@EnableMongoRepositories(basePackages = {
		"com.mimetia.h5g.ww","com.mimetia.h5g.rtg",
		"com.mimetia.h5g.rlt",
		"com.mimetia.h5g.rrt",
		"com.mimetia.h5g.adp",
		"com.mimetia.h5g.ifc",
		"com.mimetia.h5g.ifm",
		"com.mimetia.h5g.llr",
		"com.mimetia.h5g.dtp",
		"com.mimetia.h5g.csi",
		"com.mimetia.h5g.act",
		"com.mimetia.h5g.rpl",
		"com.mimetia.h5g.fss",
		"com.mimetia.h5g.account",
		"com.mimetia.h5g.cst",
		"com.mimetia.h5g.bgw",
		"com.mimetia.h5g.rc",
		"com.mimetia.h5g.adt",
		"com.mimetia.h5g.adv",
		"com.mimetia.h5g.aml",
		"com.mimetia.h5g.wrn",
		"com.mimetia.h5g.adl",
		"com.mimetia.h5g.mah",
		"com.mimetia.h5g.mc",
		"com.mimetia.h5g.lrd",
		"com.mimetia.h5g.lrr",
		"com.mimetia.h5g.sea",
		"com.mimetia.h5g.hgc",
		"com.mimetia.h5g.bt",
		"com.mimetia.h5g.hgt",
		"com.mimetia.h5g.stb",
		"com.mimetia.h5g.ms",
		"com.mimetia.h5g.smtb",
		"com.mimetia.h5g.gd",
		"com.mimetia.h5g.prc",
		"com.mimetia.h5g.hgm",
		"com.mimetia.h5g.bargain",
		"com.mimetia.h5g.condition",
		"com.mimetia.h5g.ld",
		"com.mimetia.h5g.swap",
		"com.mimetia.h5g.gi",
		"com.mimetia.h5g.cdbox",
		"com.mimetia.h5g.npp",
		"com.mimetia.h5g.suit",
		"com.mimetia.h5g.thunder"
}, mongoTemplateRef = PersistenceMongoConf.MONGO_TEMPLATE)
public class PersistenceMongoConf {
	// This is a shared bean name and must match the @Bean name in MultipleMongoConf, or
	// repositories in these packages cannot find their template at startup. A new module package
	// needs its own entry in the list above before its repositories are created.
	public static final String MONGO_TEMPLATE = "persistenceMongoTemplate";

}
