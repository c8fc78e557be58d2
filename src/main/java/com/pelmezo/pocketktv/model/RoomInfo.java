/*
 * Decodes a fixed-layout room record by walking an offset through integer, float and 8- or 64-byte
 * GBK text fields in wire order. The decoded values are then exposed only through getters.
 */
package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

/**
 * 房台信息
 */
public class RoomInfo {

	private int recordId;
	private int level;
	private String description;
	private String code;
	private String name;
	private float rate;
	private int count;
	@SuppressWarnings("unused")
	private int flags;

	/**
	 * 房台对象
	 */
	public RoomInfo() {

	}

	/**
	 * 更新房台信息
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public RoomInfo(byte[] data) throws UnsupportedEncodingException {

		// Byte layout: id 0..3, name 4..67, code 68..75, rate 76..79, count 80..83, level 84..87,
		// flags 88..91, description 92..155. Data therefore needs at least 156 bytes.
		int offset = 0;
		int MAX_ROOM_CODE_LENGTH = 8;
		int MAX_ROOM_NAME_LENGTH = 64;
		int MAX_ROOM_DESCRIPTION_LENGTH = 64;

		// These constants are declared in a different order from the fields on the wire; the
		// offsets come from the order of the reads below.
		int RECORD_ID_LENGTH = 4;
		int RECORD_LEVEL_LENGTH = 4;
		int RATE_LENGTH = 4;
		int COUNT_LENGTH = 4;
		int FLAGS_LENGTH = 4;

		//房台号
		recordId = TcpDataClient.readIntAt(data, 0);
		offset += RECORD_ID_LENGTH;
		//房台名称
		name = TcpDataClient.trimAtNull(new String(data, offset, MAX_ROOM_NAME_LENGTH, "GBK"));
		offset +=  MAX_ROOM_NAME_LENGTH;
		//房台别名
		code = TcpDataClient.trimAtNull(new String(data, offset, MAX_ROOM_CODE_LENGTH, "GBK"));
		offset +=  MAX_ROOM_CODE_LENGTH;
		//房台倍率
		rate = TcpDataClient.readFloatAt(data, offset);
		offset += RATE_LENGTH;
		//人数
		count = TcpDataClient.readIntAt(data, offset);
		offset += COUNT_LENGTH;
		//房台等级
		level = TcpDataClient.readIntAt(data, offset);
		offset += RECORD_LEVEL_LENGTH;
		//标识
		flags = TcpDataClient.readIntAt(data, offset);
		// Leaves offset at 92, where the description starts.
		offset += FLAGS_LENGTH;
		//房台描述
		description = TcpDataClient.trimAtNull(new String(data, offset, MAX_ROOM_DESCRIPTION_LENGTH, "GBK"));
	}

	public int getRecordId() {
		return recordId;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public float getRate() {
		return rate;
	}

	public int getCount() {
		return count;
	}

	public int getLevel() {
		return level;
	}

	public int getFlags() {
		return flags;
	}
}
