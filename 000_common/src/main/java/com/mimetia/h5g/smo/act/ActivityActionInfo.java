/*
 * Public holder of an action type string and its ordered string parameters.
 */
package com.mimetia.h5g.smo.act;

import java.util.List;

public class ActivityActionInfo
{
    public String type;
    public List<String> params;
}
