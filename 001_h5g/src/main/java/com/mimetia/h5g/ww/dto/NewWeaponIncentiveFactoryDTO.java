/*
 * Converts a NewWeaponIncentiveFactory to and from a plain form, in which id holds the member id.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.h5g.ww.aggr.NewWeaponIncentiveFactory;

public class NewWeaponIncentiveFactoryDTO {

    private Long id;
    private int wid;

    public NewWeaponIncentiveFactoryDTO() {
    }

    public NewWeaponIncentiveFactoryDTO(NewWeaponIncentiveFactory e) {
        // The wid value is copied unchanged in both directions.
        this.id = e.getMemberId();
        this.wid = e.getWid();
    }

    public NewWeaponIncentiveFactory toEntity() {
        return new NewWeaponIncentiveFactory(id, wid);
    }
}
