/*
 * Maps /ld1gm as a REST controller that defines no endpoints.
 */
package com.mimetia.h5g.ld.ctrl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ld1gm")
public class LuckDrawGMController {

}
