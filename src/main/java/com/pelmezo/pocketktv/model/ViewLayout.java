package com.pelmezo.pocketktv.model;

public class ViewLayout {

	private int width;
	private int height;
	
	private int page = 1;
	private int offset = 0;
	private boolean enabled = false;
	private int depth;
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getDepth() {
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public boolean isEnabled() {
		return enabled;
	}
	
	
}
