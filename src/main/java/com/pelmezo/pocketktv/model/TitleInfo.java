package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

/**
 * 标题信息
 */
public class TitleInfo {

	private int index;
	private String title;

	/**
	 * 标题对象
	 */
	public TitleInfo() {

	}

	/**
	 * 标题信息对象
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public TitleInfo(byte[] data) throws UnsupportedEncodingException {

		int offset = 0;
		int TITLE_STRING_LENGTH = 64;

		index = TcpDataClient.readIntAt(data, offset);
		offset += 4;
		
		title = TcpDataClient.trimAtNull(new String(data, offset, TITLE_STRING_LENGTH, "GBK"));
	}

	/**
	 * 获取标题序号
	 * @return 标题序号
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 设置标题序号
	 * @param index 标题序号
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 获取标题名称
	 * @return 标题名称
	 */
	public String getTitle() {
		return title;
	}

}
