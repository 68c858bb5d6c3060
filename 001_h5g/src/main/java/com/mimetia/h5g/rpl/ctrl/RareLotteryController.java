/*
 * Exposes four HTTP endpoints under /rpl that pass requests to the lottery and compose services
 * and shape the results into CommonVO responses. The two ad-opportunity endpoints differ only in
 * which service method and template class they use. Each passes the resolved global id with the
 * current time, then reads the member's opportunity factory and the template back out of the
 * result by class. The compose-panel endpoint resolves one display entry for the rule's shown item
 * through the template service's display map. The compose endpoint returns the rewards list, or a
 * failure when the service gives null.
 */
package com.mimetia.h5g.rpl.ctrl;

import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rpl.aggr.AdLottery2Template;
import com.mimetia.h5g.rpl.aggr.AdLotteryTemplate;
import com.mimetia.h5g.rpl.aggr.ComposeRule;
import com.mimetia.h5g.rpl.aggr.MemberAdOpportunityFactory;
import com.mimetia.h5g.rpl.service.ItemsComposeService;
import com.mimetia.h5g.rpl.service.RareLotteryService;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 一个玩家需要完成什么操作：
 * 
 *    完成广告观看、及观看之后的获奖。
 *    
 *    查看合成面板。
 *    
 *    合成道具。
 * 
 */
@RestController
@RequestMapping("/rpl")
public class RareLotteryController {
	
	@Autowired
	private RareLotteryService rareLotteryService;
	
	@Autowired
	private ItemsComposeService itemsComposeService;
	
	/**
	 * Supplies the item display map that composePanel resolves the combined item against.
	 */
	@Autowired
	private TemplateService templateService;
	


	@RequestMapping("/adOpportunity")
	@ResponseBody
	public CommonVO adOpportunity(String globalId) {
		
		CommonServiceResult rslt = rareLotteryService.takeAdOpportunity(IdUtils.globalId(globalId), 
				                                                        System.currentTimeMillis());
		
		MemberAdOpportunityFactory fac = rslt.get(MemberAdOpportunityFactory.class);
		
		AdLotteryTemplate adOpportunityTemplate = rslt.get(AdLotteryTemplate.class);
		
		CommonVO vo = CommonVO.success();
		
		// Order id, type and rewards are sent only when this call opened a new opportunity;
		// otherwise the response carries just the two counters below.
		if(fac.isNewOpportunity() ) {
			vo.append("type", "ad").append("orderId", fac.getOrderId());
			
			ItemDisplayResult itemDisplayResult = fac.getItemDisplayResult();
			
			Map<String, Object>  orderRewards = new HashMap<>();
			
			orderRewards.put("rewards", itemDisplayResult.getRewards());
			
			vo.append("orderRewards", orderRewards);
			
		}
		
		
		// Remaining views are the template's daily maximum minus the views already counted on the
		// factory, e.g. a maximum of 5 with 2 used gives 3.
		vo.append("adTimesLeft", (adOpportunityTemplate.getDayMaxAdTimes() - fac.getAdTimes()) );
		
		vo.append("dayAdTimes", adOpportunityTemplate.getDayMaxAdTimes());
		
		return vo;
		
	}
	
	
	@RequestMapping("/adOpportunity2")
	@ResponseBody
	public CommonVO adOpportunity2(String globalId) {
		
		CommonServiceResult rslt = rareLotteryService.takeAdOpportunity2(IdUtils.globalId(globalId), 
				                                                        System.currentTimeMillis());
		
		MemberAdOpportunityFactory fac = rslt.get(MemberAdOpportunityFactory.class);
		
		AdLottery2Template adOpportunityTemplate = rslt.get(AdLottery2Template.class);
		
		CommonVO vo = CommonVO.success();
		
		// Same response shape as adOpportunity, built from the second service method and
		// AdLottery2Template.
		if(fac.isNewOpportunity() ) {
			vo.append("type", "ad").append("orderId", fac.getOrderId());
			
			ItemDisplayResult itemDisplayResult = fac.getItemDisplayResult();
			
			Map<String, Object>  orderRewards = new HashMap<>();
			
			orderRewards.put("rewards", itemDisplayResult.getRewards());
			
			vo.append("orderRewards", orderRewards);
			
		}
		
		
		vo.append("adTimesLeft", (adOpportunityTemplate.getDayMaxAdTimes() - fac.getAdTimes()) );
		
		vo.append("dayAdTimes", adOpportunityTemplate.getDayMaxAdTimes());
		
		return vo;
		
	}
	
	
	@RequestMapping("/composePanel")
	@ResponseBody
	public CommonVO composePanel(String memberId,int id) {
		
		CommonServiceResult rslt = itemsComposeService.queryComposePanel(id, IdUtils.memberId(memberId) );
		
		// Any unsuccessful query is reported to the client as "compose not found", whatever the
		// service's own reason.
		if(!rslt.isSuccess() ) {
			return CommonVO.unsuccess("compose not found");
		}
		
		
		ComposeRule  composeRule = rslt.get(ComposeRule.class);
		
		
		
		// A one-element list with amount 1 is built so the display service resolves exactly the
		// item the rule shows; the first reward read below is that item.
		List<UniformItemLocator>  allItems = new ArrayList<>();
		
		UniformItemLocator uil = new UniformItemLocator();
		
		allItems.add(uil);
		
		uil.setType(composeRule.getShowItemType());
		uil.setTypeId(composeRule.getShowItemId());
		uil.setAmount(1L);
		
		ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
		
		
		CommonVO vo =  CommonVO.success("id", id);
		
		vo.append("combinedItem", singleResult.getRewards().get(0));
		
		// The consumables are whatever ArrayList the service stored in the result, looked up by
		// its class.
		vo.append("consumables", rslt.get(ArrayList.class) );
		
		return vo;
		
	}
	
	
	@RequestMapping("/compose")
	@ResponseBody
	public CommonVO compose(String globalId,int id) {
		
		List<RewardVo>  rewards = itemsComposeService.compose(IdUtils.memberId(globalId), id);
		
		// A null list from the service is the only failure signal here; an empty list still goes
		// out as success.
		if(rewards==null) {
			return CommonVO.unsuccess("can not compose");
		}
		
		return CommonVO.success("rewards", rewards);
		
	}
	
	
	

}
