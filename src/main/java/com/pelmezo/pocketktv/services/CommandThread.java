/*
 * Worker thread that keeps taking the next command string from UdpServiceManager's shared queue
 * and passes it to RoomOrderHelper.handleUdpCommand, pausing 100 ms whenever the queue is empty,
 * until UdpServiceManager.running turns false.
 */
package com.pelmezo.pocketktv.services;

import com.pelmezo.pocketktv.order.RoomOrderHelper;
import logging.AppLog;

/**
 * 提供服务的线程
 * 循环，服务器指令队列不为空则获取指令并执行，为空则sleep100ms
 */
class CommandThread extends Thread {
	String command = "";
	@Override
	public void run() {
		AppLog.Logger.log("AndroidKTV", "start UDPrunnable\n");
		while(UdpServiceManager.running){
			command = UdpServiceManager.dequeueCommand();
			if(command != null){//有指令
				RoomOrderHelper.handleUdpCommand("UDP_CMD",command);// 执行命令
			}else{
				try {
					// sleep is a static Thread method, so this pauses the current thread whatever
					// the reference is.
					UdpServiceManager.commandThread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
