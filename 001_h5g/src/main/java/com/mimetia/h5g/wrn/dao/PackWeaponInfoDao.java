/*
 * Contract for saving a member's weapon pack from a TeamMemberInfoSMO and loading it by id.
 */
package com.mimetia.h5g.wrn.dao;

import com.mimetia.h5g.smo.team.TeamMemberInfoSMO;
import com.mimetia.h5g.wrn.dto.PackWeaponInfo;

public interface PackWeaponInfoDao {

    void savePackWeaponInfo(TeamMemberInfoSMO smo);

    PackWeaponInfo findById(Long id);
}
