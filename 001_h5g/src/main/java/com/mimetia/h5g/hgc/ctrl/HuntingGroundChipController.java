/*
 * Serves the member-facing chip endpoints under /hgc. Each handler converts the memberId parameter
 * through IdUtils.memberId, delegates to HuntingGroundChipService and wraps the outcome in a
 * CommonVO. A null or failed service result becomes an unsuccessful response with a short code.
 * The upgrade and decompose handlers read the exp total, and for upgrade also the GP balance,
 * after the service call, so the response shows the balances after the change.
 */
package com.mimetia.h5g.hgc.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberHuntingGroundGPAccount;
import com.mimetia.h5g.account.service.HuntingGroundGPAccountService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hgc.service.HuntingGroundChipService;
import com.mimetia.h5g.hgc.vo.HuntingGroundWeaponChipVo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hgc")
public class HuntingGroundChipController {

	@Autowired
	private HuntingGroundChipService huntingGroundChipService;
	
	@Autowired
	private HuntingGroundGPAccountService huntingGroundGPAccountService;
    
	@RequestMapping("/totalExp")
	@ResponseBody
	public CommonVO totalExp(String memberId) {
        int totalExp = this.huntingGroundChipService.getTotalChipExpAccount(IdUtils.memberId(memberId));
        return CommonVO.success("totalExp", totalExp);
	}
	
	@RequestMapping("/list")
	@ResponseBody
	public CommonVO list(String memberId, int chipType, int page, int pageSize) {
        // Clients send 1-based pages, and the service gets 0-based ones. Page 0 or 1 both become
        // 0, and page 3 becomes 2.
        if (page < 1) {
            page = 1;
        }
        page--;
        // A negative size becomes 1 and anything over 30 is capped at 30. A size of 0 passes
        // through unchanged.
        if (pageSize < 0) {
            pageSize = 1;
        }
        if (pageSize > 30) {
            pageSize = 30;
        }
        Page<HuntingGroundWeaponChipVo> result = this.huntingGroundChipService.list(IdUtils.memberId(memberId), chipType, page, pageSize);
        CommonVO commonVO = CommonVO.success();
        // "size" is the total number of chips and "page" is the total number of pages, not the
        // requested page.
        commonVO.append("size", result.getTotalElements());
        commonVO.append("page", result.getTotalPages());
        commonVO.append("content", result.getContent());
        return commonVO;
	}
        
	@RequestMapping("/detail")
	@ResponseBody
	public CommonVO detail(String memberId, String id) {
		HuntingGroundWeaponChipVo huntingGroundChip = this.huntingGroundChipService.detail(IdUtils.memberId(memberId), id);
		
        if (huntingGroundChip != null) {
            return CommonVO.success("huntingGroundChip", huntingGroundChip);
        }
        return CommonVO.unsuccess("not_found");
	}
	
	@RequestMapping("/upgradePreview")
	@ResponseBody
	public CommonVO upgradePreview(String memberId, String id, int previewLv) {
        // The triple holds the exp cost, the GP cost and prevExp, in that order. A null result
        // means the preview could not be built.
        Pair<Triple<Integer, Integer, Integer>, HuntingGroundWeaponChipVo> result = this.huntingGroundChipService.upgradePreview(IdUtils.memberId(memberId), id, previewLv);
        if (result != null) {
        	Triple<Integer, Integer, Integer> triple = result.getKey();
        	int useExp = triple.getLeft();
        	int useGP = triple.getMiddle();
        	int prevExp = triple.getRight();
            // The GP coefficient is fetched from the service on every preview, separately from the
            // preview result.
            return CommonVO.success("useExp", useExp).append("useGP", useGP).append("prevExp", prevExp).append("GPCoefficient", this.huntingGroundChipService.getGPCoefficient()).append("huntingGroundChip", result.getValue());
        }
        return CommonVO.unsuccess("preview_failure");
	}
	
	@RequestMapping("/upgrade")
	@ResponseBody
	public CommonVO upgrade(String memberId, String id, int increaseLv) {
        // The triple holds the exp used, the GP used and the upgraded chip. Null means the upgrade
        // did not happen.
        Triple<Integer, Integer, HuntingGroundWeaponChipVo> result = this.huntingGroundChipService.upgrade(IdUtils.memberId(memberId), id, increaseLv);

        if (result != null) {
        	int useExp = result.getLeft();
        	int useGP = result.getMiddle();
        	HuntingGroundWeaponChipVo huntingGroundChip = result.getRight();
            CommonVO commonVO = CommonVO.success();
            commonVO.append("useExp", useExp);
            commonVO.append("useGP", useGP);
            // Read after the upgrade, so the total already reflects the exp spent.
            int totalExp = this.huntingGroundChipService.getTotalChipExpAccount(IdUtils.memberId(memberId));
            commonVO.append("totalExp", totalExp);
            MemberHuntingGroundGPAccount memberHuntingGroundGPAccount = this.huntingGroundGPAccountService.getHuntingGroundGPAccount(IdUtils.memberId(memberId));
            // A member with no GP account is reported with a balance of 0.
            long totalGP = 0;
            if (memberHuntingGroundGPAccount != null) {
            	totalGP = memberHuntingGroundGPAccount.getAmount();
            }
            commonVO.append("totalGP", totalGP);
            commonVO.append("huntingGroundChip", huntingGroundChip);
            return commonVO;
        }
        return CommonVO.unsuccess("upgrade_failure");
	}
	
	@RequestMapping("/decompose")
	@ResponseBody
	public CommonVO decompose(String memberId, String id) {
		// The service must return a non-null pair. Its left value is the success flag and its
		// right value is the exp gained.
		Pair<Boolean, Integer> result = this.huntingGroundChipService.decompose(IdUtils.memberId(memberId), id);
        if (!result.getLeft()) {
            return CommonVO.unsuccess("decompose_failure");
        }
        CommonVO commonVO = CommonVO.success();
        commonVO.append("getExp", result.getRight());
        int totalExp = this.huntingGroundChipService.getTotalChipExpAccount(IdUtils.memberId(memberId));
        commonVO.append("totalExp", totalExp);
        return commonVO;
	}
	
	@RequestMapping("/decomposeBatch")
	@ResponseBody
	public CommonVO decomposeBatch(String memberId, String ids) {
		Map<String, Integer> result = new HashMap<>();
		// A null or empty ids string decomposes nothing but still returns success with an empty
		// map.
		if (StringUtils.isNotEmpty(ids)) {
			// Ids are comma-separated and each is decomposed on its own. Failures are left out
			// without an error. With "a,b,a", a second success for "a" overwrites the first entry,
			// and a second failure leaves the first entry in place.
			String[] chipIds = ids.split(",");
			for (String chipId : chipIds) {
				Pair<Boolean, Integer> decompose = this.huntingGroundChipService.decompose(IdUtils.memberId(memberId), chipId);
				if (decompose.getLeft()) {
			        result.put(chipId, decompose.getRight());
				}
			}
		}
        CommonVO commonVO = CommonVO.success();
        // Maps each successfully decomposed chip id to the exp it yielded.
        commonVO.append("getExp", result);
        int totalExp = this.huntingGroundChipService.getTotalChipExpAccount(IdUtils.memberId(memberId));
        commonVO.append("totalExp", totalExp);
        return commonVO;
	}
	
	
}
