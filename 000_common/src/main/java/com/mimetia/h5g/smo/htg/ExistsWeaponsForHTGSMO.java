/*
 * Wraps a single list of ExistsWeaponForHTGSMO, which is null until set and stored by reference.
 */
package com.mimetia.h5g.smo.htg;

import java.util.List;

public class ExistsWeaponsForHTGSMO
{
    private List<ExistsWeaponForHTGSMO> list;

    public List<ExistsWeaponForHTGSMO> getList () { return list; }
    public void setList (List<ExistsWeaponForHTGSMO> list) { this.list = list; }
}
