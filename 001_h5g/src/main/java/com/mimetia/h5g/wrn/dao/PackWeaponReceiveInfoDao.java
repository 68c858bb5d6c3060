/*
 * Contract for recording weapon receipts per id and loading that receipt record by id.
 */
package com.mimetia.h5g.wrn.dao;

import com.mimetia.h5g.wrn.dto.PackWeaponReceiveInfo;

public interface PackWeaponReceiveInfoDao {
    /**
     * 领取武器
     */
    void receive(Long id, String weaponCode);

    PackWeaponReceiveInfo findById(Long id);

}
