/*
 * Saves battle task records and reads one back by its long id.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.bean.BattleTaskBean;

public interface BattleTaskBeanDao {

	void save(BattleTaskBean battleTaskBean);

	BattleTaskBean findById(long id);
}
