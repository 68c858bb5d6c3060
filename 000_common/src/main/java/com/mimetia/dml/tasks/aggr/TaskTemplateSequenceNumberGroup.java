package com.mimetia.dml.tasks.aggr;

/**
 * Templates whose ids are the sequence numbers min..max; a member gets a task of each new one.
 */
public class TaskTemplateSequenceNumberGroup {

	private String id;

	private int minSequenceNumber;

	private int maxSequenceNumber;

	public TaskTemplateSequenceNumberGroup(String id, int minSequenceNumber, int maxSequenceNumber) {
		this.id = id;
		this.minSequenceNumber = minSequenceNumber;
		this.maxSequenceNumber = maxSequenceNumber;
	}

	public String getId() {
		return id;
	}

	public int getMinSequenceNumber() {
		return minSequenceNumber;
	}

	public int getMaxSequenceNumber() {
		return maxSequenceNumber;
	}

	public void setMaxSequenceNumber(int maxSequenceNumber) {
		this.maxSequenceNumber = maxSequenceNumber;
	}

}
