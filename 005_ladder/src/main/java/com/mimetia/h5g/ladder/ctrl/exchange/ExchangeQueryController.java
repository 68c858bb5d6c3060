/*
 * Serves a code lookup page and a JSON query endpoint for a single code. As a plain @Controller,
 * main's return value is a view name resolved by Spring, while cdk needs @ResponseBody to send
 * back its CommonVO.
 */
package com.mimetia.h5g.ladder.ctrl.exchange;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.ladder.service.exchange.ExchangeCodeService;
import com.mimetia.h5g.ladder.vo.CdkQueryVO;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/exq")
public class ExchangeQueryController {
    @Autowired
    private ExchangeCodeService exchangeCodeService;

    @RequestMapping("/mock")
    public String main(HttpServletRequest request){
        return "/cdk.html";
    }

    @RequestMapping("/cdk")
    @ResponseBody
    public CommonVO cdk(String cdk){
        CdkQueryVO cdkQueryVO = exchangeCodeService.queryCdkInfo(cdk);
        // Wrapped as success whatever queryCdkInfo returns, so callers must inspect the payload
        // rather than the success flag.
        return CommonVO.success(cdkQueryVO);
    }

}
