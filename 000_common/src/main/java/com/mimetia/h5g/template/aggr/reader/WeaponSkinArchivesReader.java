/*
 * Reads tpl_weaponSkin.xlsx into a map of WeaponSkinArchiveBean by id, in sheet order, with id 0
 * dropped and the later row winning when an id repeats.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class WeaponSkinArchivesReader extends AbstractTemplateReader<Map<Integer, WeaponSkinArchiveBean>> {

    public WeaponSkinArchivesReader(Consumer<Map<Integer, WeaponSkinArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_weaponSkin.xlsx";
    }

    @Override
    public Map<Integer, WeaponSkinArchiveBean> doRead(File file) {
        return byId(rows(file, WeaponSkinArchiveBean.class), WeaponSkinArchiveBean::getId);
    }
}
