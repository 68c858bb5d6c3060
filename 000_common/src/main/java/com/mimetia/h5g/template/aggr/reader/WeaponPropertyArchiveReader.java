/*
 * Maps tpl_weaponProperty.xlsx rows to WeaponPropertyArchiveBean by id in sheet order, skipping id
 * 0; a failed read is logged by TemplateMonitorService and the executor is not called for it.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.WeaponPropertyArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class WeaponPropertyArchiveReader extends AbstractTemplateReader<Map<Integer, WeaponPropertyArchiveBean>> {

    public WeaponPropertyArchiveReader(Consumer<Map<Integer, WeaponPropertyArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_weaponProperty.xlsx";
    }

    @Override
    public Map<Integer, WeaponPropertyArchiveBean> doRead(File file) {
        return byId(rows(file, WeaponPropertyArchiveBean.class), WeaponPropertyArchiveBean::getId);
    }
}
