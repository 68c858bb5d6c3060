/*
 * Reads the WeaponArchiveTemplate rows of tpl_rpg_weapon.xlsx as a list in sheet order, dropping
 * id 0 but keeping repeated ids; the same workbook is read again by
 * WeaponStrengthenTemplateReader, as each reader loads its file on its own register call.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.WeaponArchiveTemplate;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class WeaponArchiveTemplateReader extends AbstractTemplateReader<List<WeaponArchiveTemplate>> {

    public WeaponArchiveTemplateReader(Consumer<List<WeaponArchiveTemplate>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_rpg_weapon.xlsx";
    }

    @Override
    public List<WeaponArchiveTemplate> doRead(File file) {
        return rows(file, WeaponArchiveTemplate.class).stream().filter(row -> row.getId() != 0).collect(Collectors.toList());
    }
}
