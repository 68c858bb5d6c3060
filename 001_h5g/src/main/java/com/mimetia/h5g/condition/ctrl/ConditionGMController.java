package com.mimetia.h5g.condition.ctrl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 条件任务GM命令
 **/
@RestController
@RequestMapping("/conditiongm")
public class ConditionGMController {

}
