/*
 * Sells a one-time pack of daily login rewards and pays them out one day at a time. createOrder
 * raises a type-20 mall order and writes a pay-order record keyed "20@id@memberId"; orderSuccess
 * then stores the purchase record keyed "id@memberId"; addTicket raises that record's ticket count
 * at most once per calendar day; takeReward hands out the next reward while rewards taken stay
 * below tickets. Pack definitions sit in the infos map, keyed by activity id, which
 * DirectLoginTemplateService clears and refills, and every time check reads TimesService.
 */
package com.mimetia.h5g.npp.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.npp.aggr.DirectLogin.DirectLoginInfo;
import com.mimetia.h5g.npp.aggr.DirectLogin.DirectLoginSonInfo;
import com.mimetia.h5g.npp.dao.mongodb.DirectLoginMongodbDao;
import com.mimetia.h5g.npp.dto.DirectLoginDTO;
import com.mimetia.h5g.npp.dto.DirectPayOrderDTO;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.npp.vo.DirectLoginVO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.template.service.RandomPackFollowService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.util.DayUtils;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DirectLoginService {

    @Autowired
    private NppProcessor nppProcessor;
    @Autowired
    private IdGeneratorService idGeneratorService;
    @Autowired
    private LogService logService;
    @Autowired
    private TimesService timesService;
    @Autowired
    private DirectLoginMongodbDao dao;
    @Autowired
    private RandomPackFollowService randomPackFollowService;
    @Autowired
    private TemplateService templateService;
    /**
     * Activity id to pack definition; getInfos returns this same map, so the template loader
     * changes it in place.
     */
    private Map<Integer, DirectLoginInfo> infos = new HashMap<>();

    public Map<Integer, DirectLoginInfo> getInfos(){
        return infos;
    }

    /**
     * Open to everyone from startTime until endTime. After endTime only a buyer keeps access,
     * until a cutoff counted from the purchase day, and loses it early once every reward is taken
     * and the last take was before today.
     */
    public boolean isAvail(int id, long memberId) {
        DirectLoginInfo info = infos.get(id);
        if (null == info) {
            return false;
        }
        //The start time has not arrived.
        if (info.getStartTime() > timesService.getTime()) {
            return false;
        }
        //Within active time.
        if (timesService.getTime() < info.getEndTime()) {
            return true;
        } else {
            // Past endTime only a purchase record can keep the pack open.
            DirectLoginDTO directLoginDTO = dao.findDirectLoginDTO(id + "@" + memberId);
            if (null == directLoginDTO) {
                return false;
            }
            //All rewards taken and the last one was not taken today.
            if (directLoginDTO.getTimes() >= info.getMaxDayCount() && DayUtils.diffDay(directLoginDTO.getUpdateTime(), timesService.getTime()) > 0) {
                return false;
            }
            //Still within the extra days counted from the purchase day.
            if (timesService.getTime() < DayUtils.startTime(directLoginDTO.getCreateTime()+(info.getOverDaysCount()+1)*24L*60L*60L*1000L)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Builds the page for one pack from its definition, the button state, the buyer's counters and
     * any order id already issued.
     */
    public CommonVO main(long memberId, int id) {
        if (!isAvail(id, memberId)) {
            return CommonVO.unsuccess("id error");
        }
        DirectLoginInfo info = infos.get(id);
        int button = getButtonStatus(memberId, id);
        int times = 0;
        int tickets = 0;
        // A non-zero button means getButtonStatus found a purchase record, so these lookups return
        // a record; with no purchase, times and tickets stay 0.
        if (0 != button) {
            times = dao.findDirectLoginDTO(id + "@" + memberId).getTimes();
            tickets = dao.findDirectLoginDTO(id + "@" + memberId).getTickets();
        }
        String orderId = null;
        // createOrder writes this record before payment, so an order id can be shown while no
        // purchase record exists yet.
        DirectPayOrderDTO directPayOrderDTO = dao.findDirectPayOrderDTO("20@" + id + "@" +memberId);
        if (null != directPayOrderDTO) {
            orderId = directPayOrderDTO.getOrderId();
        }
        //info + member status
        DirectLoginVO vo = new DirectLoginVO(
                id, info.getName(), info.getPic(), info.getText(), info.getMaxDayCount(), info.getPrice(),
                button, info.getMap().values().stream().collect(Collectors.toMap(k -> k.getSortId(), k -> k.getRewardVo())), times, tickets,
                orderId
        );
        return CommonVO.success().append("main", vo);
    }

    /**
     * Returns 0 with no purchase, 3 once times reaches maxDayCount, 1 while a ticket is unspent,
     * otherwise 2. With maxDayCount 7: times 3 and tickets 4 give 1; times 4 and tickets 4 give 2;
     * times 7 gives 3 whatever the tickets. The finished check runs first, so a finished pack
     * never offers a take.
     */
    private int getButtonStatus(long memberId, int id) {
        DirectLoginDTO directLoginDTO = dao.findDirectLoginDTO(id + "@" + memberId);
        DirectLoginInfo info = infos.get(id);
        if (null == directLoginDTO) {
            return 0;//Have not purchased.
        }
        if (directLoginDTO.getTimes() >= info.getMaxDayCount()) {
            return 3;//Have been collected.
        }
        if (directLoginDTO.getTimes() < directLoginDTO.getTickets()) {
            return 1;//Pick up item.
        }
        return 2;//Wait to pick up.
    }


    /**
     * Refuses a second purchase while a purchase record exists. The activity id goes out as the
     * order's globalId, which is how orderSuccess later finds the pack; type 20 marks this kind of
     * order and matches the prefix of the pay-order key.
     */
    public CommonVO createOrder(long memberId, int id, long globalId){
        if (!isAvail(id, memberId)) {
            return CommonVO.unsuccess("id error");
        }
        DirectLoginDTO directLoginDTO = dao.findDirectLoginDTO(id + "@" + memberId);
        if (null != directLoginDTO) {
            return CommonVO.unsuccess("has bought");
        }
        DirectLoginInfo info = infos.get(id);
        // One generated id serves as both the order's id and its orderId.
        String orderId = idGeneratorService.generateStringId();
        MallDirectOrderSMO mallDirectOrderSMO = new MallDirectOrderSMO();
        mallDirectOrderSMO.setGlobalId(id);
        mallDirectOrderSMO.setMemberId(memberId);
        mallDirectOrderSMO.setId(orderId);
        mallDirectOrderSMO.setOrderId(orderId);
        mallDirectOrderSMO.setPrice(info.getPrice());
        mallDirectOrderSMO.setType(20);
        mallDirectOrderSMO.setInformation("|directLogin|" + id);
        nppProcessor.createMallDirectOrder(mallDirectOrderSMO);
        DirectPayOrderDTO directPayOrderDTO = new DirectPayOrderDTO("20@" + id + "@" + memberId, id, memberId, orderId, 20, timesService.getTime());
        dao.saveDirectPayOrderDTO(directPayOrderDTO);
        return CommonVO.success().append("orderId", orderId);
    }

    /**
     * Creates the purchase record once payment succeeds, reading the activity id back from the
     * order's globalId. An existing record makes it return at once, so a repeated callback cannot
     * reset progress.
     */
    public void orderSuccess(MallDirectOrderSMO smo) {
        long memberId = smo.getMemberId();
        long time = timesService.getTime();
        DirectLoginDTO directLoginDTO = dao.findDirectLoginDTO(smo.getGlobalId()+"@" + memberId);
        if (null != directLoginDTO) {
            return;
        }
        // Today as an int in yyyyMMdd form, the same encoding that addTicket compares with
        // getLastLoginTime.
        int today = Integer.parseInt(FastDateFormat.getInstance("yyyyMMdd").format(timesService.getTime()));
        // The record starts with the current time as both creation and update time and with
        // counter values 0 and 1; the cast narrows the long globalId back to the int activity id.
        DirectLoginDTO dto = new DirectLoginDTO(smo.getGlobalId()+"@" + memberId, (int) smo.getGlobalId(), memberId, smo.getOrderId(),
                time, time, 0, 1, today);
        dao.saveDirectLoginDTO(dto);
    }

    /**
     * Grants one reward only when getButtonStatus reports 1; any other state returns success with
     * no rewards, so a repeated tap gives nothing more.
     */
    public CommonVO takeReward(long memberId, int id, long globalId) {
        DirectLoginDTO directLoginDTO = dao.findDirectLoginDTO(id + "@" + memberId);
        if (null == directLoginDTO) {
            return CommonVO.unsuccess("not bought");
        }
        if (1 == getButtonStatus(memberId, id)) {
            // The record is updated before the reward is sent, while the reward is picked from
            // directLoginDTO as read above, so the update does not change which reward is chosen.
            dao.updateDirectLoginDTO(id + "@" + memberId, timesService.getTime());
            DirectLoginInfo info = infos.get(id);
            // The count of rewards already taken picks the sortId: times 2 selects the reward
            // stored under sortId 2.
            DirectLoginSonInfo directLoginSonInfo = info.getMap().get(directLoginDTO.getTimes());
            int tid = directLoginSonInfo.getTid();
            // Type 5 is a random pack; a follow pack is swapped for the member's next pack id from
            // RandomPackFollowService.
            if (5 == directLoginSonInfo.getType() && randomPackFollowService.isFollowPack(tid)) {
                tid = randomPackFollowService.updateAndGetNextPid(memberId, tid);
            }
            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(directLoginSonInfo.getType());
            uniformItemLocator.setTypeId(tid);
            uniformItemLocator.setAmount(directLoginSonInfo.getAmount());
            uniformItemLocator.setMerge(true);
            // resolveItemDisplay turns the locator into display rewards and random rolls; those
            // random items are passed in the grant next to the locator itself.
            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator , templateService.getiItemDisplayMap());
            RewardsListSMO smo = new RewardsListSMO();
            smo.setGlobalId(globalId);
            smo.setSource(UniformItemSource.DIRECT_LOGIN.name());
            smo.setRandomItems(singleResult.getRandomItems());
            smo.setItems(Collections.singletonList(uniformItemLocator));
            nppProcessor.rewardItems(smo);
            logService.reward(IdUtils.memberId(globalId), id, singleResult.getRewards());
            return CommonVO.success().append("rewards", singleResult.getRewards());
        } else {
            return CommonVO.success();
        }
    }

    /**
     * Adds a day's ticket to each pack the member bought that lies in its window, which runs from
     * startTime to endTime plus overDaysCount days with both bounds exclusive; overDaysCount 1
     * adds 86,400,000 ms.
     */
    public void addTicket(long memberId) {
        //Match the item in a valid time.
        List<DirectLoginInfo> loginInfoList = infos.values().stream().filter(k -> timesService.getTime() > k.getStartTime() && timesService.getTime() < k.getEndTime() + k.getOverDaysCount() * 24L * 60L * 60L * 1000L).collect(Collectors.toList());
        for (DirectLoginInfo info : loginInfoList) {
            DirectLoginDTO dto = dao.findDirectLoginDTO(info.getActivityId() + "@" + memberId);
            if (null == dto) {
                continue;
            }
            int today = Integer.parseInt(FastDateFormat.getInstance("yyyyMMdd").format(timesService.getTime()));
            // Allows at most one ticket per calendar day and never more than maxDayCount; yyyyMMdd
            // ints sort the same way as the days they encode, so today > lastLoginTime means a new
            // day.
            if (dto.getTickets() < info.getMaxDayCount() && today > dto.getLastLoginTime()) {
                dao.addTicket(info.getActivityId() + "@" + memberId, today);
            }
        }
    }
}
