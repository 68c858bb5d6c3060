/*
 * Serves ad-based weapon renewal. renew creates an ad incentive order for a weapon and, when the
 * weapon has a renewal template, publishes the renewal request through WRNProcesser under the same
 * order id. findExpiryWeapon checks a member's four equipped weapon slots in a fixed order. It
 * reports the first expired weapon that has a template and has not yet been received, with its
 * reward display and template parameters. Templates come from WeaponAdRenewTemplateService, member
 * state from the two DAOs, and the current time from TimesService.
 */
package com.mimetia.h5g.wrn.service;

import com.google.gson.Gson;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.csi.aggr.SecondBattleIncentiveBean;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.wrn.aggr.WeaponAdRenewArchive;
import com.mimetia.h5g.wrn.dao.PackWeaponInfoDao;
import com.mimetia.h5g.wrn.dao.PackWeaponReceiveInfoDao;
import com.mimetia.h5g.wrn.dto.PackWeaponInfo;
import com.mimetia.h5g.wrn.dto.PackWeaponReceiveInfo;
import com.mimetia.h5g.wrn.msg.WRNProcesser;
import com.mimetia.h5g.ww.bean.IncentiveBean;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PackWeaponInfoService {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	@Autowired
	private PackWeaponInfoDao packWeaponInfoDao;

	@Autowired
	private PackWeaponReceiveInfoDao packWeaponReceiveInfoDao;

	@Autowired
	private WeaponAdRenewTemplateService weaponAdRenewTemplateService;

	@Autowired
	private TemplateService templateService;
	

	@Autowired
	private WRNProcesser wrnProcesser;
	

	@Autowired
	private TimesService timesService;

	/**
	 * Returns null when the weapon has no item display entry. Otherwise it returns the ad order
	 * even when no renewal template exists, and in that case no renewal message is sent.
	 */
	public IncentiveBean renew(long globalId, int weaponId) {
		IncentiveBean incentiveBean = null;

		UniformItemLocator uil = new UniformItemLocator();
		uil.setType(1);
		uil.setTypeId(weaponId);
		uil.setAmount(1);
		ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
		
		if (singleResult != null) {
			// The same random order id goes into both the returned bean and the renewal message.
			String orderId = UUID.randomUUID().toString();
			incentiveBean = new IncentiveBean();
			incentiveBean.setOrderId(orderId);
			incentiveBean.setType("ad");
			SecondBattleIncentiveBean secondBattleIncentiveBean = new SecondBattleIncentiveBean();
			secondBattleIncentiveBean.setRewards(singleResult.getRewards());
			incentiveBean.setOrderRewards(secondBattleIncentiveBean);
			WeaponAdRenewArchive archive = weaponAdRenewTemplateService.getWeaponInfoById(weaponId);
			if (archive != null) {
				// The send result is ignored, so the order is still returned to the caller if the
				// channel rejects the message.
				wrnProcesser.weaponRenew(globalId, orderId, archive.getWeaponId(), archive.getCodename(), archive.getTime());
			}
		}

		return incentiveBean;
	}

	/**
	 * Returns a bare success result when the template config fails or the member has no pack
	 * weapon info; only a result carrying "weapon" and "param" offers a renewal.
	 */
	public CommonServiceResult findExpiryWeapon(Long memberId) {
		CommonServiceResult result = CommonServiceResult.success();

		CommonServiceResult config = weaponAdRenewTemplateService.getWeaponAdRenewConfig();
		if (config.isSuccess()) {
			PackWeaponReceiveInfo packWeaponReceiveInfo = packWeaponReceiveInfoDao.findById(memberId);
			PackWeaponInfo packWeaponInfo = packWeaponInfoDao.findById(memberId);
			if (packWeaponInfo == null) {
				return result;
			}
			// Reads the template list back out of the result built by getWeaponAdRenewConfig.
			List<WeaponAdRenewArchive> archives = (List<WeaponAdRenewArchive>) config.get(ArrayList.class);
			long currentTime = timesService.getTime();
			Gson gson = new Gson();
			logger.info("findExpiryWeapon:  memberId:{}  weaponOInfo:{} packWeaponReceiveInfo:{} ", memberId, gson.toJson(packWeaponInfo),
					gson.toJson(packWeaponReceiveInfo));

			// Slots are checked main, secondary, melee, throwing; the first slot that yields a
			// result wins and the later slots are not examined.
			CommonServiceResult rs = sequenceWeaponExpiryTime(packWeaponReceiveInfo, archives, packWeaponInfo.getMainWeaponCode(),
					packWeaponInfo.getMainWeaponExpiryTime(), currentTime);
			if (rs != null) {
				return rs;
			}

			rs = sequenceWeaponExpiryTime(packWeaponReceiveInfo, archives, packWeaponInfo.getSecondaryWeaponCode(),
					packWeaponInfo.getSecondaryWeaponExpiryTime(), currentTime);
			if (rs != null) {
				return rs;
			}
			rs = sequenceWeaponExpiryTime(packWeaponReceiveInfo, archives, packWeaponInfo.getMeleeWeaponCode(),
					packWeaponInfo.getMeleeWeaponExpiryTime(), currentTime);
			if (rs != null) {
				return rs;
			}
			rs = sequenceWeaponExpiryTime(packWeaponReceiveInfo, archives, packWeaponInfo.getThrowingWeaponCode(),
					packWeaponInfo.getThrowingWeaponExpiryTime(), currentTime);
			if (rs != null) {
				return rs;
			}
		}

		return result;
	}

	/**
	 * Returns null when the slot's weapon has no matching template, has not expired, or has
	 * already been received; otherwise returns a success result with the reward and the template
	 * parameters.
	 */
	private CommonServiceResult sequenceWeaponExpiryTime(PackWeaponReceiveInfo packWeaponReceiveInfo, List<WeaponAdRenewArchive> archives,
			String weaponCode, long expiryTime, long currentTime) {
		logger.info("sequenceWeaponExpiryTime: weaponCode: {} expiryTime: {}", weaponCode, expiryTime);
		CommonServiceResult result = null;
		for (WeaponAdRenewArchive archive : archives) {
			boolean flag = archive.getCodename().equals(weaponCode);
			// An expiry time of 0 or below counts as no expiry. Example: expiry 1000 with current
			// time 2000 is expired, while expiry 0 is never expired.
			if (flag && expiryTime > 0 && expiryTime < currentTime) {
				if (packWeaponReceiveInfo != null) {
					Map<String, Integer> receives = packWeaponReceiveInfo.getReceives();
					if (receives != null) {
						// A missing map entry counts as 0 receives. Any positive count ends the
						// scan at once with null, so an already received weapon is not offered.
						int count = receives.get(weaponCode) == null ? 0 : receives.get(weaponCode);
						if(count > 0){
							return result;
						}
					}
				}
				result = CommonServiceResult.success();
				result.put("weapon", buildRewardVo(archive));
				result.put("param", archive.getParams());
				// Stops at the first matching expired template.
				break;
			}
		}
		return result;
	}

	/**
	 * Expects the weapon's display entry to exist with at least one reward; only the first reward
	 * is returned.
	 */
	private RewardVo buildRewardVo(WeaponAdRenewArchive archive) {
		UniformItemLocator uil = new UniformItemLocator();
		uil.setType(1);
		uil.setTypeId(archive.getWeaponId());
		uil.setAmount(1);
		ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
		
		return singleResult.getRewards().get(0);
	}
}
