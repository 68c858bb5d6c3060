/*
 * Contract returning a list of string pairs plus two string lists.
 */
package com.mimetia.h5g.discard.execute;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public interface IMappings {
    List<Pair<String,String>> getMappings() ;

    List<String> getSpecials();


    List<String> getDelete();
}
