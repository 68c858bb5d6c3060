/*
 * Maps each row of a spreadsheet sheet onto one object through the StructSheet annotation, which
 * names the workbook file, the sheet and a start order of 2. A row holds the same task fields as
 * NppInfo except nppInfoId, plus three numbered slots. Each slot is made of an illustration, a
 * tasks string, a value string and an integer next. Every field has only a plain getter and
 * setter, so any checking or splitting of the string columns happens outside this class.
 */
package com.mimetia.h5g.npp.aggr;

import org.struct.annotation.StructSheet;

/**
 * npp新手礼包xls
 *
 */
@StructSheet(startOrder=2,fileName="tpl_newplayerAndPickpack.xlsx",sheetName="sheet1")
public class NppTemplate {

	/**任务表*/
	private int id;//ID
	private int flowId;//流程id
	private String remarks1;//备注
	private int processId;//工序id
	private int type; // 1：新手礼包，2：点点乐，3:天赋
	private int packId;//礼包id
	private String remarks2;//备注
	private String taskType;//任务类型
	/**
	 * taskValue is an int while the slot value columns below are Strings, so numeric use of the
	 * slot parameters needs parsing by the caller.
	 */
	private int taskValue;
	private int time;//计时时长
	private String pic;
	private String jump;//跳转至(主界面)
	private String text;
	/**
	 * First of three parallel slots. They are separate fields rather than a list, so code that
	 * reads them has to handle each numeric suffix by name.
	 */
	private String illustration1;
	private String tasks1;//任务1
	private String value1;//参数[,]
	/**
	 * Being an int, next1 holds 0 until its setter runs, the same default as next2 and next3. A
	 * zero here cannot be told apart from an unset cell.
	 */
	private int next1;//下一个跳转
	private String illustration2;
	private String tasks2;//任务2
	private String value2;//参数[,]
	private int next2;//下一个跳转
	private String illustration3;
	private String tasks3;//任务3
	private String value3;//参数[,]
	private int next3;//下一个跳转
	private String tab; // 下面导航栏显示
	private String iconText;
	/**
	 * iconText is declared before iconPic here, the reverse of NppInfo. Copying between the two
	 * classes by accessor name keeps them aligned, while copying by field position would swap
	 * them.
	 */
	private String iconPic;
	
	public String getTab() {
		return tab;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFlowId() {
		return flowId;
	}

	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}

	public String getRemarks1() {
		return remarks1;
	}

	public void setRemarks1(String remarks1) {
		this.remarks1 = remarks1;
	}

	public int getProcessId() {
		return processId;
	}

	public void setProcessId(int processId) {
		this.processId = processId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPackId() {
		return packId;
	}

	public void setPackId(int packId) {
		this.packId = packId;
	}

	public String getRemarks2() {
		return remarks2;
	}

	public void setRemarks2(String remarks2) {
		this.remarks2 = remarks2;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public int getTaskValue() {
		return taskValue;
	}

	public void setTaskValue(int taskValue) {
		this.taskValue = taskValue;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getJump() {
		return jump;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIllustration1() {
		return illustration1;
	}

	public void setIllustration1(String illustration1) {
		this.illustration1 = illustration1;
	}

	public String getTasks1() {
		return tasks1;
	}

	public void setTasks1(String tasks1) {
		this.tasks1 = tasks1;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public int getNext1() {
		return next1;
	}

	public void setNext1(int next1) {
		this.next1 = next1;
	}

	public String getIllustration2() {
		return illustration2;
	}

	public void setIllustration2(String illustration2) {
		this.illustration2 = illustration2;
	}

	public String getTasks2() {
		return tasks2;
	}

	public void setTasks2(String tasks2) {
		this.tasks2 = tasks2;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public int getNext2() {
		return next2;
	}

	public void setNext2(int next2) {
		this.next2 = next2;
	}

	public String getIllustration3() {
		return illustration3;
	}

	public void setIllustration3(String illustration3) {
		this.illustration3 = illustration3;
	}

	public String getTasks3() {
		return tasks3;
	}

	public void setTasks3(String tasks3) {
		this.tasks3 = tasks3;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public int getNext3() {
		return next3;
	}

	public void setNext3(int next3) {
		this.next3 = next3;
	}

	public String getIconText() {
		return iconText;
	}

	public void setIconText(String iconText) {
		this.iconText = iconText;
	}

	public String getIconPic() {
		return iconPic;
	}

	public void setIconPic(String iconPic) {
		this.iconPic = iconPic;
	}

}
