/*
 * Marker type for what an action carries; it declares no methods.
 */
package com.mimetia.dml.action;

public interface UserActionContent {
}
