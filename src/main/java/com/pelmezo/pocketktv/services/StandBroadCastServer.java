/*
 * Discovers devices through a native broadcast method loaded from the thunder-jni library when the
 * class loads, then parses its text reply into ProgramInfo entries.
 */
package com.pelmezo.pocketktv.services;

import com.pelmezo.pocketktv.model.ProgramInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

import java.util.List;

public class StandBroadCastServer {
	
	public StandBroadCastServer(){}
	
	//广播发现设备
	public native String BroadcastThread();  
	
	static {
		System.loadLibrary("thunder-jni");
	}
	
	//广播获取设备列表
	public int loadDevices(List devices) 

	{            
		int num = 0;
		String response = BroadcastThread();

		if (response != null) {
			num = (Integer) RoomOrderHelper.matchResponseValue(response, "Num:%d");	
			for (int i = 0; i < num; i++) 
			{
				// Keys carry the device index, such as IP0 and Mac0, and each entry is inserted at
				// position i; a null reply returns 0.
				String ip_address = (String) RoomOrderHelper.matchResponseValue(response, "IP" + i + ":%s");

				String hardwareAddr = (String) RoomOrderHelper.matchResponseValue(response, "Mac" + i + ":%s");

				devices.add(i, new ProgramInfo(i, hardwareAddr, ip_address));				
			} 
		} 
		return num;
	}
}
