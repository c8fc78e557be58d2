/*
 * Coordinates the app's UDP side. discoverServers listens on port 5150 until both the license and
 * DBAss servers are known, then hands ongoing tracking to ServerIpThread. startService starts a
 * command receiver plus a CommandThread: a unicast UdpCommandListener when AppState.udpMode is 1,
 * or a MulticastReceiver on a 232.0.0.x group when it is 0. stopService tears these down. The
 * receivers and CommandThread share a synchronized FIFO of command strings and the static running
 * flag.
 */
package com.pelmezo.pocketktv.services;

import android.content.Context;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import logging.AppLog;

public class UdpServiceManager {
	private static MulticastReceiver multicastReceiver = null;
	private static UdpCommandListener datagramReceiver = null;
	static CommandThread commandThread = null;
	/**
	 * The queue is created on the first enqueue, and stopService sets it back to null.
	 * dequeueCommand treats null as empty.
	 */
	private static LinkedList commandQueue = null;
	static boolean running = true;
	private static ServerIpThread serverIpThread;



	/**
	 * The interrupt ends the thread's 30-second sleep at once. A thread already inside its receive
	 * attempts sees running false before its next attempt.
	 */
	public static void stopServerThread() {
		if (serverIpThread != null) {
			serverIpThread.running = false;
			serverIpThread.interrupt();
		}
	}

    /**
     * The method is synchronized on the class, the same lock dequeueCommand takes, so adds and
     * removes do not interleave.
     */
    public synchronized static void enqueueCommand(String command) {
        if (commandQueue == null) {
            commandQueue = new LinkedList();
        }
        commandQueue.addLast(command);
    }

    public static boolean discoverServers(Context context)
    {
		int pos = 0;
		int type = 0;
		int aux = 0;
		int nCount = 0;//已接收次数，最多100次
		int[] checksums =  {0,0,0,0};
		byte crccode = 0;
		int data_alllen = 0;
		byte[] mBuffer0 = new byte[2048];
		DatagramPacket dg = new DatagramPacket(mBuffer0, mBuffer0.length);
		final String KTV_APP_TAG = "AndroidKTV";

		DatagramSocket ds = null;
		
		try
		{
			ds=new DatagramSocket(5150);
		} catch (IOException e2) 
		{
			AppLog.Logger.log(KTV_APP_TAG,"创建数据报Socket异常!!\n");
			e2.printStackTrace();
			AppState.serverStatus = 0;
			AppState.serverName = "";
			AppState.dbAssServerIp = "";
			AppState.licenseServerIp = "";
			AppState.serverFound = false;
			return false;
		}

		
		Boolean fLicenseServerOk=false, fDBAssServerOk=false;
 		
		// Every checksum failure and every valid packet adds one to nCount, so at most 100 packets
		// are examined.
		while(nCount < 100)
		{
			try 
			{
				AppLog.Logger.log(KTV_APP_TAG,"接收服务器信息\n");
				ds.setSoTimeout(8000);
				ds.receive(dg);
				data_alllen = dg.getLength();
				mBuffer0 = dg.getData();
				if(data_alllen==40)//含region、房间名等信息
				{
					type=((mBuffer0[3]&0xff)<<24 | (mBuffer0[2]&0xff)<<16 | (mBuffer0[1]&0xff) <<8)| mBuffer0[0]&0xff ;
					aux=((mBuffer0[7]&0xff)<<24 | (mBuffer0[6]&0xff)<<16 | (mBuffer0[5]&0xff) <<8)| mBuffer0[4]&0xff ;
					for(pos=0;pos < 4;pos++)
					{
						checksums[pos] = mBuffer0[pos+8];
					}
					String region = new String(mBuffer0,12,4).trim();
					// roomName is set only from 40-byte packets.
					AppState.roomName = new String(mBuffer0,16,20).trim();
					String nxidc = new String(mBuffer0,36,4).trim();
				}
				else if(data_alllen==16)//只含region信息
				{
					type=((mBuffer0[3]&0xff)<<24 | (mBuffer0[2]&0xff)<<16 | (mBuffer0[1]&0xff) <<8)| mBuffer0[0]&0xff ;
					aux=((mBuffer0[7]&0xff)<<24 | (mBuffer0[6]&0xff)<<16 | (mBuffer0[5]&0xff) <<8)| mBuffer0[4]&0xff ;
					for(pos=0;pos < 4;pos++)
					{
						checksums[pos] = mBuffer0[pos+8];
					}
					String region = new String(mBuffer0,12,4).trim();
				}
				//-----------type为种类，checksums[0]为type的校验码，checksums[1]为aux的校验码，type和aux都用4个字节表示
				crccode = 0;
				crccode+= 0xff&type;
				crccode+= 0xff&(type>>8);
				crccode+= 0xff&(type>>16);
				crccode+= 0xff&(type>>24);
				if(crccode !=checksums[0])
				{				
					AppLog.Logger.log(KTV_APP_TAG, "error recv!!"+crccode+" "+checksums[0]+"\n");
					nCount++;
					continue;
				}	
				crccode = 0;
				crccode+= 0xff&aux;
				crccode+= 0xff&(aux>>8);
				crccode+= 0xff&(aux>>16);
				crccode+= 0xff&(aux>>24);
				if(crccode !=checksums[1])
				{
					AppLog.Logger.log(KTV_APP_TAG, "error recv!!!!"+crccode+" "+checksums[1]+"\n");
					nCount++;
					continue;
				}	
				
				switch (type) {
				case 0:
					//获取服务器的IP地址
					AppState.licenseServerIp=dg.getAddress().getHostAddress();
					AppLog.Logger.log(KTV_APP_TAG,"recv license server: "+AppState.licenseServerIp+"\n");
					fLicenseServerOk = true;
					break;
				case 1:
					AppState.dbAssServerIp=dg.getAddress().getHostAddress();
					AppLog.Logger.log(KTV_APP_TAG,"recv DBAss server: "+AppState.dbAssServerIp+"\n");
					fDBAssServerOk = true;
					break;
				}
				// The socket is closed before ServerIpThread starts, because that thread binds the
				// same port 5150.
				if(fLicenseServerOk&&fDBAssServerOk)
				{
					AppState.serverFound = true;
					ds.close();
					serverIpThread = new ServerIpThread();
					serverIpThread.start();
					break;
				}
				if(nCount < 99)//有一个没找到就继续找
				{
					nCount++;
					continue;
				}
			} catch (IOException e) {
				AppLog.Logger.log(KTV_APP_TAG, "更新服务器信息异常!!\n");
				ds.close();
				AppState.serverStatus = 0;
				AppState.serverName = "";
				AppState.dbAssServerIp = "";
				AppState.licenseServerIp = "";
				AppState.serverFound = false;
				e.printStackTrace();
				return false;
			}
			// 接收次数用完仍未找到全部服务器
			AppLog.Logger.log(KTV_APP_TAG, "更新服务器信息异常!!\n");
			ds.close();
			AppState.serverStatus = 0;
			AppState.serverName = "";
			AppState.dbAssServerIp = "";
			AppState.licenseServerIp = "";
			AppState.serverFound = false;
			return false;
		}

		return true;
    }

