/*
 * Loads tpl_soldierTask.xlsx as a list of SoldierTaskTemplate in sheet order, dropping rows whose
 * taskId is 0; unlike the map readers it keeps rows that share a taskId, so callers see
 * duplicates.
 */
package com.mimetia.h5g.template.aggr.reader.tasks;

import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class SoldierTaskReader extends AbstractTemplateReader<List<SoldierTaskTemplate>> {

    public SoldierTaskReader(Consumer<List<SoldierTaskTemplate>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_soldierTask.xlsx";
    }

    @Override
    public List<SoldierTaskTemplate> doRead(File file) {
        return rows(file, SoldierTaskTemplate.class).stream().filter(row -> row.getTaskId() != 0).collect(Collectors.toList());
    }
}
