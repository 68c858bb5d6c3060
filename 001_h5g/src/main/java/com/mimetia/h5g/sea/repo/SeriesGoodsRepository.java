/*
 * Keeps series goods in memory in a ConcurrentHashMap keyed by goods id: save adds or replaces
 * entries, get returns null for unknown ids, and updateShelfById changes the shelf flag and window
 * of an existing entry in place.
 */
package com.mimetia.h5g.sea.repo;

import com.mimetia.h5g.sea.aggr.SeriesGoods;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 *
 * 套系的商品
 */
@Service
public class SeriesGoodsRepository {
	private Map<Integer, SeriesGoods> data = new ConcurrentHashMap<>();

	public void save(SeriesGoods entity) {
		if (entity != null) {
			data.put(entity.getId(), entity);
		}
	}

	public SeriesGoods get(int id) {
		return data.get(id);
	}

	public void updateShelfById(int id, boolean shelf, Integer onShelfTime, Integer offShelfTime) {
		SeriesGoods dto = data.get(id);
		if (dto != null) {
			dto.setShelf(shelf);
			dto.setOnShelfTime(onShelfTime);
			dto.setOffShelfTime(offShelfTime);
			data.put(dto.getId(), dto);
		}
	}

}
