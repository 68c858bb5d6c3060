/*
 * Redeems exchange codes (cdk) for a pack reward and offers admin operations to create, update or
 * delete codes, read per-group redemption counts and describe one code. A redemption checks, in
 * order: an earlier record for the same player and code, whether the code exists, the use cap, the
 * time window and the one-per-group rule. On success it writes a record, raises the code and group
 * counters and sends the reward message. Code rows, records and group counters go through three
 * DAOs, while ExchangeCodeRepository supplies the code read during redemption. Windows are
 * compared against TimesService time.
 */
package com.mimetia.h5g.ladder.service.exchange;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeCode;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeCodeForm;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeResult;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeRewardResult;
import com.mimetia.h5g.ladder.aggr.exchange.repository.ExchangeCodeRepository;
import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeBean;
import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeCountBean;
import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeRecordBean;
import com.mimetia.h5g.ladder.dao.exchange.ExchangeCodeBeanDao;
import com.mimetia.h5g.ladder.dao.exchange.ExchangeCodeCountBeanDao;
import com.mimetia.h5g.ladder.dao.exchange.ExchangeCodeRecordBeanDao;
import com.mimetia.h5g.ladder.service.MessageService;
import com.mimetia.h5g.ladder.service.TemplateService;
import com.mimetia.h5g.ladder.service.TimesService;
import com.mimetia.h5g.ladder.vo.CdkQueryVO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExchangeCodeService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private ExchangeCodeRepository exchangeCodeRepository;
    @Autowired
    private ExchangeCodeRecordBeanDao exchangeCodeRecordBeanDao;
    @Autowired
    private ExchangeCodeBeanDao exchangeCodeBeanDao;
    @Autowired
    private ExchangeCodeCountBeanDao exchangeCodeCountBeanDao;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private MessageService messageService;
    @Autowired
    private TimesService timesService;

    /**
     * Does nothing for a null or empty groupId. A missing counter row is inserted with count 0
     * before incCount, so the first redemption in a group leaves the counter at 1.
     */
    private void increaseGroupCount(String groupId){
        if (StringUtils.isNotEmpty(groupId)){
            ExchangeCodeCountBean exchangeCodeCount = exchangeCodeCountBeanDao.findById(groupId);
            if (exchangeCodeCount == null){
                exchangeCodeCount = new ExchangeCodeCountBean();
                exchangeCodeCount.setId(groupId);
                exchangeCodeCount.setCount(0L);
                exchangeCodeCountBeanDao.insert(exchangeCodeCount);
            }
            exchangeCodeCountBeanDao.incCount(groupId);
        }
    }
    /**
     * Returns took() at once when this player already has a record for this exact cdk. That lookup
     * runs before ProcessExecuter.execute; every later check and write runs inside the callable
     * passed to it.
     */
    public ExchangeResult exchange(final long globalId, final String cdk) {
        ExchangeCodeRecordBean exchangeCodeRecord = exchangeCodeRecordBeanDao.findByGlobalIdAndCdk(globalId, cdk);
        if (exchangeCodeRecord != null) {
            return ExchangeResult.took();
        }

        ExchangeResult result= ProcessExecuter.execute(new Callable<ExchangeResult>() {
                    @Override
                    public ExchangeResult call() throws Exception {
                        try {
                            ExchangeCode exchangeCode = exchangeCodeRepository.findById(cdk);
                            if (exchangeCode == null) {
                                logger.warn("globalId:{} memberId:{} cdk:{} code not found", globalId,IdUtils.memberId(globalId),cdk);
                                return ExchangeResult.codeNotFound();
                            }

                            // topLimit -1 means no cap. Otherwise a code with topLimit 100 and
                            // exchangeCount 100 is used up. In that case a player who already took
                            // a code of the same group under limit 1 gets tookSameGroup instead of
                            // codeUseUp.
                            if (exchangeCode.getTopLimit() != -1 && exchangeCode.getExchangeCount() >= exchangeCode.getTopLimit()) {//超出最大使用次数
                                logger.warn("globalId:{} memberId:{} cdk:{} code use up", globalId,IdUtils.memberId(globalId),cdk);
                                if (1 == exchangeCode.getLimit()
                                        && null != exchangeCodeRecordBeanDao.checkCdkGroup(globalId, exchangeCode.getGroupId())) {//如果已经领取过同一组的兑换码
                                    return ExchangeResult.tookSameGroup();
                                } else {//否则兑换码已用完
                                    return ExchangeResult.codeUseUp();
                                }
                            }

                            // The window applies only when both bounds are above 0, so a code
                            // saved with start or end "0" (see timestamp) is valid at any time.
                            // The comparisons are strict, so a time equal to startTime or endTime
                            // passes.
                            if (exchangeCode.getStartTime() > 0L && exchangeCode.getEndTime() > 0L) {
                                if (timesService.getTime() < exchangeCode.getStartTime()) {
                                    logger.warn("globalId:{} memberId:{} cdk:{} code not on shelf", globalId,IdUtils.memberId(globalId),cdk);
                                    return ExchangeResult.codeInvalidTimeEarly();
                                }
                                if (timesService.getTime() > exchangeCode.getEndTime()) {
                                    logger.warn("globalId:{} memberId:{} cdk:{} code not off shelf", globalId, IdUtils.memberId(globalId),cdk);
                                    return ExchangeResult.codeInvalidTimeLate();
                                }
                            }
                            // limit 1 allows one redemption per player across a whole group. Any
                            // record found by checkCdkGroup blocks it, even when the code itself
                            // still has uses left.
                            if (1 == exchangeCode.getLimit()
                                    && null != exchangeCodeRecordBeanDao.checkCdkGroup(globalId, exchangeCode.getGroupId())) {//如果已经领取过同一组的兑换码
                                return ExchangeResult.tookSameGroup();
                            }

                            // The reward is always a single pack whose id is the code's packId.
                            // Its display entry is resolved from the shared template display map.
                            ExchangeRewardResult exchangeRewardResult = new ExchangeRewardResult();
                            int itemType=BaseItemType.pack.getType();
                            int itemId=exchangeCode.getPackId();
                            UniformItemLocator uniformItemLocator = new UniformItemLocator();
                            uniformItemLocator.setType(itemType);
                            uniformItemLocator.setTypeId(itemId);
                            uniformItemLocator.setAmount(1);

                            ItemDisplayResult itemDisplayResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator,
                                    templateService.getiItemDisplayMap());


                            exchangeRewardResult.getItems().add(uniformItemLocator);
                            exchangeRewardResult.getItemDisplayResult().addResult(itemDisplayResult);

                            // createTime comes from System.currentTimeMillis, not from the
                            // TimesService clock used for the window check.
                            ExchangeCodeRecordBean exchangeCodeRecord = new ExchangeCodeRecordBean();
                            exchangeCodeRecord.setGlobalId(globalId);
                            exchangeCodeRecord.setPackId(exchangeCode.getPackId());
                            exchangeCodeRecord.setCdk(cdk);
                            exchangeCodeRecord.setCreateTime(System.currentTimeMillis());
                            exchangeCodeRecord.setGroupId(exchangeCode.getGroupId());
                            // Writes happen in the order record, code counter, group counter,
                            // reward message. The success result is returned only after all four
                            // finish.
                            exchangeCodeRecordBeanDao.saveAndUpdate(exchangeCodeRecord);

                            exchangeCodeBeanDao.increaseCountByCDK(exchangeCode.getCdk());
                            increaseGroupCount(exchangeCode.getGroupId());
                            messageService.exchangeReward(globalId, exchangeRewardResult, false);


                            return ExchangeResult.exchangeSuccess(itemType,itemId);

                        } catch (Exception e) {
                            logger.error("globalId:{} memberId:{} cdk:{} exchange error",globalId,IdUtils.memberId(globalId),cdk,e);

                        }
                        return ExchangeResult.exchangeError();

                    }
                });
        return result;
    }

    /**
     * Converts an admin time string to epoch milliseconds. "0" gives 0, which exchange treats as
     * no window. null, or a string that does not parse as yyyyMMddHHmmss, gives -1, which
     * exchangeCode rejects. The "0" test comes first and does not throw on null. Parsing uses the
     * JVM default time zone with a new SimpleDateFormat per call, since that class is not
     * thread-safe.
     */
    public long  timestamp(String date) {
        if ("0".equals(date)) return 0;
        if (date == null) return -1;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long timestamp = 0;
        try {
            timestamp = format.parse(date.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
        return timestamp;
    }

    /**
     * action 1 inserts and action 2 updates codes built from the form; any other value deletes.
     * Insert and update need non-empty codes and groupId. Every comma-separated code gets the same
     * pack, comment, limits, window and group, and the form's takeLimit is stored as the code's
     * topLimit.
     */
    public CommonVO exchangeCode(ExchangeCodeForm data, int action) {
        if (action == 1 || action == 2) {
            if (StringUtils.isEmpty(data.getCodes())) {
                return CommonVO.unsuccess("codes is empty");
            }
            if (StringUtils.isEmpty(data.getGroupId())) {
                return CommonVO.unsuccess("groupId is empty");
            }

            List<ExchangeCodeBean> exchangeCodes = new ArrayList<>();
            String[] codes = data.getCodes().split(",");
            // Both bounds are parsed before any bean is built, so one bad value rejects the whole
            // batch.
            long startTime = this.timestamp(data.getStartTime());
            long endTime = this.timestamp(data.getEndTime());
            if (startTime == -1L || endTime == -1L) {
                return CommonVO.unsuccess("startTime or endTime format error");
            }

            for (String code : codes) {
                ExchangeCodeBean exchangeCode = new ExchangeCodeBean();
                exchangeCode.setCdk(code);
                exchangeCode.setPackId(data.getPackId());
                exchangeCode.setComment(data.getComment());
                exchangeCode.setTopLimit(data.getTakeLimit());
                exchangeCode.setStartTime(startTime);
                exchangeCode.setEndTime(endTime);
                exchangeCode.setGroupId(data.getGroupId());
                exchangeCode.setLimit(data.getLimit());
                exchangeCodes.add(exchangeCode);
            }
            if (action == 1) {
                int count = this.exchangeCodeBeanDao.insert(exchangeCodes);
                return CommonVO.success("insert", count);
            } else if (action == 2) {
                int count = this.exchangeCodeBeanDao.update(exchangeCodes);
                return CommonVO.success("update", count);
            }
        } else {
            int count = 0;
            if (StringUtils.isNotEmpty(data.getCodes())) {
                count = exchangeCodeBeanDao.deleteByCDK(data.getCodes());
            }
            if (StringUtils.isNotEmpty(data.getGroupId())){
                count += exchangeCodeBeanDao.deleteByGroupId(data.getGroupId());
                String groupId = data.getGroupId();
                String[] values = groupId.split(",");
                for (String value:values){
                    exchangeCodeCountBeanDao.deleteById(value);
                }
            }
            return CommonVO.success("delete", count);
        }
        return CommonVO.unsuccess("failure");
    }

    /**
     * Splits groupIds on commas and maps each stored id to its count. When at least one row is
     * found, ids without a row are left out; when none is found, every requested id maps to 0.
     * Example: "a,b" with only a stored gives {a=count}, and with neither stored gives {a=0, b=0}.
     */
    public CommonVO exchangeCount(String groupIds){
        if (StringUtils.isNotEmpty(groupIds)){
            List<String>ids = Arrays.asList(groupIds.split(","));
            List<ExchangeCodeCountBean>list = exchangeCodeCountBeanDao.findByIds(ids);
            Map<String,Long>result = new HashMap<>();
            if (list != null &&!list.isEmpty()){
                for (ExchangeCodeCountBean dto : list){
                    result.put(dto.getId(),dto.getCount());
                }
            }else {
                for (String id:ids){
                    result.put(id,0L);
                }
            }
            return CommonVO.success("exchangeCount",result);
        }
        return CommonVO.unsuccess("groupIds is empty");
    }

    /**
     * Builds a readable summary of one cdk for display. Usage is looked up only for codes whose
     * topLimit is 1 or less, other than -1 (unlimited).
     */
    public CdkQueryVO queryCdkInfo(String cdk){
        ExchangeCodeBean exchangeCode = exchangeCodeBeanDao.findByCDK(cdk);
        CdkQueryVO cdkQueryVO = new CdkQueryVO(cdk);
        // An unknown cdk returns with only the cdk and the not-found text set.
        if (null == exchangeCode){
            cdkQueryVO.setIsExist("礼包码不存在");
            return cdkQueryVO;
        }else{
            cdkQueryVO.setIsExist("礼包码存在");
        }
        cdkQueryVO.setGroupId(exchangeCode.getGroupId());
        // limit 0 is shown as unrestricted; any other value is shown as one take per player.
        if (0 == exchangeCode.getLimit()){
            cdkQueryVO.setLimit("不限制");
        }else{
            cdkQueryVO.setLimit("该类型礼包玩家只能领取一次");
        }

        // Formatting errors are swallowed and leave time unset. Bounds stored as 0 format as the
        // epoch start rather than as an empty range.
        try {
            cdkQueryVO.setTime(
                    FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(exchangeCode.getStartTime())
                            +"~"+FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(exchangeCode.getEndTime())
            );
        }catch (Exception e){

        }
        cdkQueryVO.setComment(exchangeCode.getComment());
        // A null or empty comment is replaced by the packId as text.
        if (null == exchangeCode.getComment() || StringUtils.isEmpty(exchangeCode.getComment())){
            cdkQueryVO.setComment(""+exchangeCode.getPackId());
        }

        // Shared codes (topLimit above 1, or -1 for unlimited) return here with limit overwritten,
        // since one record could not describe their use.
        if (exchangeCode.getTopLimit() > 1 || exchangeCode.getTopLimit() == -1){
            cdkQueryVO.setLimit("公用的礼包码");
            return cdkQueryVO;
        }


        // findByCdk returns one record. When it is present, its globalId gives the member id and
        // its createTime gives the use time.
        ExchangeCodeRecordBean exchangeCodeRecordBean = exchangeCodeRecordBeanDao.findByCdk(cdk);
        if (null == exchangeCodeRecordBean){
            cdkQueryVO.setUsed("未使用");
        }else {
            cdkQueryVO.setUsed("已使用");
            cdkQueryVO.setMemberId(IdUtils.memberId(exchangeCodeRecordBean.getGlobalId())+"");
            cdkQueryVO.setUseTime(FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(
                    exchangeCodeRecordBean.getCreateTime()
            ));
        }
        return cdkQueryVO;
    }
}
