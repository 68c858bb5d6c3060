/*
 * Gives the template framework the weapon workbook's file name and a doRead that keeps only rows
 * that name a skills line; the consumer passed to the constructor goes to the base class.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.hws.aggr.WeaponSkillsLineTemplate;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * The level rows of the hunting-ground weapon skills lines; rows without a skills line are left
 * out.
 */
public class SkillsLineReader extends AbstractTemplateReader<List<WeaponSkillsLineTemplate>> {

    public SkillsLineReader(Consumer<List<WeaponSkillsLineTemplate>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_rpg_weapon.xlsx";
    }

    @Override
    public List<WeaponSkillsLineTemplate> doRead(File file) {
        // A row is dropped when its skills line is null, empty or only whitespace such as "  ";
        // the null check runs first, so trim is never called on null.
        return rows(file, WeaponSkillsLineTemplate.class).stream()
                .filter(row -> row.getSkillsLine() != null && !row.getSkillsLine().trim().isEmpty()).collect(Collectors.toList());
    }
}
