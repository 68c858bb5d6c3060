/*
 * Exposes ranking reads and maintenance under /rank as Spring MVC endpoints, each of which hands
 * straight off to RankService, with parameters bound by name from the request. Most handlers
 * return the service's CommonVO unchanged. rankMain and rankMainWuJin instead wrap the service
 * result under the key rankMain in a success response, and sort and update answer success once the
 * service call returns. The player endpoints parse globalId with Long.parseLong, so a missing or
 * non-numeric value throws NumberFormatException before the service is reached.
 */
package com.mimetia.h5g.ladder.rankList.controller;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.ladder.rankList.service.RankService;
import com.mimetia.h5g.smo.rank.RankSMO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rank")
public class RankController {

    @Autowired
    private RankService rankService;

    @RequestMapping("/rankList")
    @ResponseBody
    public CommonVO rankList(String globalId) {
        return rankService.rankList();
    }

    @RequestMapping("/rankList1")
    @ResponseBody
    public CommonVO rankList1(String globalId) {
        return rankService.rankList1();
    }

    @RequestMapping("/rankReward")
    @ResponseBody
    public CommonVO rankReward(String globalId, int rankId) {
        return rankService.rankReward(rankId);
    }

    @RequestMapping("/rankMain1")
    @ResponseBody
    public CommonVO rankMain1(String globalId, int rankId, int page) {
        return rankService.rankMain1(rankId, page);
    }

    @RequestMapping("/rankMain")
    @ResponseBody
    public CommonVO rankMain(String globalId, int rankId, int page) {
        return CommonVO.success().append("rankMain",rankService.rankMain(rankId, page));
    }

    @RequestMapping("/rankMainWuJin")
    @ResponseBody
    public CommonVO wujingRankMain(String globalId, int rankId, int page) {
        return CommonVO.success().append("rankMain",rankService.wujingRankMain(rankId, page));
    }

    @RequestMapping("/playerReward")
    @ResponseBody
    public CommonVO rankList(String globalId, int rankId) {
        return rankService.playerReward(Long.parseLong(globalId), rankId);
    }

    @RequestMapping("/playerRank")
    @ResponseBody
    public CommonVO playerRank(String globalId, int rankId) {
        return rankService.playerRank(Long.parseLong(globalId), rankId);
    }
    @RequestMapping("/playerRankWujin")
    @ResponseBody
    public CommonVO playerRankWujin(String globalId, int rankId) {
        return rankService.playerRankWujin(Long.parseLong(globalId), rankId);
    }

    @RequestMapping("/playerRank1")
    @ResponseBody
    public CommonVO playerRank1(String globalId, int rankId) {
        return rankService.playerRank1(Long.parseLong(globalId), rankId);
    }

    @RequestMapping("/sort")
    @ResponseBody
    public CommonVO sort() {
        rankService.sort();
        return CommonVO.success();
    }

    @RequestMapping("/update")
    @ResponseBody
    public CommonVO update(RankSMO rankSMO) {
        // Spring binds RankSMO's properties from request parameters with matching names.
        rankService.updatePlayDate(rankSMO);
        return CommonVO.success();
    }
}
