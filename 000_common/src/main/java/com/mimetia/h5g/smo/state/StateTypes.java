/*
 * Has one constant; Enum.valueOf matches its lower-camel name case-sensitively.
 */
package com.mimetia.h5g.smo.state;

public enum StateTypes {
    memberActionHints
}
