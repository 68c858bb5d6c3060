/*
 * Carries the member registers that createTasksByUserAction added task ids to, each listed once;
 * empty when nothing was registered.
 */
package com.mimetia.dml.tasks.proc;

import java.util.List;

import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;

public class CreateTasksByUserActionResult {

	private List<UserActionTaskRegister> updatedUserActionTaskRegisters;

	CreateTasksByUserActionResult(List<UserActionTaskRegister> updatedUserActionTaskRegisters) {
		this.updatedUserActionTaskRegisters = updatedUserActionTaskRegisters;
	}

	public List<UserActionTaskRegister> getUpdatedUserActionTaskRegisters() {
		return updatedUserActionTaskRegisters;
	}

}
