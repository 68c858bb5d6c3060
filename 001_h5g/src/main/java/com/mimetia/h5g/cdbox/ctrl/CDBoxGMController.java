package com.mimetia.h5g.cdbox.ctrl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 加速盒子 GM 后台入口
 *
 */
@RestController
@RequestMapping("/cdboxgm")
public class CDBoxGMController {

}
