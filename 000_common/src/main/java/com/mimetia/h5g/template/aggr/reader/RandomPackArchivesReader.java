/*
 * Joins the two sheets of tpl_randomPack.xlsx: random packs keyed by id, each given the entries
 * whose packId matches it, in sheet order.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackItemArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Random packs from Sheet1, their entries from Sheet2 (rows of an unknown packId or with type 0 are left out).
 */
public class RandomPackArchivesReader extends AbstractTemplateReader<Map<Integer, RandomPackArchiveBean>> {

    public RandomPackArchivesReader(Consumer<Map<Integer, RandomPackArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_randomPack.xlsx";
    }

    @Override
    public Map<Integer, RandomPackArchiveBean> doRead(File file) {
        // The map must be complete before entries are read, since each entry looks its pack up by
        // packId; getItems must return a list that takes adds.
        Map<Integer, RandomPackArchiveBean> packs = byId(rows(file, RandomPackArchiveBean.class), RandomPackArchiveBean::getId);
        for (RandomPackItemArchiveBean item : rows(file, RandomPackItemArchiveBean.class)) {
            RandomPackArchiveBean pack = packs.get(item.getPackId());
            // Example: entries with packId 5 and type 3, packId 5 and type 0, and packId 8 with no
            // pack 8 leave pack 5 with only the first.
            if (pack != null && item.getType() != 0) {
                pack.getItems().add(item);
            }
        }
        return packs;
    }
}
