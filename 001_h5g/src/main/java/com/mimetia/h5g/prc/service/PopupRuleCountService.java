/*
 * Keeps each member's per-popup display counts in step with the loaded templates and the current
 * day, then serves them to the controller. Every public call goes first through updateAndGet. That
 * method creates the record if it is missing, then either resets all counts on a new day or adds
 * zero entries for template ids not yet counted. The DAO's guarded updates return null when
 * another request changed the record first, and each such case falls back to rereading or
 * recomputing.
 */
package com.mimetia.h5g.prc.service;

import com.mimetia.h5g.prc.aggr.PopupRuleCount;
import com.mimetia.h5g.prc.aggr.PopupRuleTemplate;
import com.mimetia.h5g.prc.dao.PopupRuleCountDao;
import com.mimetia.h5g.prc.vo.PopupRuleVo;
import com.mimetia.h5g.times.service.TimesService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 玩家弹窗数据业务层
 * 
 */
@Component
public class PopupRuleCountService {

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private PopupRuleCountDao popupRuleCountDao;
	@Autowired
	private PopupRuleTemplateService popupRuleTemplateService;
	@Autowired
	private TimesService timesService;

	/**
	 * Formats the TimesService clock as yyyyMMdd in the JVM default time zone and parses it as an
	 * int. Any two times on the same calendar day give equal values, and a day change gives a
	 * different one.
	 */
	private int getDaily() {
		return Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date(timesService.getTime())));
	}

	private PopupRuleCount getPopupRuleCount(Long memberId) {
		PopupRuleCount popupRuleCount = popupRuleCountDao.findById(memberId);
		if (popupRuleCount != null) {
			return popupRuleCount;
		}
		popupRuleCount = new PopupRuleCount();

		// 未初始化弹窗使用次数
		Map<Integer, PopupRuleTemplate> data = popupRuleTemplateService.getAll();
		popupRuleCount.setId(memberId);
		popupRuleCount.setDaily(getDaily());
		StringBuilder buffer = new StringBuilder();
		Map<Integer, Integer> count = new HashMap<>();
		// updateCondition lists the template ids joined by commas in map iteration order, so ids 1
		// and 2 give "1,2". With no templates it becomes the literal "empty".
		for (Entry<Integer, PopupRuleTemplate> entry : data.entrySet()) {
			count.put(entry.getKey(), 0);
			if (buffer.length() != 0) {
				buffer.append(",");
			}
			buffer.append(entry.getKey());
		}
		if (buffer.length() == 0) {
			buffer.append("empty");
		}
		popupRuleCount.setUpdateCondition(buffer.toString());
		popupRuleCount.setCount(count);
		// If the insert fails, for instance because a concurrent request stored the record first,
		// whatever is stored is read back.
		if (popupRuleCountDao.insert(popupRuleCount)) {
			return popupRuleCount;
		} else {
			return popupRuleCountDao.findById(memberId);
		}
	}

	public PopupRuleCount updateAndGet(Long memberId) {
		PopupRuleCount popupRuleCount = getPopupRuleCount(memberId);
		int oldDaily = popupRuleCount.getDaily();
		int newDaily = getDaily();
		Map<Integer, PopupRuleTemplate> data = popupRuleTemplateService.getAll();
		// 已初始化弹窗使用次数
		if (oldDaily != newDaily) {
			// 非同一天，重置所有0次
			Map<Integer, Integer> count = new HashMap<>();
			StringBuilder buffer = new StringBuilder();
			for (Entry<Integer, PopupRuleTemplate> entry : data.entrySet()) {
				count.put(entry.getKey(), 0);
				if (buffer.length() != 0) {
					buffer.append(",");
				}
				buffer.append(entry.getKey());
			}
			if (buffer.length() == 0) {
				buffer.append("empty");
			}
			String updateCondition = buffer.toString();
			// This resets only if the stored daily still equals oldDaily. Because the count map is
			// rebuilt from the templates, ids whose templates were removed are dropped here as
			// well.
			popupRuleCount = popupRuleCountDao.updateForDaily(memberId, oldDaily, newDaily, count, updateCondition);
		} else if (!popupRuleCount.getCount().keySet().containsAll(data.keySet())){
			// 游戏配置改变，补充新增弹窗的使用次数
			String oldUpdateCondition = popupRuleCount.getUpdateCondition();
			// On the same day, existing counts are kept and new ids start at 0. For example, a
			// template with id 7 added midday appears as 7=0 while the other ids keep their
			// counts; ids no longer in the templates stay in the map.
			Map<Integer, Integer> count = popupRuleCount.getCount();
			for (Entry<Integer, PopupRuleTemplate> entity : data.entrySet()) {
				if(count.containsKey(entity.getKey())){
					continue;
				}
				count.put(entity.getKey(), 0);
			}
			StringBuilder buffer = new StringBuilder();
			for (Entry<Integer, Integer> entry : count.entrySet()) {
				if (buffer.length() != 0) {
					buffer.append(",");
				}
				buffer.append(entry.getKey());
			}
			if (buffer.length() == 0) {
				buffer.append("empty");
			}
			String newUpdateCondition = buffer.toString();
			// The old updateCondition is the guard, so if a parallel call already wrote the
			// extended map, this returns null.
			popupRuleCount = popupRuleCountDao.updateForChange(memberId, oldUpdateCondition, newUpdateCondition, count);
		}
		// A null from either guarded update means another writer changed the record first, and
		// rereading returns its result.
		if (popupRuleCount != null) {
			return popupRuleCount;
		} else {
			return popupRuleCountDao.findById(memberId);
		}
	}

	public List<PopupRuleVo> list(Long memberId) {
		PopupRuleCount popupRuleCount = updateAndGet(memberId);
		List<PopupRuleVo> list = new ArrayList<>();
		Map<Integer, Integer> count = popupRuleCount.getCount();
		for (Entry<Integer, Integer> entry : count.entrySet()) {
			int popId = entry.getKey();
			int popCount = entry.getValue();
			// A count whose template no longer exists is logged and left out of the list.
			PopupRuleTemplate popupRuleTemplate = popupRuleTemplateService.get(popId);
			if (popupRuleTemplate == null) {
				logger.warn("memberId:{} popupRuleId:{} not found", memberId, popId);
				continue;
			}

			PopupRuleVo popupRule = new PopupRuleVo();
			popupRule.setId(popId);
			popupRule.setPriority(popupRuleTemplate.getPriority());
			popupRule.setPopupWindow(popupRuleTemplate.getPopupWindow());
			popupRule.setPopRules(popupRuleTemplate.getPopRules());
			popupRule.setPopCount(popCount);
			popupRule.setPopLimit(popupRuleTemplate.getPopLimit());

			list.add(popupRule);
		}
		// 排序
		Collections.sort(list, new Comparator<PopupRuleVo>() {

			@Override
			public int compare(PopupRuleVo o1, PopupRuleVo o2) {
				// Sorts by ascending priority, so lower numbers come first.
				return o1.getPriority() - o2.getPriority();
			}

		});

		return list;
	}

	public Pair<Integer, Integer> addCount(Long memberId, int popId) {
		PopupRuleCount popupRuleCount = updateAndGet(memberId);
		Map<Integer, Integer> count = popupRuleCount.getCount();
		// 弹窗记录不存在
		if (!count.containsKey(popId)) {
			logger.warn("add count memberId:{} popupRuleId:{} instance not found", memberId, popId);
			return null;
		}
		// 根据弹窗模板数据计算
		PopupRuleTemplate popupRuleTemplate = popupRuleTemplateService.get(popId);
		if (popupRuleTemplate == null) {
			logger.warn("add count memberId:{} popupRuleId:{} template not found", memberId, popId);
			return null;
		}

		int popLimit = popupRuleTemplate.getPopLimit();
		int popCount = count.get(popId);
		// 已达每日上限，不再计数
		if (popLimit != 0 && popCount >= popLimit) {
			return Pair.of(popCount, popLimit);
		}
		
		// The DAO repeats the limit check atomically. A null result, for example when the limit
		// was reached concurrently or the stored day changed, leads to a refresh, and the
		// refreshed count is reported without this call's increment.
		popupRuleCount = popupRuleCountDao.updateForIncCount(memberId, popId, popLimit);
		if (popupRuleCount == null) {
			popupRuleCount = updateAndGet(memberId);
		}
		count = popupRuleCount.getCount();
		if (!count.containsKey(popId)) {
			logger.warn("add count update instance memberId:{} popupRuleId:{} not found", memberId, popId);
			return null;
		}
		popCount = count.get(popId);
		return Pair.of(popCount, popLimit);
	}
}
