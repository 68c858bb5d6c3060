// Small stand-in for the org.struct library: creates the worker that loads a bean class from its workbook.
package org.struct.util;

import org.struct.core.StructWorker;

public final class WorkerUtil {

    private WorkerUtil() {
    }

    /** rootPath is "classpath:/tpl/" for classpath resources, otherwise a directory on disk. */
    public static <T> StructWorker<T> newWorker(String rootPath, Class<T> beanClass) {
        return new StructWorker<>(rootPath, beanClass);
    }
}
