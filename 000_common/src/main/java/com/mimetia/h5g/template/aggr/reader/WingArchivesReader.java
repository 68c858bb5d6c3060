/*
 * Reads tpl_wing.xlsx into a map of WingArchiveBean keyed by id, in sheet order and without id 0;
 * calling register again on TemplateMonitorService reads it anew and passes a new map to the
 * executor.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class WingArchivesReader extends AbstractTemplateReader<Map<Integer, WingArchiveBean>> {

    public WingArchivesReader(Consumer<Map<Integer, WingArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_wing.xlsx";
    }

    @Override
    public Map<Integer, WingArchiveBean> doRead(File file) {
        return byId(rows(file, WingArchiveBean.class), WingArchiveBean::getId);
    }
}
