/*
 * A one-constant enum; blowUp is its only value.
 */
package com.mimetia.h5g.tasks.aggr;

public enum HitArea {
	
	blowUp;

}
