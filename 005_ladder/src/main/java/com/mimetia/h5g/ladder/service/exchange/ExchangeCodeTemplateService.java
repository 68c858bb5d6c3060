/*
 * Reads the first sheet of the classpath workbook tpl/tpl_cdk.xlsx and writes each data row as one
 * JSON object per line into tpl_cdk.json under D:\. jsonFile drives the whole run: it formats each
 * cell with a DataFormatter, turns the two date columns into epoch milliseconds through timestamp,
 * and escapes string fields with jsonEscape. Lines are written in batches of 10000. Any exception
 * stops the load and is logged, and batches already written stay in the file.
 */
package com.mimetia.h5g.ladder.service.exchange;

import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeBean;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

@Component
public class ExchangeCodeTemplateService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    public ExchangeCodeTemplateService() {
    }

    /**
     * Parses a yyyyMMddHHmmss string in the JVM default time zone into epoch milliseconds. A new
     * formatter is made on each call, so no SimpleDateFormat instance is shared between threads. A
     * null argument throws at trim.
     */
    public long timestamp(String dateTimeStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        long timestamp = 0;
        try {
            timestamp = simpleDateFormat.parse(dateTimeStr.trim()).getTime();
        } catch (ParseException e) {
            // unparsable dates yield 0
        }
        return timestamp;
    }

    public void jsonFile() {
        logger.info("开始加载tpl_cdk模板表--------------" + System.currentTimeMillis());
        Workbook wb = null;
        OutputStream output = null;
        try {
            File file = new File("D:\\", "tpl_cdk.json");
            if (file.exists()) {
                file.delete();
            }
            // create on filesystem
            output = FileUtils.openOutputStream(file.getCanonicalFile());
            File filename = ResourceUtils.getFile("classpath:tpl/tpl_cdk.xlsx");
            // The workbook is opened read-only with no password, and it is closed in the finally
            // block.
            wb = WorkbookFactory.create(filename, null, true);
            Sheet tplCdkSheet = wb.getSheetAt(0);
            // getLastRowNum is the zero-based index of the last row, so adding 1 gives the loop
            // bound; with rows 0 to 11 present, k runs from 2 to 11.
            int count = tplCdkSheet.getLastRowNum() + 1; // 获得总行数
            // 前两行不是数据，从第三行开始读取
            int begin = 2;

            DataFormatter dataFormatter = new DataFormatter();

            List<String> lines = new ArrayList<>();
            for (int k = begin; k < count; k++) {
                Row row = tplCdkSheet.getRow(k);
                // Rows that are absent or have no id cell are skipped. getNumericCellValue throws
                // on a text id cell, and that ends the whole load.
                if (row != null && row.getCell(0) != null) {
                    int id = (int) row.getCell(0).getNumericCellValue();
                    if (id == 0) {
                        continue; // 如果id列为0，视为空行
                    }
                    String cdk = dataFormatter.formatCellValue(row.getCell(1));
                    // packId and topLimit are parsed from their formatted text, so a blank or
                    // non-numeric cell throws NumberFormatException and aborts the load at the
                    // outer catch.
                    int packId = Integer.valueOf(dataFormatter.formatCellValue(row.getCell(2)));
                    // Line breaks are removed from the comment so that the object stays on a
                    // single output line.
                    String comment = dataFormatter.formatCellValue(row.getCell(3)).replace("\n", "");
                    int topLimit = Integer.valueOf(dataFormatter.formatCellValue(row.getCell(4)));

                    ExchangeCodeBean exchangeCode = new ExchangeCodeBean();
                    exchangeCode.setId(id);
                    exchangeCode.setCdk(cdk);
                    exchangeCode.setPackId(packId);
                    exchangeCode.setComment(comment);
                    exchangeCode.setTopLimit(topLimit);

                    // A blank or unparsable date cell becomes 0 here.
                    Long startTime = timestamp(dataFormatter.formatCellValue(row.getCell(5)));
                    Long endTime = timestamp(dataFormatter.formatCellValue(row.getCell(6)));

                    exchangeCode.setStartTime(startTime);
                    exchangeCode.setEndTime(endTime);

                    StringBuffer buffer = new StringBuffer();
                    // The JSON is built by hand: numbers go out unquoted, strings pass through
                    // jsonEscape, exchangeCount always starts at 0, and _class carries a fixed
                    // type name.
                    buffer.append("{");
                    buffer.append("\"_id\":" + id + ",");
                    buffer.append("\"cdk\":\"" + jsonEscape(cdk) + "\",");
                    buffer.append("\"packId\":" + packId + ",");
                    buffer.append("\"comment\":\"" + jsonEscape(comment) + "\",");
                    buffer.append("\"topLimit\":" + topLimit + ",");
                    buffer.append("\"startTime\":" + startTime + ",");
                    buffer.append("\"endTime\":" + endTime + ",");
                    buffer.append("\"exchangeCount\":0,");
                    buffer.append("\"_class\":\"com.mimetia.h5g.ladder.dto.exchange.ExchangeCodeDTO\"");
                    buffer.append("}");
                    lines.add(buffer.toString());
                    // Every 10000 buffered lines are written with the system line separator, and
                    // then the list is cleared to bound memory. With 23456 data rows, two full
                    // batches are written here and the last 3456 lines go out after the loop.
                    if (lines.size() % 10000 == 0) {
                        IOUtils.writeLines(lines, null, output, Charset.forName("UTF-8"));
                        output.flush();
                        System.out.println("size:" + lines.size());
                        lines.clear();
                    }
                }
            }
            // This writes the final partial batch. The list is empty at this point only when no
            // row qualified or the row count is an exact multiple of 10000.
            if (!lines.isEmpty()) {
                IOUtils.writeLines(lines, null, output, Charset.forName("UTF-8"));
                output.flush();
            }
        } catch (Exception e) {
            logger.error("load tpl_cdk error", e);
        } finally {
            // The workbook and the stream are closed separately, so a failure closing one still
            // lets the other close; errors from either close are dropped.
            if (wb != null) {
                try {
                    wb.close();
                } catch (IOException e) {
                    //ignored
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    //ignored
                }
            }
        }
        logger.info("加载tpl_cdk模板表结束--------------" + System.currentTimeMillis());
    }

    /**
     * Backslashes are doubled before quotes are escaped; otherwise the backslash added for a quote
     * would be doubled too. For example, a"b\ becomes a\"b\\. Only these two characters are
     * escaped.
     */
    private static String jsonEscape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Runs the export by constructing the service directly, outside the Spring container.
     */
    public static void main(String[] args) {
        new ExchangeCodeTemplateService().jsonFile();
    }
}
