/*
 * Spring bean holding a fixed-size list that contains one activity id.
 */
package com.mimetia.h5g.chv.aggr;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ChVipActivityList {
    public List<Integer> list = Arrays.asList(619);
}
