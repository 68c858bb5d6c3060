/*
 * Gives access to a Progress; setProgressValue writes straight into it.
 */
package com.mimetia.dml.opcommon.aggr;

public interface ProgressContainer {

	Progress getProgress();

	default void setProgressValue(int value) {
		getProgress().setValue(value);
	}

}
