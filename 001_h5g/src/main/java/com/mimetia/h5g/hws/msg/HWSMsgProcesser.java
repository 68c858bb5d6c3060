/*
 * Connects the weapon strengthening service to the message channels declared in HWSChannels.
 * Listeners take in weapon, item-change, prop and new-item messages and update weapon or
 * consumable state through HuntingGroundWeaponStrengthenService. The send methods then push the
 * resulting weapon state out on htgWeaponUpdate, or consumable usage out on
 * htgWeaponStrengthenConsume. Single-weapon, item-change, prop and new-item messages are handed to
 * the inherited process method, while the login batch runs on this class's own syncExecutor pool.
 * The single and batch weapon paths both go through sync, which reconciles the incoming level and
 * skill count with the server's copy before calling sendWeapon.
 */
package com.mimetia.h5g.hws.msg;

import com.google.gson.Gson;
import com.mimetia.dml.opcommon.aggr.SimpleReward;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.hws.aggr.DefaultThreadFactory;
import com.mimetia.h5g.hws.aggr.HuntingGroundWeapon;
import com.mimetia.h5g.hws.aggr.Skill;
import com.mimetia.h5g.hws.aggr.ThreadPoolInfo;
import com.mimetia.h5g.hws.service.HuntingGroundWeaponStrengthenService;
import com.mimetia.h5g.smo.htg.ExistsPropSMO;
import com.mimetia.h5g.smo.htg.ExistsWeaponForHTGSMO;
import com.mimetia.h5g.smo.htg.ExistsWeaponsForHTGSMO;
import com.mimetia.h5g.smo.htg.HTGSkillSMO;
import com.mimetia.h5g.smo.htg.HTGWeaponDataSMO;
import com.mimetia.h5g.smo.htg.HTGWeaponSMO;
import com.mimetia.h5g.smo.htg.HTGWeaponStrengthenConsumeSMO;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * HWS对武器和相关属性进行操作,发给HTG
 * 
 * <pre>
 * Channel消息监听处理：
 * 1、参照STS消息队列的概念，面向业务划分消息队列，在业务模块以channel Input分开处理
 * 2、此类面向HWS业务消息处理，属于HWS模块系统的消息处理类
 * </pre>
 */
@EnableBinding(HWSChannels.class)
public class HWSMsgProcesser extends BaseMsgReceiver {
	private Logger logger = LoggerFactory.getLogger(getClass());
	@Autowired
	private HWSChannels hwsChannels;
	/**
	 * Gson is used only to turn payloads into log text; the messages themselves carry the SMO
	 * objects built by MessageBuilder.
	 */
	private Gson gson = new Gson();
	@Autowired
	private HuntingGroundWeaponStrengthenService huntingGroundWeaponStrengthenService;

	/**
	 * 发送HTG武器升级消耗信息
	 * @param memberId
	 * @param consumables
	 */
	public void sendHTGWeaponStrengthenConsume(Long memberId,List<SimpleReward> consumables) {
		// Sends one message per consumable, copying member id, tid, type and num. An empty list
		// sends nothing, and a null list throws NullPointerException from the for-each.
		for (SimpleReward rwd : consumables) {
			HTGWeaponStrengthenConsumeSMO smo = new HTGWeaponStrengthenConsumeSMO();
			smo.setMemberId(memberId);
			smo.setNum(rwd.getNum());
			smo.setTid(rwd.getTid());
			smo.setType(rwd.getType());
			hwsChannels.htgWeaponStrengthenConsume().send(MessageBuilder.withPayload(smo).build());
			logger.info("sendHTGWeaponStrengthenConsume:{}", gson.toJson(smo));
		}
	}

