package com.mimetia.h5g.ladder.webBind;

import com.mimetia.framework.presentation.CommonVO;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class WebBindController {

	@Autowired
	private WebBindService webBindService;

	@ResponseBody
	@RequestMapping("/webBind/main")
	public CommonVO main(Long globalId){
		return webBindService.main(globalId);
	}
	
	/**
	 * 领取奖励
	 * @param globalId 全局id
	 * @param type 奖励类型
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/webBind/reward")
	public CommonVO reward(Long globalId , int type) {return webBindService.reward(globalId, type);}
    
	/**
	 * 网页解绑
	 * @param globalId 全局id
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/webBind/unbind")
	public CommonVO unbind(Long globalId) {return webBindService.unbind(globalId);}
    
	/**
	 * 绑定游戏
	 * @param username 账号
	 * @param charId 角色id
	 * @param uid 用户id
	 * @param code 校验码
	 * @param accountId 账户id
	 * @param request
	 * @return
	 */
    @RequestMapping(path = "/webbind/gameBind")
    public Map<String, String> gameBind(String username, String charId, String uid, String code, String accountId,
                                        HttpServletRequest request) {
        return webBindService.bind(username, charId, uid, code, accountId, request);
    }
    
    /**
     * 游戏解绑
     * @param memberId 成员id
     * @param globalId 全局id
     * @param request
     * @return
     */
    @RequestMapping(path = "/webbind/gameUnbind")
    public Map<String, String> gameUnBind(Long memberId, Long globalId, HttpServletRequest request) {
        return webBindService.gameUnBind(globalId, memberId, request);
    }
	
    /**
     * gm绑定
     * @param globalId 全局id
     * @param type 类型
     */
    @RequestMapping(path = "/webbind/gm")
    public void gmBind(long globalId, int type) {
        webBindService.gmBind(globalId, type);
    }
}
