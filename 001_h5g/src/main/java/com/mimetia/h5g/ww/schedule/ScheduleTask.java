/*
 * Spring component that enables scheduled-method processing through @EnableScheduling and has the
 * workshop service injected; it declares no scheduled methods itself.
 */
package com.mimetia.h5g.ww.schedule;

import com.mimetia.h5g.ww.service.WeaponWorkshopService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

@Component
@Configuration
@EnableScheduling
public class ScheduleTask {

    @Autowired
    private WeaponWorkshopService weaponWorkshopService;

}
