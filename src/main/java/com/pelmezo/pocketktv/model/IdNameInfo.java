/*
 * Decodes a record made of a 4-byte integer code followed by a 64-byte GBK name, so the input
 * needs at least 68 bytes.
 */
package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

/**
 * Id名称信息
 */
public class IdNameInfo {

	private	int code;
	private	String name;

	/**
	 * Id名称信息对象
	 */
	public IdNameInfo() {
		// Name is left null; only the byte-array constructor sets it, and no setter exists for it.
		code = 0;
	}

	/**
	 * Id名称信息对象
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public IdNameInfo(byte[] data) throws UnsupportedEncodingException {

		int offset = 0;
		int ID_LENGTH = 4;
		int NAME_LENGTH = 64;


		code = TcpDataClient.readIntAt(data, offset);
		offset += ID_LENGTH;
		// The name slot spans bytes 4..67.
		name = TcpDataClient.trimAtNull(new String(data, offset, NAME_LENGTH, "GBK"));
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

}
