/*
 * REST endpoints under /cst for casting: mycasting reports a member's casting state, play tries
 * one draw and answers with a gold exchange offer when it fails, and exchandplay buys the missing
 * chips with gold and then draws. Each endpoint first loads the template and checks its start and
 * end times through CastingService. It answers "casting not found" both when the template is
 * missing and when the casting is outside its time window. String ids from the request are
 * converted with IdUtils before reaching the service.
 */
package com.mimetia.h5g.cst.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.cst.aggr.CastingChipType;
import com.mimetia.h5g.cst.aggr.CastingTemplate;
import com.mimetia.h5g.cst.aggr.MemberCasting;
import com.mimetia.h5g.cst.aggr.MemberCastingChip;
import com.mimetia.h5g.cst.repo.PropBeanRepository;
import com.mimetia.h5g.cst.service.CastingService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cst")
public class MemberCastingController {

    @Autowired
    private CastingService castingService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private PropBeanRepository propBeanRepository;



    @RequestMapping("/mycasting")
    @ResponseBody
    public CommonVO mycasting(String memberId, int id) {
        CastingTemplate castingTemplate = castingService.queryCastingTemplate(id);
        if(castingTemplate == null){
            return CommonVO.unsuccess("casting not found");
        }
        if (!castingService.checkTime(castingTemplate.getStartTime(), castingTemplate.getEndTime())) {
            return CommonVO.unsuccess("casting not found");
        }

        MemberCasting memberCasting = castingService.queryMemberCasting(IdUtils.memberId(memberId), id);
        // finished is true once every reward index has been claimed.
        boolean finished = memberCasting.getRewardsPool().isEmpty();
        // Both fragment kinds are read whatever the template uses; a member with no chip record
        // counts as 0.
        MemberCastingChip memberCastingChip = castingService.queryMemberCastingChip(IdUtils.memberId(memberId), CastingChipType.magicalFragments);
        MemberCastingChip newMemberCastingChip = castingService.queryMemberCastingChip(IdUtils.memberId(memberId), CastingChipType.newMagicalFragments);
        int chip;
        if(memberCastingChip != null){
            chip = memberCastingChip.getAmount();
        }else {
            chip = 0;
        }
        int newChip;
        if(newMemberCastingChip != null){
            newChip = newMemberCastingChip.getAmount();
        }else {
            newChip = 0;
        }
        // Cost of the next draw, or 0 when finished.
        int nextChip = castingTemplate.nextChip(memberCasting);
        MemberGoldAccount memberGoldAccount = accountService.queryMemberGoldAccount(IdUtils.memberId(memberId));
        // The gold balance is read as a string and parsed with Integer.valueOf.
        int gold = Integer.valueOf(memberGoldAccount.getGoldAccount().getBalance());

        boolean isNew = false;
        // isNew marks templates paid with the newer fragment type, 318.
        if (castingTemplate.getUseId() == CastingChipType.newMagicalFragments) {
            isNew = true;
        }
        // The prop entries for both fragment types have their amount set to the member's counts
        // before being sent back.
        RewardVo artifactFragments = propBeanRepository.get(CastingChipType.magicalFragments);
        if(artifactFragments != null){
            artifactFragments.getData().setAmount(chip);
        }
        RewardVo newArtifactFragments = propBeanRepository.get(CastingChipType.newMagicalFragments);
        if(newArtifactFragments != null){
            newArtifactFragments.getData().setAmount(newChip);
        }

        // chip in the response is the count of whichever fragment the template consumes.
        if (castingTemplate.getUseId() == CastingChipType.newMagicalFragments) {
            chip = newChip;
        }
        return CommonVO.success("finished", finished).append("jumpParams", castingTemplate.getParams())
                .append("rewards", castingTemplate.getRewards()).append("rewardsPool", memberCasting.getRewardsPool())
                .append("chip", chip).append("artifactFragments", artifactFragments).append("isNew", isNew)
                .append("newArtifactFragments", newArtifactFragments).append("nextChip", nextChip).append("gold", gold);
    }


    @RequestMapping("/play")
    @ResponseBody
    public CommonVO play(String  globalId, int id ) {

        CastingTemplate castingTemplate = castingService.queryCastingTemplate(id);
        if(castingTemplate == null){
            return CommonVO.unsuccess("casting not found");
        }

        if (!castingService.checkTime(castingTemplate.getStartTime(), castingTemplate.getEndTime())) {
            return CommonVO.unsuccess("casting not found");
        }

        // The draw uses the template's useId as the chip type; a null result is treated as a chip
        // shortage.
        List<RewardVo> rewards = castingService.playCasting(IdUtils.globalId(globalId), id, castingTemplate.getUseId());
        if(rewards != null){
            return CommonVO.success("rewards", rewards);
        }

        // Shortfall in chips for the next draw; exp is five times it, so 3 missing chips give 15.
        // The answer is still a success carrying the exchange offer.
        int exchangeChip = castingService.exchangeChipAmount(IdUtils.memberId(globalId), id);
        int exchangeExp = exchangeChip * 5;
        Map<String, Object> exchange = new HashMap<>();
        exchange.put("chip", exchangeChip);
        exchange.put("useId", castingTemplate.getUseId());
        exchange.put("exp", exchangeExp);

        return CommonVO.success("exchange", exchange);            //碎片不足
    }

    @RequestMapping("/exchandplay")
    @ResponseBody
    public CommonVO exchandplay(String globalId, int id) {
        CastingTemplate castingTemplate = castingService.queryCastingTemplate(id);
        if(castingTemplate == null){
            return CommonVO.unsuccess("casting not found");
        }

        if (!castingService.checkTime(castingTemplate.getStartTime(), castingTemplate.getEndTime())) {
            return CommonVO.unsuccess("casting not found");
        }

        // The current clock time is passed along for the gold withdrawal; a null result is
        // reported as insufficient gold.
        List<RewardVo> rewards = castingService.exchangeAndPlayCasting(IdUtils.globalId(globalId), id, System.currentTimeMillis());
        if(rewards == null){
            return CommonVO.unsuccess("insufficient gold");//不够钱
        }
        return CommonVO.success("rewards", rewards);
    }
}
