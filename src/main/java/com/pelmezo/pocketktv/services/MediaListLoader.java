/*
 * Turns data already held in AppState and DataCache into list entries for the UI, and refreshes
 * room password settings over the KTV socket. The fill methods append to a caller-supplied list
 * and return a count; the paged ones take only the paging fields from the response text, never the
 * items themselves.
 */
package com.pelmezo.pocketktv.services;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.data.DataCache;
import com.pelmezo.pocketktv.model.ChannelEntry;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.SongInfo2;
import com.pelmezo.pocketktv.model.UserInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaListLoader 
{
    /**
     * Copies every entry of AppState.demoRoomNames into a new UserInfo; response and pageSize are
     * not read, and the result is the full entry count.
     */
    public static int fillTopList(String response, List list, int pageSize) 
    {
    	int size = 0;
    	if(AppState.demoRoomNames != null && AppState.demoRoomNames.size()>0)
    	{
    		size = AppState.demoRoomNames.size();
    		for(int index = 0; index < size; index++)
    		{
    			UserInfo userinfo = new UserInfo();
        	    userinfo.setStatus(AppState.demoRoomNames.get(index).getLevel());
        	    userinfo.setType(AppState.demoRoomNames.get(index).getKind());
        	    userinfo.setUserId(AppState.demoRoomNames.get(index).getId());
        		userinfo.setAddress(AppState.demoRoomNames.get(index).getTitle());
        		userinfo.setStrings(AppState.demoRoomNames.get(index).getExtras());
        		list.add(userinfo);
    		}
    		size =AppState.demoRoomNames.size();
    	}
    	return size;
    } 
    
    //广告分页显示
    public static int fillAdsPage(String response, List list, UserInfo user) 
    {
    	// actorName keeps the value "NULL" unless the current activity id is 5, and that value
    	// switches the filter below off so every entry is kept.
    	String actorName = "NULL"; 
    	List<PacketHeader> itemList = new ArrayList<PacketHeader>();
    	int size = 0;
    	if(AppState.demoRoomNames != null && AppState.demoRoomNames.size()>0)
    	{
    		// Blank-line separators become spaces so both fields can be matched in one string.
    		String matchResponse = response.replaceAll("\r\n\r\n", " ");
    		int Media_Begin = (Integer)RoomOrderHelper.matchResponseValue(matchResponse, "Media_Begin:%d");
    		int Media_Num = (Integer)RoomOrderHelper.matchResponseValue(matchResponse, "Media_Num:%d");
        	if(AppState.currentActivityId == 5 )
        	{
        		actorName = (String)RoomOrderHelper.matchResponseValue(matchResponse, "ActorName:%s");
        	}
    		
    		size = AppState.demoRoomNames.size();
    		for(int index = 0; index < size; index++)
    		{
    			if(actorName.equals("NULL") || AppState.demoRoomNames.get(index).getExtra(0).equals(actorName))
    			{
    				itemList.add(AppState.demoRoomNames.get(index));
    			}
    		}
    		// Example: 25 matching items, Media_Begin 20, Media_Num 10 gives 25 > 30 false, so
    		// size is 5 and items 20 to 24 are copied; with 40 items, 40 > 30 and size is 10.
    		if(itemList.size() > (Media_Begin + Media_Num))		
    		{
    			size = Media_Num;
    		}
    		else											
    		{
    			size = itemList.size() - Media_Begin;
    		}
    		for(int index = 0; index < size; index++)
    		{
    			UserInfo userinfo = new UserInfo();
        	    userinfo.setStatus(itemList.get(Media_Begin + index).getLevel());
        	    userinfo.setType(itemList.get(Media_Begin + index).getKind());
        	    userinfo.setUserId(itemList.get(Media_Begin + index).getId());
        		userinfo.setAddress(itemList.get(Media_Begin + index).getTitle());
        		userinfo.setStrings(itemList.get(Media_Begin + index).getExtras());
        		list.add(userinfo);		
    		}
    		// The caller gets the total filtered count, not the number copied, so it can work out
    		// further pages.
    		size =itemList.size();
    	}
    	return size;
    } 
    
    /**
     * Wraps each string in DataCache.labels in its own ChannelEntry; response and entry are not
     * read.
     */
    public static int fillItemsFromArray(String response, List list, ChannelEntry entry) 
    {
    	int size = 0;
    	if(DataCache.labels != null && DataCache.labels.length > 0)
    	{
    		size = DataCache.labels.length;
    		for(int index = 0; index < size; index++)
    		{
    			ChannelEntry mChannelEntry = new ChannelEntry();
    			mChannelEntry.setLabel(DataCache.labels[index]);
        		list.add(mChannelEntry);
    		}
    	}
    	return size;
    } 
    //歌手列表显示
    public static int fillActors(String response, List list, SongInfo2 entry) 
    {
    	int size = 0;
    	if(AppState.demoRooms != null && AppState.demoRooms.size()>0)
    	{
    		String matchResponse = response.replaceAll("\r\n\r\n", " ");
    		int Actor_Begin = (Integer)RoomOrderHelper.matchResponseValue(matchResponse, "Actor_Begin:%d");
    		int Actor_Num = (Integer)RoomOrderHelper.matchResponseValue(matchResponse, "Actor_Num:%d");
    		// Same paging rule as fillAdsPage, but the stored objects are added directly instead
    		// of being copied.
    		if(AppState.demoRooms.size() > (Actor_Begin + Actor_Num))		
    		{
    			size = Actor_Num;
    		}
    		else													
    		{
    			size = AppState.demoRooms.size() - Actor_Begin;
    		}
    		for(int index = 0; index < size; index++)
    		{
    			list.add(AppState.demoRooms.get(Actor_Begin + index));		
    		}
    		// Returns the total actor count rather than the page length.
    		size =AppState.demoRooms.size();
    	}
    	return size;
    } 

    /**
     * Three separate socket queries update the disco password flag, the password model and the
     * room's DaoChang display flag in AppState.
     */
    static public void refreshDiscoInfo() 
    {
    	AppState.discoShouldPassword = KtvSocketClient.queryInt(String.format("Get_DiscoShouldPassWord STB_IP:%s\r\n\r\n", AppState.roomIp), "NULL", 0);
    	AppState.passwordModel = KtvSocketClient.queryInt(String.format("Get_PassWordModel STB_IP:%s\r\n\r\n", AppState.roomIp), "NULL", 0);
    	
    	//密码模式只接受0到3，其余一律置为0
    	if (!(AppState.passwordModel >= 0 && AppState.passwordModel <= 3)) 
    	{
    		AppState.passwordModel = 0;
    	}
    	AppState.roomNeedShowDaoChang = KtvSocketClient.queryInt("GetRoomNeedShowDaoChang\r\n\r\n", "NULL", 0);
    }  
}
