/*
 * Static helpers for a KTV room client, all working on shared static fields in AppState. They
 * cover five jobs: the song queue on the set-top box, breadcrumb navigation and search filters,
 * the drink order, saved config, and finding the room server. Song commands leave through
 * UdpSender, and status pushes come back through handleUdpCommand, which updates playerState and
 * then posts codes to BroadCastServer.handler. Drink editing uses tempDrinks as a buffer whose row
 * 0 is the main item, so it must be filled first (addTempDrink, copyDrinksFrom, loadPresetDrinks).
 * commitSelectedDrink then moves the buffer into selectedDrinks and refreshes gifts through
 * applyAutoPresent, and commitDrinkOrder sends the cart over TCP.
 */
package com.pelmezo.pocketktv.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.pocketktv.db.ConfigStore;
import com.pelmezo.pocketktv.actorimage.ActorImageLoader;
import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.MediaFile;
import com.pelmezo.pocketktv.model.NameInfo;
import com.pelmezo.pocketktv.model.NavigationEntry;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.PointerState;
import com.pelmezo.pocketktv.model.ProfileInfo;
import com.pelmezo.pocketktv.model.ProgramDetail;
import com.pelmezo.pocketktv.model.ProgramInfo;
import com.pelmezo.pocketktv.model.ReportItem;
import com.pelmezo.pocketktv.model.RoomInfo;
import com.pelmezo.pocketktv.model.UserInfo;
import com.pelmezo.pocketktv.popupwindow.SelectedSongsPopup;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.services.KtvSocketClient;
import com.pelmezo.pocketktv.services.StandBroadCastServer;
import com.pelmezo.pocketktv.services.TcpDataClient;
import com.pelmezo.pocketktv.services.UdpSender;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import logging.AppLog;

/**
 * The class has no fields of its own; every method reads and writes AppState, so results depend on
 * which helpers ran before.
 */
public class RoomOrderHelper {

	/**
	 * Rebuilds the standby table and songFlags from the set-top box so callers can tell which song
	 * IDs are waiting. Only server modes 1 and 3 query the box. Other modes leave the table empty
	 * except for the fallback entry for the first selected song.
	 */
	public static void loadStandbyMedia() {
		// 候播列表
		if(AppState.standbyMedia == null){
			AppState.standbyMedia = new HashMap<String, PacketHeader>();
		}else if(!AppState.standbyMedia.isEmpty()){
			AppState.standbyMedia.clear();
			AppState.standbyMedia = null;
			AppState.standbyMedia = new HashMap<String, PacketHeader>();
		}

		// Flags are zeroed before refilling so that IDs from an earlier list do not stay marked.
		clearSongFlags();// 初始化已点歌曲
		if (AppState.standbyMedia.isEmpty()) {// 获取候播列表
			// The request names the room's box by AppState.roomIp and ends with an empty line (two
			// CRLF pairs).
			String strSend = String.format("GetStandby_Medias STB_IP:%s\r\n\r\n", AppState.roomIp);
			List<PacketHeader> standbyList = new ArrayList<PacketHeader>();
			switch (AppState.serverMode) {
			case 1:
			case 3:
				standbyList = KtvSocketClient.getMediaList(strSend, new PacketHeader());
				break;
			case 2:
				break;
			default:
				break;
			}

			// Keys are the decimal ID as text, e.g. ID 1234 is stored under "1234". A repeated ID
			// overwrites the earlier entry, and flags are set only for IDs inside the songFlags
			// bounds.
			if (standbyList != null && standbyList.size() != 0) {// 候播列表放入hash表
				for (int i = 0; i < standbyList.size(); i++) {
					AppState.standbyMedia.put("" + standbyList.get(i).getId(), standbyList.get((i)));
					if (isSongFlagIndex(standbyList.get(i).getId())) {
						AppState.songFlags[standbyList.get(i).getId()] = 1;
					}
				}
			}

			// 已点列表首首歌曲不在候播表中时补充
			if (AppState.selectedSongIds != null && AppState.selectedSongIds.length != 0) {
				// If the first ID in selectedSongIds was not in the standby reply, it is looked up
				// and added so it still counts as waiting. Nothing is added when the lookup
				// returns null.
				int songId = AppState.selectedSongIds[0];
				if (isSongFlagIndex(songId) && AppState.songFlags[songId] != 1) {
					// 查找歌曲信息
					PacketHeader media = SelectedSongsPopup.findMediaById(songId);
					if (media != null) {
						AppState.standbyMedia.put("" + songId, media);
						AppState.songFlags[songId] = 1;
					}
				}
			}
		}
	}

	/**
	 * Guards every songFlags write. With the 100000-entry array from clearSongFlags, IDs below 0
	 * or above 99999 are never flagged.
	 */
	private static boolean isSongFlagIndex(int id) {
		return AppState.songFlags != null && id >= 0 && id < AppState.songFlags.length;
	}

	/**
	 * Cuts the stack back so that the first entry with popCode becomes the top, e.g. codes [1,3,7]
	 * with popCode 3 give [1,3]. If the code is absent or the stack is null, nothing changes.
	 */
	public static void popNavigationTo(int popCode) {
		if (AppState.navigationStack != null) {
			for (int i = 0; i < AppState.navigationStack.size(); i++) {
				if (popCode == AppState.navigationStack.get(i).getPopCode())// 跳转返回
				{
					while ((i + 1) < AppState.navigationStack.size()) {
						AppState.navigationStack.remove(i + 1);
					}
					return;
				}
			}
		}
	}

	/**
	 * Builds one control line for the set-top box and sends it over UDP. %2d pads the type to two
	 * characters, so type 5 gives " 5: ClientID:0" and type 15 with value 2 gives "15:ToneType:2
	 * ClientID:0". ClientID is 0 in every case except type 1, which sends nValue as the client ID.
	 */
	public static void sendStbCommand(int type, int nValue) {
		String strCommand = "";

		switch (type) {
		case 1:
			strCommand = String.format("%2d: ClientID:%d", type, nValue);
			break;
		case 2:
			break;
		case 5:
			strCommand = String.format("%2d: ClientID:%d", type, 0);
			break;
		case 6:
			strCommand = String.format("%2d: ClientID:%d", type, 0);
			break;
		case 7:
			strCommand = String.format("%2d: ClientID:%d", type, 0);
			break;
		case 9:
			strCommand = String.format("%2d: ClientID:%d", type, 0);
			break;
		case 11:
			strCommand = String.format("%2d: ClientID:%d", type, 0);
			break;
		case 13:
			strCommand = String.format("%2d:ModfiyType:%d ClientID:%d", type, nValue, 0);
			break;
		case 15:// 音调
			strCommand = String.format("%2d:ToneType:%d ClientID:%d", type, nValue, 0);
			break;
		case 18:
			strCommand = String.format("%2d:CallType:%d ClientID:%d", type, nValue, 0);
			break;
		case 19:
			strCommand = String.format("%2d:ModfiyType:%d ClientID:%d", type, nValue, 0);
			break;
		case 21:
			// Type 21 is sent only for values above 100; any other value returns without sending
			// anything.
			if (nValue > 100) {
				strCommand = String.format("%2d:PERCENT:%d", type, nValue);
				break;
			}
			return;
		case 22:
			strCommand = String.format("%2d:HunYinType:%d ClientID:%d", type, nValue, 0);
			break;
		case 23:
			strCommand = String.format("%2d:XiaoGuoType:%d ClientID:%d", type, nValue, 0);
			break;
		case 28:// 广播
			strCommand = String.format("%2d:BroadCast:%d ClientID:%d", type, nValue, 0);
			break;
		case 29:// 录音
			strCommand = String.format("%2d:Record:%d ClientID:%d", type, nValue, 0);
			break;
		case 32:
			strCommand = String.format("%2d:ClientID:%d", type, 0);
			break;
		case 38:
			strCommand = String.format("%2d:CT:%d ClientID:%d", type, nValue, 0);
			break;
		// Unlisted types are logged and nothing is sent.
		default:
			AppLog.log("AndroidKTV", "not sarch command!!\n");
			return;
		}

		new UdpSender(strCommand).send();
	}

