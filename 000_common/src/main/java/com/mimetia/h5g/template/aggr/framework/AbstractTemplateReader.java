package com.mimetia.h5g.template.aggr.framework;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.struct.util.WorkerUtil;

/**
 * Reads one workbook of classpath:tpl/ into a T and hands it to the executor (see
 * TemplateMonitorService).
 */
public abstract class AbstractTemplateReader<T> {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    private final Consumer<T> executor;

    public AbstractTemplateReader(Consumer<T> executor) {
        this.executor = executor;
    }

    public abstract String getFileName();

    public abstract T doRead(File file);

    void execute(T result) {
        executor.accept(result);
    }

    /** The rows of the @StructSheet sheet of rowClass in the workbook's folder, in sheet order. */
    protected static <R> List<R> rows(File file, Class<R> rowClass) {
        return WorkerUtil.newWorker(file.getParent() + File.separator, rowClass).load(ArrayList::new);
    }

    /** The rows keyed by id, in sheet order; rows with id 0 (blank) are left out. */
    protected static <R> Map<Integer, R> byId(List<R> rows, ToIntFunction<R> id) {
        Map<Integer, R> map = new LinkedHashMap<>();
        rows.stream().filter(row -> id.applyAsInt(row) != 0).forEach(row -> map.put(id.applyAsInt(row), row));
        return map;
    }
}