	/**
	 * 发送给HTG武器信息
	 * @param weapon
	 * @param weaponSkills
	 */
	public void sendWeapon(HuntingGroundWeapon weapon, List<Skill> weaponSkills) {
		// Copies the stored weapon into a header SMO and a data SMO for the htgWeaponUpdate
		// channel. The level check flag is left false here, unlike in sendWeapon4GM.
		HTGWeaponSMO weaponSMO = new HTGWeaponSMO();
		weaponSMO.setSlotId(weapon.getSlotId());
		weaponSMO.setMemberId(weapon.getMemberId());
		weaponSMO.setWid(weapon.getWid());
		weaponSMO.setType(weapon.getType());
		weaponSMO.setChipSlotsCount(weapon.getChipSlotsCount());
		HTGWeaponDataSMO data = new HTGWeaponDataSMO();
		data.setpCon(weapon.getpCon());
		data.setpExt(weapon.getpExt());
		data.setpProp(weapon.getpProp());
		data.setpWis(weapon.getpWis());
		data.setLevel(weapon.getLevel());
		data.setProperties(weapon.getProperties());
		data.setChips(weapon.getChips());
		data.setBaseBonus(weapon.getBaseBonus());
		data.setSkillsBonus(weapon.getSkillsBonus());
		data.setUpgradable(weapon.isUpgradable());
		data.setElementalType(weapon.getElementalType());
		data.setElementalValue(weapon.getElementalValue());
		data.setWid(weapon.getWid());
		data.setIgnoreLvCheck(false);
		// The activated set is the union of main and passive skill ids. For example, main {5},
		// passive {7} and weaponSkills with ids 5, 6, 7 give activated true, false, true.
		Set<Integer> skillIds = new HashSet<>();
		for(Skill skill : weapon.getMainSkills()){
			skillIds.add(skill.getId());
		}
		for(Skill skill : weapon.getPassiveSkills()){
			skillIds.add(skill.getId());
		}
		// When weaponSkills is null, setSkills is never called, so the message goes out without a
		// skill list; sync and the WeaponCreate path rely on this for non-upgradable weapons.
		if(weaponSkills != null){
			List<HTGSkillSMO> skills = new ArrayList<>();
			for(Skill skill : weaponSkills){
				HTGSkillSMO smo = new HTGSkillSMO();
				smo.setActivated(skillIds.contains(skill.getId()));
				smo.setDesc(skill.getDesc());
				smo.setComment(skill.getComment());
				smo.setId(skill.getId());
				smo.setName(skill.getName());
				smo.setRes(skill.getRes());
				smo.setType(skill.getType());
				smo.setLogic(skill.getLogic());
				smo.setParmas(skill.getParam());
				skills.add(smo);
			}
			data.setSkills(skills);
		}
		weaponSMO.setData(data);
		hwsChannels.htgWeaponUpdate().send(MessageBuilder.withPayload(weaponSMO).build());
		logger.info("sendWeapon:{}", gson.toJson(weaponSMO));
	}

	/**
	 * 针对GM命令的weapon
	 * @param weapon
	 * @param weaponSkills
	 */
	public void sendWeapon4GM(HuntingGroundWeapon weapon, List<Skill> weaponSkills) {
		// Builds the same payload as sendWeapon, field for field; the only difference is that
		// ignoreLvCheck is true.
		HTGWeaponSMO weaponSMO = new HTGWeaponSMO();
		weaponSMO.setSlotId(weapon.getSlotId());
		weaponSMO.setMemberId(weapon.getMemberId());
		weaponSMO.setWid(weapon.getWid());
		weaponSMO.setType(weapon.getType());
		weaponSMO.setChipSlotsCount(weapon.getChipSlotsCount());
		HTGWeaponDataSMO data = new HTGWeaponDataSMO();
		data.setpCon(weapon.getpCon());
		data.setpExt(weapon.getpExt());
		data.setpProp(weapon.getpProp());
		data.setpWis(weapon.getpWis());
		data.setLevel(weapon.getLevel());
		data.setProperties(weapon.getProperties());
		data.setChips(weapon.getChips());
		data.setBaseBonus(weapon.getBaseBonus());
		data.setSkillsBonus(weapon.getSkillsBonus());
		data.setUpgradable(weapon.isUpgradable());
		data.setElementalType(weapon.getElementalType());
		data.setElementalValue(weapon.getElementalValue());
		data.setWid(weapon.getWid());
		data.setIgnoreLvCheck(true);//加强等级不用跟角色等级比较
		Set<Integer> skillIds = new HashSet<>();
		for(Skill skill : weapon.getMainSkills()){
			skillIds.add(skill.getId());
		}
		for(Skill skill : weapon.getPassiveSkills()){
			skillIds.add(skill.getId());
		}
		if(weaponSkills != null){
			List<HTGSkillSMO> skills = new ArrayList<>();
			for(Skill skill : weaponSkills){
				HTGSkillSMO smo = new HTGSkillSMO();
				smo.setActivated(skillIds.contains(skill.getId()));
				smo.setDesc(skill.getDesc());
				smo.setComment(skill.getComment());
				smo.setId(skill.getId());
				smo.setName(skill.getName());
				smo.setRes(skill.getRes());
				smo.setType(skill.getType());
				smo.setLogic(skill.getLogic());
				smo.setParmas(skill.getParam());
				skills.add(smo);
			}
			data.setSkills(skills);
		}
		weaponSMO.setData(data);
		hwsChannels.htgWeaponUpdate().send(MessageBuilder.withPayload(weaponSMO).build());
		logger.info("sendWeapon:{}", gson.toJson(weaponSMO));
	}

