/*
 * Activity handler that needs no configuration, registered under module type 1.
 */
package com.mimetia.h5g.act.service;

import org.springframework.stereotype.Component;

/**
 * 无配置的简单活动业务处理类
 */
@Component
public class SimpleActivityService extends AbstractActivityService {

    @Override
    public int moduleType() {
        return 1;
    }
}
