/*
 * Mutable bean for a task template: its id, the TaskGenerator that builds its tasks, and a mode id
 * and weapon code that are boxed or object types and so may be null.
 */
package com.mimetia.dml.tasks.aggr;

public class TaskTemplate {

	private String id;

	private TaskGenerator taskGenerator;

	private Integer modeId;

	private String weaponCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public TaskGenerator getTaskGenerator() {
		return taskGenerator;
	}

	public void setTaskGenerator(TaskGenerator taskGenerator) {
		this.taskGenerator = taskGenerator;
	}

	public Integer getModeId() {
		return modeId;
	}

	public void setModeId(Integer modeId) {
		this.modeId = modeId;
	}

	public String getWeaponCode() {
		return weaponCode;
	}

	public void setWeaponCode(String weaponCode) {
		this.weaponCode = weaponCode;
	}

}