	/**
	 * 发送给HTG GP值
	 * @param memberId
	 * @param value
	 */
	public void sendGP(long memberId, int value) {
		// Reuses the weapon message type but fills in only memberId and gp, so receivers on
		// htgWeaponUpdate get a message with no slot, wid or data. Unlike the other senders,
		// nothing is logged.
		HTGWeaponSMO weaponSMO = new HTGWeaponSMO();
		weaponSMO.setMemberId(memberId);
		weaponSMO.setGp(value);
		hwsChannels.htgWeaponUpdate().send(MessageBuilder.withPayload(weaponSMO).build());
	}

	/**
	 * 同步其他层角色拥有的武器信息
	 * @param smo
	 * @param source
	 */
	private void sync(ExistsWeaponForHTGSMO smo,String source) {
		try {
			logger.info("existsWeaponForHTG source:{} data:{}", source, gson.toJson(smo));
			// The server-side weapon is created or loaded first; every later decision compares it
			// with the incoming level and skill list.
			HuntingGroundWeapon huntingGroundWeapon = huntingGroundWeaponStrengthenService.createWeapon(smo.getMemberId(), smo.getSlotId(), smo.getWid(),smo.isPermanent());
			if (!huntingGroundWeapon.isUpgradable()) {
				List<Skill> weaponSkills = null;
				// For a non-upgradable weapon, a repair happens only when the server holds more
				// skills than the message. For example, server 3 and incoming 2 means
				// strengthening to the incoming level and sending max-level skills. Otherwise
				// weaponSkills stays null and the weapon is sent without skills.
				if(smo.isSyncSkill()){//skill同步问题
					try{
						List<Integer> skills = huntingGroundWeaponStrengthenService.getSkills(smo.getMemberId(),smo.getSlotId(), smo.getWid(), smo.isPermanent());
						if(skills!=null && skills.size() > smo.getSkills().size()){
							//不可升级武器且服务器的数据skill数量>外部skill数量,基本能判定是已经升级过武器但是HTG没有更新skill数量
							huntingGroundWeapon = huntingGroundWeaponStrengthenService.strengthenWeaponToLevel(smo.getMemberId(), smo.getSlotId(), smo.getLevel(), false,"existsWeapon");
							logger.info("existsWeaponForHTG skills repair source:{} memberId={}, itemId={}, wid={} errorSkills={} rightSkills={}",source, smo.getMemberId(), smo.getSlotId(), smo.getWid(), gson.toJson(smo.getSkills()),gson.toJson(skills));
							weaponSkills = huntingGroundWeaponStrengthenService.queryWeaponMaxLevelSkills(huntingGroundWeapon);
						}
					}catch(Exception e){
						logger.error("existsWeaponForHTG source:{} memberId={}, itemId={}, wid={} error",source, smo.getMemberId(), smo.getSlotId(), smo.getWid(),e);
					}
				}
				sendWeapon(huntingGroundWeapon, weaponSkills);
			} else {
				// An upgradable weapon is reconciled by level. If the server level is higher, for
				// example 5 against incoming 3, the server copy is kept unless the skill repair
				// applies. If the level is null, lower or equal, for example 2 against 4, it is
				// strengthened to the incoming level.
				if (huntingGroundWeapon.getLevel() != null && huntingGroundWeapon.getLevel().getValue() > smo.getLevel()) {
					if(smo.isSyncSkill()){//skill同步问题
						try{
							List<Integer> skills = huntingGroundWeaponStrengthenService.getSkills(smo.getMemberId(),smo.getSlotId(), smo.getWid(), smo.isPermanent());
							if(skills.size() > smo.getSkills().size()){
								//服务器的数据skill数量>外部skill数量,基本能判定是已经升级过武器但是HTG没有更新skill数量
								huntingGroundWeapon = huntingGroundWeaponStrengthenService.strengthenWeaponToLevel(smo.getMemberId(), smo.getSlotId(), smo.getLevel(), false,"existsWeapon");
								logger.info("existsWeaponForHTG skills repair source:{} memberId={}, itemId={}, wid={} errorSkills={} rightSkills={}",source, smo.getMemberId(), smo.getSlotId(), smo.getWid(), gson.toJson(smo.getSkills()),gson.toJson(skills));
							}
						}catch(Exception e){
							logger.error("existsWeaponForHTG source:{} memberId={}, itemId={}, wid={} error",source, smo.getMemberId(), smo.getSlotId(), smo.getWid(),e);
						}
					}
				} else {
					//提升到接受到的数据级别
					huntingGroundWeapon = huntingGroundWeaponStrengthenService.strengthenWeaponToLevel(smo.getMemberId(), smo.getSlotId(), smo.getLevel(), false,"existsWeapon");
				}
				// A null result from strengthening ends the sync with no message sent.
				if (huntingGroundWeapon == null)
					return;
				List<Skill> weaponSkills = huntingGroundWeaponStrengthenService.queryWeaponMaxLevelSkills(huntingGroundWeapon);
				sendWeapon(huntingGroundWeapon, weaponSkills);
			}
		} catch (Exception e) {
			// The outer catch keeps one bad weapon from escaping, which lets the login batch
			// continue with the next entry.
			logger.error("existsWeaponForHTG source:{} memberId={}, itemId={}, wid={} error",source, smo.getMemberId(), smo.getSlotId(), smo.getWid(),e);
		}
	}
	
