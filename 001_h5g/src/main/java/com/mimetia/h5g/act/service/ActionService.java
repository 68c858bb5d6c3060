/*
 * Keeps per-member action markers in repositories keyed "memberId@TYPE": permanent actions, daily
 * actions tracked by a DayCounter, free-form user actions, and one-shot markers. The completion
 * methods set the done flag inside ProcessExecuter and only ask ACTProcesser for rewards when the
 * flag was actually changed. A repeat call therefore returns null instead of fetching rewards
 * again.
 */
package com.mimetia.h5g.act.service;

import com.mimetia.dml.action.StringUserActionContent;
import com.mimetia.dml.action.StringUserActionType;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.time.DayCounter;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.act.aggr.Action;
import com.mimetia.h5g.act.aggr.ActionType;
import com.mimetia.h5g.act.aggr.DailyAction;
import com.mimetia.h5g.act.aggr.OneshotAction;
import com.mimetia.h5g.act.msg.ACTProcesser;
import com.mimetia.h5g.act.repo.ActionRepository;
import com.mimetia.h5g.act.repo.DailyActionRepository;
import com.mimetia.h5g.act.repo.OneshotActionRepository;
import com.mimetia.h5g.act.repo.UserActionRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActionService {

	@Autowired
	private ActionRepository actionRepository;

	@Autowired
	private DailyActionRepository dailyActionRepository;

	@Autowired
	private ACTProcesser actProcesser;

	@Autowired
	private UserActionRepository userActionRepository;

	@Autowired
	private OneshotActionRepository oneshotActionRepository;

	/**
	 * Returns the stored action, or creates and stores a not-yet-done one on first request.
	 */
	public Action queryAndCreateAction(Long memberId, ActionType actionType) {
		return ProcessExecuter.execute(() -> {
			Action action = actionRepository.findById(memberId + "@" + actionType.name());
			if (action == null) {
				action = new Action();
				action.setMemberId(memberId);
				action.setType(actionType);
				actionRepository.put(action);
			}
			return action;
		});
	}

	/**
	 * Reads without ProcessExecuter. A missing record is created with a DayCounter started at
	 * currTime. The record is then passed currTime and written back only when update returns true.
	 */
	public DailyAction queryAndCreateDailyAction(Long memberId, ActionType actionType, long currTime) {
		DailyAction action = dailyActionRepository.findByIdReadOnly(memberId + "@" + actionType.name());
		if (action == null) {
			action = new DailyAction();
			action.setMemberId(memberId);
			action.setType(actionType);
			action.setDayCounter(new DayCounter(currTime));
			dailyActionRepository.put(action);
		}

		if (action.update(currTime)) {
			dailyActionRepository.update(action);
		}
		return action;
	}

	/**
	 * The action must already exist, for example from queryAndCreateAction, because the lookup
	 * result is used without a null check. Returns null if the action was already done. Otherwise
	 * it returns the processer's rewards, or an empty list when no processer is set.
	 */
	public List<RewardVo> compleate(Long globalId, ActionType actionType) {
		boolean success = ProcessExecuter.execute(() -> {
			Action action = actionRepository.findById(IdUtils.memberId(globalId) + "@" + actionType.name());
			if (!action.isDone()) {
				action.setDone(true);
				actionRepository.update(action);
				return true;
			}
			return false;
		});
		if (success) {
			if (this.actProcesser != null) {
				return this.actProcesser.compleate(globalId, actionType);
			} else {
				return new ArrayList<>();
			}
		} else {
			return null;
		}
	}

	/**
	 * Follows the same once-only rule as compleate, applied to the daily record.
	 */
	public List<RewardVo> dailyActionCompleate(Long globalId, ActionType actionType) {
		boolean success = ProcessExecuter.execute(() -> {
			DailyAction action = dailyActionRepository
					.findById(IdUtils.memberId(globalId) + "@" + actionType.name());
			if (!action.isDone()) {
				action.setDone(true);
				dailyActionRepository.update(action);
				return true;
			}
			return false;
		});
		if (!success) {
			return null;
		} else {
			if (this.actProcesser != null) {
				return this.actProcesser.compleateDailyAction(globalId, actionType);
			} else {
				return new ArrayList<>();
			}
		}
	}

	public void recordAction(Long memberId, String type, String parameter, long time) {
		UserAction userAction = new UserAction(memberId, new StringUserActionType(type),
				new StringUserActionContent(parameter), time);
		userActionRepository.put(userAction);
	}

	public UserAction queryAction(Long memberId, String type, String parameter) {
		// The lookup key adds "&" and the parameter to the usual member and type key.
		return userActionRepository.findByIdReadOnly(memberId + "@" + type + "&" + parameter);
	}

	/**
	 * Returns the new marker on the first call for a member and type, and null on every later
	 * call.
	 */
	public OneshotAction recordOneshotAction(Long memberId, ActionType type) {
		return ProcessExecuter.execute(() -> {
			OneshotAction action = oneshotActionRepository.findById(memberId + "@" + type.name());
			if (action != null) {
				return null;
			}
			action = new OneshotAction();
			action.setMemberId(memberId);
			action.setType(type);
			oneshotActionRepository.put(action);

			return action;
		});
	}

}
