/*
 * Returns the weaponStrengthen rows of tpl_rpg_weapon.xlsx as a list in sheet order.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.WeaponStrengthenTemplate;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

public class WeaponStrengthenTemplateReader extends AbstractTemplateReader<List<WeaponStrengthenTemplate>> {

    public WeaponStrengthenTemplateReader(Consumer<List<WeaponStrengthenTemplate>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_rpg_weapon.xlsx";
    }

    @Override
    public List<WeaponStrengthenTemplate> doRead(File file) {
        // Unlike the other readers nothing is filtered here, so rows with lv 0 and repeated lv
        // values are passed on as read.
        return rows(file, WeaponStrengthenTemplate.class);
    }
}
