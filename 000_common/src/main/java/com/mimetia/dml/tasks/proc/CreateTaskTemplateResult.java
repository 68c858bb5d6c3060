/*
 * Carries the template registers that createTaskTemplate changed or created, one entry per action
 * type argument.
 */
package com.mimetia.dml.tasks.proc;

import java.util.List;

import com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister;

public class CreateTaskTemplateResult {

	private List<UserActionTaskTemplateRegister> updatedRegisters;

	CreateTaskTemplateResult(List<UserActionTaskTemplateRegister> updatedRegisters) {
		this.updatedRegisters = updatedRegisters;
	}

	public List<UserActionTaskTemplateRegister> getUpdatedRegisters() {
		return updatedRegisters;
	}

}
