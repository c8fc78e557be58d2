/*
 * Decodes a recipe (配方) record from a byte buffer: id, GBK name and unit, price, level, five
 * single-byte flags and a GBK signature. Fields are read in order with a running offset, and each
 * field is found only by adding up the widths before it. The layout must therefore match the
 * sender byte for byte, or every later field shifts.
 */
package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

/**
 * 配方信息
 */
public class ProfileInfo {

	private int recipeId;
	private String name;
	private String unit;
	private float price;
	private int level;
	private byte flag0;
	private byte flag1;
	private byte flag2;
	private byte flag3;
	private byte flag4;
	private String signature;

	/**
	 * 配方对象
	 */
	public ProfileInfo() {
	}

	/**
	 * 配方信息对象
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public ProfileInfo(byte[] data) throws UnsupportedEncodingException {
		// Offsets are id 0, name 4, unit 68, price 76, level 80, flags 84 to 88 and signature 92
		// to 156. The data must hold at least 156 bytes, or a String slice throws
		// IndexOutOfBoundsException.
		int offset = 0;
		int RECIPE_ID_LENGTH = 4;
		int NAME_LENGTH = 64;
		int UNIT_LENGTH = 8;
		int PROFILE_SIGNATURE_LENGTH = 64;

		// 配方Id
		recipeId = TcpDataClient.readIntAt(data, offset);
		offset += RECIPE_ID_LENGTH;

		// 配方名称
		name = TcpDataClient.trimAtNull(new String(data, offset,
				NAME_LENGTH, "GBK"));

		offset += NAME_LENGTH;
		
		
		unit = TcpDataClient.trimAtNull(new String(data, offset,
				UNIT_LENGTH, "GBK"));
		offset += UNIT_LENGTH;
		
		price = TcpDataClient.readFloatAt(data, offset);
		offset += 4;

		level = TcpDataClient.readIntAt(data, offset);
		offset += 4;
		
		flag0 = (byte) (data[offset++] & 0xFF);
		flag1 = (byte) (data[offset++] & 0xFF);
		flag2 = (byte) (data[offset++] & 0xFF);
		flag3 = (byte) (data[offset++] & 0xFF);
		// After the fifth flag the offset is 89, and the three skipped bytes that follow bring it
		// to 92.
		flag4 = (byte) (data[offset++] & 0xFF);
		
		// 签名从第92字节开始
		offset += 3;
		// 签名
		signature = TcpDataClient.trimAtNull(new String(data, offset,
				PROFILE_SIGNATURE_LENGTH, "GBK"));
		offset += PROFILE_SIGNATURE_LENGTH;
	}

	public int getRecipeId() {
		return recipeId;
	}

	public void setRecipeId(int recipeId) {
		this.recipeId = recipeId;
	}

	/**
	 * 配方名称
	 * @return
	 */
	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}
	
	/**
	 * @return
	 */
	public float getPrice() {
		return price;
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
