package com.mimetia.h5g.discard.execute;

/**
 * A document id read as a number.
 */
public class IdLongObject extends IdObject {
}
