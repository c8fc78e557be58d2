/*
 * Background thread started once discovery succeeds. Every 30 seconds it listens on UDP port 5150
 * for server broadcasts and refreshes the license and DBAss server addresses in AppState. Before
 * each listening round it checks the top activity and the screen. After 120 rounds in a row in the
 * background or with the screen off, it calls AppState.shutdown and exits. An interrupt during the
 * sleep, or running set to false, also ends the loop, and UdpServiceManager.stopServerThread does
 * both.
 */
package com.pelmezo.pocketktv.services;

import com.pelmezo.pocketktv.data.AppState;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import logging.AppLog;

/**
 * 每隔30秒接收服务器广播，更新服务器IP
 */
class ServerIpThread extends Thread {
	
	Boolean fLicenseServerOk = false, fDBAssServerOk = false;
	DatagramSocket ds = null;
 	byte[] mBuffer0 = new byte[2048];
	DatagramPacket dg =  new DatagramPacket(mBuffer0, mBuffer0.length);
	int type = 0,aux = 0;;
	int[] checksums =  {0,0,0,0};
	byte crccode = 0;
	int data_alllen = 0;
	int nCount = 0;
	boolean running = false;
	int idleCount = 0;

	@Override
	public void run() {
		AppLog.Logger.log("AndroidKTV", "start GetServerIPThread\n");
		try
		{
			// discoverServers binds the same port 5150 and closes its socket before starting this
			// thread, so this bind can succeed.
			ds=new DatagramSocket(5150);
			running = true;
		} catch (IOException e2) 
		{
			AppLog.Logger.log("AndroidKTV","创建数据报Socket异常!!GetServerIPThread退出\n");
			e2.printStackTrace();
			return;
		}
			
		while(running)
		{
			try {
				sleep(30*1000);//30
			} catch (InterruptedException e) {
				ds.close();
				e.printStackTrace();
				break;
			}
			
			// The flags are reset every round, so only a broadcast received in this round can end
			// the round early.
			fLicenseServerOk = false;
			fDBAssServerOk = false;
			
			// The lock on the activity stack is held while its size and top entry are read.
			synchronized(AppState.activityStack){
				int nCurrActivityIndex = AppState.activityStack.size()-1;
				if(nCurrActivityIndex >=0)
				{
					if(AppState.powerManager.isScreenOn() && AppState.activityStack.get(nCurrActivityIndex).getState()!= 5){//前端，亮屏
						AppLog.Logger.log("AndroidKTV","亮屏&&在前端\n");
						idleCount = 0;
					}
					else
					{
						AppLog.Logger.log("AndroidKTV","在后台或黑屏\n");
						idleCount++;
						// Each round is at least 30 seconds long, so 120 rounds take at least 60
						// minutes.
						if(idleCount >= 120)//在后台或黑屏达60分钟
						{
							AppState.shutdown();
							break;
						}
					}
				}
			}

			AppLog.Logger.log("AndroidKTV","接收服务器信息\n");
			// A round makes up to 10 receive attempts of at most 8 seconds each. A timeout or
			// socket error only skips to the next attempt.
			for(nCount = 0;nCount < 10;nCount++){
				if(!running)
				{
					break;
				}
				try {
					ds.setSoTimeout(8000);
					ds.receive(dg);
				} catch (SocketException e) {
					e.printStackTrace();
					continue;
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
					data_alllen = dg.getLength();
					mBuffer0 = dg.getData();
					// Bytes 0-3 hold type and bytes 4-7 hold aux, both little-endian, and bytes
					// 8-11 hold checksums. A packet of any other length leaves the values from the
					// previous packet in place.
					if(data_alllen==16)
					{
						type=((mBuffer0[3]&0xff)<<24 | (mBuffer0[2]&0xff)<<16 | (mBuffer0[1]&0xff) <<8)| mBuffer0[0]&0xff ;
						aux=((mBuffer0[7]&0xff)<<24 | (mBuffer0[6]&0xff)<<16 | (mBuffer0[5]&0xff) <<8)| mBuffer0[4]&0xff ;
						for(int pos=0;pos < 4;pos++)
						{
							checksums[pos] = mBuffer0[pos+8];
						}
						String region = new String(mBuffer0,12,4).trim();
					}
					else if(data_alllen==40)
					{
						type=((mBuffer0[3]&0xff)<<24 | (mBuffer0[2]&0xff)<<16 | (mBuffer0[1]&0xff) <<8)| mBuffer0[0]&0xff ;
						aux=((mBuffer0[7]&0xff)<<24 | (mBuffer0[6]&0xff)<<16 | (mBuffer0[5]&0xff) <<8)| mBuffer0[4]&0xff ;
						for(int pos=0;pos < 4;pos++)
						{
							checksums[pos] = mBuffer0[pos+8];
						}
						String region = new String(mBuffer0,12,4).trim();
						String roomname = new String(mBuffer0,16,20).trim();
						String nxidc = new String(mBuffer0,36,4).trim();
					}
					// The checksum is the byte sum of type's four bytes, wrapping as a signed
					// byte, so it can be compared with the signed packet byte. For example, type 1
					// needs byte 8 to be 1.
					crccode = 0;
					crccode+= 0xff&type;
					crccode+= 0xff&(type>>8);
					crccode+= 0xff&(type>>16);
					crccode+= 0xff&(type>>24);
					if(crccode !=checksums[0])
					{				
						AppLog.Logger.log("AndroidKTV", "error recv!!"+crccode+" "+checksums[0]+"\n");
						continue;
					}	
					crccode = 0;
					crccode+= 0xff&aux;
					crccode+= 0xff&(aux>>8);
					crccode+= 0xff&(aux>>16);
					crccode+= 0xff&(aux>>24);
					if(crccode !=checksums[1])
					{
						AppLog.Logger.log("AndroidKTV", "error recv!!!!"+crccode+" "+checksums[1]+"\n");
						continue;
					}	
					
					// The address comes from the packet's sender, not its contents. Types other
					// than 0 and 1 change nothing.
					switch(type)
					{
						case 0:
							//获取服务器的IP地址
							AppState.licenseServerIp=dg.getAddress().getHostAddress();
							AppLog.Logger.log("AndroidKTV","recv license server: "+AppState.licenseServerIp+"\n");
							fLicenseServerOk = true;
							break;
						case 1:
							//获取服务器的IP地址
							AppState.dbAssServerIp=dg.getAddress().getHostAddress();
							AppLog.Logger.log("AndroidKTV","recv DBAss server: "+AppState.dbAssServerIp+"\n");
							fDBAssServerOk = true;
							break;
					}
	        		// Only the DBAss address ends the round early. A license broadcast alone
	        		// leaves the loop listening.
	        		if(fDBAssServerOk)//只根据DBAss服务器
	        		{
	        			AppState.serverFound = true;
	        			break;
	        		}			
			}			
		}
		
		// Reached when running turns false, after the idle shutdown break, or after the interrupt
		// break.
		ds.close();// 关闭UDP
	}
	
}
