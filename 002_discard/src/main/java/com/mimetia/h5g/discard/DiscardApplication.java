/*
 * Spring Boot entry point that, once the context is running, builds the cleanup executors and
 * hands them to ExecuteService. The two injected beans are shared by every executor:
 * ExecuteService is passed into each constructor and also receives them through its register
 * methods, and DiscardConfiguration supplies settings. Control runs from run, which reads the main
 * table name and id from the member-info prepared statement, into registerNormalExecute, which
 * creates MySQL executors first and MongoDB executors second. Ladder executors and one extra hall
 * executor go through their own register methods.
 */
package com.mimetia.h5g.discard;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.IPreparedStatement;
import com.mimetia.h5g.discard.execute.normal.mongodb.ActivitiesMongoNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mongodb.GameletMongoNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mongodb.HallMongoNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mongodb.LadderMongoNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mongodb.MembersMongoNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mongodb.RaceMongoNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mysql.ActivitiesMySQLNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mysql.HallMySQLNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mysql.LadderMySQLNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mysql.MallMySQLNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mysql.MembersMySQLNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mysql.RaceMySQLNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mysql.StatisticsMySQLNormalExecute;
import com.mimetia.h5g.discard.execute.normal.mysql.TasksMySQLNormalExecute;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.JdbcTemplateAutoConfiguration;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;

/**
 * Auto-configuration for MongoDB, JdbcTemplate, DataSource and Redis is switched off, so Spring
 * Boot creates none of those clients by itself for this application.
 */
@SpringBootApplication(exclude = {MongoAutoConfiguration.class, JdbcTemplateAutoConfiguration.class, DataSourceAutoConfiguration.class, RedisAutoConfiguration.class})
public class DiscardApplication implements ApplicationRunner {

    @Autowired
    private ExecuteService executeService;
    @Autowired
    private DiscardConfiguration discardConfiguration;

    // Each call builds a fresh set of executor objects, and run calls it once. MySQL executors get
    // the main table id and the whole configuration object. MongoDB executors get "_id" in place
    // of that id, plus only the rule and the channel.
    private void registerNormalExecute(String mainTableName, String mainTableId) {
        executeService.registerNormalExecute(new ActivitiesMySQLNormalExecute(executeService, mainTableName, mainTableId, discardConfiguration));
        executeService.registerNormalExecute(new HallMySQLNormalExecute(executeService, mainTableName, mainTableId, discardConfiguration));
        executeService.registerNormalExecute(new MallMySQLNormalExecute(executeService, mainTableName, mainTableId, discardConfiguration));
        executeService.registerNormalExecute(new MembersMySQLNormalExecute(executeService, mainTableName, mainTableId, discardConfiguration));
        executeService.registerNormalExecute(new RaceMySQLNormalExecute(executeService, mainTableName, mainTableId, discardConfiguration));
        executeService.registerNormalExecute(new StatisticsMySQLNormalExecute(executeService, mainTableName, mainTableId, discardConfiguration));
        executeService.registerNormalExecute(new TasksMySQLNormalExecute(executeService, mainTableName, mainTableId, discardConfiguration));

        // 注意：MongoDB的执行在MySQL之后注册
        executeService.registerNormalExecute(new ActivitiesMongoNormalExecute(executeService, mainTableName, "_id",
                discardConfiguration.getRule(), discardConfiguration.getChannel()));
        executeService.registerNormalExecute(new GameletMongoNormalExecute(executeService, mainTableName, "_id",
                discardConfiguration.getRule(), discardConfiguration.getChannel()));
        executeService.registerNormalExecute(new HallMongoNormalExecute(executeService, mainTableName, "_id",
                discardConfiguration.getRule(), discardConfiguration.getChannel()));
        executeService.registerNormalExecute(new MembersMongoNormalExecute(executeService, mainTableName, "_id",
                discardConfiguration.getRule(), discardConfiguration.getChannel()));
        executeService.registerNormalExecute(new RaceMongoNormalExecute(executeService, mainTableName, "_id",
                discardConfiguration.getRule(), discardConfiguration.getChannel()));

        // Ladder executors go to a separate registration from the normal list above. The MySQL
        // executor is again registered before the MongoDB one.
        executeService.registerNormalLadderExecute(new LadderMySQLNormalExecute(executeService, mainTableName, mainTableId, discardConfiguration));
        executeService.registerNormalLadderExecute(new LadderMongoNormalExecute(executeService, mainTableName, "_id",
                discardConfiguration.getRule(), discardConfiguration.getChannel()));

        // This is a second HallMongoNormalExecute instance, distinct from the one registered above
        // though built from the same arguments. It goes to the oppo-hall registration.
        executeService.registerNormalOppoHallExecute(new HallMongoNormalExecute(executeService, mainTableName, "_id",
                discardConfiguration.getRule(), discardConfiguration.getChannel()));
    }

    // Spring Boot calls this after the context has started, so both injected fields are already
    // set when registration begins.
    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Every executor takes its main table name and id from this one statement, so all of them
        // are keyed on the same table.
        IPreparedStatement<Map<String, Object>> memberInfoPreparedStatement = executeService.getMemberInfoPreparedStatement();
        String mainTableName = memberInfoPreparedStatement.table();
        String mainTableId = memberInfoPreparedStatement.id();

        registerNormalExecute(mainTableName, mainTableId);
    }

    // Starts the Spring context. Startup then ends in the run callback above.
    public static void main(String[] args) {
        SpringApplication.run(DiscardApplication.class, args);
    }
}
