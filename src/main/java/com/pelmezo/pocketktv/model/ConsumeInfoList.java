/*
 * Splits a byte buffer into sixteen fixed 64-byte GBK text slots and returns each slot's text by
 * index. Indexes outside 0..15 yield an empty string instead of throwing.
 */
package com.pelmezo.pocketktv.model;

import java.io.UnsupportedEncodingException;

import com.pelmezo.pocketktv.services.TcpDataClient;

import logging.AppLog;

/**
 * 消费信息
 */
public class ConsumeInfoList {
	private final String tag = "TagConsumeInfos";
	private String[] consumeInfos;
	/**
	 * 消费信息对象
	 */
	public ConsumeInfoList() {
		// All sixteen slots stay null here, so getConsumeInfo can return null for an in-range
		// index when this constructor is used.
		consumeInfos = new String[16];
	}

	/**
	 * 消费信息对象
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public ConsumeInfoList(byte[] data) throws UnsupportedEncodingException {
		consumeInfos = new String[16];
		int length = consumeInfos.length;
		int MAX_CONSUME_INFO_LENGTH = 64;

		AppLog.log(tag, new String(data,"GBK"));
		for(int i = 0; i < length;++i)
		{
			// Slot i starts at byte i*64 (slot 3 covers bytes 192..255), so data must hold at
			// least 1024 bytes or the String constructor throws.
			consumeInfos[i] = TcpDataClient.trimAtNull(new String(data,i * MAX_CONSUME_INFO_LENGTH, MAX_CONSUME_INFO_LENGTH, "GBK"));
		}

	}

	public String getConsumeInfo(int index){
		if(index < 0 ||index >= consumeInfos.length){
			return "";
		}
		return consumeInfos[index];
	}
}
