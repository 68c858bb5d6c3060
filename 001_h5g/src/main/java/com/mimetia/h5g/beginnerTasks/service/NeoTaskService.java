/*
 * Runs a time-limited beginner program for each member, with daily sign-in rewards, a counter for
 * one configured task, online-time rewards, a season-level reward and a "book" reward that depends
 * on purchases. The display and claim methods first call pre, which checks that the config in info
 * is set and started, that the member has a record, and that the member's own window of getSumDays
 * days has not passed. Any failure comes back as CommonVO.unsuccess carrying that message. Status
 * codes are 0 (not reached), 1 (claimable) and 2 (already taken), and each take method checks for
 * 1 before it records the claim through dao and calls sendReward. A member's record is created
 * only by login with neo set, which newU does.
 */
package com.mimetia.h5g.beginnerTasks.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.beginnerTasks.dao.NeoTaskDao;
import com.mimetia.h5g.beginnerTasks.dto.NeoTaskDto;
import com.mimetia.h5g.beginnerTasks.info.NeoTaskInfo;
import com.mimetia.h5g.beginnerTasks.info.NeoTaskMainInfo;
import com.mimetia.h5g.beginnerTasks.info.OnlineInfo;
import com.mimetia.h5g.beginnerTasks.info.SignInfo;
import com.mimetia.h5g.beginnerTasks.vo.OnlineVo;
import com.mimetia.h5g.beginnerTasks.vo.SignVo;
import com.mimetia.h5g.beginnerTasks.vo.TaskVo;
import com.mimetia.h5g.enums.DirectRechargeType;
import com.mimetia.h5g.fss.aggr.MemberSeason;
import com.mimetia.h5g.fss.service.FirearmsSeasonService;
import com.mimetia.h5g.safeBox.msg.SafeBoxProcessor;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NeoTaskService {

	Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * The day is formatted as yyyyMMdd and parsed to an int, so numeric order matches calendar
	 * order. That lets today be compared to stored days with > and ==.
	 */
	private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

	/**
	 * The program config. It is shared by every member and replaced as a whole through setInfo,
	 * and while it is null pre reports "not start".
	 */
	private NeoTaskMainInfo info;

	@Autowired
	private NeoTaskDao dao;
	@Autowired
	private TimesService timesService;
	@Autowired
	private TemplateService templateService;
	@Autowired
	private SafeBoxProcessor safeBoxProcessor;
	@Autowired
	private FirearmsSeasonService firearmsSeasonService;

	public NeoTaskMainInfo getInfo() {
		return info;
	}

	public void setInfo(NeoTaskMainInfo info) {
		this.info = info;
	}


	/**
	 * Returns null when the member may act, or the first failing reason. The checks run in order:
	 * config present and started, record present, then window still open. sumDays times 24L
	 * promotes the product to long, so for 7 days the limit is 604,800,000 ms with no int
	 * overflow.
	 */
	private String pre(long memberId) {
		long time= timesService.getTime();
		if(null==info||time<info.getStartTime()) {
			return "not start";
		}

		NeoTaskDto dto = dao.find(memberId);
		if(dto==null) {
			return "no NeoTaskDto";
		}

		if (time-dto.getStartTime()> info.getSumDays() *24L*3600L*1000L) {
			return "over time";
		}

		return null;
	}

	/**
	 * This is true only for the "over time" reason. A program that has not started, or a member
	 * with no record, gives false.
	 */
	public boolean checkProcessEnd(long memberId) {
		return "over time".equals(pre(memberId));
	}

	/**
	 * neo marks a member allowed to join. A missing record is created only when neo is set and the
	 * current time is strictly after the program start, and both its day fields and time fields
	 * are stamped with now.
	 */
	public void login(long memberId, boolean neo) {
		NeoTaskDto dto = dao.find(memberId);
		long time=timesService.getTime();
		int today=Integer.valueOf(DAY_FORMAT.format(timesService.getTime()));

		if(dto==null&&neo&&time>info.getStartTime()) {//if no  dto and neo and in time  create
			dto=new NeoTaskDto(memberId,today,time,1,today,time);
			dao.save(dto);
		}else {
			if(null!=pre(memberId)) {
				return ;
			}

			// Zero elapsed time is added and the last-online time moves to now, so time spent
			// logged out is never counted by the next logout or onlineMain.
			dao.updateOnline(memberId,0L,time);

			//if 天大于最后一天
			if(today>dto.getLastDay()) {

				//每日登录增加
				dao.updateLogin(memberId, today);
			}
		}
	}

	/**
	 * Adds the milliseconds since the last online stamp to the stored total, but only while pre
	 * passes.
	 */
	public void logout(long memberId) {
		if(null==pre(memberId)) {
			long time=timesService.getTime();
			NeoTaskDto dto = dao.find(memberId);
			dao.updateOnline(memberId,time-dto.getLastOnline(),time);
		}
	}


	/**
	 * When login still left no record, pre gives the reason, either "not start" or "no
	 * NeoTaskDto". Otherwise endTime is the record's start plus getSumDays days in milliseconds.
	 */
	public CommonVO newU(long memberId) {
		// new新用户进来
		login(memberId,true);

		NeoTaskDto dto = dao.find(memberId);
		if(dto==null) {
			return CommonVO.unsuccess(pre(memberId));
		}

		return CommonVO.success().append("endTime", dto.getStartTime()+info.getSumDays() * 24L * 3600L * 1000L);
	}

	public CommonVO process(long memberId) {

		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		return CommonVO.success().append("endTime", dao.find(memberId).getStartTime()+info.getSumDays() * 24L * 3600L * 1000L);
	}


	/**
	 * Each sign entry gets two statuses, one for the normal claim and one for the ad claim, and
	 * both come from the same record.
	 */
	public CommonVO signsMain(long memberId) {
		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		NeoTaskDto dto = dao.find(memberId);

		List<SignVo> list = new ArrayList<>();
		for (SignInfo signInfo : info.getSignInfos().values()) {
			SignVo vo = new SignVo(signInfo);
			vo.setStatus(dealSignStatus(signInfo.getId(),dto,false));
			vo.setStatusAD(dealSignStatus(signInfo.getId(),dto,true));
			list.add(vo);
		}
		return CommonVO.success(list);
	}


	/**
	 * The id works as a day threshold. With maxLoginTimes at 3, ids 1 to 3 give 1 unless already
	 * taken in the matching list, and id 4 gives 0. Normal and ad claims are tracked in separate
	 * lists.
	 */
	private int dealSignStatus(int id, NeoTaskDto dto, boolean ad) {
		if(id==10&&ad) {//id10不显示视频
			return 0;
		}
		if(dto.getLoginTooks().contains(id)&&!ad) {
			return 2;
		}

		if(dto.getLoginADTooks().contains(id)&&ad) {
			return 2;
		}
		if(dto.getMaxLoginTimes()>=id) {
			return 1;
		}
		return 0;

	}


	/**
	 * An ad value of 1 selects the ad claim, and any other value is treated as a normal claim.
	 */
	public CommonVO takeRewardSign(long memberId, int id, int ad) {
		if(id==10&&ad==1) {//id10不显示视频
			return CommonVO.unsuccess("id 10 ad Error");
		}

		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		SignInfo signInfo = info.getSignInfos().get(id);

		if(null==signInfo) {
			return CommonVO.unsuccess("signInfo null");
		}

		NeoTaskDto dto = dao.find(memberId);
		int status=dealSignStatus(id,dto,ad==1);
		if(status==1) {
			dao.takeRewardSign(memberId,id,ad==1);
			sendReward(memberId, signInfo.getType(), signInfo.getTid(), signInfo.getAmount());
			return CommonVO.success();
		}

		return CommonVO.unsuccess("status error");
	}




	/**
	 * overDay is the yyyyMMdd of the record start plus 28 days. Once today reaches it, taskId is
	 * sent as -1 while the rest of the data is still returned.
	 */
	public CommonVO tasksMain(long memberId) {
		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		NeoTaskDto dto = dao.find(memberId);

		int taskId=info.getTaskId();
		int today=Integer.valueOf(DAY_FORMAT.format(timesService.getTime()));
		int overDay=Integer.valueOf(DAY_FORMAT.format(dto.getStartTime()+28L*24*3600*1000));
		if(today>=overDay) {
			taskId=-1;
		}
		int amount = dto.getTaskAmount();
		List<TaskVo> sums=new ArrayList<>();
		for (NeoTaskInfo neoTaskInfo : info.getTaskInfoMap().values()) {
			sums.add(new TaskVo(neoTaskInfo.getId(),neoTaskInfo.getItem(),dealSumsStatus(neoTaskInfo.getId(),dto)));
		}
		return CommonVO.success().append("taskId",taskId).append("amount",amount).append("overDay",overDay)
				.append("sums",sums)
				.append("showItems",info.getTaskshowItems()).append("showTips",info.getTaskshowTips())
				;
	}

	/**
	 * The id is compared as a threshold against the accumulated task amount. For example, an
	 * amount of 5 makes ids up to 5 claimable.
	 */
	private int dealSumsStatus(int id, NeoTaskDto dto) {
		if(dto.getTooks().contains(id)) {
			return 2;
		}
		if(dto.getTaskAmount()>=id) {
			return 1;
		}
		return 0;
	}


	public CommonVO takeRewardSums(long memberId, int id) {

		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		NeoTaskInfo neoTaskInfo = info.getTaskInfoMap().get(id);

		if(null==neoTaskInfo) {
			return CommonVO.unsuccess("neoTaskInfo null");
		}

		NeoTaskDto dto = dao.find(memberId);
		int status=dealSumsStatus(id,dto);
		if(status==1) {
			dao.takeRewardSums(memberId,id);
			sendReward(memberId, neoTaskInfo.getType(), neoTaskInfo.getTid(), neoTaskInfo.getAmount());
			return CommonVO.success();
		}

		return CommonVO.unsuccess("status error");
	}

	/**
	 * Returns false for id 0 or for an id other than the configured task. For the configured task
	 * it returns true when pre fails for any reason, or when today has reached the day 29 days
	 * after the record start.
	 */
	public boolean checkTask(long memberId,int id) {
		if(id==0) {
			return false;
		}
		if (id!=info.getTaskId()){
			return false;
		}
		String message = pre(memberId);
		if(null!=message) {
			return true;
		}

		NeoTaskDto dto = dao.find(memberId);

		int today=Integer.valueOf(DAY_FORMAT.format(timesService.getTime()));
		// The offset here is 29 days, while tasksMain uses 28 days for its overDay.
		int overDay=Integer.valueOf(DAY_FORMAT.format(dto.getStartTime()+29L*24*3600*1000));
		if(today>=overDay) {
			return true;
		}
		return false;
	}

	/**
	 * The counter is raised only for the configured task id and only while pre passes. Other ids,
	 * including 0, are ignored.
	 */
	public void incSums(long memberId,int id) {
		if(id==0) {
			return;
		}
		if (id!=info.getTaskId()){
			return;
		}
		String message = pre(memberId);
		if(null!=message) {
			return ;
		}

		dao.incSums(memberId);
	}

	/**
	 * Flushes the time elapsed since the last stamp into storage, then shows it. For example,
	 * 600,000 ms stored plus 120,000 ms elapsed shows 720 seconds.
	 */
	public CommonVO onlineMain(long memberId) {
		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		long time=timesService.getTime();
		NeoTaskDto dto = dao.find(memberId);
		dao.updateOnline(memberId,time-dto.getLastOnline(),time);
		// This total comes from the record read before the update, so it already includes the
		// elapsed time.
		long online = dto.getOnline()+time-dto.getLastOnline();

		List<OnlineVo> list = new ArrayList<>();

		// The record is re-read so that the statuses use the online total just written.
		dto=dao.find(memberId);

		for (OnlineInfo onlineInfo : info.getOnlines().values()) {
			list.add(new OnlineVo(onlineInfo,online/1000,dealOnlineStatus(onlineInfo.getId(),onlineInfo.getSec()*1000,dto)));
		}

		return CommonVO.success(list);
	}

	/**
	 * onlineTime is in milliseconds, and the callers pass the config seconds times 1000.
	 */
	private int dealOnlineStatus(int id, long onlineTime, NeoTaskDto dto) {
		if(dto.getOnlineTooks().contains(id)) {
			return 2;
		}

		if(dto.getOnline()>=onlineTime) {
			return 1;
		}
		return 0;

	}


	/**
	 * There is no flush here, so only online time stored by the last login, logout or onlineMain
	 * counts toward the threshold.
	 */
	public CommonVO takeRewardOnline(long memberId, int id) {

		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		OnlineInfo onlineInfo = info.getOnlines().get(id);

		if(null==onlineInfo) {
			return CommonVO.unsuccess("onlineInfo null");
		}

		NeoTaskDto dto = dao.find(memberId);
		int status=dealOnlineStatus(onlineInfo.getId(),onlineInfo.getSec()*1000,dto);
		if(status==1) {
			dao.takeRewardOnline(memberId,id);
			sendReward(memberId, 4, onlineInfo.getGift(), 1);
			return CommonVO.success();
		}


		return CommonVO.unsuccess("status error");
	}

	/**
	 * The status is 2 once fireTook is 1, and 1 only at season level exactly 100.
	 */
	public CommonVO seasonMain(long memberId) {
		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		MemberSeason memberSeason = firearmsSeasonService.queryMemberSeason(IdUtils.memberId(memberId), 1);
		if (memberSeason==null) {
			return CommonVO.unsuccess("season not found");
		}

		NeoTaskDto dto = dao.find(memberId);
		int status=0;
		if (dto.getFireTook()==1) {
			status=2;
		}else if (memberSeason.getLevelAndExpMore().getLevel()==100) {
			status=1;
		}

		return CommonVO.success().append("level",memberSeason.getLevelAndExpMore().getLevel()).
				append("end",memberSeason.getFinishTime()).
				append("item",info.getSeasonItem()).append("status",status);
	}

	public CommonVO takeRewardSeason(long memberId) {
		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		MemberSeason memberSeason = firearmsSeasonService.queryMemberSeason(IdUtils.memberId(memberId), 1);
		if (memberSeason==null) {
			return CommonVO.unsuccess("season not found");
		}

		NeoTaskDto dto = dao.find(memberId);
		if (dto.getFireTook()==0&& memberSeason.getLevelAndExpMore().getLevel()==100) {
			dao.takeRewardSeason(memberId);
			sendReward(memberId, 4, info.getSeasonGift(), 1);
			return CommonVO.success();
		}

		return CommonVO.unsuccess("status error");
	}

	/**
	 * amount counts the purchase flags that are set, from 0 to 3. The daily reward needs at least
	 * one, and the one-time reward needs at least two.
	 */
	public CommonVO bookMain(long memberId) {
		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		int amount=0;

		NeoTaskDto dto = dao.find(memberId);
		if(dto.getWeapon98()==1) {
			amount++;
		}
		if(dto.getFirstCharge()==1) {
			amount++;
		}
		if(dto.getMoonCard()==1) {
			amount++;
		}
		int statusDaily = 0;
		int today=Integer.valueOf(DAY_FORMAT.format(timesService.getTime()));
		// The daily reward shows as taken when it was last claimed today, and becomes claimable
		// again on a later day.
		if(today==dto.getBookLastDay()) {
			statusDaily=2;
		}else if(amount>0){
			statusDaily=1;
		}
		int status=0;
		if(dto.getOneceGift()==1) {
			status=2;
		}else if(amount>1){
			status=1;
		}
		return CommonVO.success().append("itemDaily", info.getBookItemDaily()).append("statusDaily",statusDaily).append("item",info.getBookItem()).append("status",status).append("moonCard",dto.getMoonCard()).
				append("weapon98",dto.getWeapon98()).append("firstCharge",dto.getFirstCharge()).append("amount",amount);
	}

	/**
	 * When daily is 1 the claim records today, so a second claim on the same day fails. Any other
	 * value takes the one-time gift path, which records day 0.
	 */
	public CommonVO takeRewardBook(long memberId,int daily) {
		String message = pre(memberId);
		if(null!=message) {
			return CommonVO.unsuccess(message);
		}

		int amount=0;

		NeoTaskDto dto = dao.find(memberId);
		if(dto.getWeapon98()==1) {
			amount++;
		}
		if(dto.getFirstCharge()==1) {
			amount++;
		}
		if(dto.getMoonCard()==1) {
			amount++;
		}
		if(daily==1) {
			int today=Integer.valueOf(DAY_FORMAT.format(timesService.getTime()));
			if(amount>0&&today!=dto.getBookLastDay()) {
				dao.takeRewardBook(memberId,today);
				sendReward(memberId, 4, info.getBookItemDailyGift(), 1);
				return CommonVO.success();
			}
		}else {
			if(amount>1&&dto.getOneceGift()==0) {
				dao.takeRewardBook(memberId,0);
				sendReward(memberId, 4, info.getBookItemGift(), 1);
				return CommonVO.success();
			}
		}
		return CommonVO.unsuccess("status error");
	}

	/**
	 * Maps a recharge type name to one purchase flag. Monthly card sets moonCard, new first charge
	 * sets firstCharge, and level reward sets weapon98. Other types are ignored.
	 */
	public void bookmark(long memberId,String type) {
		if(DirectRechargeType.MONTHLY_CARD.name().equals(type)) {
			bookMark(memberId, 0, 0, 1);
		}else if (DirectRechargeType.NEW_FIRST_CHARGE.name().equals(type)){
			bookMark(memberId, 1, 0, 0);
		}else if (DirectRechargeType.LEVEL_REWARD_RECHARGE.name().equals(type)){
			bookMark(memberId, 0, 1, 0);
		}
	}

	private void bookMark(long memberId, int firstCharge, int weapon98, int moonCard) {
		dao.bookMark(memberId, firstCharge, weapon98, moonCard);
	}


	/**
	 * Wraps one item as a merged locator and resolves its display to get any random items. It then
	 * hands a reward message tagged with the NEOTASK source and sendWs set to safeBoxProcessor for
	 * delivery.
	 */
	private void sendReward(long memberId, int type, int tid, int amount) {
		List<UniformItemLocator> allItems = new ArrayList<>();
		UniformItemLocator uil = new UniformItemLocator();
		uil.setType(type);
		uil.setTypeId(tid);
		uil.setAmount(amount);
		uil.setMerge(true);
		allItems.add(uil);

		ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
		RewardsListSMO rewardsListSMO = new RewardsListSMO();
		rewardsListSMO.setGlobalId(IdUtils.globalId(memberId, ChannelConstant.ALL));
		rewardsListSMO.setSource(UniformItemSource.NEOTASK.name());
		rewardsListSMO.setRandomItems(singleResult.getRandomItems());
		rewardsListSMO.setItems(Collections.singletonList(uil));
		rewardsListSMO.setSendWs(true);
		safeBoxProcessor.cdBoxReward(rewardsListSMO);
	}

}
