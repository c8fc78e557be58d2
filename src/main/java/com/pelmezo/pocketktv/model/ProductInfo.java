package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

public class ProductInfo {

	private int roomNo;
	private String roomName;
	private int maxUsers;
	private String host;
	private float posX;
	private float posY;
	private float scale;
	private int capacity;
	private int kind;

	public ProductInfo() {
		roomNo = 0;
	}

	/**
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public ProductInfo(byte[] data) throws UnsupportedEncodingException {

		int offset = 0;
		int ROOM_NO_LENGTH = 4;
		int ROOM_NAME_LENGTH = 64;
		int MAX_USER_LENGTH = 4;
		int HOST_LENGTH = 8;
		int POS_LENGTH = 4;
		int SCALE_LENGTH = 4;
		int CAPACITY_LENGTH = 4;
		int KEY_LENGTH = 4;

		roomNo = TcpDataClient.readIntAt(data, offset);
		offset += ROOM_NO_LENGTH;

		roomName = TcpDataClient.trimAtNull(new String(data, offset, ROOM_NAME_LENGTH, "GBK"));
		offset += ROOM_NAME_LENGTH;

		maxUsers = TcpDataClient.readIntAt(data, offset);
		offset += MAX_USER_LENGTH;



		host = TcpDataClient.trimAtNull(new String(data, offset,HOST_LENGTH, "GBK"));
		offset += HOST_LENGTH;

		posX = TcpDataClient.readFloatAt(data, offset);
		offset += POS_LENGTH;

		posY = TcpDataClient.readFloatAt(data, offset);
		offset += POS_LENGTH;

		scale = TcpDataClient.readFloatAt(data, offset);
		offset += SCALE_LENGTH;

		capacity = TcpDataClient.readIntAt(data, offset);
		offset += CAPACITY_LENGTH;

		kind = TcpDataClient.readIntAt(data, offset);
		offset += KEY_LENGTH;
		
	}

	public int getRoomNo() {
		return roomNo;
	}
	
	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}
	
	
	public String getRoomName() {
		return roomName;
	}

	public int getMaxUsers() {
		return maxUsers;
	}

	public String getHost() {
		return host;
	}

	public float getPosX() {
		return posX;
	}
	public float getPosY() {
		return posY;
	}
	public float getScale() {
		return scale;
	}	

}
