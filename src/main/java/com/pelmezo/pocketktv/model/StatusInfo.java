/*
 * Mutable holder for paging and filter parameters: counts, sizes, a page index, a language, type
 * and state codes, and spell, stroke, length, hot, filter and actor filters. Callers pass it
 * between each other through getters and setters. It parses nothing and checks no values.
 */
package com.pelmezo.pocketktv.model;

public class StatusInfo {

	private int sequence;
	private long totalSize;
	private long usedSize;
	private long timestamp;
	private int count;
	private int pageIndex;
	private int languageId;
	private long offset;
	private byte typeCode;
	private byte stateCode;
	// 点歌筛选条件: 拼音和笔画每个占一个字节, 从低位依次写入
	private long spellCode;
	private long strokeCode;
	private int length;
	private int hot;
	private int filterId;
	private int typeId;
	private int actorType;

	/**
	 * Sets ten fields to zero, the values Java already gives them. Fields not named here, such as
	 * the spell, stroke and filter settings, also start at zero.
	 */
	public StatusInfo() {
		sequence = 0;
		count = 0;
		totalSize = 0;
		usedSize = 0;
		timestamp = 0;
		typeCode = 0;
		stateCode = 0;
		offset = 0;
		languageId = 0;
		pageIndex = 0;
	}

	public int getCount() {
		return count;
	}

	public void setStateCode(byte stateCode) {
		this.stateCode = stateCode;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * @return totalSize
	 */
	public long getTotalSize() {
		return totalSize;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * @return usedSize
	 */
	public long getUsedSize() {
		return usedSize;
	}
	
	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public void setUsedSize(long usedSize) {
		this.usedSize = usedSize;
	}

	public byte getTypeCode() {
		return typeCode;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public byte getStateCode() {
		return stateCode;
	}

	public long getOffset() {
		return offset;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

	public int getLanguageId() {
		return languageId;
	}

	public long getSpellCode() {
		return spellCode;
	}

	public void setSpellCode(long spellCode) {
		this.spellCode = spellCode;
	}

	public long getStrokeCode() {
		return strokeCode;
	}

	public void setStrokeCode(long strokeCode) {
		this.strokeCode = strokeCode;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getFilterId() {
		return filterId;
	}

	public void setFilterId(int filterId) {
		this.filterId = filterId;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getActorType() {
		return actorType;
	}

	public void setActorType(int actorType) {
		this.actorType = actorType;
	}
}
