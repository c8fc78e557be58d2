/*
 * Sends device info with argument 41 every five seconds until PingService clears its running flag.
 */
package com.pelmezo.pocketktv.services;

import com.pelmezo.pocketktv.order.RoomOrderHelper;

class PingThread extends Thread {
	@Override
	public void run() {
		while(PingService.running){
			RoomOrderHelper.sendDeviceInfo(41);//发送终端状态信息
			try {
				//5秒发一次心跳
				PingThread.sleep(5*1000);
			} catch (InterruptedException e) {
				// An interrupt from stopPing lands here; the loop then rechecks the flag and ends.
				e.printStackTrace();
			}
		}
	}
}// end of class
