/*
 * Keeps CharacterArchiveBean objects in a concurrent in-memory map keyed by id. Saving a bean
 * whose id is already stored replaces the earlier bean; get returns null for an unknown id.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.h5g.ww.bean.CharacterArchiveBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class CharacterArchiveBeanRepository {

	private final Map<Integer, CharacterArchiveBean> data = new ConcurrentHashMap<>();

	public void save(CharacterArchiveBean bean) {
		data.put(bean.getId(), bean);
	}

	public CharacterArchiveBean get(int id) {
		return data.get(id);
	}

}
