/*
 * Holds the single weapon strengthen rule in memory; each save replaces it, and get returns null
 * until the first save.
 */
package com.mimetia.h5g.hws.repo;

import com.mimetia.h5g.hws.aggr.WeaponStrengthenRule;

import org.springframework.stereotype.Component;

@Component
public class WeaponStrengthenRuleRepository {

	private WeaponStrengthenRule entity;

	public void save(WeaponStrengthenRule entity) {
		this.entity = entity;
	}

	public WeaponStrengthenRule get() {
		return entity;
	}

}
