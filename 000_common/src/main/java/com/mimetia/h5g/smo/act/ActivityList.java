/*
 * Groups an ordered list of activity ids under one id.
 */
package com.mimetia.h5g.smo.act;

import java.util.List;

public class ActivityList
{
    public int id;
    public List<Integer> activityIds;
}
