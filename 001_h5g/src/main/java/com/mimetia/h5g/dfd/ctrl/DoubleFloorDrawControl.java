/*
 * Maps the /dfd endpoints onto DoubleFloorDrawService, one service call per endpoint, and returns
 * its CommonVO. memberId and globalId arrive as strings and are converted with Long.valueOf, which
 * throws NumberFormatException when they are missing or not numeric. Only /buy checks its input
 * here; every other value is passed straight to the service.
 */
package com.mimetia.h5g.dfd.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.dfd.service.DoubleFloorDrawService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  双层抽奖控制器
 */
@RestController
@RequestMapping("/dfd")
public class DoubleFloorDrawControl {

    @Autowired
    private DoubleFloorDrawService doubleFloorDrawService;


    @RequestMapping("/process")
    public CommonVO process(String memberId){
        // Only the member id is passed, so the service works out the state from the member alone.
        return doubleFloorDrawService.process(Long.valueOf(memberId));

    }

    /*抽奖界面*/
    @RequestMapping("/main")
    public CommonVO main(String memberId, int id, String globalId){
        return doubleFloorDrawService.main(Long.valueOf(memberId), id, Long.valueOf(globalId));
    }

    /*购买抽奖券*/
    @RequestMapping("/buy")
    public CommonVO buyTickets(String memberId, int id, int amount){
        // Rejects zero or negative ticket counts before the service is called, with the message
        // "amount error".
        if(amount <= 0){
            return CommonVO.unsuccess("amount error");
        }
        return doubleFloorDrawService.buyTicket(Long.valueOf(memberId), id, amount);
    }

    /*抽奖*/
    @RequestMapping("/draw")
    public CommonVO drawMuli(String memberId, int id, int times, String globalId){
        // times is passed through unchecked, so any limits on the number of draws are left to the
        // service.
        return doubleFloorDrawService.draw(Long.valueOf(memberId), id, times, Long.valueOf(globalId));
    }

    /*看广告免费抽奖*/
    @RequestMapping("/drawAd")
    public CommonVO drawAd(String memberId, int id, String globalId){
        return doubleFloorDrawService.adDraw(Long.valueOf(memberId), id, Long.valueOf(globalId));
    }

    /**
     * Claims the reward tied to the member's luck points for draw id.
     */
    @RequestMapping("/luck")
    public CommonVO takeLuckPointReward(String memberId, int id){
        return doubleFloorDrawService.takeLuckPointReward(Long.valueOf(memberId), id);
    }

    /**
     * Asks the service to reset the member's pool for draw id and returns its result unchanged.
     */
    @RequestMapping("/resetPool")
    public CommonVO resetPool(String memberId, int id){
        return doubleFloorDrawService.resetPool(Long.valueOf(memberId), id);
    }

}
