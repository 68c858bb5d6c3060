// Small stand-in for the org.struct library: names the workbook, sheet and first data row of a row bean.
package org.struct.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StructSheet {

    String fileName();

    String sheetName();

    /** 0-based index of the first data row; row 0 holds the field names. */
    int startOrder();
}
