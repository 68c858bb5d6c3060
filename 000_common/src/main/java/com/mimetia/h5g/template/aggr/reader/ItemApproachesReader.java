/*
 * Reads tpl_itemApproaches.xlsx into a map of ItemApproaches keyed by their string key, in sheet
 * order, for the executor given here.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.ItemApproaches;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class ItemApproachesReader extends AbstractTemplateReader<Map<String, ItemApproaches>> {

    public ItemApproachesReader(Consumer<Map<String, ItemApproaches>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_itemApproaches.xlsx";
    }

    @Override
    public Map<String, ItemApproaches> doRead(File file) {
        Map<String, ItemApproaches> map = new LinkedHashMap<>();
        // Null or empty keys are skipped, but a key of only spaces is kept since isEmpty does not
        // trim; a repeated key keeps the later row.
        rows(file, ItemApproaches.class).stream().filter(row -> row.getKey() != null && !row.getKey().isEmpty())
                .forEach(row -> map.put(row.getKey(), row));
        return map;
    }
}
