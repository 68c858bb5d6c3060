/*
 * Loads the PropArchiveBean rows found in the folder of tpl_prop.xlsx and hands them, keyed by id,
 * to the executor.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class PropArchivesReader extends AbstractTemplateReader<Map<Integer, PropArchiveBean>> {

    public PropArchivesReader(Consumer<Map<Integer, PropArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_prop.xlsx";
    }

    @Override
    public Map<Integer, PropArchiveBean> doRead(File file) {
        // Rows with id 0 are dropped; a repeated id keeps its first position but takes the later
        // row.
        return byId(rows(file, PropArchiveBean.class), PropArchiveBean::getId);
    }
}
