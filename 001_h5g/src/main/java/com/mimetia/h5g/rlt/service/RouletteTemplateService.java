package com.mimetia.h5g.rlt.service;

import com.mimetia.h5g.rlt.aggr.Roulette;
import com.mimetia.h5g.rlt.aggr.RouletteTemplateReader;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * Description: 转轮配置提供类
 */
@Component
public class RouletteTemplateService {
	private TemplateMonitorService templateMonitorService = new TemplateMonitorService(false);
	/** 转轮列表  */
	private Map<Integer, Roulette> roulettes = new ConcurrentHashMap<Integer, Roulette>();
	
	/**
	 * 得到转轮列表
	 */
	public Map<Integer, Roulette> getRoulettes() {
		// The live map is returned, so callers see reloads as they happen.
		return roulettes;
	}
	
	@PostConstruct
	public void init() {
		// Each reload refills the map and drops ids no longer present. A null list leaves it empty, and a later
		// template with a duplicate id replaces the earlier one.
		templateMonitorService.register(new RouletteTemplateReader((templates)->{
			List<Roulette> list = templates;
			Map<Integer, Roulette> fresh = new HashMap<Integer, Roulette>();
			if (list != null) {
				for (Roulette roulette : list){
					fresh.put(roulette.getId(), roulette);
				}
			}
			roulettes.putAll(fresh);
			roulettes.keySet().retainAll(fresh.keySet());
		}));
	}
}
