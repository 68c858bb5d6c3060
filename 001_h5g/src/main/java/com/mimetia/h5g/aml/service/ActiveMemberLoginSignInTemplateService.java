/*
 * Serves weekly sign-in reward configuration loaded at startup from LogonRewardArchive templates
 * under classpath:/tpl/. A timestamp becomes a UTC+8 calendar day, and the first archive whose
 * start-to-end range contains that day is selected. Per-day rewards are read from that archive by
 * reflection on getters numbered by day. getCurrentWeek returns the week's display rewards, bounds
 * and background icon, and getCurrentWeekRewardInfoOfDay returns one day's item locator.
 */
package com.mimetia.h5g.aml.service;

import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.aml.aggr.LogonRewardArchive;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class ActiveMemberLoginSignInTemplateService {
	@Autowired
	private TemplateService  templateService;
	private ArrayList<LogonRewardArchive> items = new ArrayList<LogonRewardArchive>();

	/**
	 * Runs after injection and replaces the empty list with the loaded archives, so lookups before
	 * that find no week.
	 */
	@PostConstruct
	public void init() {
		StructWorker<LogonRewardArchive> worker = WorkerUtil.newWorker("classpath:/tpl/", LogonRewardArchive.class);
		items = worker.load(ArrayList::new);
	}

	/**
	 * Unsuccessful when no archive covers the time. The start and end times are returned as the
	 * archive's strings, which callers parse.
	 */
	public CommonServiceResult getCurrentWeek(long currTime) {
		LogonRewardArchive weekArchive = getCurrentWeekArchive(currTime);
		if(weekArchive != null) {
			CommonServiceResult result = CommonServiceResult.success();
			result.put("rewards", buildWeekRewardVo(weekArchive));
			result.put("startTime", weekArchive.getStartTime());
			result.put("endTime", weekArchive.getEndTime());
			result.put("bgIcon", weekArchive.getBgIcon());
			return result;
		}
		return CommonServiceResult.unsuccess();
	}

	/**
	 * Unsuccessful when no archive covers the time or the archive has no getters for the day, such
	 * as day 8.
	 */
	public CommonServiceResult getCurrentWeekRewardInfoOfDay(int day, long currTime) {
		LogonRewardArchive archive = getCurrentWeekArchive(currTime);
		if(archive != null) {
			UniformItemLocator uil = dynamicBuildUniformItemLocator(archive, day);
			if(uil != null) {
				CommonServiceResult result = CommonServiceResult.success();
				result.put(uil);
				return result;
			}
		}
		return CommonServiceResult.unsuccess();
	}

	private LogonRewardArchive getCurrentWeekArchive(long currTime) {
		// calendar day in UTC+8
		LocalDate now = LocalDate.ofEpochDay((currTime + (60 * 60 * 1000 * 8)) / (60 * 60 * 1000 * 24));
		// If several archives cover the day, the earliest in load order wins.
		LogonRewardArchive weekArchive = null;
		for (LogonRewardArchive archive : items) {
			LocalDate begin = LocalDate.parse(archive.getStartTime(), DateTimeFormatter.ofPattern("yyyyMMdd"));
			// Shifting begin back one day and end forward one day makes the strict isAfter and
			// isBefore checks include both the start and end days.
			begin = begin.minusDays(1);
			LocalDate end = LocalDate.parse(archive.getEndTime(), DateTimeFormatter.ofPattern("yyyyMMdd"));
			end = end.plusDays(1);
			if (now.isAfter(begin) && now.isBefore(end)) {
				weekArchive = archive;
				break;
			}
		}
		return weekArchive;
	}
	
	private List<RewardVo> buildWeekRewardVo(LogonRewardArchive archive) {
		List<RewardVo> rs = new ArrayList<RewardVo>();
		// Covers days 1 through 7; a day whose getters cannot be read is left out, so the list can
		// be shorter.
		for (int i = 1; i < 8; i++) {
			UniformItemLocator uil = dynamicBuildUniformItemLocator(archive, i);
			if(uil != null) {
				// Type 4 goes through resolveItemDisplayAnyway; every other type takes the first
				// reward of the resolved display result.
				if(uil.getType() == 4) {
					rs.add(ItemDisplayService.resolveItemDisplayAnyway(uil, templateService.getiItemDisplayMap()));
				} else {
					ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
					rs.add(singleResult.getRewards().get(0));
				}
			}
		}
		return rs;
	}
	
	// reward getters are named per day: getRewardType<day>, getRewardId<day>, getRewardNum<day>
	private UniformItemLocator dynamicBuildUniformItemLocator(LogonRewardArchive archive, int day) {
		// Reflection failures are printed and turn into null, which callers treat as a day with no
		// reward.
		Method getRewardType;
		try {
			getRewardType = LogonRewardArchive.class.getDeclaredMethod("getRewardType" + day);
			Method getRewardId = LogonRewardArchive.class.getDeclaredMethod("getRewardId" + day);
			Method getRewardNum = LogonRewardArchive.class.getDeclaredMethod("getRewardNum" + day);
			UniformItemLocator uil = new UniformItemLocator();
			uil.setType((Integer)getRewardType.invoke(archive));
			uil.setTypeId((Integer)getRewardId.invoke(archive));
			uil.setAmount((Integer)getRewardNum.invoke(archive));
			return uil;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}
}
