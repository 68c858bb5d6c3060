/*
 * Loads a member's casting state and chip balance, hands them to the casting template for the game
 * rules, and then writes the changed objects back. Member casting records are keyed
 * "memberId@castingId". Chip balances live in one of two repositories chosen by item id:
 * magicalFragments is keyed by member id alone, and newMagicalFragments by "memberId@useId". The
 * play methods save state only after the template returns a reward. They then pass that reward to
 * the message processor and return its list.
 */
package com.mimetia.h5g.cst.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.cst.aggr.CastingChipType;
import com.mimetia.h5g.cst.aggr.CastingTemplate;
import com.mimetia.h5g.cst.aggr.MemberCasting;
import com.mimetia.h5g.cst.aggr.MemberCastingChip;
import com.mimetia.h5g.cst.msg.CSTMsgProcesser;
import com.mimetia.h5g.cst.repo.CastingTemplateRepository;
import com.mimetia.h5g.cst.repo.MemberCastingChip2Repository;
import com.mimetia.h5g.cst.repo.MemberCastingChipRepository;
import com.mimetia.h5g.cst.repo.MemberCastingRepository;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CastingService {

    /**
     * Templates are looked up by casting id and hold the rules for play, exchange, exchange amount
     * and reset.
     */
    @Autowired
    private CastingTemplateRepository castingTemplateRepository;
    
    @Autowired
    private MemberCastingRepository memberCastingRepository;

    @Autowired
    private MemberCastingChipRepository memberCastingChipRepository;

    @Autowired
    private MemberCastingChip2Repository memberCastingChip2Repository;

    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;

    /**
     * Null-checked before each use; without it, a successful play returns an empty list instead of
     * processed rewards.
     */
    @Autowired
    private CSTMsgProcesser cstMsgProcesser;

    @Autowired
    private TimesService timesService;


    public CastingTemplate queryCastingTemplate(int castingId) {
        return castingTemplateRepository.get(castingId);
    }

    /**
     * Get-or-create: for member 42 and casting 3 it reads key "42@3", and if nothing is there the
     * template builds a fresh record that is put before being returned.
     */
    public MemberCasting queryMemberCasting(Long memberId, int castingId) {
        MemberCasting memberCasting = memberCastingRepository.findByIdReadOnly(memberId + "@" + castingId);
        if (memberCasting != null) {
            return memberCasting;
        } else {
            CastingTemplate castingTemplate = castingTemplateRepository.get(castingId);
            memberCasting = castingTemplate.createMemberCasting(memberId);
            memberCastingRepository.put(memberCasting);

            return memberCasting;
        }
    }

    /**
     * The two chip stores use different key shapes, so the same member is looked up as 42 in one
     * and "42@useId" in the other; any other useId returns null.
     */
    public MemberCastingChip queryMemberCastingChip(Long memberId, int useId) {
        // each chip item id is kept in its own repository
        if (useId == CastingChipType.magicalFragments) {
            return memberCastingChipRepository.findByIdReadOnly(memberId);
        } else if (useId == CastingChipType.newMagicalFragments) {
            return memberCastingChip2Repository.findByIdReadOnly(memberId + "@" + useId);
        }
        return null;
    }


    /**
     * A new chip record starts at the given amount, while an existing one is increased through
     * addAmount; in both cases the record is written back with put to the store that matches
     * itemId.
     */
    public void addCastingChipByItemGain(Long memberId,int itemType , int itemId, int amount) {
        MemberCastingChip memberCastingChip = this.queryMemberCastingChip(memberId, itemId);
        if (memberCastingChip == null) {
            memberCastingChip = new MemberCastingChip();
            memberCastingChip.setAmount(amount);
            memberCastingChip.setItemId(itemId);
            memberCastingChip.setItemType(itemType);
            memberCastingChip.setMemberId(memberId);
            if (itemId == CastingChipType.magicalFragments) {
                memberCastingChipRepository.put(memberCastingChip);
            } else if (itemId == CastingChipType.newMagicalFragments) {
                memberCastingChip2Repository.put(memberCastingChip);
            }
        } else {
            memberCastingChip.addAmount(amount);
            if (itemId == CastingChipType.magicalFragments) {
                memberCastingChipRepository.put(memberCastingChip);
            } else if (itemId == CastingChipType.newMagicalFragments) {
                memberCastingChip2Repository.put(memberCastingChip);
            }
        }
    }

    /**
     * Unlike queryMemberCasting, this does not create missing state: a missing template, member
     * casting or chip returns null, and so does a play that yields no reward.
     */
    public List<RewardVo> playCasting(Long globalId, int castingId, int useId) {
        CastingTemplate castingTemplate = castingTemplateRepository.get(castingId);
        if (castingTemplate == null) {
            return null;
        }
        // globalId is turned into a member id through IdUtils before the key is built, so the key
        // matches the ones written by queryMemberCasting.
        MemberCasting memberCasting = memberCastingRepository.findByIdReadOnly(IdUtils.memberId(globalId) + "@" + castingId);
        if (memberCasting == null) {
            return null;
        }

        MemberCastingChip memberCastingChip = this.queryMemberCastingChip(IdUtils.memberId(globalId), useId);
        if (memberCastingChip == null) {
            return null;
        }

        // The template changes memberCasting and the chip in memory; they are updated only when a
        // reward comes back, so a play with no reward saves nothing here.
        RewardVo rwd = castingTemplate.playCasting(memberCasting, memberCastingChip);
        if (rwd != null) {
            memberCastingRepository.update(memberCasting);
            if(useId== CastingChipType.magicalFragments){
                memberCastingChipRepository.update(memberCastingChip);
            }else if(useId== CastingChipType.newMagicalFragments){
                memberCastingChip2Repository.update(memberCastingChip);
            }

            if (cstMsgProcesser != null) {
                return cstMsgProcesser.playCasting(globalId, rwd);
            }
            return new ArrayList<>();
        }
        return null;
    }


    /**
     * Exchanges gold for chips and then plays once, using the template's own useId rather than one
     * from the caller.
     */
    public List<RewardVo> exchangeAndPlayCasting(Long globalId, int castingId, long currTime) {
        CastingTemplate castingTemplate = castingTemplateRepository.get(castingId);
        if (castingTemplate == null) {
            return null;
        }
        int useId = castingTemplate.getUseId();

        MemberCasting memberCasting = memberCastingRepository.findByIdReadOnly(IdUtils.memberId(globalId) + "@" + castingId);
        if (memberCasting == null) {
            return null;
        }

        MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findByIdReadOnly(IdUtils.memberId(globalId));
        if (memberGoldAccount == null) {
            return null;
        }
        // A missing chip record is created with no amount set and put at once, so the exchange
        // always has a chip object to credit.
        MemberCastingChip memberCastingChip = this.queryMemberCastingChip(IdUtils.memberId(globalId), useId);
        if (memberCastingChip == null) {
            memberCastingChip = new MemberCastingChip();
            memberCastingChip.setItemId(castingTemplate.getUseId());
            memberCastingChip.setItemType(castingTemplate.getUseType());
            memberCastingChip.setMemberId(IdUtils.memberId(globalId));

            if(castingTemplate.getUseId() == CastingChipType.magicalFragments){
                memberCastingChipRepository.put(memberCastingChip);
            }else if(castingTemplate.getUseId() == CastingChipType.newMagicalFragments){
                memberCastingChip2Repository.put(memberCastingChip);
            }
        }

        // A null accounting record ends the call before the casting, chip or gold account is
        // updated.
        BigAccountingRecord bigAccountingRecord = castingTemplate.exchange(memberGoldAccount, memberCasting, memberCastingChip, currTime);
        if (bigAccountingRecord == null) {
            return null;
        }
        // On a reward, the casting, chip and gold account are all updated, and the processor gets
        // the exchange record before the play reward.
        RewardVo rwd = castingTemplate.playCasting(memberCasting, memberCastingChip);
        if (rwd != null) {
            memberCastingRepository.update(memberCasting);
            if(useId== CastingChipType.magicalFragments){
                memberCastingChipRepository.update(memberCastingChip);
            }else if(useId== CastingChipType.newMagicalFragments){
                memberCastingChip2Repository.update(memberCastingChip);
            }
            memberGoldAccountRepository.update(memberGoldAccount);
            if (cstMsgProcesser != null) {
                cstMsgProcesser.exchange(globalId, bigAccountingRecord, castingId);
                return cstMsgProcesser.playCasting(globalId, rwd);
            }
            return new ArrayList<>();
        }
        return null;
    }

    /**
     * Returns 0 when the template or member casting is missing; otherwise the template computes
     * the amount from the member's casting and chip, and an empty chip record is created first if
     * needed.
     */
    public int exchangeChipAmount(Long memberId, int castingId) {
        CastingTemplate castingTemplate = castingTemplateRepository.get(castingId);
        if (castingTemplate == null) {
            return 0;
        }

        MemberCasting memberCasting = memberCastingRepository.findByIdReadOnly(memberId + "@" + castingId);
        if (memberCasting == null) {
            return 0;
        }

        MemberCastingChip memberCastingChip = this.queryMemberCastingChip(memberId, castingTemplate.getUseId());
        if (memberCastingChip == null) {
            memberCastingChip = new MemberCastingChip();
            memberCastingChip.setItemId(castingTemplate.getUseId());
            memberCastingChip.setItemType(castingTemplate.getUseType());
            memberCastingChip.setMemberId(memberId);
            if(castingTemplate.getUseId() == CastingChipType.magicalFragments){
                memberCastingChipRepository.put(memberCastingChip);
            }else if(castingTemplate.getUseId() == CastingChipType.newMagicalFragments){
                memberCastingChip2Repository.put(memberCastingChip);
            }
        }

        return castingTemplate.exchangeAmount(memberCasting, memberCastingChip);
    }


    /**
     * Does nothing when the template or member casting is missing; otherwise the template resets
     * the record in memory and it is updated.
     */
    public void resetMemberCasting(Long memberId, int castingId) {
        CastingTemplate castingTemplate = castingTemplateRepository.get(castingId);
        if (castingTemplate == null) {
            return;
        }

        MemberCasting memberCasting = memberCastingRepository.findByIdReadOnly(memberId + "@" + castingId);
        if (memberCasting == null) {
            return;
        }
        castingTemplate.resetMemberCasting(memberCasting);
        memberCastingRepository.update(memberCasting);
    }
    
    /**
     * Works like addCastingChipByItemGain, but the chip's item id and type come from the template
     * for castingId instead of from the caller.
     */
    public void addChip(Long memberId, int castingId, int chip) {
    	CastingTemplate castingTemplate = castingTemplateRepository.get(castingId);
    	
    	 if (castingTemplate == null) {
             return;
         }
    	 MemberCastingChip  memberCastingChip = this.queryMemberCastingChip(memberId,castingTemplate.getUseId());
    	 if (memberCastingChip == null) {
    		 memberCastingChip = new  MemberCastingChip();
    		 memberCastingChip.setItemId(castingTemplate.getUseId());
    		 memberCastingChip.setItemType(castingTemplate.getUseType());
    		 memberCastingChip.setMemberId(memberId);
    		 memberCastingChip.setAmount(chip);
    		 if(castingTemplate.getUseId() == CastingChipType.magicalFragments){
    			 memberCastingChipRepository.put(memberCastingChip);
    		 }else if(castingTemplate.getUseId() == CastingChipType.newMagicalFragments){
    			 memberCastingChip2Repository.put(memberCastingChip);
    		 }
         }else {
        	 memberCastingChip.addAmount(chip);
        	 if(castingTemplate.getUseId() == CastingChipType.magicalFragments){
    			 memberCastingChipRepository.put(memberCastingChip);
    		 }else if(castingTemplate.getUseId() == CastingChipType.newMagicalFragments){
    			 memberCastingChip2Repository.put(memberCastingChip);
    		 }
         }
    }

    /**
     * A zero bound means no time limit; otherwise the current time must lie strictly between the
     * bounds, so with 100 and 200 a time of 150 passes while 100 or 200 fails.
     */
    public boolean checkTime(long startTime,long endTime){

        if((0==startTime)||(0==endTime)){
            return true;
        }
        if(timesService.getTime() > startTime && timesService.getTime() < endTime){

            return true;
        }
        return false;
    }



}
