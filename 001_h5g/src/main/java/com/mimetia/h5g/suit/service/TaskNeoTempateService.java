/*
 * At startup, loads task definitions from the templates under classpath:/tpl/, indexes them by id
 * and fills the suit service's shared task map. It also links each task to the task that names it
 * as predecessor. Any failure is logged and rethrown as IllegalStateException, so bean creation
 * fails.
 */
package com.mimetia.h5g.suit.service;

import com.mimetia.h5g.suit.aggr.TaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Service
public class TaskNeoTempateService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private SuitService suitService;

	@SuppressWarnings("unchecked")
	@PostConstruct
	public void init() {

		try {

			StructWorker<TaskInfo> worker = WorkerUtil.newWorker("classpath:/tpl/", TaskInfo.class);
			// The shared map is cleared before loading, so if loading then throws, it is left
			// empty rather than holding old entries.
			suitService.getTaskInfos().clear();

			ArrayList<TaskInfo> infos = worker.load(ArrayList::new);

			Map<Integer, TaskInfo> taskInfos = new HashMap<>();
			infos.forEach(k -> taskInfos.put(k.getId(), k));

			// link each task to its successor via the predecessor id
			infos.forEach(k -> {

				// If several tasks name the same predecessor, the last one in list order becomes
				// its next task.
				if (k.getPreTaskId() > 0 && null != taskInfos.get(k.getPreTaskId())) {
					taskInfos.get(k.getPreTaskId()).setNextTaskId(k.getId());
				}
			});

			suitService.getTaskInfos().putAll(taskInfos);
		} catch (Exception e) {
			logger.error("TaskNeoTempateService error", e);
			throw new IllegalStateException("TaskNeoTempateService init failed", e);
		}
	}

}
