// Small stand-in for the org.struct library: reads the @StructSheet sheet of a bean class with Apache POI.
package org.struct.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.struct.annotation.StructSheet;

/**
 * Binds each column to the field named by its header in row 0, and turns every row from
 * startOrder on into one bean, in sheet order. Missing rows are skipped; a blank row gives a bean
 * with default values. Columns without a field and fields without a column are left alone.
 */
public class StructWorker<T> {

    private static final String CLASSPATH = "classpath:";

    private final String rootPath;
    private final Class<T> beanClass;

    public StructWorker(String rootPath, Class<T> beanClass) {
        this.rootPath = rootPath;
        this.beanClass = beanClass;
    }

    public <C extends Collection<T>> C load(Supplier<C> factory) {
        StructSheet sheetInfo = beanClass.getAnnotation(StructSheet.class);
        if (sheetInfo == null) {
            throw new IllegalArgumentException(beanClass.getName() + " has no @StructSheet");
        }
        C beans = factory.get();
        try (InputStream in = open(sheetInfo.fileName()); Workbook wb = WorkbookFactory.create(in)) {
            Sheet sheet = findSheet(wb, sheetInfo.sheetName());
            if (sheet == null) {
                throw new IllegalStateException("no sheet " + sheetInfo.sheetName() + " in " + sheetInfo.fileName());
            }
            Map<Integer, Field> columns = bindColumns(sheet.getRow(0));
            Constructor<T> constructor = beanClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            for (int r = sheetInfo.startOrder(); r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                T bean = constructor.newInstance();
                for (Map.Entry<Integer, Field> column : columns.entrySet()) {
                    Cell cell = row.getCell(column.getKey());
                    try {
                        setField(bean, column.getValue(), cell);
                    } catch (RuntimeException e) {
                        throw new IllegalStateException(String.format("bad cell at row %d, column %d (%s) of %s/%s: %s", r,
                                column.getKey(), column.getValue().getName(), sheetInfo.fileName(), sheet.getSheetName(), e.getMessage()), e);
                    }
                }
                beans.add(bean);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + beanClass.getName() + " from " + sheetInfo.fileName(), e);
        }
        return beans;
    }

    private InputStream open(String fileName) throws IOException {
        if (rootPath.startsWith(CLASSPATH)) {
            String name = (rootPath.substring(CLASSPATH.length()) + fileName).replaceFirst("^/+", "");
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            InputStream in = (loader != null ? loader : beanClass.getClassLoader()).getResourceAsStream(name);
            if (in == null) {
                throw new IllegalStateException("no workbook classpath:" + name);
            }
            return in;
        }
        File file = new File(rootPath, fileName);
        if (!file.isFile()) {
            throw new IllegalStateException("no workbook " + file);
        }
        return new FileInputStream(file);
    }

    private static Sheet findSheet(Workbook wb, String name) {
        Sheet sheet = wb.getSheet(name);
        for (int i = 0; sheet == null && i < wb.getNumberOfSheets(); i++) {
            if (wb.getSheetName(i).equalsIgnoreCase(name)) {
                sheet = wb.getSheetAt(i);
            }
        }
        return sheet;
    }

    private Map<Integer, Field> bindColumns(Row header) {
        Map<String, Field> fields = new HashMap<>();
        for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.isSynthetic()) {
                    fields.putIfAbsent(f.getName(), f);
                }
            }
        }
        Map<Integer, Field> columns = new HashMap<>();
        if (header != null) {
            DataFormatter formatter = new DataFormatter();
            for (Cell cell : header) {
                Field field = fields.get(formatter.formatCellValue(cell).trim());
                if (field != null && isSupported(field.getType())) {
                    field.setAccessible(true);
                    columns.put(cell.getColumnIndex(), field);
                }
            }
        }
        return columns;
    }

    private static boolean isSupported(Class<?> type) {
        return type == String.class || type == int.class || type == long.class || type == boolean.class
                || type == double.class || type == float.class;
    }

    private static void setField(Object bean, Field field, Cell cell) throws IllegalAccessException {
        CellType cellType = cell == null ? CellType.BLANK : cell.getCellType();
        if (cellType == CellType.FORMULA) {
            cellType = cell.getCachedFormulaResultType();
        }
        String text;
        switch (cellType) {
            case NUMERIC:
                text = NumberToTextConverter.toText(cell.getNumericCellValue());
                break;
            case STRING:
                text = cell.getStringCellValue();
                break;
            case BOOLEAN:
                text = String.valueOf(cell.getBooleanCellValue());
                break;
            case BLANK:
                return;
            default:
                throw new IllegalArgumentException("unreadable cell type " + cellType);
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(bean, text);
            return;
        }
        text = text.trim();
        if (text.isEmpty()) {
            return;
        }
        if (type == int.class) {
            field.setInt(bean, Integer.parseInt(text));
        } else if (type == long.class) {
            field.setLong(bean, Long.parseLong(text));
        } else if (type == double.class) {
            field.setDouble(bean, Double.parseDouble(text));
        } else if (type == float.class) {
            field.setFloat(bean, Float.parseFloat(text));
        } else if (text.equalsIgnoreCase("true") || text.equals("1")) {
            field.setBoolean(bean, true);
        } else if (text.equalsIgnoreCase("false") || text.equals("0")) {
            field.setBoolean(bean, false);
        } else {
            throw new IllegalArgumentException("not a boolean: " + text);
        }
    }
}
