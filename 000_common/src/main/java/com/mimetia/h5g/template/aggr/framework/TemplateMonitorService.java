package com.mimetia.h5g.template.aggr.framework;

import java.io.File;

import org.springframework.util.ResourceUtils;

/**
 * Loads template readers from classpath:tpl/.
 */
public class TemplateMonitorService {

    /** Files are read when registered; watching for changes is not supported. */
    public TemplateMonitorService(boolean watch) {
    }

    /**
     * Reads the reader's file now and passes the result to its executor before returning; calling
     * it again reloads. A file that is missing or fails to read is logged and the executor is not
     * called.
     */
    public void register(AbstractTemplateReader<?> reader) {
        load(reader);
    }

    private static <T> void load(AbstractTemplateReader<T> reader) {
        T result;
        try {
            File file = ResourceUtils.getFile(ResourceUtils.CLASSPATH_URL_PREFIX + "tpl/" + reader.getFileName());
            result = reader.doRead(file);
        } catch (Exception e) {
            reader.logger.error("load {} error", reader.getFileName(), e);
            return;
        }
        if (result != null) {
            reader.execute(result);
        }
    }
}
