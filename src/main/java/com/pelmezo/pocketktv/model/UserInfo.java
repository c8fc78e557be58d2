/*
 * Decodes a user record (用户信息) from a byte buffer: id, GBK name, one-byte type and status, GBK
 * address, four flags, a score, two 16-byte GBK strings and a trailing number. Fields are read in
 * order with a running offset through KtvSocketClient helpers. getAddress and getString add limits
 * on what comes back.
 */
package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.KtvSocketClient;

import java.io.UnsupportedEncodingException;

/**
 * 用户信息
 */
public class UserInfo {

	private int userId;
	private String userName;
	private byte type;
	private byte status;
	private int score;
	private String address;
	private byte flag0;
	private byte flag1;
	private byte flag2;
	private byte flag3;
	@SuppressWarnings("unused")
	private int total;
	private String[] strings;

	/**
	 * 用户对象
	 */
	public UserInfo() {
		strings = new String[2];
	}

	/**
	 * 个人信息对象
	 * 
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public UserInfo(byte[] data) throws UnsupportedEncodingException {
		strings = new String[2];
		// Offsets are id 0, name 4, type 14, status 15, address 16, flags 48 to 51, score 52,
		// strings 56 and 72, and the last number 88, so data needs 92 bytes. A buffer too short
		// for a text slice makes new String throw IndexOutOfBoundsException.
		int offset = 0;
		int USER_ID_LENGTH = 4;
		int USER_NAME_LENGTH = 10;
		int USER_ADDRESS_LENGTH = 32;
		int USER_SCORE_LENGTH = 4;
		int USER_STRING_LENGTH = 16;
		int USER_TOTAL_LENGTH = 4;

		// 用户Id
		userId = KtvSocketClient.bytesToIntAt(data, offset);
		offset += USER_ID_LENGTH;

		// 用户名称
		userName = KtvSocketClient.cutAtNull(new String(data, offset,
				USER_NAME_LENGTH, "GBK"));

		offset += USER_NAME_LENGTH;

		type = data[offset++];

		status = data[offset++];

		// 用户地址
		address = KtvSocketClient.cutAtNull(new String(data, offset,
				USER_ADDRESS_LENGTH, "GBK"));
		offset += USER_ADDRESS_LENGTH;
		flag0 = data[offset++];
		flag1 = data[offset++];
		flag2 = data[offset++];
		flag3 = data[offset++];

		score = KtvSocketClient.bytesToIntAt(data, offset);
		offset += USER_SCORE_LENGTH;

		strings[0] = KtvSocketClient.cutAtNull(new String(data, offset,
				USER_STRING_LENGTH, "GBK"));
		offset += USER_STRING_LENGTH;

		strings[1] = KtvSocketClient.cutAtNull(new String(data, offset,
				USER_STRING_LENGTH, "GBK"));
		offset += USER_STRING_LENGTH;

		total = KtvSocketClient.bytesToIntAt(data, offset);
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * 设置用户类型
	 */
	public void setType(byte type) {
		this.type = type;
	}
	public void setStatus(byte status) {
		this.status = status;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setStrings(String[] strings) {
		this.strings = strings;
	}

	public String getUserName() {
		return userName;
	}


	/**
	 * An index at or past the array length gives an empty string, while a negative index throws.
	 * After the no-arg constructor both slots hold null until setStrings replaces the array.
	 */
	public String getString(int index){
		if(index >= strings.length){
			return "";
		}
		return strings[index];
	}

	/**
	 * 获取用户类型
	 * @return
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 获取用户状态
	 * @return
	 */
	public byte getStatus() {
		return status;
	}
	
	/**
	 * 获取地址，GBK编码超过30字节时去掉最后一个字符
	 * @return
	 */
	public String getAddress() {
		// Drops exactly one final character when the GBK form exceeds 30 bytes. For example, 16
		// Chinese characters (32 bytes) come back as 15, but 40 ASCII characters come back as 39.
		// A null address, as after the no-arg constructor without setAddress, throws
		// NullPointerException. If GBK is unsupported, the address is returned unchanged.
		try {
			byte[] b = address.getBytes("GBK");
			if(b.length > 30){
				return address.substring(0, address.length() -1);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return address;
	}
}
