/*
 * Copies game-mode map rows into the MapTemplate repository once at startup. init loads every
 * GameModeMapTemplate row under classpath:/tpl/ through a StructWorker, copies each row's id, name
 * and type into a new MapTemplate, and saves it. Any exception is logged and ends the pass, so
 * rows saved before it remain.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.ladder.aggr.MapTemplate;
import com.mimetia.h5g.ladder.repo.MapTemplateRepository;

import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class GameModeTemplateService {
	private static final Logger LOG = LoggerFactory.getLogger(GameModeTemplateService.class);

	@Autowired
	private MapTemplateRepository mapTemplateRepository;

	@PostConstruct
	public void init() {
		try {
			StructWorker<GameModeMapTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/",
					GameModeMapTemplate.class);;
			ArrayList<GameModeMapTemplate> items = worker.load(ArrayList::new);
			LOG.info("load GameModeMapTemplate:size={}", items == null ? null : items.size());
			for (GameModeMapTemplate tpl : items) {
				MapTemplate mt = new MapTemplate();
				mt.setMapId(tpl.getMapId());
				mt.setMapName(tpl.getMapName());
				mt.setMapType(tpl.getMapType());
				// Each row is saved as its own entity, one repository call per map.
				mapTemplateRepository.save(mt);
				LOG.info("save MapTemplate:mapId={}", mt.getMapId());
			}
		} catch (Exception e) {
			LOG.error("update GameModeMapTemplate error", e);
		}
	}
}
