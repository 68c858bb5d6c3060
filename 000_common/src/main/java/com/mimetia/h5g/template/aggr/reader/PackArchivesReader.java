/*
 * Builds packs from tpl_pack.xlsx by joining two sheets: pack rows keyed by id, then item rows
 * attached to the pack their packId names.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackItemArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Packs from Sheet1, their items from Sheet2 (rows of an unknown packId or with type 0 are left out).
 */
public class PackArchivesReader extends AbstractTemplateReader<Map<Integer, PackArchiveBean>> {

    public PackArchivesReader(Consumer<Map<Integer, PackArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_pack.xlsx";
    }

    @Override
    public Map<Integer, PackArchiveBean> doRead(File file) {
        // Packs are keyed first so each item can find its pack; items are appended to getItems in
        // sheet order, which must be a non-null list that accepts adds.
        Map<Integer, PackArchiveBean> packs = byId(rows(file, PackArchiveBean.class), PackArchiveBean::getId);
        for (PackItemArchiveBean item : rows(file, PackItemArchiveBean.class)) {
            PackArchiveBean pack = packs.get(item.getPackId());
            // A pack dropped for id 0 takes its items with it, since packs.get then finds nothing.
            if (pack != null && item.getType() != 0) {
                pack.getItems().add(item);
            }
        }
        return packs;
    }
}
