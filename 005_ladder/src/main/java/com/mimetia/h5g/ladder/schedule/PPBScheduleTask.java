/*
 * Runs two cleanup sweeps every five seconds over every room id in PPBRoomRepository, passing each
 * room, the current time and a fixed millisecond limit to PPBGameService.
 */
package com.mimetia.h5g.ladder.schedule;

import com.mimetia.h5g.ladder.aggr.PPBRoomRepository;
import com.mimetia.h5g.ladder.service.PPBGameService;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@Configuration      //1.主要用于标记配置类，兼备Component的效果
@EnableScheduling   // 2.开启定时任务
public class PPBScheduleTask {
	
	@Autowired
	private PPBGameService ppbGameService;
	@Autowired
	private PPBRoomRepository ppbRoomRepository;
	
	/**
	 * 定时检查并取消各房间中等待对战的玩家
	 */
	@Scheduled(fixedRate = 5000) //3.添加定时任务
	public void checkAndCancelWaitingBattlePlayers() {
		Set<Long> allRoomIds = ppbRoomRepository.getIdSet();
		for(long roomId : allRoomIds) {
			// currentTimeMillis is read per room, so in a long loop later rooms are checked
			// against a slightly later time.
			ppbGameService.checkAndCancelWaitingBattlePlayers(roomId, System.currentTimeMillis(), 10000);
		}
	}
	
	/**
	 * 查找并移除超时房间
	 */
	@Scheduled(fixedRate = 5000) //3.添加定时任务
	public void checkAndRemoveOvertimeRooms() {
		Set<Long> allRoomIds = ppbRoomRepository.getIdSet();
		for(long roomId : allRoomIds) {
			ppbGameService.checkAndRemoveOvertimeRoom(roomId, System.currentTimeMillis(), 1800000);
		}
	}

}
