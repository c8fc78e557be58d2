/*
 * Decodes one 64-byte GBK text field at the start of a buffer into a name. The no-arg constructor
 * leaves the name null.
 */
package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

/**
 * 名字信息
 */
public class NameInfo {

	private String name;

	/**
	 * 名字信息对象
	 */
	public NameInfo() {

	}

	/**
	 * 名字信息对象
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public NameInfo(byte[] data) throws UnsupportedEncodingException {

		int offset = 0;
		int NAME_STRING_LENGTH = 64;

		// Data must hold at least 64 bytes.
		name = TcpDataClient.trimAtNull(new String(data, offset, NAME_STRING_LENGTH, "GBK"));
	}

	public String getName() {
		return name;
	}

}
