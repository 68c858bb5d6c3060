/*
 * Runs the leaderboard refresh once a minute through Spring scheduling: it settles ended boards,
 * recomputes cached active boards, then loads shown boards that are no longer active, all through
 * RankService.
 */
package com.mimetia.h5g.ladder.rankList.schedule;

import com.mimetia.h5g.ladder.rankList.service.RankService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
// 将此类注册为spring的配置类，也可以为Bean注册进spring容器
@Configuration 

/**               
 *  定时任务,定期结算并刷新排行榜
 * 
 *  @EnableScheduling:
 *  用于开启Spring自身对定时任务的支持,表明当前类会开启定时任务    
 */ 
@EnableScheduling
public class RanksScheduleTask {

    private Logger logger = LoggerFactory.getLogger(this.getClass());   
    
    @Autowired
    private  RankService  rankService;
    
    @Scheduled(cron = "0 0/1 * * * *")    //触发时间  每分钟 
    public  void updateRankingList(){
    	// sort refreshes only boards that are already cached, so it runs after settlement, which
    	// may add one; an exception skips the remaining calls for this run and is logged at info
    	// level.
    	try {
			rankService.settlement(); 
			
			rankService.sort();
			
			rankService.settledTemp();
		} catch (Exception e) { 
			 logger.info(e.getMessage(), e);
		}  
    }
}
