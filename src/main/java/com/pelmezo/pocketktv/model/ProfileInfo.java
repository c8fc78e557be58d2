package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

/**
 * 用户信息
 */
public class ProfileInfo {

	private int serial;
	private String nickname;
	private String avatarCode;
	private float weight;
	private int level;
	private byte flag0;
	private byte flag1;
	private byte flag2;
	private byte flag3;
	private byte flag4;
	private String signature;

	/**
	 * 用户对象
	 */
	public ProfileInfo() {
	}

	/**
	 * 个人信息对象
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public ProfileInfo(byte[] data) throws UnsupportedEncodingException {
		int offset = 0;
		int PROFILE_SERIAL_LENGTH = 4;
		int PROFILE_NICKNAME_LENGTH = 64;
		int PROFILE_AVATAR_CODE_LENGTH = 8;
		int PROFILE_SIGNATURE_LENGTH = 64;

		// 用户Id
		serial = TcpDataClient.readIntAt(data, offset);
		offset += PROFILE_SERIAL_LENGTH;

		// 用户名称
		nickname = TcpDataClient.trimAtNull(new String(data, offset,
				PROFILE_NICKNAME_LENGTH, "GBK"));

		offset += PROFILE_NICKNAME_LENGTH;
		
		
		avatarCode = TcpDataClient.trimAtNull(new String(data, offset,
				PROFILE_AVATAR_CODE_LENGTH, "GBK"));
		offset += PROFILE_AVATAR_CODE_LENGTH;
		
		weight = TcpDataClient.readFloatAt(data, offset);
		offset += 4;

		level = TcpDataClient.readIntAt(data, offset);
		offset += 4;
		
		flag0 = (byte) (data[offset++] & 0xFF);
		flag1 = (byte) (data[offset++] & 0xFF);
		flag2 = (byte) (data[offset++] & 0xFF);
		flag3 = (byte) (data[offset++] & 0xFF);
		flag4 = (byte) (data[offset++] & 0xFF);
		
		// 签名从第92字节开始
		offset += 3;
		// 签名
		signature = TcpDataClient.trimAtNull(new String(data, offset,
				PROFILE_SIGNATURE_LENGTH, "GBK"));
		offset += PROFILE_SIGNATURE_LENGTH;
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	/**
	 * 用户姓名
	 * @return
	 */
	public String getNickname() {
		return nickname;
	}

	public String getAvatarCode() {
		return avatarCode;
	}
	
	/**
	 * @return
	 */
	public float getWeight() {
		return weight;
	}

	/**
	 * 用户等级
	 * @return
	 */
	public int getLevel() {
		return level;
	}
	
	public byte getFlag0() {
		return flag0;
	}
	
	public byte getFlag1() {
		return flag1;
	}
	
	public byte getFlag2() {
		return flag2;
	}
	
	public byte getFlag3() {
		return flag3;
	}
}
