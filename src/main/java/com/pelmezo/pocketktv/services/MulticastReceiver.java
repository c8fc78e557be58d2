/*
 * Receives UDP multicast datagrams on a background thread and forwards the ones that are commands
 * to UdpServiceManager.enqueueCommand. The default constructor binds port 2008 and the shown
 * group, while the other constructor takes both values. run binds a MulticastSocket, joins the
 * group, then loops on receive while running stays true. setRunning(false) or close end the loop.
 */
package com.pelmezo.pocketktv.services;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

//接收端程序很简单
//通过 MulticastSocket 加入到组播 232.0.0.104 上，就可以接收到从发送端发送来的信息

public class MulticastReceiver implements Runnable {
	
	private static int runCount = 0;

	InetAddress groupAddress = null;

	MulticastSocket socket = null;
	private int port;
	private byte[] buffer = new byte[1024];

	/**
	 * Volatile so a setRunning call from another thread is seen by the loop, which checks it only
	 * after each receive returns or throws.
	 */
	private volatile boolean 	running = true;
	String lastMessage = null;
	
	public MulticastReceiver(){
		port = 2008;
		try {
			groupAddress = InetAddress.getByName("232.0.0.104");
		} catch (UnknownHostException e) {
			e.printStackTrace();			
		}
	}
	
	public  MulticastReceiver(int port, InetAddress groupAddress) {
		this.port = port;
		this.groupAddress = groupAddress;
	}
	
	public void close(){
		if(this.socket != null){
			try {
				socket.leaveGroup(groupAddress);
				socket.close();
				this.buffer = null;
			} catch (IOException e) {
				e.printStackTrace();
				socket.close();
			}
		}
	}
	
	public void setRunning(boolean running)
	{
		this.running = running;
	}
	

	public void run() {	
		try {
				runCount++;
				
				socket = new MulticastSocket(port);
		} catch (IOException e) {			
			Log.d("AndroidKTV", "端口绑定异常..\n");
			e.printStackTrace();
			return;
		}
		

			// A failed join is only logged, and the receive loop still starts on the bound socket.
			try {
				socket.joinGroup(groupAddress);		
				socket.setLoopbackMode(true);
			} catch (IOException e) {
				Log.d("AndroidKTV", "加入广播组异常..\n");
				e.printStackTrace();
			}

		
		while ( running ) {
			try {

				// 接受消息
				DatagramPacket packet = new DatagramPacket(this.buffer, this.buffer.length);
				socket.receive(packet);
				// Only getLength bytes are decoded, so leftovers from an earlier, longer packet in
				// the shared buffer are ignored; the platform default charset is used.
				lastMessage = new String(packet.getData(), 0, packet.getLength()).trim();
				if(lastMessage.startsWith("STBCMD:")){					
					UdpServiceManager.enqueueCommand(lastMessage);
				}
			} catch (IOException e) {
				Log.d("AndroidKTV", "接收出错.\n");
				e.printStackTrace();
			}
		}
	}
}
