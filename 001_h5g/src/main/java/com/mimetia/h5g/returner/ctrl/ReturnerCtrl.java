/*
 * Exposes the returner activity over HTTP under /returner. Each handler takes the member id as a
 * request string, converts it with Long.valueOf, and passes it with any int parameters straight to
 * ReturnerService. The service's CommonVO comes back unchanged. The controller holds no state and
 * does no checking of its own, so every rule about sign-in, season card, tasks, lottery, mall and
 * charge lives in the service. The "Main" endpoints sit beside the endpoints that act, but nothing
 * here enforces an order between calls.
 */
package com.mimetia.h5g.returner.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.returner.service.ReturnerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/returner")
public class ReturnerCtrl {
    
    /**
     * Field-injected service that backs every handler; the controller adds nothing around its
     * calls.
     */
    @Autowired
    private ReturnerService returnerService;
    
    /**
     * 签到信息
     * @param memberId
     * @return
     */
    @RequestMapping("/signMain")
    @ResponseBody
    public CommonVO signMain(String memberId) {
        // Long.valueOf throws NumberFormatException for a missing, empty or non-numeric memberId,
        // so such a request fails before the service is called. Every handler below uses the same
        // conversion.
        return returnerService.signMain(Long.valueOf(memberId));
    }
    
    /**
     * 签到领奖
     * @param memberId
     * @return
     */
    @RequestMapping("/takeSignReward")
    @ResponseBody
    public CommonVO takeSignReward(String memberId) {
        return returnerService.takeSignReward(Long.valueOf(memberId));
    }
    
    /**
     * 通行证信息
     * @param memberId
     * @return
     */
    @RequestMapping("/seasonCardMain")
    @ResponseBody
    public CommonVO seasonCardMain(String memberId) {
        return returnerService.seasonCardMain(Long.valueOf(memberId));
    }
    
    /**
     * 购买通行证
     * @param memberId
     * @return
     */
    @RequestMapping("/buySeasonCard")
    @ResponseBody
    public CommonVO buySeasonCard(String memberId) {
        return returnerService.buySeasonCard(Long.valueOf(memberId));
    }
    
    /**
     * 领取通行证奖励
     * @param memberId
     * @param type
     * @param rank
     * @return
     */
    @RequestMapping("/takeSeasonCardReward")
    @ResponseBody
    public CommonVO takeSeasonCardReward(String memberId, int type, int rank) {
        // type and rank are primitive int, so Spring must find both parameters in the request.
        // They pass through unchecked, and any range rule is left to the service.
        return returnerService.takeSeasonCardReward(Long.valueOf(memberId), type, rank);
    }
    
    /**
     * 提前完成通行证进度
     * @param memberId
     * @param rank
     * @return
     */
    @RequestMapping("/finishAdSeasonCard")
    @ResponseBody
    public CommonVO finishAdSeasonCard(String memberId, int rank) {
        // Takes rank alone, without the type that takeSeasonCardReward passes.
        return returnerService.finishAdSeasonCard(Long.valueOf(memberId), rank);
    }
    
    /**
     * 任务信息
     * @param memberId
     * @return
     */
    @RequestMapping("/taskMain")
    @ResponseBody
    public CommonVO taskMain(String memberId) {
        return returnerService.taskMain(Long.valueOf(memberId));
    }
    
    /**
     * 任务领奖
     * 
     * @param memberId
     * @param groupId
     * @param id
     * 
     * @return
     */
    @RequestMapping("/takeTaskReward")
    @ResponseBody
    public CommonVO takeTaskReward(String memberId, int groupId, int id) {
        return returnerService.takeTaskReward(Long.valueOf(memberId), groupId, id);
    }
    
    /**
     * 广告或分享
     * 
     * @param memberId
     * @param groupId
     * @param id
     * 
     * @return
     */
    @RequestMapping("/adOrShareTask")
    @ResponseBody
    public CommonVO adOrShareTask(String memberId, int groupId, int id) {
        // The path is adOrShareTask, but the call goes to the service's doTask with the same
        // groupId and id pair that takeTaskReward uses.
        return returnerService.doTask(Long.valueOf(memberId), groupId, id);
    }
    
    /**
     * 抽奖信息
     * @param memberId
     * @return
     */
    @RequestMapping("/drawMain")
    @ResponseBody
    public CommonVO drawMain(String memberId) {
        return returnerService.drawMain(Long.valueOf(memberId));
    }
    
    /**
     * 抽奖
     * @param memberId
     * @param times
     * @return
     */
    @RequestMapping("/draw")
    @ResponseBody
    public CommonVO draw(String memberId, int times) {
        // times is forwarded as given; the service alone decides which counts it accepts.
        return returnerService.draw(Long.valueOf(memberId), times);
    }
    
    /**
     * 商城信息
     * @param memberId
     * @return
     */
    @RequestMapping("/mallMain")
    @ResponseBody
    public CommonVO mallMain(String memberId) {
        return returnerService.mallMain(Long.valueOf(memberId));
    }
    
    /**
     * 商城购买
     * @param memberId
     * @param id
     * @return
     */
    @RequestMapping("/mallBuy")
    @ResponseBody
    public CommonVO mallBuy(String memberId, int id) {
        return returnerService.mallBuy(Long.valueOf(memberId), id);
    }
    
    /**
     * 充值信息
     * @param memberId
     * @return
     */
    @RequestMapping("/chargeMain")
    @ResponseBody
    public CommonVO chargeMain(String memberId) {
        return returnerService.chargeMain(Long.valueOf(memberId));
    }
    
    /**
     * 直接充值
     * @param memberId
     * @param id
     * @return
     */
    @RequestMapping("/directCharge")
    @ResponseBody
    public CommonVO directCharge(String memberId, int id) {
        // id is forwarded as given; nothing here checks it against the data returned by
        // chargeMain.
        return returnerService.directCharge(Long.valueOf(memberId), id);
    }
}
