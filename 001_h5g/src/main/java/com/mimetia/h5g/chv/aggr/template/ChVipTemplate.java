package com.mimetia.h5g.chv.aggr.template;

import com.mimetia.h5g.condition.aggr.template.ConditionTaskTemplate;

import org.struct.annotation.StructSheet;

/**
 * The condition-task sheet read for the channel VIP activities.
 */
@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet5", startOrder = 2)
public class ChVipTemplate extends ConditionTaskTemplate {
}
