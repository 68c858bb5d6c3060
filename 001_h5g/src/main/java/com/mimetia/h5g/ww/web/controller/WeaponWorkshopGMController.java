/*
 * Administrative endpoints under /wwgm set or adjust a member's research fund, crystal and level,
 * show a workshop, or remove it. Members are addressed by a numeric mid, except in updateWorkShop,
 * which converts a memberId string through IdUtils. addFund and addCrystal compute a new total
 * from the current value and write it back through the service's set methods, while updateWorkShop
 * calls the service's add and set methods directly.
 */
package com.mimetia.h5g.ww.web.controller;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ww.aggr.result.AddCrystalResult;
import com.mimetia.h5g.ww.aggr.result.RemoveWorkshopResult;
import com.mimetia.h5g.ww.aggr.result.SetResearchFundResult;
import com.mimetia.h5g.ww.bean.WeaponWorkshopBean;
import com.mimetia.h5g.ww.service.WeaponWorkshopQueryService;
import com.mimetia.h5g.ww.service.WeaponWorkshopService;

import java.math.BigDecimal;

import org.apache.logging.log4j.util.Strings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/wwgm")
public class WeaponWorkshopGMController {

    @Autowired
    private WeaponWorkshopQueryService weaponWorkshopQueryService;

    @Autowired
    private WeaponWorkshopService weaponWorkshopService;


    @RequestMapping("/resetFund")
    @ResponseBody
    public CommonVO updateFund(Long mid, String fund){
        // Replaces the fund with the given string as is; the service's result alone decides
        // success.
        SetResearchFundResult setResearchFundResult = weaponWorkshopService.setResearchFund(mid, fund);
        if(!setResearchFundResult.isSuccess()){
            return CommonVO.unsuccess("updateFundFaild");
        }
        return CommonVO.success();
    }

    @RequestMapping("/addFund")
    @ResponseBody
    public synchronized CommonVO addFund(Long mid, String fund){
        WeaponWorkshopBean weaponWorkshopBean=weaponWorkshopQueryService.findWeaponWorkshop(mid);
        BigDecimal researchFund= new BigDecimal(weaponWorkshopBean.getResearchFund());
        BigDecimal addedFund= new BigDecimal(fund);
        String totalFund =researchFund.add(addedFund).toPlainString();
        SetResearchFundResult setResearchFundResult = weaponWorkshopService.setResearchFund(mid, totalFund);
        if(!setResearchFundResult.isSuccess()){
            return CommonVO.unsuccess("addFund failed");
        }
        return CommonVO.success();
    }

    @RequestMapping("/addCrystal")
    @ResponseBody
    public synchronized CommonVO addCrystal(Long mid, String crystal){
        // Same read-add-write as addFund, using the crystal value and setCrystal; a non-numeric
        // crystal string makes the BigDecimal constructor throw before anything is written.
        WeaponWorkshopBean weaponWorkshopBean=weaponWorkshopQueryService.findWeaponWorkshop(mid);
        BigDecimal currentCrystal= new BigDecimal(weaponWorkshopBean.getCrystal());
        BigDecimal addedCrystal= new BigDecimal(crystal);
        String totalCrystal = currentCrystal.add(addedCrystal).toPlainString();
        AddCrystalResult addCrystalResult = weaponWorkshopService.setCrystal(mid, totalCrystal);
        if(!addCrystalResult.isSuccess()){
            return CommonVO.unsuccess("addCrystal failed");
        }
        return CommonVO.success();
    }

    @RequestMapping("/reset")
    @ResponseBody
    public CommonVO reset(Long mid){
        // Only the service's success flag is reported back; nothing is read before the removal.
        RemoveWorkshopResult removeWorkshopResult = weaponWorkshopService.removeWorkshop(mid);
        if(!removeWorkshopResult.isSuccess()){
            return CommonVO.unsuccess("resetFaild");
        }
        return CommonVO.success();
    }

    @RequestMapping("/memberWorkshop")
    @ResponseBody
    public CommonVO memberWorkshop(Long mid){
        WeaponWorkshopBean weaponWorkshopBean=weaponWorkshopQueryService.findWeaponWorkshop(mid);
        return CommonVO.success(weaponWorkshopBean);
    }
    @RequestMapping("/updateWorkShop")
    @ResponseBody
    public CommonVO updateWorkShop(String memberId, String fund, int crystal, int level){
        // A blank fund, a crystal of zero or less and a level of zero or less each leave that part
        // unchanged. The parts run in the order fund, crystal, level, and an exception from any of
        // them skips the rest and returns updateWorkShop fail.
        try {
            if (!Strings.isBlank(fund)) {
                // The fund is added by the service here, unlike addFund, which sums in the
                // controller.
                weaponWorkshopService.addResearchFund(IdUtils.memberId(memberId) , fund);
            }
            if (crystal > 0) {
                weaponWorkshopService.addCrystal(IdUtils.memberId(memberId), crystal);
            }
            if (level > 0) {
                weaponWorkshopService.setWorkshopLevel(IdUtils.memberId(memberId), level);
            }
        } catch (Exception e) {
            return CommonVO.unsuccess("updateWorkShop fail");
        }
        return CommonVO.success();
    }
}
