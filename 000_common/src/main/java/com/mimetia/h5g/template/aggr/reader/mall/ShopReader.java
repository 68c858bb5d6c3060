/*
 * Reads tpl_shop.xlsx into a map of ShopTemplate by id, in sheet order, dropping id 0 and letting
 * a later row replace an earlier one with the same id.
 */
package com.mimetia.h5g.template.aggr.reader.mall;

import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class ShopReader extends AbstractTemplateReader<Map<Integer, ShopTemplate>> {

    public ShopReader(Consumer<Map<Integer, ShopTemplate>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_shop.xlsx";
    }

    @Override
    public Map<Integer, ShopTemplate> doRead(File file) {
        return byId(rows(file, ShopTemplate.class), ShopTemplate::getId);
    }
}
