package com.mimetia.dml.accounting;

/**
 * What an accounting is for.
 */
public interface AccountingSummary {
}