	/**
	 * Refreshes the automatic gift rows for one recipe after its ordered quantity changes. It asks
	 * the data server for the gift details of nQuantity units of nRecipeID. It then deletes the
	 * gift rows that follow each matching main row in selectedDrinks and inserts the new gifts
	 * right after the last matching main row. If the server reports no details, selectedDrinks is
	 * not touched.
	 */
	public static void applyAutoPresent(int nRecipeID, int nQuantity, int nMode, int nLevel) {
		ProgramDetail RecipeInfo = new ProgramDetail();
		ProgramDetail orderInfo = new ProgramDetail();
		RoomInfo present = new RoomInfo();

		String request = String.format("Lookup_AutoPresentDetails MachineIpAddress:%s RoomIpAddress:%s RecipeID:%d Quantity:%d ", AppState.roomIp, AppState.roomIp, nRecipeID, nQuantity);

		if (AppState.autoPresentList != null) {
			AppState.autoPresentList = null;
		}
		// A fresh list is handed to the TCP client to fill; nCount is the number of gift details
		// it reports.
		AppState.autoPresentList = new ArrayList<RoomInfo>();

		int nCount = TcpDataClient.fetchTagAutoPresentDetails(request, AppState.autoPresentList, new RoomInfo());
		if (nCount > 0) {
			AppLog.log("AndroidKTV", "自动赠送 数量 " + nCount);

			int nIndex = -1;
			for (int i = 0; i < AppState.selectedDrinks.getItems().size(); i++) {
				orderInfo = AppState.selectedDrinks.getAt(i);

				// A main row matches on type, mode and level; nIndex ends up holding the last
				// match.
				if (orderInfo.getType() == nRecipeID && orderInfo.getMode() == nMode && orderInfo.getLevel() == nLevel) {
					nIndex = i;
					// 删除已送
					int j = i;
					// Example: with rows [A, g1, g2, B], where A matches, g1 and g2 are level-2
					// rows whose subType is the recipe ID, and B has subType 0, the loop removes
					// g1, then g2, then stops at B. The j-- cancels the j++ so the same slot is
					// rechecked after each removal. Child rows of other kinds are stepped over and
					// kept.
					for (; j + 1 < AppState.selectedDrinks.getItems().size(); j++) {
						RecipeInfo = AppState.selectedDrinks.getAt(j + 1);

						if (RecipeInfo.getSubType() == 0) {// 未赠状态
							break;
						} else if (RecipeInfo.getLevel() == 2 && RecipeInfo.getSubType() == nRecipeID) {
							AppLog.log("AndroidKTV", "移除增送：" + AppState.selectedDrinks.getItems().get(j + 1).getTitle());
							AppState.selectedDrinks.getItems().remove(j + 1);
							j--;
						}
					}
					// 跳过已检查过的附属项
					i = j;
				}
			}

			if (nIndex != -1) {
				// 插入新增
				for (int j = 0; j < AppState.autoPresentList.size(); j++) {
					RecipeInfo = new ProgramDetail();
					present = AppState.autoPresentList.get(j);
					AppLog.log("AndroidKTV", "自动赠送 name:" + present.getName() + "   count:" + present.getCount());
					RecipeInfo.setType(present.getRecordId());
					// The server's flags value becomes subType. A non-zero subType is what makes a
					// row count as a child of the main row above it in commitSelectedDrink,
					// removeSelectedDrink and commitDrinkOrder.
					RecipeInfo.setSubType(present.getFlags());
					RecipeInfo.setSize(present.getLevel());
					RecipeInfo.setIndex(present.getCount());
					RecipeInfo.setRate(present.getRate());
					RecipeInfo.setTitle(present.getName());
					RecipeInfo.setArtist(present.getCode());
					RecipeInfo.setHeight(AppState.orderHeight);

					// Staff rule, repeated in copyDrinksFrom and loadPresetDrinks: path takes
					// staffNo or "". The fallback takes backupStaffNo, else staffNo, else "".
					if (AppState.staffNo.length() > 0) {
						RecipeInfo.setPath(AppState.staffNo);
					} else {
						RecipeInfo.setPath("");
					}
					if (AppState.backupStaffNo.length() > 0) {
						RecipeInfo.setFallbackPath(AppState.backupStaffNo);
					} else {
						if (AppState.staffNo.length() > 0) {
							RecipeInfo.setFallbackPath(AppState.staffNo);
						} else {
							RecipeInfo.setFallbackPath("");
						}
					}

					// Level 2 marks a gift row; the removal scan above and the stop test in
					// copyDrinksFrom both key on it.
					RecipeInfo.setLevel(2); // 增送

					AppState.selectedDrinks.insert(RecipeInfo, nIndex + 1 + j);
				}
			}
		}
	}

	/**
	 * Clears the filters and the stored navigationPath first, then cuts the stack back to nPopCode
	 * and shows the resulting breadcrumb in txtPath.
	 */
	public static void showNavigationPath(int nPopCode, TextView txtPath) {
		resetFilters();
		AppState.navigationPath = "";
		String text = buildNavigationText(nPopCode);
		AppLog.log("AndroidKTV", text);
		txtPath.setText(text);
	}

	/**
	 * Keeps filterSlots as an ordered list of active filter kinds, non-zero entries first. The
	 * slot is removed wherever it sits, later entries shift left and the end is zeroed. If label
	 * is non-empty, the slot is then put in the first free place, so re-applying a filter moves it
	 * to the end. Example: [2,1,0,0] with slot 2 and a label gives [1,2,0,0], and with an empty
	 * label gives [1,0,0,0].
	 */
	public static void updateFilterSlot(int slot, String label) {
		int idx = -1;
		int[] slots = AppState.filterSlots;
		int len = slots.length;
		for (int i = 0; i < len; i++) {
			if (slots[i] == slot) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			for (int k = idx; k < len - 1; k++) {
				slots[k] = slots[k + 1];
			}
			slots[len - 1] = 0;
		}
		// If the slot was absent and every entry is non-zero, there is no free place and it is not
		// added.
		if (label.length() > 0) {
			for (int i = 0; i < len; i++) {
				if (slots[i] == 0) {
					slots[i] = slot;
					break;
				}
			}
		}
	}

	/**
	 * Pushes a breadcrumb entry after cutting the stack back to popCode. If popCode is then on
	 * top, the entry already existed and keeps its old action text (updateNavigation is the call
	 * that rewrites it); otherwise a new entry is appended. Example: [1,3,7] push 3 gives [1,3],
	 * while push 9 gives [1,3,7,9].
	 */
	public static void pushNavigation(int popCode, String actionType, String actionValue) {
		if (AppState.navigationStack == null) {
			AppState.navigationStack = new ArrayList<NavigationEntry>();
		}

		popNavigationTo(popCode);

		if (AppState.navigationStack.size() > 0 && AppState.navigationStack.get(AppState.navigationStack.size() - 1).getPopCode() == popCode) {
			AppLog.log("AndroidKTV", "返回");
		} else {
			NavigationEntry entry = new NavigationEntry(popCode, actionType, actionValue);
			AppState.navigationStack.add(entry);
		}
	}

	/**
	 * Copies the stored config row into AppState. actorImageSize is parsed from the detail text,
	 * so a non-numeric value throws NumberFormatException here.
	 */
	public static void loadConfig(Context context) {
		ConfigStore configStore = new ConfigStore(context);
		ReportItem configItem = configStore.getConfig();
		AppState.serverMode = configItem.getPriority();
		AppState.savedServerName = configItem.getSummary();
		AppState.savedServerIp = configItem.getRemark();
		AppState.actorImageSize = Integer.parseInt(configItem.getDetail());
		AppState.actorImageTime = configItem.getFooter();
	}

