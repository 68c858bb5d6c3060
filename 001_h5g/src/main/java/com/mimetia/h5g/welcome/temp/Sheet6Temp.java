/*
 * Maps each row of Sheet6 in tpl_welcome.xlsx to read-only day, week, title, maxCharge, giftId,
 * pic and order values, plus three raw strings.
 */
package com.mimetia.h5g.welcome.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_welcome.xlsx", sheetName = "Sheet6", startOrder = 2)
public class Sheet6Temp {

    private int id;
    private int day;
    private int week;
    private String title;
    /**
     * maxCharge is a plain int, with no bound checked here.
     */
    private int maxCharge;
    private int giftId;
    private String pic;
    /**
     * WelTaskVo has maxCharge, pic and order counterparts that its constructor takes as arguments;
     * nothing in this class builds one.
     */
    private int order;
    private String types;
    private String tids;
    private String amounts;

    public int getId() {
        return id;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public String getTitle() {
        return title;
    }

    public int getMaxCharge() {
        return maxCharge;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getPic() {
        return pic;
    }

    public int getOrder() {
        return order;
    }

    public String getTypes() {
        return types;
    }

    public String getTids() {
        return tids;
    }

    public String getAmounts() {
        return amounts;
    }
}
