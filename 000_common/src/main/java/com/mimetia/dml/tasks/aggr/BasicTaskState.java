/*
 * Core task lifecycle states, which Task compares by identity.
 */
package com.mimetia.dml.tasks.aggr;

public enum BasicTaskState implements TaskState {
	ongoing, completed, cancelled
}