	/**
	 * Returns null when the queue is missing or empty, and CommandThread then sleeps 100 ms.
	 */
	public synchronized static String dequeueCommand() {
        String result = null;
        if (commandQueue != null && !commandQueue.isEmpty()) {
            result = (String)commandQueue.getFirst();
            commandQueue.removeFirst();
        }
        return result;
    }



    public static boolean startService() {
		boolean startSuccess = false;
		
		InetAddress groupAddress=null;
		// A new cached pool is created on every call, and the receiver runs on one of its threads.
		ExecutorService es = Executors.newCachedThreadPool();
		switch(AppState.udpMode){
			case 1:
				RoomOrderHelper.sendDeviceInfo(41);//發送信息到服務器
				datagramReceiver = new UdpCommandListener(2008);
				es.execute(datagramReceiver);
				PingService.startPing();
			break;
			case 0:
				try {
					groupAddress = InetAddress.getByName("232.0.0."+ AppState.dbAssServerIp.substring(AppState.dbAssServerIp.lastIndexOf('.')+1));
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				multicastReceiver = new MulticastReceiver(2008,groupAddress);
				es.execute(multicastReceiver);
			break;
		}		
		// The method returns true on every path. Any other udpMode value starts only the
		// CommandThread.
		startSuccess = true;
		// running is set before CommandThread starts, so its loop does not exit at once.
		running = true;
		commandThread = new CommandThread();
		commandThread.start();
		return startSuccess;
	}



	public static boolean stopService() {
		boolean stopSuccess = true;
		switch(AppState.udpMode){
			case 1:
				if(datagramReceiver != null)
				{
					datagramReceiver.setRunning(false);
					datagramReceiver.close();
					// running is cleared only when a receiver exists, and that is what ends
					// CommandThread's loop.
					running = false;
					try{
						// 100 ms matches CommandThread's poll interval, giving it time to see
						// running false.
						Thread.sleep(100);//等待线程停止
					}catch (InterruptedException e) {
						e.printStackTrace();
					}					
					PingService.stopPing();
					// Sent after the receiver is closed, the counterpart of sendDeviceInfo(41) in
					// startService.
					RoomOrderHelper.sendDeviceInfo(42);
					AppLog.Logger.log("AndroidKTV", "UDPDatagramSocket Stop!\n");
				}
				
				if(commandQueue !=null)
				{
					// Commands still queued are dropped, and the next enqueue creates a fresh
					// list.
					commandQueue = null;
				}
			break;
			case 0:
				if(multicastReceiver != null)
				{
					multicastReceiver.setRunning(false);
					multicastReceiver.close();
					running = false;
					try{
						Thread.sleep(100);//等待线程停止
					}catch (InterruptedException e) {
						e.printStackTrace();
					}									
					AppLog.Logger.log("AndroidKTV", "UDPService Stop!\n");
				}
				
				if(commandQueue !=null)
				{
					commandQueue = null;
				}
			break;
		}		
		return stopSuccess;
	}
}
