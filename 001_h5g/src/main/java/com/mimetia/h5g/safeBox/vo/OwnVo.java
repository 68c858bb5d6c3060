/*
 * Declares an empty class with no fields or methods.
 */
package com.mimetia.h5g.safeBox.vo;

public class OwnVo {}
