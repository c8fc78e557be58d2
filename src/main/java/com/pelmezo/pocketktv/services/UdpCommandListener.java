/*
 * Runnable that binds a UDP socket on the given port (2008 by default) and, while running,
 * receives datagrams of up to 1024 bytes. It trims each one into a string and queues it through
 * UdpServiceManager.enqueueCommand for CommandThread, but only when it starts with "STBCMD:".
 * close clears running and closes the socket, so a blocked receive throws and the loop ends.
 */
package com.pelmezo.pocketktv.services;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * 服务器控制的udp接收器
 * 接收指令，加入命令队列
 */
public class UdpCommandListener implements Runnable {
	private static int runCount = 0;
	private DatagramSocket socket = null;
	private byte[] buffer = new byte[1024];//1k缓存
	private int port;
	/**
	 * volatile so that a change made by close or setRunning on another thread is seen by the
	 * receive loop.
	 */
	private volatile boolean running = true;
	private String lastMessage = null;
	public UdpCommandListener() {
		port = 2008;//默认
	}
	public UdpCommandListener(int port) {
		this.port = port;
	}
	
	public void close(){
		if(socket != null){
			running = false;
			socket.close();
			buffer = null;
			socket = null;
		}
	}
	public void setRunning(boolean running){
		this.running = running;
	}
	@Override
	public void run() {
		runCount++;
		try {
			//创建数据报Socket，并指定端口号
			socket = new DatagramSocket(port);
		} catch (SocketException e) {
			e.printStackTrace();
			return;
		}
		while(running)
		{
			try {
				DatagramPacket dp = new DatagramPacket(buffer,buffer.length);
				socket.receive(dp);
				// Only dp.getLength() bytes are decoded, with the platform default charset.
				lastMessage = new String(dp.getData(),0,dp.getLength()).trim();
				if(lastMessage.startsWith("STBCMD:")){
					//只接收服务器的消息
					UdpServiceManager.enqueueCommand(lastMessage);//加入命令队列				
				}
			} catch (IOException e1) {
				Log.d("AndroidKTV", "接收出错.\n");
				e1.printStackTrace();
			}  
			
		}// end of while
	}
}
