/*
 * Minimum contract for a condition node: its type string and its child conditions.
 */
package com.mimetia.h5g.smo.act;

import java.util.List;

public interface IConditionInfo
{
    String getConditionType ();

    List<IConditionInfo> getConditionInfos ();
}
