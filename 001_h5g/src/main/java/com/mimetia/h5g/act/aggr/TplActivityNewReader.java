/*
 * Parses tpl_activity_new.json into ActivityInfoNew objects keyed by id, using a Gson instance
 * that TplActivityClientListReader also uses. Read errors of any kind are logged with the file
 * name and give an empty map, so one bad entry discards the contents of the whole file.
 */
package com.mimetia.h5g.act.aggr;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.mimetia.h5g.smo.act.ActivityConditionInfo;
import com.mimetia.h5g.smo.act.ActivityInfoNew;
import com.mimetia.h5g.smo.act.IConditionInfo;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Reads the activity definitions: a JSON array of ActivityInfoNew, kept by id;
 * every condition (including the members of an "or") is read as an ActivityConditionInfo.
 */
public class TplActivityNewReader extends AbstractTemplateReader<Map<Integer, ActivityInfoNew>> {

	/**
	 * Gson cannot instantiate the IConditionInfo interface, so this adapter sends every value of
	 * that type to ActivityConditionInfo through the context, which applies the same Gson rules to
	 * its fields.
	 */
	static final Gson GSON = new GsonBuilder().registerTypeAdapter(IConditionInfo.class,
			(JsonDeserializer<IConditionInfo>) (json, type, ctx) -> ctx.deserialize(json, ActivityConditionInfo.class))
			.create();

	public TplActivityNewReader(Consumer<Map<Integer, ActivityInfoNew>> executor) {
		super(executor);
	}

	@Override
	public String getFileName() {
		return "tpl_activity_new.json";
	}

	@Override
	public Map<Integer, ActivityInfoNew> doRead(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Map<Integer, ActivityInfoNew> map = new HashMap<>();
			for (ActivityInfoNew info : GSON.fromJson(reader, ActivityInfoNew[].class)) {
				// When ids repeat, the last entry in the file wins.
				map.put(info.id, info);
			}
			return map;
		} catch (Exception e) {
			logger.error("load {} error", getFileName(), e);
			return new HashMap<>();
		}
	}
}
