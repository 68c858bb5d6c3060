/*
 * Holds the weapon ad renewal templates, which are loaded once at startup from classpath:/tpl/
 * into a static list that both getters read. getWeaponInfoById scans that list and returns the
 * first template with the given weapon id, or null.
 */
package com.mimetia.h5g.wrn.service;

import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.wrn.aggr.WeaponAdRenewArchive;

import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class WeaponAdRenewTemplateService {
	/**
	 * Static, so every instance shares one list; the list stays empty until init has run.
	 */
	private static ArrayList<WeaponAdRenewArchive> items = new ArrayList<>();

	@PostConstruct
	public void init() {
		StructWorker<WeaponAdRenewArchive> worker = WorkerUtil.newWorker("classpath:/tpl/", WeaponAdRenewArchive.class);
		items = worker.load(ArrayList::new);
	}

	public CommonServiceResult getWeaponAdRenewConfig() {
		return CommonServiceResult.success(items);
	}

	public WeaponAdRenewArchive getWeaponInfoById(int weaponId) {
		for (WeaponAdRenewArchive item : items) {
			if (item.getWeaponId() == weaponId) {
				return item;
			}
		}
		return null;
	}

}
