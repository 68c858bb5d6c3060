/*
 * Exposes two HTTP endpoints under /wrn that turn raw string ids into typed ids through IdUtils,
 * call PackWeaponInfoService, and wrap the outcome in a CommonVO success or failure.
 */
package com.mimetia.h5g.wrn.ctrl;

import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.wrn.service.PackWeaponInfoService;
import com.mimetia.h5g.ww.bean.IncentiveBean;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/wrn")
public class PackWeaponInfoRenewController {

    @Autowired
    private PackWeaponInfoService packWeaponInfoService;

    @RequestMapping("/renew")
    @ResponseBody
    public CommonVO renew(String globalId, int weaponId){
        // A null IncentiveBean from the service is the only failure signal; any non-null bean is
        // returned to the client under the key incentive.
        IncentiveBean incentiveBean = packWeaponInfoService.renew(IdUtils.globalId(globalId), weaponId);
        if(incentiveBean == null){
            return CommonVO.unsuccess("can not renew");
        }
        return CommonVO.success().append("incentive", incentiveBean);
    }

    @RequestMapping("/findExpiryWeapon")
    @ResponseBody
    public CommonVO findExpiryWeapon(String memberId){
        // On success only the weapon and param entries of the service result are copied into the
        // response; on failure the client gets a fixed message and no data.
        CommonServiceResult result = packWeaponInfoService.findExpiryWeapon(IdUtils.memberId(memberId));
        if(result.isSuccess()){
            return CommonVO.success().append("weapon", result.get("weapon")).append("param", result.get("param"));
        }
        return CommonVO.unsuccess("can not find expiry Weapon");
    }
}
