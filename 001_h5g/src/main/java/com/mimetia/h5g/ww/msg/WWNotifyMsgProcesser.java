/*
 * Turns weapon workshop operation results into message payloads and publishes them on the
 * WWNotifyChannels outputs. Each public notify method checks the result, builds an SMO from the
 * result and any attached incentive opportunity, and sends it on one output. In buyWeapon a failed
 * purchase can still send a message, but only for a fund shortage with an incentive attached.
 * takeReward also resolves display data for reward items through the template service and writes
 * the rewards back onto the result, so callers can read them from the result after the call.
 */
package com.mimetia.h5g.ww.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.AcquiredItemSMO;
import com.mimetia.h5g.smo.ww.ComposeIncentiveOpportunitySMO;
import com.mimetia.h5g.smo.ww.FundIncentiveOpportunitySMO;
import com.mimetia.h5g.smo.ww.MessageAction;
import com.mimetia.h5g.smo.ww.NewWeaponIncentiveSMO;
import com.mimetia.h5g.smo.ww.WWFreeWeaponOpportunitySMO;
import com.mimetia.h5g.smo.ww.WWRewardsSMO;
import com.mimetia.h5g.smo.ww.WWSpeedupInterestSMO;
import com.mimetia.h5g.smo.ww.WeaponWorkshopSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.ww.aggr.ComposeIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.FreeWeaponIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.NewWeaponIncentive;
import com.mimetia.h5g.ww.aggr.SpeedupIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.result.BuyWeaponResult;
import com.mimetia.h5g.ww.aggr.result.ComposeWeaponResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponOpportunityResult;
import com.mimetia.h5g.ww.aggr.result.SpeedupInterestResult;
import com.mimetia.h5g.ww.aggr.result.TakeRewardResult;
import com.mimetia.h5g.ww.bean.AcquiredItemBean;
import com.mimetia.h5g.ww.bean.AcquiredItemBeanDataType;
import com.mimetia.h5g.ww.bean.CharacterAcquiredItemBeanData;
import com.mimetia.h5g.ww.bean.LevelRewardRuleBean;
import com.mimetia.h5g.ww.bean.LevelWeaponBean;
import com.mimetia.h5g.ww.bean.PackAcquiredItemBeanData;
import com.mimetia.h5g.ww.bean.PropAcquiredItemBeanData;
import com.mimetia.h5g.ww.bean.RandomPackAcquiredItemBeanData;
import com.mimetia.h5g.ww.bean.WeaponAcquiredItemBeanData;
import com.mimetia.h5g.ww.service.TemplateService;
import com.mimetia.h5g.ww.service.WeaponWorkshopQueryService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.messaging.support.MessageBuilder;

/**
 * Binding WWNotifyChannels here makes Spring create the output channels that are injected into
 * notifyChannels below.
 */
@EnableBinding(WWNotifyChannels.class)
public class WWNotifyMsgProcesser extends BaseMsgReceiver{
	
	@Autowired
	private WWNotifyChannels notifyChannels;
	
	@Autowired
	private WeaponWorkshopQueryService weaponWorkshopQueryService;
	
