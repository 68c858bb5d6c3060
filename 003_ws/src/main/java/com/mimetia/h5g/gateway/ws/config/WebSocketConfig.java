/*
 * Binds properties under the websocket prefix to this bean, so websocket.idle-time-second
 * overrides the idle time.
 */
package com.mimetia.h5g.gateway.ws.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@ConfigurationProperties(prefix = "websocket")
@Component
public class WebSocketConfig {

    /**
     * In seconds; 60 when the property is absent.
     */
    private long idleTimeSecond = 60;

    public long getIdleTimeSecond() {
        return idleTimeSecond;
    }

    public void setIdleTimeSecond(long idleTimeSecond) {
        this.idleTimeSecond = idleTimeSecond;
    }
}
