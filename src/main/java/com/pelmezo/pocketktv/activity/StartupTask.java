/*
 * Runs the startup work off the UI thread, first storing the Wi-Fi IP, then branching on
 * AppState.serverMode. Mode 1 discovers servers over UDP, fetches a room list by one of two
 * queries and looks for this device's room by name. Mode 3 scans for standby servers instead.
 * Modes 1 and 3 check the actor-image package once servers are known. Mode 2 opens a demo database
 * and loads demo rooms. Every mode 1, 2 or 3 path ends by posting a runnable to the activity's
 * handler or by setting delayMillis to 0, the value StartActivity shares with this task.
 */
package com.pelmezo.pocketktv.activity;

import android.os.AsyncTask;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.db.DemoMediaReader;
import com.pelmezo.pocketktv.model.ProgramInfo;
import com.pelmezo.pocketktv.services.KtvSocketClient;
import com.pelmezo.pocketktv.services.MediaListLoader;
import com.pelmezo.pocketktv.services.TcpDataClient;
import com.pelmezo.pocketktv.services.UdpServiceManager;

import java.util.ArrayList;

class StartupTask extends AsyncTask<Integer, Void, String> {
	
	final StartActivity activity;
	
	StartupTask(StartActivity activity) {
		this.activity = activity;
	}
	
	protected String runStartup(Integer... params) {
    	AppState.localIpAddress = activity.wifiInfo.getIpAddress();
    	
    	if(AppState.serverMode == 1) {
    		// delayMillis stays at Integer.MAX_VALUE until a branch below sets it to 0 or posts a
    		// dialog runnable.
    		activity.delayMillis = Integer.MAX_VALUE;
			AppState.useFixedServers = false;
			
			if(!AppState.useFixedServers) {
				UdpServiceManager udpServicemanager = new UdpServiceManager();
				udpServicemanager.discoverServers(activity);
				int count = 0;
				// If either query throws, count stays 0, so the room search is skipped and only
				// serverFound decides what follows.
				try {
					if(AppState.useRoomInfoQuery) {
	       	    		// The query sends staff number "0", sign 0, an empty area name and room
	       	    		// status 32, and ends with a blank line (two CRLFs).
	       	    		String str1 = String.format("GetAllRoomInfo StaffNo:%s Sign:%d AreaName:%s RoomStatus:%d\r\n\r\n", "0", 0, "", 32);
	                	// The old list is cleared and dropped, and a new empty list is assigned
	                	// before the fetch fills it; count is the number the fetch returns.
	                	if(AppState.roomList != null) {
	    					AppState.roomList.clear();
	    					AppState.roomList = null;
	    				}
	    				AppState.roomList = new ArrayList<ProgramInfo>();
	    				count = TcpDataClient.fetchTagAllRoomInfos(str1, AppState.roomList, new ProgramInfo());
	                } else {
		    			if(AppState.roomList !=  null) {
		    	       		AppState.roomList.clear();
		    	       		AppState.roomList = null;
		    	       	}
		    	       	AppState.roomList = new ArrayList<ProgramInfo>();
	    				count = KtvSocketClient.getRoomList("GET ROOM WHERE DEPARTMENTID 1 type 0\r\n\r\n", AppState.roomList, new ProgramInfo());
	                }
				} catch (Exception localException1) {
					localException1.printStackTrace();
				}
				if (count > 0) {
					ProgramInfo room = new ProgramInfo();
					/* 在房间列表中查找本机所在的房间 */
					for(int i = 0; i < count; i++) {
						room = AppState.roomList.get(i);
						if((room != null) && (AppState.roomName != null) && AppState.roomName.equals(room.getDescription())) {
							AppState.roomIp = room.getCode();
							new UdpServiceManager().startService();
							RoomOrderHelper.sendStbCommand(1, 0);
							RoomOrderHelper.loadStandbyMedia();
							break;
						}
					}
				}
			} else {
				AppState.dbAssServerIp = "192.168.0.201";
				AppState.dataServerIp ="192.168.0.201";
				AppState.roomIp = "192.168.0.101";
				UdpServiceManager udpServicemanager = new UdpServiceManager();
				udpServicemanager.startService();
				RoomOrderHelper.loadStandbyMedia();
				AppState.serverFound = true;
			}
			
			if(AppState.serverFound) {
				MediaListLoader.refreshDiscoInfo();
				activity.packageState = RoomOrderHelper.checkActorImage();
				// For example, a packageState of 0 posts packageDialogRunnable, while -1 ends the
				// wait by setting delayMillis to 0.
				if(activity.packageState >= 0) {
					activity.handler.post(activity.packageDialogRunnable);
				} else {
					activity.delayMillis = 0;
				}
			} else {
				// On failure delayMillis stays at Integer.MAX_VALUE, and the connect-failed
				// runnable is posted instead.
				activity.handler.post(activity.connectFailedRunnable);
			}
    	} else if(AppState.serverMode == 2) {
    		// Mode 2 needs no servers. Both demo lists are replaced by new empty lists, which
    		// DemoMediaReader fills with room names and rooms.
    		StartActivity.openDemonstrateDatabase(activity);
        	if(AppState.demoRooms != null){
        		AppState.demoRooms = null;
        	}
        	AppState.demoRooms = new ArrayList<>();
        	if(AppState.demoRoomNames != null) {
        		AppState.demoRoomNames = null;
        	}
        	AppState.demoRoomNames = new ArrayList<>();
        	DemoMediaReader mediaReader = new DemoMediaReader();
        	mediaReader.loadMedias(AppState.demoRoomNames, AppState.demoRooms);
        	activity.delayMillis = 0;
    	} else if(AppState.serverMode == 3) {
    		activity.delayMillis = Integer.MAX_VALUE;
			AppState.useFixedServers = false;
			AppState.localIpAddress = activity.wifiInfo.getIpAddress();
			
			if(!AppState.useFixedServers) {
				// When the scan returns false, nothing is started and the wait ends with
				// delayMillis 0. No connect-failed runnable is posted, unlike mode 1.
				if(RoomOrderHelper.scanStandbyServers()) {
					UdpServiceManager udpServicemanager = new UdpServiceManager();
					udpServicemanager.startService();
					RoomOrderHelper.loadStandbyMedia();
					activity.packageState = RoomOrderHelper.checkActorImage();
					if(activity.packageState >= 0) {
						activity.handler.post(activity.packageDialogRunnable);
					} else {
						activity.delayMillis = 0;
					}
				} else {
					activity.delayMillis = 0;
				}
			} else {
				AppState.dbAssServerIp = "192.168.11.100";
				AppState.dataServerIp ="192.168.11.100";
				AppState.roomIp = "192.168.11.100";
				UdpServiceManager udpServicemanager = new UdpServiceManager();
				udpServicemanager.startService();
				RoomOrderHelper.loadStandbyMedia();
				activity.packageState = RoomOrderHelper.checkActorImage();
				if(activity.packageState >= 0) {
					activity.handler.post(activity.packageDialogRunnable);
				} else {
					activity.delayMillis = 0;
				}
			}
		}
		return null;
	}
	
	@Override
    protected String doInBackground(Integer... params) {
        return runStartup(params);
    }
}
