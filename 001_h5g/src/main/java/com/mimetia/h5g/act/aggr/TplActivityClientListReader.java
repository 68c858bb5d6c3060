/*
 * Loads tpl_activity_client_list.json through the AbstractTemplateReader contract: getFileName
 * names the file and doRead turns it into a map. Any failure, whether a missing file, bad JSON or
 * a top-level null, is logged and yields an empty map instead of an exception.
 */
package com.mimetia.h5g.act.aggr;

import com.mimetia.h5g.smo.act.ActivityList;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Reads the client activity lists: a JSON array of ActivityList, kept by id.
 */
public class TplActivityClientListReader extends AbstractTemplateReader<Map<Integer, ActivityList>> {

	public TplActivityClientListReader(Consumer<Map<Integer, ActivityList>> executor) {
		super(executor);
	}

	@Override
	public String getFileName() {
		return "tpl_activity_client_list.json";
	}

	@Override
	public Map<Integer, ActivityList> doRead(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Map<Integer, ActivityList> map = new HashMap<>();
			// Shares TplActivityNewReader's Gson, so any IConditionInfo inside an ActivityList is
			// read as ActivityConditionInfo.
			for (ActivityList info : TplActivityNewReader.GSON.fromJson(reader, ActivityList[].class)) {
				// A later entry with the same id replaces the earlier one, and a null array
				// element makes info.id throw, so the whole file falls back to an empty map.
				map.put(info.id, info);
			}
			return map;
		} catch (Exception e) {
			logger.error("load {} error", getFileName(), e);
			return new HashMap<>();
		}
	}
}