	@Autowired
	private TemplateService templateService;
	
	
	/**
	 * Sends a message only for a successful compose; failures produce nothing. When the compose
	 * reached a new level, the message also lists the weapon for the composed level and the
	 * new-weapon incentive. findLevelWeaponBean is dereferenced directly, so a weapon bean must
	 * exist for every composed level.
	 */
	public void composeWeapon(ComposeWeaponResult result) {
		if(result.isSuccess()) {
			WeaponWorkshopSMO smo=new WeaponWorkshopSMO(); 
			smo.setAction(MessageAction.COMPOSE_WEAPON.name());
			smo.setGlobalId(result.getGlobalId());
			smo.setLevel(result.getLevel());
			smo.setNewLevelByCompose(result.isNewLevelByCompose());
			if(result.isNewLevelByCompose()) {
				List<AcquiredItemSMO> acquiredItems =new ArrayList<AcquiredItemSMO>();
				AcquiredItemSMO item=new AcquiredItemSMO();
				item.setType(AcquiredItemBeanDataType.weapon.name());
				LevelWeaponBean levelWeapon = weaponWorkshopQueryService.findLevelWeaponBean(result.getComposedLevel());
				item.setArchiveId(levelWeapon.getWid());
				acquiredItems.add(item);
				smo.setAcquiredItems(acquiredItems);
				// May set null when the result carries no new-weapon incentive, leaving that SMO
				// field empty.
				smo.setNewWeaponIncentiveSMO(getNewWeaponIncentive(result));
			}
			
			// The compose incentive is attached independently of the new-level branch, so it can
			// appear on any successful compose.
			ComposeIncentiveOpportunity inceOpp=result.getInceOpp();
			if(inceOpp!=null) {
				ComposeIncentiveOpportunitySMO inceOppSMO=new ComposeIncentiveOpportunitySMO(inceOpp.getIncentiveOrderId(), 
						inceOpp.getActionType().name(), result.getToSlotIndex(),inceOpp.getLevelAfterPromotion());
				smo.setComposeIncentiveOpportunity(inceOppSMO);
			}
			
			notifyChannels.weaponWorkshop().send(MessageBuilder.withPayload(smo).build());
		}
	}
	/**
	 * The global id is set before branching so both possible messages carry it. Success sends
	 * BUY_WEAPON_SUCCESS. A failure sends BUY_WEAPON_FUND_INCENTIVE only when funds were short and
	 * an incentive opportunity exists. Any other failure sends no message.
	 */
	public void buyWeapon(BuyWeaponResult result) {
		WeaponWorkshopSMO smo=new WeaponWorkshopSMO();
		smo.setGlobalId(result.getGlobalId());
		if(result.isSuccess()) {
			smo.setAction(MessageAction.BUY_WEAPON_SUCCESS.name());
			notifyChannels.weaponWorkshop().send(MessageBuilder.withPayload(smo).build());
		}else {
			//当金额不足
			if(result.isFundNotEnough()) {
				if(null!=result.getFundIncentiveOpportunity()) {
					// Reads the order id, action type and fund amount of the opportunity into the
					// SMO.
					FundIncentiveOpportunitySMO fundIncentiveOpportunitySMO =new FundIncentiveOpportunitySMO(
							result.getFundIncentiveOpportunity().getIncentiveOrderId(), 
							result.getFundIncentiveOpportunity().getActionType().name(), 
							result.getFundIncentiveOpportunity().getFundAmount()
							);
					smo.setFundIncentiveOpportunitySMO(fundIncentiveOpportunitySMO);
					smo.setAction(MessageAction.BUY_WEAPON_FUND_INCENTIVE.name());
					notifyChannels.weaponWorkshop().send(MessageBuilder.withPayload(smo).build());
				}
			}
		}
	}
	
