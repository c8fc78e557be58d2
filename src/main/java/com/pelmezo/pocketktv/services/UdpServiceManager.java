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
	private static MulticastReceiver multicastSender = null;
	private static UdpCommandListener datagramReceiver = null;
	static CommandThread commandThread = null;
	private static LinkedList commandQueue = null;
	static boolean running = true;
	private static ServerIpThread serverIpThread;



	public static void stopServerThread() {
		if (serverIpThread != null) {
			serverIpThread.running = false;
			serverIpThread.interrupt();
		}
	}

    public synchronized static void enqueueCommand(String command) {
        if (commandQueue == null) {
            commandQueue = new LinkedList();
        }
        commandQueue.addLast(command);
    }

    public static boolean discoverServers(Context context)
    {
		int pos = 0;
		int data_len = 0;
		int mBuffer3 = 0;
		int nCount = 0;//已接收次数，最多100次
		int[] mbuffer2 =  {0,0,0,0};
		byte initbyte = 0;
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
					data_len=((mBuffer0[3]&0xff)<<24 | (mBuffer0[2]&0xff)<<16 | (mBuffer0[1]&0xff) <<8)| mBuffer0[0]&0xff ;
					mBuffer3=((mBuffer0[7]&0xff)<<24 | (mBuffer0[6]&0xff)<<16 | (mBuffer0[5]&0xff) <<8)| mBuffer0[4]&0xff ;
					for(pos=0;pos < 4;pos++)
					{
						mbuffer2[pos] = mBuffer0[pos+8];
					}
					String region = new String(mBuffer0,12,4).trim();
					AppState.roomName = new String(mBuffer0,16,20).trim();
					String nxidc = new String(mBuffer0,36,4).trim();
				}
				else if(data_alllen==16)//只含region信息
				{
					data_len=((mBuffer0[3]&0xff)<<24 | (mBuffer0[2]&0xff)<<16 | (mBuffer0[1]&0xff) <<8)| mBuffer0[0]&0xff ;
					mBuffer3=((mBuffer0[7]&0xff)<<24 | (mBuffer0[6]&0xff)<<16 | (mBuffer0[5]&0xff) <<8)| mBuffer0[4]&0xff ;
					for(pos=0;pos < 4;pos++)
					{
						mbuffer2[pos] = mBuffer0[pos+8];
					}
					String region = new String(mBuffer0,12,4).trim();
				}
				//-----------data_len为种类，mbuffer2[0]为data_len的校验码，mbuffer2[1]为mBuffer3的校验码，data_len和mBuffer3都用4个字节表示
				crccode = initbyte;
				crccode+= 0xff&data_len;
				crccode+= 0xff&(data_len>>8);
				crccode+= 0xff&(data_len>>16);
				crccode+= 0xff&(data_len>>24);
				if(crccode !=mbuffer2[0])
				{				
					AppLog.Logger.log(KTV_APP_TAG, "error recv!!"+crccode+" "+mbuffer2[0]+"\n");
					nCount++;
					continue;
				}	
				crccode = initbyte;
				crccode+= 0xff&mBuffer3;
				crccode+= 0xff&(mBuffer3>>8);
				crccode+= 0xff&(mBuffer3>>16);
				crccode+= 0xff&(mBuffer3>>24);
				if(crccode !=mbuffer2[1])
				{
					AppLog.Logger.log(KTV_APP_TAG, "error recv!!!!"+crccode+" "+mbuffer2[1]+"\n");
					nCount++;
					continue;
				}	
				
				switch (data_len) {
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
		
		InetAddress mAddress=null;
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
					mAddress = InetAddress.getByName("232.0.0."+ AppState.dbAssServerIp.substring(AppState.dbAssServerIp.lastIndexOf('.')+1));
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				multicastSender = new MulticastReceiver(2008,mAddress);
				es.execute(multicastSender);
			break;
		}		
		startSuccess = true;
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
					running = false;
					try{
						Thread.sleep(100);//等待线程停止
					}catch (InterruptedException e) {
						e.printStackTrace();
					}					
					PingService.stopPing();
					RoomOrderHelper.sendDeviceInfo(42);
					AppLog.Logger.log("AndroidKTV", "UDPDatagramSocket Stop!\n");
				}
				
				if(commandQueue !=null)
				{
					commandQueue = null;
				}
			break;
			case 0:
				if(multicastSender != null)
				{
					multicastSender.setRunning(false);
					multicastSender.close();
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
