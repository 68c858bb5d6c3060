/*
 * Reads tpl_weaponChip.xlsx into WeaponChipArchiveBean rows keyed by id, keeping sheet order and
 * skipping id 0; wids stays raw text here and is parsed only when getWids is called.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class WeaponChipArchivesReader extends AbstractTemplateReader<Map<Integer, WeaponChipArchiveBean>> {

    public WeaponChipArchivesReader(Consumer<Map<Integer, WeaponChipArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_weaponChip.xlsx";
    }

    @Override
    public Map<Integer, WeaponChipArchiveBean> doRead(File file) {
        return byId(rows(file, WeaponChipArchiveBean.class), WeaponChipArchiveBean::getId);
    }
}