	/**
	 * Returns null when the result has no new-weapon incentive, and otherwise copies its order id,
	 * action type name and crystal value.
	 */
	public NewWeaponIncentiveSMO getNewWeaponIncentive(ComposeWeaponResult result) {
		NewWeaponIncentive ni=result.getNewWeaponIncentive();
		if (null!=ni) {
			NewWeaponIncentiveSMO smo=new NewWeaponIncentiveSMO();
			smo.setIncentiveOrderId(ni.getIncentiveOrderId());
			smo.setActionType(ni.getActionType().name());
			smo.setCrystal(ni.getCrystal());
			return smo;
		}else
			return null;
	}
	/**
	 * Runs only on success and dereferences the opportunity, so a successful result is expected to
	 * carry one.
	 */
	public void freeWeaponOpportunity(FreeWeaponOpportunityResult result) {
		if(result.isSuccess()) {
			WWFreeWeaponOpportunitySMO smo =new WWFreeWeaponOpportunitySMO();
			FreeWeaponIncentiveOpportunity opportunity=result.getFreeWeaponIncentiveOpportunity();
			smo.setActionType(opportunity.getActionType().name());
			smo.setIncentiveOrderId(opportunity.getIncentiveOrderId());
			// The weapon levels travel as one comma-joined string, for example levels 3, 5 and 7
			// become "3,5,7".
			smo.setParams(StringUtils.join(opportunity.getWeaponsLevels(),','));
			smo.setGlobalId(result.getGlobalId());
			notifyChannels.freeWeaponOpportunity().send(MessageBuilder.withPayload(smo).build());
		}
	}
	/**
	 * Builds the reward message for a successful reward claim. The rule for the result's level
	 * supplies the items. Each item becomes a UniformItemLocator whose type, type id and amount
	 * depend on the item kind. Each locator is also resolved to display data, and all of that data
	 * is merged.
	 */
	public void takeReward(TakeRewardResult result) {
		if(result.isSuccess()) {
			WWRewardsSMO smo =new WWRewardsSMO();
			smo.setByTakeRewardAction(true);
			smo.setGlobalId(result.getGlobalId());
			smo.setLevel(result.getLevel());
			// The rule is dereferenced directly, so a rule must exist for the claimed level.
			LevelRewardRuleBean bean = weaponWorkshopQueryService.findWorkshopRule().getLevelRewardRules().
					get(result.getLevel());
			List<UniformItemLocator> allItems=new ArrayList<UniformItemLocator>();
			ItemDisplayResult itemDisplayResult = new ItemDisplayResult();
			
			for(AcquiredItemBean item:bean.getAcquiredItems()) {
				UniformItemLocator uil=new UniformItemLocator();
				// The locator is added to the list before its fields are set. An item type that
				// matches none of the five branches still leaves an unset locator in the list, and
				// that locator is still resolved below.
				allItems.add(uil);
				AcquiredItemBeanDataType type=item.getType();
				if(type.equals(AcquiredItemBeanDataType.weapon)) {
					WeaponAcquiredItemBeanData weaponData=(WeaponAcquiredItemBeanData) item.getData();
					uil.setType(BaseItemType.weapon.getType());
					uil.setTypeId(weaponData.getWid());
					// For weapons and characters, the amount comes from the data's time value
					// rather than an amount field.
					uil.setAmount(weaponData.getTime());
				}else if(type.equals(AcquiredItemBeanDataType.gameCharacter)) {
					CharacterAcquiredItemBeanData itemData=(CharacterAcquiredItemBeanData) item.getData();
					uil.setType(BaseItemType.gameCharacter.getType());
					uil.setTypeId(itemData.getCid());
					uil.setAmount(itemData.getTime());
				}else if(type.equals(AcquiredItemBeanDataType.prop)) {
					PropAcquiredItemBeanData propData=(PropAcquiredItemBeanData) item.getData();
					uil.setType(BaseItemType.prop.getType());
					uil.setTypeId(propData.getPid());
					uil.setAmount(propData.getAmount());
				}else if(type.equals(AcquiredItemBeanDataType.pack)) {
					PackAcquiredItemBeanData packData=(PackAcquiredItemBeanData) item.getData();
					uil.setType(BaseItemType.pack.getType());
					uil.setTypeId(packData.getId());
					uil.setAmount(packData.getAmount());
				}else if(type.equals(AcquiredItemBeanDataType.randomGift)) {
					RandomPackAcquiredItemBeanData randomPackData=(RandomPackAcquiredItemBeanData) item.getData();
					uil.setType(BaseItemType.randomPack.getType());
					uil.setTypeId(randomPackData.getRid());
					uil.setAmount(randomPackData.getAmount());
				}
				//将uniformItems 加入联合奖励
				ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
				itemDisplayResult.addResult(singleResult);
				
			}
			// The payload carries the raw locators together with the random items gathered from
			// the merged display results.
			smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.WW_TAKE_REWARD.name(), allItems, itemDisplayResult.getRandomItems()));
			// Writes the resolved rewards onto the caller's result object, which the caller can
			// read after this method returns.
			result.setRewards(itemDisplayResult.getRewards());
			notifyChannels.wwRewards().send(MessageBuilder.withPayload(smo).build());
		}
	}
	
	/**
	 * Sends on every success, even without a speedup opportunity; in that case the message carries
	 * only the global id.
	 */
	public void speedupInterest(SpeedupInterestResult result) {
		if(result.isSuccess()) {
			WWSpeedupInterestSMO smo=new WWSpeedupInterestSMO();
			smo.setGlobalId(result.getGlobalId());
			SpeedupIncentiveOpportunity speedupIncentiveOpportunity = result.getSpeedupIncentiveOpportunity();
			if(null!=speedupIncentiveOpportunity) {
				smo.setIncentiveOrderId(speedupIncentiveOpportunity.getIncentiveOrderId());
				smo.setActionType(speedupIncentiveOpportunity.getActionType().name());
				smo.setSecondsForSpeedup(speedupIncentiveOpportunity.getSecondsForSpeedup());
				smo.setMultipleForSpeedup(speedupIncentiveOpportunity.getMultipleForSpeedup());
			}
			
			notifyChannels.speedupInterest().send(MessageBuilder.withPayload(smo).build());
		}
	}

}
