/*
 * Builds a map of CurrencyArchiveBean by id from tpl_currency.xlsx, in sheet order; an id of 0 is
 * left out, and when an id repeats, the later row replaces the earlier one but keeps its place.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.CurrencyArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class CurrencyArchiveReader extends AbstractTemplateReader<Map<Integer, CurrencyArchiveBean>> {

    public CurrencyArchiveReader(Consumer<Map<Integer, CurrencyArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_currency.xlsx";
    }

    @Override
    public Map<Integer, CurrencyArchiveBean> doRead(File file) {
        return byId(rows(file, CurrencyArchiveBean.class), CurrencyArchiveBean::getId);
    }
}
