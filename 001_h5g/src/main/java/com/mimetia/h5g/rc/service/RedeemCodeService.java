/*
 * Redeems a gift code for a member and returns a CommonVO for the HTTP layer. It first checks for
 * a local redemption record, then runs the remote exchange inside ProcessExecuter and maps the
 * ladder's result string to a response. Successful and "took" outcomes are recorded in the record
 * DAO, and a "code_use_up" outcome is cached in the in-memory ExchangeCodeRepository. Exceptions
 * raised inside the callable become "exchange_failure".
 */
package com.mimetia.h5g.rc.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rc.aggr.ExchangeCode;
import com.mimetia.h5g.rc.aggr.ExchangeResult;
import com.mimetia.h5g.rc.dao.ExchangeCodeRecordDao;
import com.mimetia.h5g.rc.dto.ExchangeCodeRecordDTO;
import com.mimetia.h5g.rc.repo.ExchangeCodeRepository;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RedeemCodeService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private TemplateService templateService;
    
    @Autowired
    private ExchangeCodeRecordDao exchangeCodeRecordDao;

    @Autowired
    private ExchangeCodeRepository exchangeCodeRepository;
    
    @Autowired
    private HttpClientService httpClientService;

    public CommonVO exchange(long globalId, String redeemCode) {
        Long memberId = IdUtils.memberId(globalId);
        // A record for this member and code means an earlier exchange was recorded here, so the
        // method answers "repeat_exchange" without calling the ladder.
        ExchangeCodeRecordDTO exchangeCodeRecord = exchangeCodeRecordDao.findByMemberIdAndCdk(memberId,redeemCode);
        if (exchangeCodeRecord != null) {
            return CommonVO.unsuccess("repeat_exchange");
        }
        CommonVO result = (CommonVO) ProcessExecuter.execute(new Callable<CommonVO>() {
            @Override
            public CommonVO call() throws Exception {
                try {
                    // The cached entry is read here but used only in the "code_use_up" branch
                    // below.
                    ExchangeCode exchangeCode = exchangeCodeRepository.get(redeemCode);
                    // HttpClientService never returns null; its errors arrive as result
                    // "exchange_error" with message "redeem_code_invalid".
                    ExchangeResult exchangeResult = httpClientService.exchange(globalId, redeemCode);
                    if (exchangeResult.getResult().equals("exchange_success")) {
                        
                        // The record is saved before the reward display is resolved. If resolution
                        // then throws, the record still exists, the caller gets
                        // "exchange_failure", and a retry hits the "repeat_exchange" check.
                        ExchangeCodeRecordDTO exchangeCodeRecord = new ExchangeCodeRecordDTO();
                        exchangeCodeRecord.setMemberId(memberId);
                        exchangeCodeRecord.setCdk(redeemCode);
                        exchangeCodeRecord.setItemType(exchangeResult.getItemType());
                        exchangeCodeRecord.setItemId(exchangeResult.getItemId());
                        exchangeCodeRecordDao.saveAndUpdate(exchangeCodeRecord);
                        UniformItemLocator uniformItemLocator = new UniformItemLocator();
                        uniformItemLocator.setType(exchangeResult.getItemType());
                        uniformItemLocator.setTypeId(exchangeResult.getItemId());
                        // A redeemed code always yields exactly one of the returned item.
                        uniformItemLocator.setAmount(1L);
                        ItemDisplayResult itemDisplayResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator,
                                templateService.getiItemDisplayMap());
                        return CommonVO.success("rewards", itemDisplayResult.getRewards());
                    } else if (exchangeResult.getResult().equals("code_InvalidTime_late")) {
                        return CommonVO.unsuccess("code_InvalidTime_late");
                    }else if (exchangeResult.getResult().equals("code_InvalidTime_early")) {
                        return CommonVO.unsuccess("code_InvalidTime_early");
                    }else if (exchangeResult.getResult().equals("code_use_up")) {
                        // A new cache entry is created with limit TRUE only when none is cached
                        // yet; an existing entry is saved back unchanged.
                        if (exchangeCode == null) {
                            exchangeCode = new ExchangeCode(redeemCode, Boolean.TRUE);
                        }
                        exchangeCodeRepository.save(exchangeCode);
                        return CommonVO.unsuccess("code_use_up");
                    } else if (exchangeResult.getResult().equals("took")) {
                        
                        // The record is read again because one may have been saved since the check
                        // at the start; a new record is written only when none exists. This branch
                        // does not return, so control falls through to the final message return.
                        ExchangeCodeRecordDTO exchangeCodeRecord = exchangeCodeRecordDao.findByMemberIdAndCdk(memberId,redeemCode);
                        if (exchangeCodeRecord == null) {
                            exchangeCodeRecord = new ExchangeCodeRecordDTO();
                            exchangeCodeRecord.setMemberId(memberId);
                            exchangeCodeRecord.setCdk(redeemCode);
                            exchangeCodeRecord.setItemType(exchangeResult.getItemType());
                            exchangeCodeRecord.setItemId(exchangeResult.getItemId());
                            exchangeCodeRecordDao.saveAndUpdate(exchangeCodeRecord);
                        }
                    }
                    // The ladder's group-repeat code is swapped for a user-facing Chinese text
                    // that tells the member not to redeem this kind of gift code again.
                    if("repeat_exchange_group".equals(exchangeResult.getMessage())) {
                        exchangeResult.setMessage("您已领取过此类礼包码，请勿重复兑换");
                    }
                    // Reached for "took", "exchange_error" and any result without a branch. For
                    // example, a network failure gives result "exchange_error" with message
                    // "redeem_code_invalid", so the caller sees unsuccess("redeem_code_invalid").
                    return CommonVO.unsuccess(exchangeResult.getMessage());
                } catch (Exception e) {
                    logger.error("globalId:{} memberId:{} cdk:{} exchange error", 
                            globalId,IdUtils.memberId(globalId),redeemCode,e);
                    // The log repeats the member id taken from globalId so the failing request can
                    // be traced.
                    return CommonVO.unsuccess("exchange_failure");
                }
            }
        });
        return result;
    }

}