	@StreamListener(HWSChannels.existsWeaponForHTG)
	public void receive(ExistsWeaponForHTGSMO smo) {
		process(()->{
			sync(smo,"fusion");
		});
	}

	/**
	 * 针对登陆的信息,创建的时候给予一个阻塞队列处理
	 */
	private final ThreadPoolExecutor syncExecutor = new ThreadPoolExecutor(128, 128,                 	  0L, TimeUnit.MILLISECONDS,                          	  new LinkedBlockingQueue<Runnable>(50000),                          	  new DefaultThreadFactory("hws-weapon-sync"),                          	  new ThreadPoolExecutor.CallerRunsPolicy());

	/**
	 * 输出同步线程池的相关信息
	 * @return
	 */
	public ThreadPoolInfo getSyncThreadPoolInfo(){
		// Reports the state of syncExecutor, which has 128 fixed threads, a queue of 50000 and
		// CallerRunsPolicy. Pending is total minus completed. For example, 1000 total and 940
		// completed gives 60, counting both queued and running tasks. ThreadPoolExecutor documents
		// these counts as approximate. MaxThreadCount is the largest pool size reached so far, not
		// a configured limit.
		ThreadPoolInfo threadPoolInfo = new ThreadPoolInfo();
		threadPoolInfo.setThreadCount(syncExecutor.getPoolSize());
		threadPoolInfo.setActiveThreadCount(syncExecutor.getActiveCount());
		threadPoolInfo.setMaxThreadCount(syncExecutor.getLargestPoolSize());
		long totalTaskCount = syncExecutor.getTaskCount();
		long completedTaskCount = syncExecutor.getCompletedTaskCount();
		threadPoolInfo.setPendingTaskCount(totalTaskCount - completedTaskCount);
		threadPoolInfo.setCompletedTaskCount(completedTaskCount);
		threadPoolInfo.setTotalTaskCount(totalTaskCount);
		return threadPoolInfo;
	}

	/**
	 * 提交任务到登陆同步线程池中执行
	 * @param runnable
	 */
	public void syncProcess(Runnable runnable) {
		if(syncExecutor!=null){
			// submit stores any exception in the returned Future, which is discarded here, so the
			// wrapper is what gets failures logged. When the queue is full, CallerRunsPolicy runs
			// the task on the listener's own thread, which slows the consumer down.
			syncExecutor.submit(new Runnable() {
				@Override
				public void run() {
					try {
						runnable.run();
					} catch(Exception e){
						logger.error("process error",e);
					}
				}
			});
		}
	}



