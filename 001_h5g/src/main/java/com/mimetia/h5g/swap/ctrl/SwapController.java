package com.mimetia.h5g.swap.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.swap.service.SwapService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/swap")
public class SwapController {

    @Autowired
    private SwapService swapService;

    /**
     * 兑换系统 获取数据
     *
     * @param memberId 用户id
     * @param id 兑换系统id
     * @param globalId 服id
     * @return
     */
    @RequestMapping("/getswap")
    @ResponseBody
    public CommonVO swapMain(String memberId, int id, String globalId) {

        return swapService.swapMain(IdUtils.memberId(memberId), id, IdUtils.globalId(globalId));
    }

    /**
     * 兑换系统 执行兑换
     *
     * @param globalId 源服id
     * @param id 兑换系统id
     * @param swid 兑换项id
     * @return
     */
    @RequestMapping("/swap")
    @ResponseBody
    public CommonVO swap(String globalId, int id, int swid) {
        return swapService.swap(IdUtils.globalId(globalId), id, swid);
    }
}
