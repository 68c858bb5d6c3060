/*
 * Exposes three hunting-ground task endpoints under /hgt: list missions, list the tasks of one
 * mission, and claim a task's reward. Each one converts the raw globalId through IdUtils.globalId,
 * hands the work to HuntingGroundTaskService and wraps the result in a CommonVO.
 */
package com.mimetia.h5g.hgt.ctrl;

import com.google.gson.Gson;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hgt.service.HuntingGroundTaskService;
import com.mimetia.h5g.hgt.vo.HuntingGroundMissionVo;
import com.mimetia.h5g.hgt.vo.HuntingGroundTaskVo;
import com.mimetia.h5g.smo.hgt.HGTRewardSMO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hgt")
public class HuntingGroundTaskController {
  @Autowired
  private HuntingGroundTaskService huntingGroundTaskService;
  private Gson gson = new Gson();

  @RequestMapping("/missions")
  @ResponseBody
  public CommonVO missions(String globalId) {
    List<HuntingGroundMissionVo> missions = huntingGroundTaskService.getMissions(IdUtils.globalId(globalId));
    return CommonVO.success("missions", missions);
  }

  @RequestMapping("/list")
  @ResponseBody
  public CommonVO list(String globalId, Integer mission) {
    List<HuntingGroundTaskVo> tasks = huntingGroundTaskService.getTask(IdUtils.globalId(globalId), mission);
    return CommonVO.success("tasks", tasks);
  }

  @RequestMapping("/takeReward")
  @ResponseBody
  public CommonVO takeReward(String globalId, String taskId) {
    // Integer.valueOf throws NumberFormatException when taskId is missing or not a number, before
    // the service is called; a null result becomes an unsuccess response.
    HGTRewardSMO result = huntingGroundTaskService.takeReward(IdUtils.globalId(globalId), Integer.valueOf(taskId));
    if (result == null) {
      return CommonVO.unsuccess("can not take reward");
    }
    Map<String, Object> map = new HashMap<>();
    map.put("orderId", result.getOrderId());
    // items goes out as a JSON string inside the map, not as a nested object.
    map.put("items", gson.toJson(result.getItems()));
    return CommonVO.success("rewards", map);
  }
}
