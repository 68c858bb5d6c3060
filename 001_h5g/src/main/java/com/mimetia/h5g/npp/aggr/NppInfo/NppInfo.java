/*
 * Carries one configuration row for a task: ids for the entry, flow and process, a type code, a
 * pack id, a task type and value, a timer length, display strings, and a nested map of FlowInfo
 * objects. The full constructor copies seventeen scalar values and never touches the nested map,
 * which starts as an empty HashMap and is filled only through the setter or through edits to the
 * map the getter returns. The no-argument constructor leaves every int at zero and every String at
 * null.
 */
package com.mimetia.h5g.npp.aggr.NppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * npp新手礼包xls
 *
 */
public class NppInfo {

	/**任务表*/
	private int id;//ID
	/**
	 * Unlike the spreadsheet row type, this class keeps a separate nppInfoId beside id, and the
	 * full constructor takes it as its second argument.
	 */
	private int nppInfoId;
	private int flowId;//流程id
	private String remarks1;//备注
	private int processId;//工序id
	private int type; // 1：新手礼包，2：点点乐，3:天赋
	private int packId;//礼包id
	private String remarks2;//备注
	private String taskType;//任务类型
	private int taskValue;
	private int time;//计时时长
	private String pic;
	private String jump;//跳转至(主界面)
	private String text;
	private String tab; // 首页显示
	/**
	 * Two-level lookup: an outer integer key leads to an inner map from integer key to FlowInfo.
	 * The getter returns the live structure, so callers that add inner maps change this object
	 * directly.
	 */
	private Map<Integer, Map<Integer, FlowInfo>> flowsMap = new HashMap<Integer, Map<Integer,FlowInfo>>();
	private String iconPic;
	private String iconText;
	
	public NppInfo(){
		
	}
	
	/**
	 * The arguments follow the field order with the map left out. Several String parameters sit
	 * next to each other, such as pic, jump, text and tab, so swapping two of them at a call site
	 * still compiles and silently mixes the values.
	 */
	public NppInfo(int id, int  nppInfoId,int flowId,String remarks1,int processId , int type, int packId ,
			String remarks2 ,String taskType, int taskValue,int time,
			String pic,String jump,String text ,String tab,String  iconPic,String iconText){
		this.id = id;
		this.nppInfoId = nppInfoId;
		this.flowId = flowId;
		this.remarks1 = remarks1;
		this.processId = processId;
		this.type = type;
		this.packId = packId ;
		this.remarks2 = remarks2;
		this.taskType = taskType;
		this.taskValue = taskValue;
		this.time = time;
		this.pic = pic;
		this.jump = jump;
		this.text = text;
		this.tab = tab;
		this.iconPic = iconPic;
		this.iconText = iconText;
	}
	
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

	public int getNppInfoId() {
		return nppInfoId;
	}

	public void setNppInfoId(int nppInfoId) {
		this.nppInfoId = nppInfoId;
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

	public Map<Integer, Map<Integer, FlowInfo>> getFlowsMap() {
		return flowsMap;
	}

	public void setFlowsMap(Map<Integer, Map<Integer, FlowInfo>> flowsMap) {
		this.flowsMap = flowsMap;
	}

	public String getIconPic() {
		return iconPic;
	}

	public void setIconPic(String iconPic) {
		this.iconPic = iconPic;
	}

	public String getIconText() {
		return iconText;
	}

	public void setIconText(String iconText) {
		this.iconText = iconText;
	}
	
}
