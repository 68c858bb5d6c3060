/*
 * Stores each member's level-reward record through the persisted-entity repository backed by
 * LevelRewardDao; the record holds the claimed-level progress, the accumulated recharge amount and
 * the current level. Lookups for display use a read-only fetch and fall back to a default record.
 * Each update runs inside ProcessExecuter.execute, loads or creates the record, changes one field
 * and puts it back.
 */
package com.mimetia.h5g.lrr.repo;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.lrr.aggr.LevelReward;
import com.mimetia.h5g.lrr.dao.LevelRewardDao;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LevelRewardRepository extends PersistedEntityCollectionRepository<LevelReward, Long> {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	public LevelRewardRepository(LevelRewardDao persistence) {
		super(persistence);
	}
	
	/**
	 * 查找玩家保底奖励信息
	 * @param memberId 角色id
	 * @return 保底奖励信息
	 */
	public LevelReward findByMemberId(Long memberId) {
		// A missing member gets a new default record (empty progress, zero amount, level 1) that
		// is not stored, so callers never receive null.
		LevelReward levelReward = findByIdReadOnly(memberId);

		if (levelReward != null) {
			return levelReward;
		}

		return new LevelReward(memberId, "", 0.0d, 1);
	}

	/**
	 * 玩家成功购费后,更新累计金额
	 * @param memberId 玩家id
	 * @param amount 金额
	 */
	public void updateAmount(Long memberId, double amount) {
		ProcessExecuter.execute(() -> {
			try {
				LevelReward levelReward = findById(memberId);

				// A member seen for the first time is created with the same defaults and put right
				// away; the field below is then changed and the record is put again.
				if (levelReward == null) {
					levelReward = new LevelReward(memberId, "", 0.0d, 1);

					this.put(levelReward);
				}

				// Summing as BigDecimal and rounding half-up to two decimals keeps the total at
				// cents; for example 10.1 plus 0.2 gives 10.3 rather than a value like 10.299999.
				double levelRewardAmount = new BigDecimal(levelReward.getAmount()).add(new BigDecimal(amount)).setScale(2, RoundingMode.HALF_UP).doubleValue();

				levelReward.setAmount(levelRewardAmount);

				this.put(levelReward);
			} catch (Exception e) {
				// Failures are only logged, so the caller gets no sign that the update did not
				// happen.
				logger.error("update memberId:{} amount:{} failure", memberId, amount, e);
			}
		});

	}
	
	/**
	 * 更新玩家等级信息
	 * @param memberId 玩家Id
	 * @param lv 等级
	 */
	public void updateLv(Long memberId, int lv) {
		ProcessExecuter.execute(() -> {
			try {
				LevelReward levelReward = findById(memberId);

				if (levelReward == null) {
					levelReward = new LevelReward(memberId, "", 0.0d, 1);

					this.put(levelReward);
				}

				levelReward.setLv(lv);

				this.put(levelReward);
			} catch (Exception e) {
				logger.error("update memberId:{} lv:{} failure", memberId, lv, e);
			}
		});

	}
	
	
	/**
	 * 更新领取的保底奖励信息
	 * @param memberId 玩家Id
	 * @param progress 已领取保底奖励的等级记录
	 */
	public void updateProgress(Long memberId, String progress) {
		ProcessExecuter.execute(() -> {
			try {
				LevelReward levelReward = findById(memberId);

				if (levelReward == null) {
					levelReward = new LevelReward(memberId, "", 0.0d, 1);

					this.put(levelReward);
				}

				// The progress string is replaced whole; the caller builds the extended list
				// before passing it in.
				levelReward.setProgress(progress);

				this.put(levelReward);
			} catch (Exception e) {
				logger.error("update memberId:{} progress:{} failure", memberId, progress, e);
			}
		});

	}
}
