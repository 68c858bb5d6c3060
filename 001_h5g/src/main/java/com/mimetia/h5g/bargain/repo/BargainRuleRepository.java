/*
 * Holds loaded bargain templates in memory, keyed by template id, in a concurrent map so reads can
 * run while a reload writes.
 */
package com.mimetia.h5g.bargain.repo;

import com.mimetia.h5g.bargain.aggr.BargainTemplate;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class BargainRuleRepository {

	private Map<Integer, BargainTemplate> data = new ConcurrentHashMap<>();

	public BargainRuleRepository() {
		super();
	}

	/**
	 * 保存
	 *
	 * @param entity
	 */
	public void save(BargainTemplate entity) {
		// A null template is ignored; a template with an existing id replaces the old one.
		if (null != entity) {
			data.put(entity.getId(), entity);
		}
	}

	/**
	 * 根据ID查找
	 *
	 * @param id
	 * @return
	 */
	public BargainTemplate get(Integer id) {
		return data.get(id);
	}

	/**
	 * 获取全部ID
	 *
	 * @return
	 */
	public Set<Integer> ids() {
		// Returns the map's live key view, so it reflects later saves and clears.
		return data.keySet();
	}

	/**
	 * 清空配置
	 */
	public void clear() {
		data.clear();
	}

}
