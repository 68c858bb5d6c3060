/*
 * Query fields: data type, sub type, value type and a time window.
 */
package com.mimetia.h5g.smo.act;

public class GetUserGameDataSMO
{
    public int type;
    public int subType;
    public String valueType;
    public long startTime;
    public long endTime;
}