	/**
	 * Uses reflection on AbsListView: fieldName names one of its private overscroll effect fields.
	 * That object's mEdge and mGlow drawables are swapped for the app's overscroll_edge and
	 * overscroll_glow. Any reflection error, such as a missing or inaccessible field, is caught,
	 * and the list keeps its default effect.
	 */
	public static void setOverscrollEffect(Context context, ListView listView, String fieldName) {
		// 通过反射替换列表越界回弹的边缘和光晕图片
		try {
			Field field = AbsListView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			Object overscrollEffect = field.get(listView);
			Class<?> effectClass = field.getType();
			Field edgeField = effectClass.getDeclaredField("mEdge");
			edgeField.setAccessible(true);
			Field glowField = effectClass.getDeclaredField("mGlow");
			glowField.setAccessible(true);
			Drawable edgeDrawable = context.getResources().getDrawable(R.drawable.overscroll_edge);
			Drawable glowDrawable = context.getResources().getDrawable(R.drawable.overscroll_glow);
			edgeField.set(overscrollEffect, edgeDrawable);
			glowField.set(overscrollEffect, glowDrawable);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Leaves tempDrinks holding exactly one row built from tagInfo; this is the main row that
	 * loadPresetDrinks and commitSelectedDrink read as row 0.
	 */
	public static void addTempDrink(ProfileInfo tagInfo) {
		AppState.tempDrinks.clear();
		ProgramDetail drink = new ProgramDetail(tagInfo);
		AppState.tempDrinks.add(drink);

		for (int i = 0; i < AppState.tempDrinks.getItems().size(); i++) {
			AppLog.log("AndroidKTV",
					"酒水信息：" + AppState.tempDrinks.getAt(i).getType() + "  " + AppState.tempDrinks.getAt(i).getRate() + "  "
							+ AppState.tempDrinks.getAt(i).getArtist() + "  " + AppState.tempDrinks.getAt(i).getTitle() + "  "
							+ AppState.tempDrinks.getAt(i).getNote());
		}
	}

	/**
	 * Handles a status push from the set-top box. Only action "UDP_CMD" with a message starting
	 * "STBCMD:" is processed. Characters 7 and 8 hold the two-digit type, padded like
	 * sendStbCommand, e.g. "STBCMD:13 VOL:25" has type 13. Each case stores the parsed value in
	 * playerState before posting to BroadCastServer.handler, so listeners see the new state.
	 * Unknown types are ignored, and a non-numeric type throws NumberFormatException.
	 */
	public static void handleUdpCommand(String action, String message) {
		if (action.equals("UDP_CMD")) {
			// 解析命令
			if (message.startsWith("STBCMD:")) {
				String strType = message.substring(7, 9).trim();

				switch (Integer.parseInt(strType)) {
				case 13:
					// matchResponseValue returns Boolean false when the key is missing, so this
					// Integer cast throws ClassCastException if the box leaves out the field.
					int nVol = (Integer) RoomOrderHelper.matchResponseValue(message, "VOL:%d");
					AppState.playerState.setVolume(nVol);
					BroadCastServer.handler.sendEmptyMessage(13);
					break;
				case 19:
					int nMic = (Integer) RoomOrderHelper.matchResponseValue(message, "MIC:%d");
					AppState.playerState.setMic(nMic);
					BroadCastServer.handler.sendEmptyMessage(19);
					break;

				case 11:
					int nMute = (Integer) RoomOrderHelper.matchResponseValue(message, "Mute:%d");
					if (nMute > 0) {
						AppState.playerState.setMute(true);
					} else
						AppState.playerState.setMute(false);
					BroadCastServer.handler.sendEmptyMessage(11);
					break;
				case 15:
					int nTone = (Integer) RoomOrderHelper.matchResponseValue(message, "TONE:%d");
					AppState.playerState.setTone(nTone);
					BroadCastServer.handler.sendEmptyMessage(15);
					break;

				case 1:
					int nPackIndex = (Integer) RoomOrderHelper.matchResponseValue(message, "PackIndex:%d");
					int nTotal = (Integer) RoomOrderHelper.matchResponseValue(message, "Total:%d");
					// SongList is a semicolon-separated ID list: "12;40;7" becomes {12,40,7}, and
					// an empty value gives an empty array.
					String sIDList = (String) RoomOrderHelper.matchResponseValue(message, "SongList:%s");

					StringTokenizer st = new StringTokenizer(sIDList, ";");

					if (AppState.selectedSongIds != null) {
						AppState.selectedSongIds = null;
					}

					// The array is replaced rather than edited, so code holding the old reference
					// keeps the old list.
					AppState.selectedSongIds = new int[st.countTokens()];
					int index = 0;
					while (st.hasMoreTokens()) {
						AppState.selectedSongIds[index] = Integer.parseInt(st.nextToken());
						index++;
					}

					// One queue update posts three handler codes: 40, 41 and 49.
					BroadCastServer.handler.sendEmptyMessage(40);
					BroadCastServer.handler.sendEmptyMessage(41);
					BroadCastServer.handler.sendEmptyMessage(49);
					break;

				case 7:
					int nPause = (Integer) RoomOrderHelper.matchResponseValue(message, "Pause:%d");
					if (nPause > 0) {
						AppState.playerState.setPlayState(2);
					} else
						AppState.playerState.setPlayState(1);
					BroadCastServer.handler.sendEmptyMessage(7);
					break;

				case 9:
					int nPlayMode = (Integer) RoomOrderHelper.matchResponseValue(message, "YBC:%d");

					// Only play modes 0, 1 and 3 are stored; any other value leaves the mode
					// unchanged, but code 9 is still posted.
					if (nPlayMode == 0) {
						AppState.playerState.setPlayMode(0);
					} else if (nPlayMode == 1) {
						AppState.playerState.setPlayMode(1);
					} else if (nPlayMode == 3) {
						AppState.playerState.setPlayMode(3);
					}
					BroadCastServer.handler.sendEmptyMessage(9);
					break;

				case 32:
					AppLog.log("AndroidKTV", "GreatValue.CLOSEROOMCMD");
					BroadCastServer.handler.sendEmptyMessage(32);
					break;
				// Type 27 is handled exactly like 32 and posts code 32.
				case 27:
					AppLog.log("AndroidKTV", "GreatValue.CLOSEROOMCMD");
					BroadCastServer.handler.sendEmptyMessage(32);
					break;
				}
			}
		}
	}

	/**
	 * Sends a move command (type 3) from position nFrom to nTo. The result is always true and says
	 * nothing about delivery.
	 */
	public static boolean sendSongMove(int nFrom, int nTo, Boolean bSort) {
		String sendMessage = String.format("%2d:nIndex:%d nNewIndex:%d ClientID:%d", 3, nFrom, nTo, 0);
		sendRawCommand(sendMessage);
		return true;
	}

	/**
	 * Sends a delete command (type 4) for the queue position nIndex.
	 */
	public static boolean sendSongDelete(int nIndex, Boolean bSort) {
		String sendMessage = String.format("%2d:nIndex:%d ClientID:%d", 4, nIndex, 0);
		sendRawCommand(sendMessage);
		return true;
	}

	/**
	 * Sends an add request as CRLF-separated key lines ended by an empty line; the type 0 is
	 * padded to " 0:", and the position is nIndex -1. From UserInfo, userId is the song ID,
	 * address the name, type the media type, getString(0) the singer and status the media group.
	 */
	public static boolean sendSongInsert(UserInfo tempSong) {
		String sendMessage = String.format("%2d:\r\n" + "nIndex:-1\r\n" + "nInSongID:%d\r\n" + "pInSongName:%s\r\n"
				+ "btMediaType:%d\r\n" + "sSongerName1:%s\r\n" + "btMediaGroup:%d\r\n" + "ClientID:%d\r\n"
				+ "\r\n", 0, tempSong.getUserId(), tempSong.getAddress(), tempSong.getType(),
				tempSong.getString(0), tempSong.getStatus(), 0);
		sendRawCommand(sendMessage);
		return true;
	}

	/**
	 * Same add request built from PacketHeader: id, title, kind, getExtra(0) and level fill the
	 * same keys.
	 */
	public static boolean sendSongInsert(PacketHeader tempSong) {
		String sendMessage = String.format("%2d:\r\n" + "nIndex:-1\r\n" + "nInSongID:%d\r\n" + "pInSongName:%s\r\n"
				+ "btMediaType:%d\r\n" + "sSongerName1:%s\r\n" + "btMediaGroup:%d\r\n" + "ClientID:%d\r\n"
				+ "\r\n", 0, tempSong.getId(), tempSong.getTitle(), tempSong.getKind(),
				tempSong.getExtra(0), tempSong.getLevel(), 0);
		sendRawCommand(sendMessage);
		return true;
	}

	/**
	 * Every song-list command ends here with a new UdpSender per call; the return value is always
	 * true.
	 */
	public static boolean sendRawCommand(String strSend) {
		new UdpSender(strSend).send();
		return true;
	}

	/**
	 * Pulls one value out of a space-separated "Key:value" response. The text before % in format
	 * is the key, and the value runs from just after the first occurrence of that key to the next
	 * space. %d gives an Integer, %s a String, and any other letter or a missing key gives Boolean
	 * false. Example: "STBCMD:13 VOL:25 ClientID:0" with "VOL:%d" yields 25.
	 */
	public static Object matchResponseValue(String response, String format) {
		if (format.equals("") || format == null || response.equals("") || response == null) {
			AppLog.log("AndroidKTV", "match false！");
			return false;
		}
		Object result = false;// 返回值
		int start = format.indexOf('%');
		String target = format.substring(0, start);// 获取%之前的字符串
		if (start < 0 || response.indexOf(target) < 0) {
			AppLog.log("AndroidKTV", "match false！！！");
			return false;
		}
		char type = format.charAt(start + 1);
		// The appended space lets a field at the very end be cut the same way, e.g. a trailing
		// "Total:3" yields "3".
		response += " ";// 加一个空格辅助截取字符串
		if (type == 'd') {
			response = response.substring(response.indexOf(target) + target.length());// 截取目标串后面的字符串
			response = response.substring(0, response.indexOf(' ')).trim();// 截取空格前的字符串
			result = Integer.parseInt(response);
		} else if (type == 's') {
			response = response.substring(response.indexOf(target) + target.length());
			result = response.substring(0, response.indexOf(' ')).trim();
		} else {
			AppLog.log("AndroidKTV", "match false！！");
		}
		return result;
	}

	/**
	 * Cuts the stack back to popCode as a side effect, then joins the entries with " > ". The
	 * first entry always contributes its actionType; later types and any values are added only
	 * when non-empty. Example: ("A","") then ("B","C") gives "A > B > C".
	 */
	public static String buildNavigationText(int popCode) {
		String path = "";
		popNavigationTo(popCode);
		if (AppState.navigationStack != null) {
			for (int i = 0; i < AppState.navigationStack.size(); i++) {
				NavigationEntry entry = AppState.navigationStack.get(i);
				if (i == 0) {
					path = entry.getActionType();
					if (!entry.getActionValue().equals("")) {
						path = path + " > " + entry.getActionValue();
					}
				} else {
					if (!entry.getActionType().equals("")) {
						path = path + " > " + entry.getActionType();
					}
					if (!entry.getActionValue().equals("")) {
						path = path + " > " + entry.getActionValue();
					}
				}
			}
		}
		return path;
	}

	/**
	 * Builds the filter text from filterSlots in their stored order and sets navigationPath for
	 * the current screen. Filter text is built only for activity IDs 0, 1, 4, 5, 6 and 11, and
	 * each active slot adds a leading space, a label and its value. IDs 2, 3, 7 and 12 get a fixed
	 * path, and any other ID leaves navigationPath as it was. Only the filter text is returned.
	 */
	public static String buildFilterText(String categoryName) {
		String filterText = "";

		if (AppState.currentActivityId == 0 || AppState.currentActivityId == 1
				|| AppState.currentActivityId == 5 || AppState.currentActivityId == 4
				|| AppState.currentActivityId == 11 || AppState.currentActivityId == 6) {
			filterText = "";
			for (int i = 0; i < AppState.filterSlots.length; i++) {
				if (AppState.filterSlots[i] == 1) {
					filterText = filterText + " 拼音:" + AppState.spellInput;
				} else if (AppState.filterSlots[i] == 2) {
					filterText = filterText + " 笔画:" + AppState.strokeText;
				} else if (AppState.filterSlots[i] == 3) {
					filterText = filterText + " 语言:" + AppState.selectedLanguage;
				} else if (AppState.filterSlots[i] == 4) {
					filterText = filterText + " 字数:" + AppState.filterTitle;
				} else if (AppState.filterSlots[i] == 5) {
					filterText = filterText + " 星级:" + AppState.starLevelFilter;
				} else if (AppState.filterSlots[i] == 6) {
					filterText = filterText + " 歌星类别:" + AppState.singerTypeName;
				}
			}
		}

		if (AppState.currentActivityId == 0) {
			if (filterText.equals("")) {
				AppState.navigationPath = "点歌 > 新歌快递";
			} else {
				AppState.navigationPath = "点歌 > 新歌快递 > " + filterText;
			}
		} else if (AppState.currentActivityId == 1) {
			if (filterText.equals("")) {
				AppState.navigationPath = "点歌 > 歌名";
			} else {
				AppState.navigationPath = "点歌 > 歌名 > " + filterText;
			}
		} else if (AppState.currentActivityId == 3) {
			AppState.navigationPath = "点歌 > 收藏";
		} else if (AppState.currentActivityId == 2) {
			AppState.navigationPath = "电影精选";
		} else if (AppState.currentActivityId == 6) {
			if (filterText.equals("")) {
				AppState.navigationPath = "点歌 > 歌星";
			} else {
				AppState.navigationPath = "点歌 > 歌星 > " + filterText;
			}
		} else if (AppState.currentActivityId == 5) {
			// Screens 5, 4 and 11 put categoryName between the section name and the filter text.
			if (filterText.equals("")) {
				AppState.navigationPath = "点歌 > 歌星 > " + categoryName;
			} else {
				AppState.navigationPath = "点歌 > 歌星 > " + categoryName + " > " + filterText;
			}
		} else if (AppState.currentActivityId == 4) {// 主题
			if (filterText.equals("")) {
				AppState.navigationPath = "点歌 > 主题 > " + categoryName;
			} else {
				AppState.navigationPath = "点歌 > 主题 > " + categoryName + " > " + filterText;
			}
		} else if (AppState.currentActivityId == 11) {// 语言
			if (filterText.equals("")) {
				AppState.navigationPath = "点歌 > 语言 > " + categoryName;
			} else {
				AppState.navigationPath = "点歌 > 语言 > " + categoryName + " > " + filterText;
			}
		} else if (AppState.currentActivityId == 7) {
			AppState.navigationPath = "点歌 > 主题";
		} else if (AppState.currentActivityId == 12) {
			AppState.navigationPath = "点歌 > 语言";
		}
		return filterText;
	}

	/**
	 * Makes sure songFlags exists with 100000 entries, all 0. Java zero-fills a new array, so the
	 * loop only matters when an existing array is reused.
	 */
	public static void clearSongFlags() {
		if (AppState.songFlags == null) {
			AppState.songFlags = new byte[100000];
			for (int i = 0; i < 100000; i++) {
				AppState.songFlags[i] = 0;
			}
		} else {
			for (int i = 0; i < 100000; i++) {
				AppState.songFlags[i] = 0;
			}
		}
	}

	/**
	 * Like popNavigationTo, but it also rewrites the matched entry's action type and value. If
	 * popCode is not on the stack, nothing is added or changed.
	 */
	public static void updateNavigation(int popCode, String actionType, String actionValue) {
		if (AppState.navigationStack != null) {
			for (int i = 0; i < AppState.navigationStack.size(); i++) {
				if (popCode == AppState.navigationStack.get(i).getPopCode())// 跳转返回
				{
					AppState.navigationStack.get(i).setActionType(actionType);
					AppState.navigationStack.get(i).setActionValue(actionValue);
					while ((i + 1) < AppState.navigationStack.size()) {
						AppState.navigationStack.remove(i + 1);
					}
					return;
				}
			}
		}
	}

	/**
	 * Writes the server mode, server name and IP, actor image size (as decimal text) and actor
	 * image time as the config row with ID 1.
	 */
	public static void saveConfig(Context context) {
		ConfigStore configStore = new ConfigStore(context);
		ReportItem configItem = new ReportItem(1, AppState.serverMode, AppState.savedServerName,
				AppState.savedServerIp, Integer.toString(AppState.actorImageSize),
				AppState.actorImageTime);
		configStore.saveConfig(configItem);
	}

	/**
	 * Same request as sendSongInsert(UserInfo) plus an "sSort:yes" line.
	 */
	public static boolean sendSortedSongInsert(UserInfo tempSong) {
		String sendMessage = String.format("%2d:\r\n" + "nIndex:-1\r\n" + "nInSongID:%d\r\n" + "pInSongName:%s\r\n"
				+ "btMediaType:%d\r\n" + "sSongerName1:%s\r\n" + "btMediaGroup:%d\r\n" + "sSort:yes\r\n"
				+ "ClientID:%d\r\n" + "\r\n", 0, tempSong.getUserId(), tempSong.getAddress(),
				tempSong.getType(), tempSong.getString(0), tempSong.getStatus(), 0);
		sendRawCommand(sendMessage);
		return true;
	}

	/**
	 * Same request as sendSongInsert(PacketHeader) plus an "sSort:yes" line.
	 */
	public static boolean sendSortedSongInsert(PacketHeader tempSong) {
		String sendMessage = String.format("%2d:\r\n" + "nIndex:-1\r\n" + "nInSongID:%d\r\n" + "pInSongName:%s\r\n"
				+ "btMediaType:%d\r\n" + "sSongerName1:%s\r\n" + "btMediaGroup:%d\r\n" + "sSort:yes\r\n"
				+ "ClientID:%d\r\n" + "\r\n", 0, tempSong.getId(), tempSong.getTitle(),
				tempSong.getKind(), tempSong.getExtra(0), tempSong.getLevel(), 0);
		sendRawCommand(sendMessage);
		return true;
	}

	/**
	 * Returns 0 when the ID is not in selectedSongIds, 2 when it equals the last ID in the array,
	 * and 1 otherwise. With {5,8,3}, ID 3 gives 2, ID 8 gives 1 and ID 9 gives 0. The lock is
	 * taken on the array object current at the time of the call.
	 */
	public static int checkSongQueued(UserInfo song) {// nSelectedFlag
		// 已点列表
		if (AppState.selectedSongIds != null) {
			int nSongID = song.getUserId();
			synchronized (AppState.selectedSongIds) {
				for (int i : AppState.selectedSongIds) {
					if (nSongID == i) {
						if (nSongID == AppState.selectedSongIds[AppState.selectedSongIds.length - 1]) {
							return 2;
						} else {
							return 1;
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Same result rule as the UserInfo overload, keyed by PacketHeader.getId().
	 */
	public static int checkSongQueued(PacketHeader song) {// nSelectedFlag
		// 已点列表
		if (AppState.selectedSongIds != null) {
			int nSongID = song.getId();
			synchronized (AppState.selectedSongIds) {
				for (int i : AppState.selectedSongIds) {
					if (nSongID == i) {

						if (nSongID == AppState.selectedSongIds[AppState.selectedSongIds.length - 1]) {
							return 2;
						} else {
							return 1;
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Empties the six filter strings and zeroes every slot, so hasActiveFilter is false
	 * afterwards.
	 */
	public static void resetFilters() {
		AppState.strokeText = "";
		AppState.spellInput = "";
		AppState.starLevelFilter = "";
		AppState.selectedLanguage = "";
		AppState.filterTitle = "";
		AppState.singerTypeName = "";
		for (int i = 0; i < AppState.filterSlots.length; i++) {
			AppState.filterSlots[i] = 0;
		}
	}

	/**
	 * Runs only when device reporting is on or serverMode is 3. The checksum adds the four bytes
	 * of localIpAddress, e.g. 0x01020304 gives 4+3+2+1 = 10, so it always lies in 0..1020.
	 * DeviceIP is printed as a signed int and comes out negative when the top byte is 128 or more.
	 */
	public static void sendDeviceInfo(int type) {
		if (AppState.reportDevice || AppState.serverMode == 3) {

			int cCheckSum = 0;
			cCheckSum += ((AppState.localIpAddress) & 0xFF);
			cCheckSum += ((AppState.localIpAddress >> 8) & 0xFF);
			cCheckSum += ((AppState.localIpAddress >> 16) & 0xFF);
			cCheckSum += ((AppState.localIpAddress >> 24) & 0xFF);

			String strSend = String.format("%2d:DeviceIP:%d CheckSum:%d", type, AppState.localIpAddress, cCheckSum);
			new UdpSender(strSend).send();
		}
	}

	/**
	 * True when any of the six filter strings is non-empty; filterSlots is not consulted.
	 */
	public static boolean hasActiveFilter() {
		return !AppState.strokeText.equals("") || !AppState.spellInput.equals("") || !AppState.starLevelFilter.equals("")
				|| !AppState.selectedLanguage.equals("") || !AppState.filterTitle.equals("") || !AppState.singerTypeName.equals("");
	}

	/**
	 * Copies a main row and its child rows from selectedDrinks into tempDrinks for editing.
	 * Starting at nCurIndex, null entries are skipped. Copying stops at the first level-2 gift
	 * row, or at a row other than currentDrinkIndex whose subType is 0 or less, which is the next
	 * main row. Gift rows therefore never enter the buffer; applyAutoPresent recreates them on
	 * commit.
	 */
	public static void copyDrinksFrom(int nCurIndex) {
		AppState.tempDrinks.clear();
		int j = nCurIndex;
		while (j < AppState.selectedDrinks.getItems().size()) {
			ProgramDetail curRecipe = AppState.selectedDrinks.getAt(j);
			if (curRecipe == null) {
				j++;
				continue;
			}
			if (j != AppState.currentDrinkIndex && curRecipe.getSubType() <= 0 || curRecipe.getLevel() == 2) {
				break;
			}

			ProgramDetail itemRecipeInfo = new ProgramDetail();
			itemRecipeInfo.setType(curRecipe.getType());
			itemRecipeInfo.setSubType(curRecipe.getSubType());
			itemRecipeInfo.setWidth(curRecipe.getWidth());
			itemRecipeInfo.setSize(curRecipe.getSize());
			itemRecipeInfo.setRate(curRecipe.getRate());
			itemRecipeInfo.setDuration(curRecipe.getDuration());
			itemRecipeInfo.setPosition(curRecipe.getPosition());
			// Height is taken from orderHeight and the staff fields from the current staff
			// numbers, not from the copied row.
			itemRecipeInfo.setHeight(AppState.orderHeight);
			itemRecipeInfo.setMode(curRecipe.getMode());
			itemRecipeInfo.setLevel(curRecipe.getLevel());
			itemRecipeInfo.setIndex(curRecipe.getIndex());
			itemRecipeInfo.setOffset(curRecipe.getOffset());
			itemRecipeInfo.setTitle(curRecipe.getTitle());
			itemRecipeInfo.setArtist(curRecipe.getArtist());
			itemRecipeInfo.setNote(curRecipe.getNote());
			if (AppState.staffNo.length() > 0) {
				itemRecipeInfo.setPath(AppState.staffNo);
			} else {
				itemRecipeInfo.setPath("");
			}
			if (AppState.backupStaffNo.length() > 0) {
				itemRecipeInfo.setFallbackPath(AppState.backupStaffNo);
			} else {
				if (AppState.staffNo.length() > 0) {
					itemRecipeInfo.setFallbackPath(AppState.staffNo);
				} else {
					itemRecipeInfo.setFallbackPath("");
				}
			}

			AppState.tempDrinks.add(itemRecipeInfo);
			j++;
		}

		// The buffer's selected value becomes row 0's quantity (index).
		AppState.tempDrinks.setSelected(AppState.tempDrinks.getAt(0).getIndex());

		for (int i = 0; i < AppState.tempDrinks.getItems().size(); i++) {
			AppLog.log("AndroidKTV",
					"酒水信息：" + AppState.tempDrinks.getAt(i).getType() + "  " + AppState.tempDrinks.getAt(i).getRate() + "  "
							+ AppState.tempDrinks.getAt(i).getArtist() + "  " + AppState.tempDrinks.getAt(i).getTitle() + "  "
							+ AppState.tempDrinks.getAt(i).getNote());
		}
	}

	/**
	 * Saves the path and the six filter strings. filterSlots is not saved, so restoreFilters does
	 * not bring back filter order.
	 */
	public static void backupFilters() {
		AppState.savedNavigationPath = AppState.navigationPath;
		AppState.savedWordCount = AppState.filterTitle;
		AppState.savedStar = AppState.starLevelFilter;
		AppState.savedLanguage = AppState.selectedLanguage;
		AppState.savedStroke = AppState.strokeText;
		AppState.savedPinyin = AppState.spellInput;

		AppState.savedSingerType = AppState.singerTypeName;
	}

	/**
	 * Moves tempDrinks into selectedDrinks: type 0 appends, type 1 replaces the group at
	 * currentDrinkIndex, and other types do nothing. Row 0 of the buffer is the main item; its
	 * index is the quantity, and a non-zero duration marks an item that earns automatic gifts.
	 */
	public static void commitSelectedDrink(int type) {
		ProgramDetail orderInfo = AppState.tempDrinks.getAt(0);
		int nCount = orderInfo.getIndex();
		ProgramDetail curRecipe = null;
		switch (type) {
		case 0:
			AppLog.log("AndroidKTV", "add seled drink gnCurIndex =" + AppState.currentDrinkIndex);
			// A null row 0 is taken to mean an empty cart. Both branches append the same rows;
			// only the non-empty branch adds the existing quantity.
			curRecipe = AppState.selectedDrinks.getAt(0);
			if (curRecipe != null) {
				AppLog.log("AndroidKTV", " 已选 :" + curRecipe.getTitle() + "  数量:" + curRecipe.getIndex());

				// The count is taken before appending, so it starts from the new quantity.
				// Example: 2 already ordered plus 3 added gives 5, and applyAutoPresent receives
				// 5.
				for (int i = 0; i < AppState.selectedDrinks.getItems().size(); i++) {
					ProgramDetail curRecipe2 = AppState.selectedDrinks.getAt(i);
					if (curRecipe2.getMode() == orderInfo.getMode() && curRecipe2.getLevel() == orderInfo.getLevel()
							&& curRecipe2.getType() == orderInfo.getType()) {
						nCount += curRecipe2.getIndex();
					}
				}

				for (int i = 0; i < AppState.tempDrinks.getItems().size(); i++) {
					curRecipe = AppState.tempDrinks.getAt(i);
					AppLog.log("AndroidKTV", "BBB" + curRecipe.getTitle());
					AppState.selectedDrinks.add(curRecipe);
				}
			} else {
				for (int i = 0; i < AppState.tempDrinks.getItems().size(); i++) {
					curRecipe = AppState.tempDrinks.getAt(i);
					AppLog.log("AndroidKTV", "AAA" + curRecipe.getTitle());
					AppState.selectedDrinks.add(curRecipe);
				}
			}

			for (int i = 0; i < AppState.selectedDrinks.getItems().size(); i++) {
				AppLog.log("AndroidKTV", "CCC" + AppState.selectedDrinks.getAt(i).getTitle() + "  |" + AppState.selectedDrinks.getAt(i).getNote());
			}
			AppLog.log("AndroidKTV", " 已选链表 :" + AppState.selectedDrinks.getCount() + " 临时链表 :" + AppState.tempDrinks.getCount());

			if (orderInfo.getDuration() != 0 && nCount > 0) {
				AppLog.log("AndroidKTV", "add drink is autopresent");
				applyAutoPresent(orderInfo.getType(), nCount, orderInfo.getMode(), orderInfo.getLevel());
			}
			AppState.tempDrinks.clear();
			break;
		case 1:
			AppLog.log("AndroidKTV", "Update seled drink gnCurIndex:" + AppState.currentDrinkIndex);
			curRecipe = AppState.selectedDrinks.getAt(AppState.currentDrinkIndex);
			if (curRecipe != null) {
				// Removes the main row and the rows after it with subType above 0 (package details
				// and gifts), then inserts the buffer at the same position.
				AppState.selectedDrinks.getItems().remove(AppState.currentDrinkIndex);

				while (AppState.currentDrinkIndex < AppState.selectedDrinks.getItems().size()
						&& AppState.selectedDrinks.getAt(AppState.currentDrinkIndex).getSubType() > 0) {
					AppState.selectedDrinks.getItems().remove(AppState.currentDrinkIndex);
				}

				for (int i = 0; i < AppState.tempDrinks.getItems().size(); i++) {
					curRecipe = AppState.tempDrinks.getAt(i);
					AppState.selectedDrinks.insert(curRecipe, AppState.currentDrinkIndex + i);
				}

				orderInfo = AppState.tempDrinks.getAt(0);
				if (orderInfo.getDuration() != 0) {
					AppLog.log("AndroidKTV", "update drink is autopresent");
					nCount = 0;
					// The new rows are already inserted here, so counting starts from 0.
					for (int i = 0; i < AppState.selectedDrinks.getItems().size(); i++) {
						curRecipe = AppState.selectedDrinks.getAt(i);
						if (curRecipe.getMode() == orderInfo.getMode() && curRecipe.getLevel() == orderInfo.getLevel()
								&& curRecipe.getType() == orderInfo.getType()) {
							nCount += curRecipe.getIndex();
						}
					}
					if (nCount > 0) {
						applyAutoPresent(orderInfo.getType(), nCount, orderInfo.getMode(), orderInfo.getLevel());
					}
				}
				AppState.tempDrinks.clear();
				// Clears the edit cursor so the next edit must set currentDrinkIndex again.
				AppState.currentDrinkIndex = 0;
				AppState.currentDrink = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reverses backupFilters for the path and the six filter strings.
	 */
	public static void restoreFilters() {
		AppState.navigationPath = AppState.savedNavigationPath;
		AppState.filterTitle = AppState.savedWordCount;
		AppState.starLevelFilter = AppState.savedStar;
		AppState.selectedLanguage = AppState.savedLanguage;
		AppState.strokeText = AppState.savedStroke;
		AppState.spellInput = AppState.savedPinyin;
		AppState.singerTypeName = AppState.savedSingerType;
	}

	/**
	 * Removes the main row at index and the rows after it with subType above 0. For items that
	 * earn gifts, it recounts the remaining quantity of the same type, mode and level and
	 * refreshes the gifts. When none remain, no refresh call is made.
	 */
	public static void removeSelectedDrink(int index) {
		if (AppState.selectedDrinks.getCount() > 0 && index <= AppState.selectedDrinks.getItems().size()) {

			ProgramDetail orderInfo = AppState.selectedDrinks.getAt(index);
			int nTagID = orderInfo.getType();
			int nMode = orderInfo.getMode();
			int nLevel = orderInfo.getLevel();
			int nDuration = orderInfo.getDuration();
			if (orderInfo != null) {
				AppState.selectedDrinks.getItems().remove(index);
				while (index < AppState.selectedDrinks.getItems().size() && AppState.selectedDrinks.getAt(index).getSubType() > 0)
					AppState.selectedDrinks.getItems().remove(index);// 套餐/配送明细随主项删除
				if (nDuration != 0) {

					int nCount = 0;
					for (int i = 0; i < AppState.selectedDrinks.getItems().size(); i++) {
						orderInfo = AppState.selectedDrinks.getAt(i);
						if (orderInfo.getMode() == nMode && orderInfo.getLevel() == nLevel
								&& orderInfo.getType() == nTagID) {
							nCount += orderInfo.getIndex();
						}
					}

					if (nCount > 0) {
						AppLog.log("AndroidKTV", "赠送...");
						applyAutoPresent(nTagID, nCount, nMode, nLevel);
					}
				}
			}
		}
	}

	/**
	 * Sums only mode-1 rows. scaleY is the total amount (rate × quantity), scaleX the amount on
	 * rows whose path equals a non-empty staffNo, pointY the quantity of rows whose type is id,
	 * and pointX the staff rows' quantity. Example: rate 10 qty 2 on the staff's row and rate 5
	 * qty 1 on another row give 25, 20, and then 2 and 2 when id is the first row's type.
	 */
	public static PointerState computeDrinkTotals(int id) {
		PointerState result = new PointerState();
		float total = 0;
		float totalTW = 0;
		int totalCount = 0;
		int totalCountTW = 0;

		if (AppState.selectedDrinks.getCount() > 0) {
			ProgramDetail orderInfo = null;
			for (int i = 0; i < AppState.selectedDrinks.getItems().size(); i++) {
				orderInfo = AppState.selectedDrinks.getAt(i);
				if (orderInfo.getMode() == 1) {
					if (orderInfo.getPath().length() > 0 && orderInfo.getPath().equals(AppState.staffNo)) {
						totalCountTW += orderInfo.getIndex();
						totalTW += orderInfo.getRate() * orderInfo.getIndex();
					}
					if (id == orderInfo.getType()) {
						totalCount += orderInfo.getIndex();
					}
					float cost = orderInfo.getRate();
					total += orderInfo.getIndex() * cost;
				}
			}

			result.setScaleY(total);
			result.setScaleX(totalTW);
			result.setPointY(totalCount);
			result.setPointX(totalCountTW);
		}
		// With an empty cart, a new PointerState is returned without any setter being called.
		return result;
	}

	/**
	 * Drops the top breadcrumb entry; does nothing on a null or empty stack.
	 */
	public static void popNavigation() {
		if (AppState.navigationStack != null && AppState.navigationStack.size() > 0) {
			AppState.navigationStack.remove(AppState.navigationStack.size() - 1);
		}
	}

	/**
	 * Returns 0 when ActorImage.img is missing, 1 when its length or time differs from the values
	 * available after ActorImageLoader.fetchImageInfo runs, and -1 when both match. The kpad
	 * folder on external storage is created if absent.
	 */
	public static int checkActorImage() {
		String sdpath = Environment.getExternalStorageDirectory().getPath();
		String filename = sdpath + "/kpad/ActorImage.img";

		File dir = new File(sdpath + "/kpad");
		if (!dir.exists()) {
			dir.mkdirs();
			AppLog.log("AndroidKTV", "路径不存在,但是已经成功创建了");
		} else {
			AppLog.log("AndroidKTV", "文件路径存在");
		}

		File file = new File(filename);

		if (!file.exists()) {
			AppLog.log("AndroidKTV", "歌星图片不存在");
			return 0;// 不存在
		} else {
			// actorImageSize is overwritten with the measured length, so a later saveConfig stores
			// this value.
			AppState.actorImageSize = (int) file.length();
			ActorImageLoader.fetchImageInfo();
			AppLog.log("AndroidKTV", "gexin" + AppState.actorImageSize + "  " + AppState.actorImageFileLen);
			if (AppState.actorImageSize != AppState.actorImageFileLen) {
				AppLog.log("AndroidKTV", "歌星图片长度不一样");
				return 1;// 长度不一样
			} else if (!AppState.actorImageTime.equals(AppState.actorImageDate)) {
				AppLog.log("AndroidKTV", "歌星图片时间戳不一样");
				return 1;// 时间戳不一样
			} else {
				AppLog.log("AndroidKTV", "歌星图片存在");// 存在
				return -1;
			}
		}
	}

	/**
	 * Rebuilds serverList from a LAN search and looks for the saved server by name (description)
	 * and IP (code). On a match, dbAssServerIp and roomIp take that IP and the result is true.
	 * Otherwise both are set to "" and the result is false.
	 */
	public static boolean scanStandbyServers() {
		boolean find = false;

		if (AppState.serverList != null) {
			AppState.serverList.clear();
			AppState.serverList = null;
		}
		AppState.serverList = new ArrayList<ProgramInfo>();

		// 局域网搜索服务器
		StandBroadCastServer client = new StandBroadCastServer();
		client.loadDevices(AppState.serverList);

		if (AppState.serverList != null) {
			int nFind = -1;
			boolean bfind = false;
			for (int i = 0; i < AppState.serverList.size(); i++) {
				if (AppState.savedServerName.equals(AppState.serverList.get(i).getDescription())
						&& AppState.savedServerIp.equals(AppState.serverList.get(i).getCode())) {
					nFind = i;
					bfind = true;
					break;
				}
			}

			if (bfind) {
				AppState.dbAssServerIp = AppState.serverList.get(nFind).getCode();
				AppState.roomIp = AppState.dbAssServerIp;

				find = true;
			} else {
				AppState.dbAssServerIp = "";
				AppState.roomIp = "";

				find = false;
			}
		}

		return find;
	}

	/**
	 * Rebuilds the child rows of the main row tempDrinks[0] from mediaFiles. Row 0 is kept and
	 * every later row is removed, with the stored count decremented alongside each removal. A row
	 * is then added for each non-null media file whose count is above 0.
	 */
	public static void loadPresetDrinks() {

		ProgramDetail itemRecipe = null;
		while (AppState.tempDrinks.getItems().size() > 1) {
			AppLog.log("AndroidKTV", "remove:" + AppState.tempDrinks.getAt(1).getTitle());
			AppState.tempDrinks.getItems().remove(1);
			AppState.tempDrinks.setCount(AppState.tempDrinks.getCount() - 1);
		}

		int nSize = AppState.mediaFiles.size();

		MediaFile mediaInfo = null;// 媒体文件信息
		for (int j = 0; j < nSize; j++) {
			mediaInfo = AppState.mediaFiles.get(j);
			if (mediaInfo == null || mediaInfo.getCount() <= 0) {
				continue;
			}

			itemRecipe = new ProgramDetail();
			itemRecipe.setType(mediaInfo.getId());// id

			// subType carries the main row's type, which is what links each child to its parent.
			itemRecipe.setSubType(AppState.tempDrinks.getAt(0).getType());// 父id

			itemRecipe.setSize(mediaInfo.getScore());

			itemRecipe.setRate(mediaInfo.getWeight());// 权重

			// Duration 0 means child rows never trigger applyAutoPresent.
			itemRecipe.setDuration(0);// 持续时间

			itemRecipe.setPosition(0);

			itemRecipe.setIndex(mediaInfo.getCount());// 数量

			itemRecipe.setWidth(mediaInfo.getRank());

			itemRecipe.setHeight(AppState.orderHeight);

			// Mode is 1 when giftMode is non-zero, else 0; level is 8 when the main row's level is
			// 23, else 3.
			if (AppState.giftMode != 0) {
				itemRecipe.setMode(1);
				if (AppState.tempDrinks.getAt(0).getLevel() == 23) {
					itemRecipe.setLevel(8);
				}else{
					itemRecipe.setLevel(3);
				}
			}else {
				itemRecipe.setMode(0);
				if (AppState.tempDrinks.getAt(0).getLevel() == 23) {
					itemRecipe.setLevel(8);
				}else{
					itemRecipe.setLevel(3);
				}
			}

			if (AppState.staffNo.length() > 0) {
				itemRecipe.setPath(AppState.staffNo);
			} else {
				itemRecipe.setPath("");
			}

			if (AppState.backupStaffNo.length() > 0) {
				itemRecipe.setFallbackPath(AppState.backupStaffNo);
			} else {
				if (AppState.staffNo.length() > 0) {
					itemRecipe.setFallbackPath(AppState.staffNo);
				} else {
					itemRecipe.setFallbackPath("");
				}
			}

			itemRecipe.setTitle(mediaInfo.getName());// 名称

			itemRecipe.setArtist(mediaInfo.getCode());// code

			if (mediaInfo.getPath().length() > 0) {// 图片path

				itemRecipe.setNote(mediaInfo.getPath());
			} else {
				itemRecipe.setNote("");
			}

			AppState.tempDrinks.add(itemRecipe);
		}

		// selected becomes the main row's quantity, as in copyDrinksFrom.
		AppState.tempDrinks.setSelected(AppState.tempDrinks.getAt(0).getIndex());

		for (int i = 0; i < AppState.tempDrinks.getItems().size(); i++) {
			AppLog.log("AndroidKTV", "被点酒水:" + AppState.tempDrinks.getAt(i).getTitle());
		}
	}

	/**
	 * Submits the whole cart. It returns 1 only when the TCP reply count is 0, and then clears the
	 * cart. Otherwise it returns 0, and orderMessage holds the server's messages joined together,
	 * or "提交失败!" when there are none. An empty cart returns 0 without sending.
	 */
	public static int commitDrinkOrder() {
		int bReturn = 0;

		if (AppState.selectedDrinks.getCount() > 0) {
			String strSend = String.format(
					"Order_Recipe MachineIpAddress:%s RoomIpAddress:%s " + "StaffNo:%s Sign:%d GuestSign: "
							+ "RecipeDetails:", AppState.roomIp, AppState.roomIp, AppState.lastStaffNo, AppState.orderSign);

			// orderSign is reset as soon as the header is formatted, before sending, so a failed
			// submit does not keep it.
			AppState.orderSign = 0;// 状态标记
			ProgramDetail RecipeInfo = null;
			int nGroupNo = 0;
			int nType = 0;
			for (int j = 0; j < AppState.selectedDrinks.getItems().size(); j++) {
				RecipeInfo = AppState.selectedDrinks.getAt(j);
				// Each row with subType 0 starts a new group, and its children share that number,
				// e.g. rows [main, child, main] get groups 1, 1, 2.
				if (RecipeInfo.getSubType() == 0) {
					nGroupNo++;
				}
				// nType is the level for levels 2, 3 and 8 and the mode for levels 21, 22 and 23.
				// Other levels keep the previous row's value, which starts at 0.
				switch (RecipeInfo.getLevel()) {
				case 2:
				case 3:
				case 8:
					nType = RecipeInfo.getLevel();// 类型
					break;
				case 21:
				case 22:
				case 23:
					nType = RecipeInfo.getMode();// 类型
					break;
				default:
					break;
				}

				// Each row is "type,qty,note,width,group,nType,path,height|", e.g. type 7, qty 2,
				// empty note, width 1, group 1, nType 3, empty path, height 4 gives
				// "7,2,,1,1,3,,4|".
				strSend += String.format("%d,%d,%s,%d,%d,%d,%s,%d|", RecipeInfo.getType(), RecipeInfo.getIndex(),
						RecipeInfo.getNote(), RecipeInfo.getWidth(), nGroupNo, nType, RecipeInfo.getPath(),
						RecipeInfo.getHeight());
			}

			if (AppState.orderReturnMsgs != null) {
				AppState.orderReturnMsgs = null;
			}
			AppState.orderReturnMsgs = new ArrayList<NameInfo>();
			int nCount = TcpDataClient.fetchTagDBReturnMsgs(strSend, AppState.orderReturnMsgs, new NameInfo());
			AppLog.log("AndroidKTV", "commit drink return is " + nCount);

			AppState.orderMessage = "";
			if (nCount != 0) {
				if (AppState.orderReturnMsgs.size() > 0) {
					for (int j = 0; j < AppState.orderReturnMsgs.size(); j++) {
						AppState.orderMessage += AppState.orderReturnMsgs.get(j).getName();
					}
				} else {
					AppState.orderMessage = "提交失败!";
				}
			} else {
				AppState.selectedDrinks.clear();
				bReturn = 1;
			}
		}

		return bReturn;
	}

	/**
	 * Sends the tempDrinks buffer as an order, using the same row format and grouping as
	 * commitDrinkOrder. RoomIpAddress is orderRoomIp when orderRoomFlag is 1, else the own room.
	 * The staff field and every row's path use staffNo, or the literal "NULL" when it is empty. A
	 * reply count of 0 clears tempDrinks and returns 1; otherwise orderMessage is filled or set to
	 * "赠送失败!" and 0 is returned.
	 */
	public static int commitOtherRoomGift() {
		int bReturn = 0;
		if (AppState.tempDrinks.getCount() > 0) {
			String strSend = String.format(
					"Order_Recipe MachineIpAddress:%s RoomIpAddress:%s "
							+ "StaffNo:%s Sign:%d GuestSign: " + "RecipeDetails:",
					AppState.roomIp, ((AppState.orderRoomFlag == 1) ? AppState.orderRoomIp : AppState.roomIp),
					((AppState.staffNo.length() > 0) ? AppState.staffNo: "NULL"), AppState.orderSign);

			AppState.orderSign = 0;
			ProgramDetail RecipeInfo = null;
			int nGroupNo = 0;
			int nType = 0;
			for (int j = 0; j < AppState.tempDrinks.getItems().size(); j++) {
				RecipeInfo = AppState.tempDrinks.getAt(j);
				if (RecipeInfo.getSubType() == 0) {
					nGroupNo++;
				}
				switch (RecipeInfo.getLevel()) {
				case 2:
				case 3:
				case 8:
					nType = RecipeInfo.getLevel();// 类型
					break;
				case 21:
				case 22:
				case 23:
					nType = RecipeInfo.getMode();// 类型
					break;
				default:
					break;
				}

				strSend += String.format("%d,%d,%s,%d,%d,%d,%s,%d|", RecipeInfo.getType(), RecipeInfo.getIndex(),
						RecipeInfo.getNote(), RecipeInfo.getWidth(), nGroupNo, nType,
						((AppState.staffNo.length() > 0) ? AppState.staffNo : "NULL"), RecipeInfo.getHeight());
			}

			if (AppState.orderReturnMsgs != null) {
				AppState.orderReturnMsgs = null;
			}

			AppState.orderReturnMsgs = new ArrayList<NameInfo>();
			int nCount = TcpDataClient.fetchTagDBReturnMsgs(strSend, AppState.orderReturnMsgs, new NameInfo());
			AppLog.log("AndroidKTV", "Other Room Present return is " + nCount);

			AppState.orderMessage = "";
			if (nCount != 0) {
				if (AppState.orderReturnMsgs.size() > 0) {
					for (int j = 0; j < AppState.orderReturnMsgs.size(); j++) {
						AppState.orderMessage += AppState.orderReturnMsgs.get(j).getName();
					}
				} else {
					AppState.orderMessage = "赠送失败!";
				}
			} else {
				AppLog.log("AndroidKTV", "增送成功");
				AppState.tempDrinks.clear();
				bReturn = 1;
			}
		}
		return bReturn;
	}
}
