/*
 * Reads tpl_character.xlsx into a map of CharacterArchiveBean by id in sheet order, dropping rows
 * with id 0; TemplateMonitorService locates the file under classpath tpl/ and passes the map to
 * the executor given here.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class CharacterArchivesReader extends AbstractTemplateReader<Map<Integer, CharacterArchiveBean>> {

    public CharacterArchivesReader(Consumer<Map<Integer, CharacterArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_character.xlsx";
    }

    @Override
    public Map<Integer, CharacterArchiveBean> doRead(File file) {
        return byId(rows(file, CharacterArchiveBean.class), CharacterArchiveBean::getId);
    }
}
