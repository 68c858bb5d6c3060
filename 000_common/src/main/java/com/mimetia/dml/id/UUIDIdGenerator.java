/*
 * Makes a random UUID id as 32 hex digits without dashes.
 */
package com.mimetia.dml.id;

import java.util.UUID;

public class UUIDIdGenerator {

	public String generateId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

}
