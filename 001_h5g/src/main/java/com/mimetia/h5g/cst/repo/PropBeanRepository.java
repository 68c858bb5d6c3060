/*
 * Caches reward beans in memory in a ConcurrentHashMap keyed by the archive id of each bean's
 * data.
 */
package com.mimetia.h5g.cst.repo;

import com.mimetia.h5g.vo.RewardVo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/***
 * 模板数据仓
 */
@Component
public class PropBeanRepository {
	private final Map<Integer,RewardVo> data;
	
	public PropBeanRepository() {
		data=new ConcurrentHashMap<>();
	}
	
	public void save(RewardVo bean) {
		// bean and its data must be non-null, and a repeated archive id replaces the earlier bean.
		data.put(bean.getData().getArchiveId(),bean);
	}
	
	public RewardVo get(int id) {		
		// Returns null when no bean has this archive id.
		return data.get(id);
	}

}