	/**
	 * 加入登陆同步线程池中,一次性处理角色所有的Weapon信息
	 * @param existsWeapons
	 */
	@StreamListener(HWSChannels.existsWeaponsForHTG)
	public void receive(ExistsWeaponsForHTGSMO existsWeapons) {
		// The whole login list runs in order on one pool thread. Because sync catches per weapon,
		// a failure in one entry does not skip the remaining ones.
		syncProcess(() -> {
			logger.info("existsWeapons data:{}", gson.toJson(existsWeapons));
			if (existsWeapons != null) {
				List<ExistsWeaponForHTGSMO> list = existsWeapons.getList();
				if (list != null && !list.isEmpty()) {
					for (ExistsWeaponForHTGSMO smo : list) {
						sync(smo,"login");
					}
				}
			}
		});
	}

	
	/**
	 * 接收物品变化的日志数据
	 * @param smo
	 */
	@StreamListener(HWSChannels.logItemChangeForHWS)
	public void receive(LogItemChangeSMO smo) {
		process(() -> {
			try {
				logger.info("logItemChangeForHWS:{}", gson.toJson(smo));
				// A weapon counts as permanent when timeValue is 0. A non-upgradable one is sent
				// without skills; an upgradable one is first strengthened to level 0 and then sent
				// with its max-level skills.
				if ("WeaponCreate".equals(smo.getContent())) {
					HuntingGroundWeapon huntingGroundWeapon = huntingGroundWeaponStrengthenService.createWeapon(smo.getMemberId(), smo.getSlotId(), smo.getItemTplId(), smo.getTimeValue() == 0);
					if (!huntingGroundWeapon.isUpgradable()) {
						sendWeapon(huntingGroundWeapon, null);
					} else {
						huntingGroundWeapon = huntingGroundWeaponStrengthenService.strengthenWeaponToLevel(smo.getMemberId(), smo.getSlotId(), 0, false,"logItem");
						if (huntingGroundWeapon == null)
							return;
						List<Skill> weaponSkills = huntingGroundWeaponStrengthenService.queryWeaponMaxLevelSkills(huntingGroundWeapon);
						sendWeapon(huntingGroundWeapon, weaponSkills);
					}
				} else if ("WeaponRemove".equals(smo.getContent())) {
					huntingGroundWeaponStrengthenService.removeWeapon(smo.getMemberId(), smo.getSlotId());
				}
			} catch (Exception e) {
				logger.error("logItemChangeForHWS error:memberId={}, slotId={}", smo.getMemberId(), smo.getSlotId(), e);
			}
		});
	}
	
	/**
	 * 同步道具信息,按大类3(道具)存储
	 * @param smo
	 */
	@StreamListener(HWSChannels.existsPropsForHWS)
	public void receive(ExistsPropSMO smo) {
		process(() -> {
			try {
				logger.info("existsPropsForHWS:{}", gson.toJson(smo));
				Map<Integer, Integer> props = smo.getProps();
				if (props == null || props.isEmpty())
					return;
				// Each map key is passed as the item id and each value as the count, all under
				// category 3. A null or empty map returns before anything is synced.
				for (Map.Entry<Integer, Integer> prop : props.entrySet()) {
					// 3:道具
					huntingGroundWeaponStrengthenService.syncWeaponStrengthenConsumable(smo.getMemberId(),3, prop.getKey(), prop.getValue());
				}
			} catch (Exception e) {
				logger.error("existsPropsForHWS error,smo={}",gson.toJson(smo),e);
			}
		});
	}

	/**
	 * 接收新物品信息,只针对道具部分存储
	 */
	@StreamListener(HWSChannels.newItemsForHWS)
	public void receive(NewItemsSMO smo) {
		process(()->{
			try {
				logger.info("newItemsForHWS:{}", gson.toJson(smo));
				// Items are read as raw maps, and only type "prop" maps to category 3; other types
				// are skipped. A cast failure or missing data map throws into the catch below,
				// which drops the rest of the list.
				for(Object obj : smo.getItemList()){
					Map item = (Map) obj;
					String type = (String) item.get("type");
					int itemType = 0;
					if("prop".equals(type))//3:道具
						itemType = 3;
					if(itemType == 3){
						Map data = (Map) item.get("data");
						Integer itemId = (Integer) data.get("pid");//道具id
						Integer amount = (Integer) data.get("amount");//数量
						String name =	(String) data.get("name");//标题名称
						String desc = (String) data.get("desc");//描述
						String pic = (String) data.get("pic");//图片
					    String res = (String) data.get("res");//资源
					    Integer level = (Integer) data.get("level");//等级
						String script = (String) data.get("script");
						Integer scriptParameter = (Integer) data.get("scriptParameter");
						// The new amount goes through addWeaponStrengthenConsumable here, while
						// the prop snapshot path above uses syncWeaponStrengthenConsumable.
						huntingGroundWeaponStrengthenService.addWeaponStrengthenConsumable(smo.getMemberId(), itemType, itemId, amount);
					    logger.info("receive newItemsForHWS data:memberId={}, data={}", smo.getMemberId(), data);
					}
				}
			} catch (Exception e) {
				logger.error("newItemsForHWS error:memberId={}", smo.getMemberId(), e);
			}
		});
	}
}
