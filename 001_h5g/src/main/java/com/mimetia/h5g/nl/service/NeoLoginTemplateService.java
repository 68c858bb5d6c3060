/*
 * At Spring startup loads three template tables from classpath:/tpl/ and rebuilds the NeoLoginInfo
 * map held by NeoLoginService, keyed by id, then attaches SignDayInfo and SignsInfo rows to their
 * parent by pid, keyed by sid. All three loads run before the map is cleared, so a load failure
 * keeps the old contents, while a failure inside the loops leaves the map partly filled; in both
 * cases the exception is only logged.
 */
package com.mimetia.h5g.nl.service;

import com.mimetia.h5g.nl.aggr.NeoLoginInfo;
import com.mimetia.h5g.nl.aggr.SignDayInfo;
import com.mimetia.h5g.nl.aggr.SignsInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class NeoLoginTemplateService {
	
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired
	private NeoLoginService neoLoginService;
	
	@PostConstruct
	public void init(){
		try {
			StructWorker<NeoLoginInfo> worker = WorkerUtil.newWorker("classpath:/tpl/", NeoLoginInfo.class);
			ArrayList<NeoLoginInfo> infos = worker.load(ArrayList::new);
			
			StructWorker<SignDayInfo> worker2 = WorkerUtil.newWorker("classpath:/tpl/", SignDayInfo.class);
			ArrayList<SignDayInfo> infoDays = worker2.load(ArrayList::new);
			
			StructWorker<SignsInfo> worker3 = WorkerUtil.newWorker("classpath:/tpl/", SignsInfo.class);
			ArrayList<SignsInfo> infoSigns = worker3.load(ArrayList::new);
			
			// This loop must run before the two below, which look parents up in this map.
			neoLoginService.getNeoLoginInfos().clear();
			for(NeoLoginInfo info : infos){
				if(0 == info.getId())
					continue;
				
				info.setSignDayInfos(new LinkedHashMap<>());
				info.setSigns(new LinkedHashMap<>());
				// The int start time is turned into its decimal string and parsed with the pattern
				// yyyyMMdd in the default time zone, giving milliseconds since the epoch.
				info.setOnlineTime(FastDateFormat.getInstance("yyyyMMdd").parse(info.getStartTime() + "").getTime());
				if(info.getEndTime() > 0){
					info.setOnlineLastTime(FastDateFormat.getInstance("yyyyMMdd").parse(info.getEndTime() + "").getTime());
				} else {
					// no end time configured: treat as never ending
					info.setOnlineLastTime(999_999_999_999_999L);
				}
				neoLoginService.getNeoLoginInfos().put(info.getId(), info);
			}
			
			for(SignDayInfo info : infoDays){
				if(0 == info.getId())
					continue;
				
				NeoLoginInfo neoLoginInfo = neoLoginService.getNeoLoginInfos().get(info.getPid());
				// Child rows whose pid has no loaded parent are dropped without notice; a repeated
				// sid under one parent overwrites the earlier row.
				if(null == neoLoginInfo)
					continue;
				neoLoginInfo.getSignDayInfos().put(info.getSid(), info);
			}
			
			for(SignsInfo info : infoSigns){
				if(0 == info.getId())
					continue;
				
				NeoLoginInfo neoLoginInfo = neoLoginService.getNeoLoginInfos().get(info.getPid());
				if(null == neoLoginInfo)
					continue;
				neoLoginInfo.getSigns().put(info.getSid(), info);
			}
			
		} catch(Exception e){
			logger.error("NeoLoginTemplateService error", e);
		}
	}
}
