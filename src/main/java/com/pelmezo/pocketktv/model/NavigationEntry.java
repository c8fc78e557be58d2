package com.pelmezo.pocketktv.model;

/**
 * 导航路径中的一级: the screen's pop code and the text shown for it.
 */
public class NavigationEntry {
	private int popCode;
	private String actionType;
	private String actionValue;

	public NavigationEntry(int popCode, String actionType, String actionValue) {
		this.popCode = popCode;
		this.actionType = actionType;
		this.actionValue = actionValue;
	}

	public int getPopCode() {
		return popCode;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getActionValue() {
		return actionValue;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}
}
