/*
 * Exposes an admin endpoint, /hgmgm/update, that asks HuntingGroundMallTemplateService to update.
 * When update returns normally, the reply is always success. An exception thrown by update
 * propagates rather than becoming an unsuccess reply.
 */
package com.mimetia.h5g.hgm.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.hgm.service.HuntingGroundMallTemplateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * GM 狩猎场商城
 */
@RestController
@RequestMapping(value = "/hgmgm")
public class HuntingGroundMallGMController {

    @Autowired
    private HuntingGroundMallTemplateService huntingGroundMallTemplateService;


    /**
     * 更新
     */
    @RequestMapping(value = "/update")
    public @ResponseBody CommonVO update() {
        // 更新
        huntingGroundMallTemplateService.update();
        // No details of what was updated are returned.
        return CommonVO.success();
    }
}
