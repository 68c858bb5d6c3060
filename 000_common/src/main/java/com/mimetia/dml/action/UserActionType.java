/*
 * Marker type for the kind of an action; it declares no methods.
 */
package com.mimetia.dml.action;

public interface UserActionType {
}
