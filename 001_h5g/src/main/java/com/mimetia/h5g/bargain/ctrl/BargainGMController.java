/*
 * Mirrors the player bargain endpoints under a separate path, and adds an endpoint that calls the
 * template service's update and returns its result as text. Unlike the player version, this
 * getBargain takes the member id directly and returns the stored price without recomputing or
 * flooring it. It saves a record only when it has just created one. bargainOnce and buy validate
 * in the same order as the player versions: rule id, time check, record present, not yet bought.
 */
package com.mimetia.h5g.bargain.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.bargain.aggr.Bargain;
import com.mimetia.h5g.bargain.aggr.BargainTemplate;
import com.mimetia.h5g.bargain.service.BargainService;
import com.mimetia.h5g.bargain.service.BargainTemplateService;

import org.apache.commons.lang3.tuple.Triple;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 砍价GMcontroller
 */
@RestController
@RequestMapping("/bargaingm")
public class BargainGMController {

	@Autowired
	private BargainTemplateService bargainTemplateService;
	
	@Autowired
	private BargainService bargainService;

	@RequestMapping("/updateBargainRule")
    @ResponseBody
	public CommonVO updateBargainRule(){
		// Concatenating the update result with an empty string puts its text form into the
		// response.
		return CommonVO.success("result", bargainTemplateService.update() + "");
	}
	
	@RequestMapping("/getBargain")
    @ResponseBody
	public CommonVO getBargain(String memberId, String bargainId){

		// A non-numeric bargainId throws NumberFormatException before the lookup.
		int bargainID = Integer.valueOf(bargainId);
		BargainTemplate bargainRule = bargainService.getBargainRule(bargainID);
		
		if(null == bargainRule){
			return CommonVO.unsuccess("invalidBargainId");
		}
		
		Bargain bargain = bargainService.find(IdUtils.memberId(memberId), bargainID);
		// A missing record is created at the rule's basic price and saved only inside the time
		// window; an existing record is returned as stored, with no save.
		if (null == bargain) {
			bargain = new Bargain(bargainID, IdUtils.memberId(memberId), bargainRule.getBasicPrice());
			if(bargainService.timeCheck(bargainRule)){
				bargainService.save(bargain);
			}
		}
		
		// hasCut is the basic price minus the stored price. nextCount runs from 1 to 5 (count 3
		// gives 2), endTime adds one day in milliseconds to the end timestamp, and rewards lists
		// the rule's items.
		return CommonVO.success()
				.append("price", bargain.getPrice())
				.append("basicPrice", bargainRule.getBasicPrice())
				.append("hasCut", bargainRule.getBasicPrice() - bargain.getPrice())
				.append("isHasBought",  bargain.isHasBought())
				.append("dailyCir", bargainService.dailyCir(bargain.getLastTime(),bargainRule.isDailyCir()))
				.append("count", bargain.getCount())
				.append("nextCount", 5-(bargain.getCount()%5))
				.append("text", bargainRule.getText())
				.append("name", bargainRule.getName())
				.append("startTime", bargainService.timestamp(bargainRule.getStartTime()))
				.append("endTime", bargainService.timestamp(bargainRule.getEndTime())+86400000L)
				.append("rewards", bargainRule.getItemList());
	}
	
	@RequestMapping("/bargainOnce")
    @ResponseBody
	public CommonVO bargainOnce(String memberId, String bargainId, String globalId){
		int bargainID = Integer.valueOf(bargainId);
		BargainTemplate bargainRule = bargainService.getBargainRule(bargainID);
		if(null == bargainRule){
			return CommonVO.unsuccess("invalidBargainId");
		}
		if (!bargainService.timeCheck(bargainRule)) {
			return CommonVO.unsuccess("invalidTime");
		}
		
		// No record is created here, so a missing one returns dataError.
		Bargain bargain = bargainService.find(IdUtils.memberId(memberId), bargainID);

		if(null == bargain){
			return CommonVO.unsuccess("dataError");
		}
		
		if(bargain.isHasBought()){
			return CommonVO.unsuccess("hasBought");
		}
		
		int cut = 0;
		int cutCir = 0;
		// Starts empty and receives either the floor message or the cut summary; the summary is
		// swapped for the floor message if the cut reaches the floor.
		StringBuffer text = new StringBuffer("");
		
		// At the floor no cut is attempted, and cutBasic and cutSum stay 0.
		if (bargainService.isLeastPrice(bargain, bargainRule)) {
			text.append("您已经获得最低优惠");
		}else{
			// Left is the regular cut, middle is the total including any extra, and right is the
			// updated record that replaces the local one.
			Triple<Integer, Integer, Bargain> bargainResult = bargainService.bargain(bargain, bargainRule, IdUtils.memberId(memberId));
			cut = bargainResult.getLeft();
			cutCir = bargainResult.getMiddle();
			bargain = bargainResult.getRight();
			
			// The extra is the total minus the regular cut, and the remaining count uses the
			// updated record: a count of 4 after the cut gives 1.
			text.append("本次共砍价（").append(cutCir).append("）金币，其中额外（").append(cutCir-cut)
			.append("）金币,再砍").append(5-(bargain.getCount()%5)).append("次可获得双倍砍价金额");
			
			// Rechecked on the updated record, so a cut that reaches the floor replaces the
			// summary with the floor message.
			if (bargainService.isLeastPrice(bargain, bargainRule)) {
				text = new StringBuffer("您已经获得最低优惠");
			}
		}
		
		// The text value is the StringBuffer object itself, passed to append as it stands.
		return CommonVO.success()
				.append("price", bargain.getPrice())
				.append("hasCut", bargainRule.getBasicPrice() - bargain.getPrice())
				.append("isHasBought",  bargain.isHasBought())
				.append("dailyCir", bargainService.dailyCir(bargain.getLastTime(), bargainRule.isDailyCir()))
				.append("count", bargain.getCount())
				.append("nextCount", 5-(bargain.getCount()%5))
				.append("cutSum", cutCir)
				.append("cutBasic", cut)
				.append("text", text);
	}
	
	@RequestMapping("/buy")
    @ResponseBody
	public CommonVO buy(String globalId, String bargainId){
		int bargainID = Integer.valueOf(bargainId);
		BargainTemplate bargainRule = bargainService.getBargainRule(bargainID);
		if(null == bargainRule){
			return CommonVO.unsuccess("invalidBargainId");
		}
		if (!bargainService.timeCheck(bargainRule)) {
			return CommonVO.unsuccess("invalidTime");
		}
		
		// The member id is derived from globalId, the same parameter that is passed to the
		// service's buy as the global id.
		Bargain bargain = bargainService.find(IdUtils.memberId(globalId), bargainID);
		
		if(null == bargain){
			return CommonVO.unsuccess("dataError");
		}
		
		if(bargain.isHasBought()){
			return CommonVO.unsuccess("hasBought");
		}
		
		// A null return from the service is reported as insufficientGold.
		bargain = bargainService.buy(IdUtils.globalId(globalId), bargainRule, bargain);
		if(bargain == null){
			return CommonVO.unsuccess("insufficientGold");
		}
		
		// priceType and time are constants, and rewards is the rule's item list.
		return CommonVO.success()
				.append("price", bargain.getPrice())
				.append("priceType", 1)
				.append("time", 0)
				.append("name", bargainRule.getName())
				.append("rewards", bargainRule.getItemList());
	}
	
}
