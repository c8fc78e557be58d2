package com.pelmezo.pocketktv.model;

public class ReportItem {

	private int sequence = 1;
	private int priority = 1;
	private String summary = "";
	private String remark = "";
	private String detail = "";
	private String footer = "";
	
	
	public ReportItem() {

	}

	public ReportItem(int sequence, int priority, String summary,
			String remark, String detail, String footer) {
		this.sequence = sequence;
		this.priority = priority;
		this.summary = summary;
		this.remark = remark;
		this.detail = detail;
		this.footer = footer;
	}

	public int getSequence() {
		return sequence;
	}
	
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getPriority() {
		return priority;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getDetail() {
		return detail;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getFooter() {
		return footer;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public String getRemark() {
		return remark;
	}
	

}
