/*
 * Provides a single parameterless endpoint, /msgm/updateMysteryShop, that calls
 * MysteryShopTemplateService.update() and returns an empty success; with no try/catch here, any
 * exception from update propagates to the web layer instead of producing an unsuccess response.
 */
package com.mimetia.h5g.ms.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.ms.service.MysteryShopTemplateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/msgm")
public class MysteryShopGMController {

    @Autowired
    private MysteryShopTemplateService mysteryShopTemplateService;

    @RequestMapping("/updateMysteryShop")
    @ResponseBody
    public CommonVO updateMysteryShop() {
        mysteryShopTemplateService.update();
        return CommonVO.success();
    }

}
