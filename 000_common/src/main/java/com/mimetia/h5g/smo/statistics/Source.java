/*
 * Wraps the ItemSource enum, whose constants each carry a lower-case string from getValue, such as
 * SYN giving "syn".
 */
package com.mimetia.h5g.smo.statistics;

public class Source {
    public enum ItemSource {
        UPGRADE("upgrade"), DECOMPOSE("decompose"), SYN("syn");

        private final String value;

        ItemSource(String value) { this.value = value; }

        public String getValue() { return value; }
    }
}
