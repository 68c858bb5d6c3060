/*
 * Keeps WingArchiveBean objects in a concurrent in-memory map keyed by id. Saving under an
 * existing id replaces the earlier bean; get returns null for an unknown id.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.h5g.ww.bean.WingArchiveBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class WingArchiveBeanRepository {

	private final Map<Integer, WingArchiveBean> data = new ConcurrentHashMap<>();

	public void save(WingArchiveBean bean) {
		data.put(bean.getId(), bean);
	}

	public WingArchiveBean get(int id) {
		return data.get(id);
	}

}
