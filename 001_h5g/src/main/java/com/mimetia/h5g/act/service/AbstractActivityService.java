/*
 * Builds the configured activities and serves them to users. initialize puts the injected services
 * into one ActivityContext. It then turns each activity template into an Activity and files it in
 * activityGroupMap under its trigger string and id, and records the id in activityIdSet; both
 * structures persist across calls to initialize and are pruned to the current templates. Play
 * methods find an activity in the "default" group, or a whole group for a type, and run it against
 * the user's stored UserActivityBean, mostly inside ProcessExecuter.execute. Listing methods
 * filter a group by display time range, the user's completion count from the recorder, and display
 * conditions.
 */
package com.mimetia.h5g.act.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.dto.UserGameDataGlobalEntity;
import com.mimetia.h5g.act.framework.Activity;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.ActivityModule;
import com.mimetia.h5g.act.framework.ActivityPayResult;
import com.mimetia.h5g.act.framework.ActivityResult;
import com.mimetia.h5g.act.framework.IActivity;
import com.mimetia.h5g.act.framework.UserGameDataType;
import com.mimetia.h5g.act.framework.time.ITimeRange;
import com.mimetia.h5g.act.framework.time.TimeRangeFactory;
import com.mimetia.h5g.act.msg.ACTProcesser;
import com.mimetia.h5g.act.repo.UserActivityRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ld.msg.LdProcessor;
import com.mimetia.h5g.ld.repo.LuckDrawRuleRepository;
import com.mimetia.h5g.ld.service.LuckDrawService;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.smo.act.ActivityInfoNew;
import com.mimetia.h5g.smo.act.GetUserGameDataSMO;
import com.mimetia.h5g.smo.act.TimeRangeBean;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractActivityService implements ActivityModule {
	private static final Logger Logger = LoggerFactory.getLogger(AbstractActivityService.class);

	private UserActivityRepository repository;
	private TimesService timesService;
	private TemplateService templateService;
	private RecorderManager recorderManager;
	private MemberGoldAccountRepository memberGoldAccountRepository;
	private LuckDrawRuleRepository luckDrawRuleRepository;
	private ACTProcesser processer;
	private LdProcessor ldProcessor;
	private LogService logService;
	private LuckDrawService luckDrawService;

	@Autowired
	public void setRepository(UserActivityRepository repository) {
		this.repository = repository;
	}

	@Autowired
	public void setTimesService(TimesService service) {
		this.timesService = service;
	}

	@Autowired
	public void setRecorderManager(RecorderManager recorderManager) {
		this.recorderManager = recorderManager;
	}

	@Autowired
	public void setTemplateService(TemplateService templateService) {
		this.templateService = templateService;
	}

	@Autowired
	public void setMemberGoldAccountRepository(MemberGoldAccountRepository memberGoldAccountRepository) {
		this.memberGoldAccountRepository = memberGoldAccountRepository;
	}

	@Autowired
	public void setLuckDrawRuleRepository(LuckDrawRuleRepository luckDrawRuleRepository) {
		this.luckDrawRuleRepository = luckDrawRuleRepository;
	}

	@Autowired
	public void setProcesser(ACTProcesser processer) {
		this.processer = processer;
	}

	@Autowired
	public void setLdProcessor(LdProcessor ldProcessor) {
		this.ldProcessor = ldProcessor;
	}

	@Autowired
	public void setLogService(LogService logService) {
		this.logService = logService;
	}

	@Autowired
	public void setLuckDrawService(LuckDrawService luckDrawService) {
		this.luckDrawService = luckDrawService;
	}

	/**
	 * Outer key is the template's trigger string (the code reads "default" and "trigger"); inner
	 * key is the activity id.
	 */
	private final Map<String, Map<Integer, IActivity>> activityGroupMap = new ConcurrentHashMap<>();
	/**
	 * Ids of the registered activities, passed to the recorder as the set whose
	 * PLAY_ACTIVITY_SUCCESS records are loaded.
	 */
	private final Set<Integer> activityIdSet = Collections.newSetFromMap(new ConcurrentHashMap<>());

	@Override
	public void initialize() {
		ActivityContext ctx = new ActivityContext();
		ctx.setTimesService(timesService);
		ctx.setTemplateService(templateService);
		ctx.setRecorderManager(recorderManager);
		ctx.setMemberGoldAccountRepository(memberGoldAccountRepository);
		ctx.setLuckDrawRuleRepository(luckDrawRuleRepository);
		ctx.setProcesser(processer);
		ctx.setLdProcessor(ldProcessor);
		ctx.setLogService(logService);
		ctx.setLuckDrawService(luckDrawService);

		long now = timesService.getTime();
		Set<Integer> activedSet = this.templateService.getActivityInfoMap().keySet();
		// Pruning only has an effect when initialize runs again: ids missing from the template map
		// are dropped from both structures, and entries that remain are overwritten by the loop
		// below.
		if (!activityIdSet.isEmpty()) {
			// 老的去键对应的活动如果不在有效活动集合中的话则去掉
			activityIdSet.removeIf(id -> !activedSet.contains(id));
			activityGroupMap.values().forEach(map -> {
				map.values().removeIf(activity -> !activedSet.contains(activity.getId()));
			});
		}

		// 先初始化活动
		for (ActivityInfoNew info : this.templateService.getActivityInfoMap().values()) {
			// An activity is skipped when expired filtering is on and its logic time range does
			// not depend on the user, so the range can be resolved with a null user. For example,
			// end 1000 with now 2000 skips it and removes its id, so no new Activity is built.
			if (this.templateService.isFilterExpiredActivity()
					&& TimeRangeFactory.INSTANCE.isActivityTimeRangeUserIndependent(info.logicTimeRange)) {
				ITimeRange timeRange = ctx.newInstance(info.logicTimeRange);
				TimeRangeBean trb = timeRange.getTimeRange(null);
				if (trb != null && trb.endTime < now) {
					activityIdSet.remove(info.id);
					continue;
				}
			}

			// A template whose Activity constructor throws is logged and skipped, and the other
			// templates still load.
			try {
				Activity activity = new Activity(ctx, info);
				// Each trigger group is created on first use as its own concurrent map.
				Map<Integer, IActivity> activityMap = this.activityGroupMap.computeIfAbsent(info.trigger,
						(k) -> new ConcurrentHashMap<>());
				activityMap.put(info.id, activity);
				this.activityIdSet.add(info.id);
			} catch (Exception e) {
				Logger.error("Init activity fail:{}", info.id, e);
			}
		}
	}

	/**
	 * Creates or refreshes the user's activity record from a login message, inside
	 * ProcessExecuter. A new bean gets its registration time only when the message marks a newly
	 * created account. Level, VIP level and login and logout times are overwritten on every call,
	 * and failures are logged rather than thrown.
	 */
	public void syncUserActivityBean(RegisterAndLoginSMO smo) {
		ProcessExecuter.execute(() -> {
			try {
				UserActivityBean user = this.repository.findById(smo.getMemberId());
				if (null == user) {
					user = new UserActivityBean();
					user.setGlobalId(smo.getGlobalId());
					user.setId(smo.getMemberId());
					if (smo.isCreateUser()) {
						user.setTimeRegAccount(smo.getLoginTime());
					}
				}
				user.setLevel(smo.getLevel());
				user.setVipLevel(smo.getVipLevel());
				user.setTimeLogin(smo.getLoginTime());
				user.setTimeLastLogout(smo.getLastLogoutTime());
				this.repository.put(user);
				Logger.info("sync activity bean suc. memberId:{}", smo.getMemberId());
			} catch (Exception e) {
				Logger.error("sync activity bean failure. memberId:{}", smo.getMemberId(), e);
			}
		});
	}

	@Override
	public ActivityResult playActivity(Long globalId, int activityId, String[] param) {
		Map<Integer, IActivity> activityMap = this.activityGroupMap.get("default");
		if (activityMap == null) {
			return null;
		}
		return ProcessExecuter.execute(() -> {
			IActivity activity = activityMap.get(activityId);
			if (activity != null) {
				try {
					UserActivityBean user = this.repository.findById(IdUtils.memberId(globalId));
					if (null == user) {
						return null;
					}
					ActivityResult result = activity.playActivity(user, param);
					Logger.info("[playActivity]uid:{}, activityId:{}, result:{}", user.getId(), activityId, result);
					return result;
				} catch (Exception e) {
					Logger.error("play activity {}:{} failure.", "default", activityId, e);
				}
			}
			return null;
		});
	}

	@Override
	public ActivityPayResult playActivityPayPoint(Long globalId, int activityId) {
		Map<Integer, IActivity> activityMap = this.activityGroupMap.get("default");
		if (activityMap == null) {
			return null;
		}
		IActivity activity = activityMap.get(activityId);
		if (activity != null) {
			try {
				UserActivityBean user = this.repository.findByIdReadOnly(IdUtils.memberId(globalId));
				if (null == user) {
					return null;
				}
				ActivityPayResult result = activity.playActivityPayPoint(user);
				Logger.info("[playActivityPayPoint]uid:{}, activityId:{}, result:{}", user.getId(), activityId, result);
				return result;
			} catch (Exception e) {
				Logger.error("play activity pay {}:{} failure.", "default", activityId, e);
			}
		}
		return null;
	}

	/**
	 * For "trigger", starts from the HIDE_TRIGGER ids that pass the list filters, sorts them, and
	 * keeps activities with a positive limit. It groups them by getGroup and picks one at random
	 * per group. For example, group 3 holding activities 10 and 12 keeps index (int)(random*2),
	 * either 0 or 1. That result is keyed by group, not by activity id. Any other type returns its
	 * whole group map.
	 */
	Map<Integer, IActivity> getActivityGroupInfo(UserActivityBean user, String activityType) {
		Map<Integer, IActivity> activityMap = this.activityGroupMap.get(activityType);
		if (activityMap == null) {
			return null;
		}
		if ("trigger".equals(activityType)) {
			// 隐藏的触发类型活动按group分组,每组挑选一个
			return getActivityListWithType(user.getId(), activityType, ActivityInfoNew.ActivityType.HIDE_TRIGGER.ordinal())
					.stream()
					.sorted()
					.map(activityMap::get)
					.filter(Objects::nonNull)
					.filter(activity -> activity.getLimit() > 0)
					.collect(Collectors.groupingBy(IActivity::getGroup))
					.entrySet()
					.stream()
					.collect(Collectors.toMap(
							Map.Entry::getKey, o -> o.getValue().get((int) (Math.random() * o.getValue().size()))));
		}

		return activityMap;
	}

	@Override
	public List<ActivityResult> playActivityWithType(Long memberId, String activityType) {
		return ProcessExecuter.execute(() -> {
			List<ActivityResult> list = new ArrayList<>();
			// Declared outside the try so the catch can log which activity failed; 0 means the
			// failure came before any activity was played.
			int activityId = 0;
			try {
				UserActivityBean user = this.repository.findById(memberId);
				if (user == null) {
					return Collections.<ActivityResult>emptyList();
				}

				Map<Integer, IActivity> activityMap = getActivityGroupInfo(user, activityType);
				if (activityMap == null || activityMap.isEmpty()) {
					return Collections.<ActivityResult>emptyList();
				}

				for (IActivity activity : activityMap.values()) {
					activityId = activity.getId();
					list.add(activity.playActivity(user, (String[]) null));
				}
			} catch (Exception e) {
				Logger.error("play activity {}:{} failure.", activityType, activityId, e);
			}
			return list;
		});
	}

	@Override
	public List<Integer> getAvailableActivityList(String globalId) {
		return getActivityListWithType(IdUtils.memberId(globalId), "default", ActivityInfoNew.ActivityType.SHOW.ordinal());
	}

	@Override
	public List<Integer> getCustomAvailableActivityList(String globalId, String strActivityIds) {
		Map<Integer, IActivity> activityMap = this.activityGroupMap.get("default");
		if (activityMap == null) {
			return Collections.<Integer>emptyList();
		}

		List<Integer> list = new ArrayList<>();
		long now = this.timesService.getTime();
		UserActivityBean user = this.repository.findByIdReadOnly(IdUtils.memberId(globalId));
		if (null != user) {
			String[] activityIds = StringUtils.split(strActivityIds, "|");
			List<UserGameDataGlobalEntity> recordList = this.recorderManager.getUserGameData(IdUtils.memberId(globalId),
					UserGameDataType.PLAY_ACTIVITY_SUCCESS, this.activityIdSet, now);
			for (String activityIdObject : activityIds) {
				int activityId = Integer.parseInt(activityIdObject);
				IActivity activity = activityMap.get(activityId);
				if (null != activity) {
					TimeRangeBean displayTimeRangeBean = activity.getDisplayTimeRange(user);
					if (displayTimeRangeBean.isActive(now)) {
						boolean isComplete = false;
						// An activity counts as complete when some record for its id reaches the
						// limit: with limit 3, a sumValue of 3 hides it. A limit of 0 or less is
						// never complete.
						if (activity.getLimit() > 0) {
							for (UserGameDataGlobalEntity activityRecord : recordList) {
								if (activityId == activityRecord.subType
										&& activity.getLimit() <= activityRecord.sumValue) {
									isComplete = true;
									break;
								}
							}
						}
						if (!isComplete && activity.validateDisplayConditions(user)) {
							list.add(activityId);
						}
					}
				}
			}
		}
		return list;

	}

	@Override
	public List<ActivityInfoNew> getActivityInfoNew(UserActivityBean user, String[] activityIds) {
		List<ActivityInfoNew> activityInfoNews = new ArrayList<ActivityInfoNew>();
		for (String strActId : activityIds) {
			activityInfoNews.add(templateService.getActivityInfoNew(Integer.parseInt(strActId)));
		}
		return activityInfoNews;
	}

	@Override
	public int[] checkActivityConditions(String globalId, String strActivityIds, boolean isLogicCondition) {
		if (StringUtils.isBlank(strActivityIds)) {
			return null;
		}
		String[] activityIds = StringUtils.split(strActivityIds, "|");
		int[] retValues = new int[activityIds.length];
		UserActivityBean user = this.repository.findByIdReadOnly(IdUtils.memberId(globalId));
		if (null != user) {
			Map<Integer, IActivity> activityMap = this.activityGroupMap.get("default");
			if (activityMap != null) {
				for (int i = 0; i < activityIds.length; i++) {
					int activityId = Integer.parseInt(activityIds[i]);
					retValues[i] = -2; // 活动不存在或条件不满足
					IActivity activity = activityMap.get(activityId);
					if (activity != null) {
						if (isLogicCondition ? activity.validateLogicConditions(user)
								: activity.validateDisplayConditions(user)) {
							retValues[i] = 1;
						}
					}
				}
			}
		}
		return retValues;
	}

	@Override
	public List<Integer> getActivityListWithType(String globalId, String activityType) {
		return getActivityListWithType(IdUtils.memberId(globalId), activityType, ActivityInfoNew.ActivityType.SHOW.ordinal());
	}

	/**
	 * Scans the group and keeps each activity whose type ordinal equals type, whose display range
	 * is active at now, that is not complete, and whose display conditions pass. Order follows map
	 * iteration, and a missing group or user gives an empty list.
	 */
	public List<Integer> getActivityListWithType(long memberId, String activityType, int type) {
		Map<Integer, IActivity> activityMap = this.activityGroupMap.get(activityType);
		if (activityMap == null) {
			return Collections.<Integer>emptyList();
		}
		List<Integer> list = new ArrayList<>();
		long now = this.timesService.getTime();
		UserActivityBean user = this.repository.findByIdReadOnly(memberId);
		if (null != user) {

			// Completion records are loaded once for all registered ids and then scanned for each
			// activity.
			List<UserGameDataGlobalEntity> recordList = this.recorderManager.getUserGameData(user.getId(), UserGameDataType.PLAY_ACTIVITY_SUCCESS,
					this.activityIdSet, now);

			for (Map.Entry<Integer, IActivity> entry : activityMap.entrySet()) {
				int activityId = entry.getKey();
				IActivity activity = entry.getValue();
				if (activity.getType() != type) {
					continue;
				}
				TimeRangeBean displayTimeRangeBean = activity.getDisplayTimeRange(user);
				if (displayTimeRangeBean.isActive(now)) {
					boolean isComplete = false;
					if (activity.getLimit() > 0) {
						for (UserGameDataGlobalEntity activityRecord : recordList) {
							// Completion uses the same rule as above: a record with this id whose
							// sumValue reaches the limit.
							if (activityId == activityRecord.subType && activity.getLimit() <= activityRecord.sumValue) {
								isComplete = true;
								break;
							}
						}
					}
					if (!isComplete && activity.validateDisplayConditions(user)) {
						list.add(activityId);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns one value per request in request order, each the recorder's aggregate for that type,
	 * subtype and value type between its start and end times. Returns null when the user has no
	 * bean.
	 */
	public long[] getUserGameData(Long globalId, GetUserGameDataSMO[] smos) {
		UserActivityBean user = this.repository.findByIdReadOnly(IdUtils.memberId(globalId));
		if (user == null) {
			return null;
		}
		return Arrays.stream(smos).mapToLong(smo -> {
			return this.recorderManager.getUserGameData(user, smo.type, smo.subType, smo.valueType, smo.startTime,
					smo.endTime);
		}).toArray();
	}

	/**
	 * Looks only in the default group, as the play methods do.
	 */
	public IActivity getActivity(int activityId) {
		Map<Integer, IActivity> map = this.activityGroupMap.get("default");
		return map != null ? map.get(activityId) : null;
	}

}
