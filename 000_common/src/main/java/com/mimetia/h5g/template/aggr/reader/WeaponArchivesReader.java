/*
 * Maps WeaponArchiveBean rows of tpl_weapon.xlsx by id, in sheet order and without id 0, and hands
 * that map to the executor when TemplateMonitorService registers this reader.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class WeaponArchivesReader extends AbstractTemplateReader<Map<Integer, WeaponArchiveBean>> {

    public WeaponArchivesReader(Consumer<Map<Integer, WeaponArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_weapon.xlsx";
    }

    @Override
    public Map<Integer, WeaponArchiveBean> doRead(File file) {
        return byId(rows(file, WeaponArchiveBean.class), WeaponArchiveBean::getId);
    }
}
