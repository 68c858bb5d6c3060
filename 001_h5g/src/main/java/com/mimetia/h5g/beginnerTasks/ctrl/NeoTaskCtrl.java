/*
 * Exposes the beginner-task endpoints under /beginnerTasks. Each endpoint runs the raw memberId
 * request parameter through IdUtils.memberId and passes the result, plus any numeric parameters,
 * straight to NeoTaskService, returning its CommonVO as the response body. The controller holds no
 * state and adds no checks of its own, so all rules about eligibility, order and repeated claims
 * are decided in the service.
 */
package com.mimetia.h5g.beginnerTasks.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.beginnerTasks.service.NeoTaskService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * No HTTP method is set on any mapping, so each endpoint answers GET, POST and the other methods
 * alike.
 */
@RestController
@RequestMapping("/beginnerTasks")
public class NeoTaskCtrl {

    @Autowired
    private NeoTaskService service;

    @ResponseBody
    @RequestMapping("/process")
    public CommonVO process(String memberId) {
        return service.process(IdUtils.memberId(memberId));
    }

    @ResponseBody
    @RequestMapping("/signsMain")
    public CommonVO signsMain(String memberId) {
        return service.signsMain(IdUtils.memberId(memberId));
    }

    @ResponseBody
    @RequestMapping("/takeRewardSign")
    public CommonVO takeRewardSign(String memberId, int id, int ad) {
        return service.takeRewardSign(IdUtils.memberId(memberId), id, ad);
    }

    @ResponseBody
    @RequestMapping("/tasksMain")
    public CommonVO tasksMain(String memberId) {
        return service.tasksMain(IdUtils.memberId(memberId));
    }

    @ResponseBody
    @RequestMapping("/takeRewardSums")
    public CommonVO takeRewardSums(String memberId, int id) {
        return service.takeRewardSums(IdUtils.memberId(memberId), id);
    }

    @ResponseBody
    @RequestMapping("/onlineMain")
    public CommonVO onlineMain(String memberId) {
        return service.onlineMain(IdUtils.memberId(memberId));
    }

    @ResponseBody
    @RequestMapping("/takeRewardOnline")
    public CommonVO takeRewardOnline(String memberId, int id) {
        return service.takeRewardOnline(IdUtils.memberId(memberId), id);
    }

    @ResponseBody
    @RequestMapping("/seasonMain")
    public CommonVO seasonMain(String memberId) {
        return service.seasonMain(IdUtils.memberId(memberId));
    }

    @ResponseBody
    @RequestMapping("/takeRewardSeason")
    public CommonVO takeRewardSeason(String memberId) {
        return service.takeRewardSeason(IdUtils.memberId(memberId));
    }

    @ResponseBody
    @RequestMapping("/bookMain")
    public CommonVO bookMain(String memberId) {
        return service.bookMain(IdUtils.memberId(memberId));
    }

    @ResponseBody
    @RequestMapping("/takeRewardBook")
    public CommonVO takeRewardBook(String memberId, int daily) {
        return service.takeRewardBook(IdUtils.memberId(memberId), daily);
    }

    @ResponseBody
    @RequestMapping("/newU")
    public CommonVO newU(String memberId) {
        return service.newU(IdUtils.memberId(memberId));
    }
}
