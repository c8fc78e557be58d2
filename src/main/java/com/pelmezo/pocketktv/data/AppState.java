package com.pelmezo.pocketktv.data;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.pelmezo.pocketktv.actorimage.ActorImageReader;
import com.pelmezo.pocketktv.model.ChannelEntry;
import com.pelmezo.pocketktv.model.ChannelHeader;
import com.pelmezo.pocketktv.model.ConsumeInfoList;
import com.pelmezo.pocketktv.model.IdNameInfo;
import com.pelmezo.pocketktv.model.ListenerRegistration;
import com.pelmezo.pocketktv.model.MediaFile;
import com.pelmezo.pocketktv.model.MyActivity;
import com.pelmezo.pocketktv.model.MemberInfoList;
import com.pelmezo.pocketktv.model.NameInfo;
import com.pelmezo.pocketktv.model.NavigationEntry;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.ProductInfo;
import com.pelmezo.pocketktv.model.ProfileInfo;
import com.pelmezo.pocketktv.model.ProgramDetail;
import com.pelmezo.pocketktv.model.ProgramInfo;
import com.pelmezo.pocketktv.model.ProgramList;
import com.pelmezo.pocketktv.model.RoomInfo;
import com.pelmezo.pocketktv.model.SongInfo2;
import com.pelmezo.pocketktv.model.SongInfo;
import com.pelmezo.pocketktv.model.StatusInfo;
import com.pelmezo.pocketktv.model.StreamRecord;
import com.pelmezo.pocketktv.model.TextRecord;
import com.pelmezo.pocketktv.model.TitleInfo;
import com.pelmezo.pocketktv.model.UserInfo;
import com.pelmezo.pocketktv.model.ViewLayout;
import com.pelmezo.pocketktv.services.UdpServiceManager;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局状态: the state the screens, popups and services share.
 */
public class AppState {
	public static boolean activityLocked;
	public static ArrayList<MyActivity> activityStack;
	public static boolean activityVisible;
	public static String actorImageDate;
	public static int actorImageFileLen;
	public static boolean actorImageLoading;
	public static int actorImageSize;
	public static String actorImageTime;
	public static boolean adjustLayout;
	public static ArrayList<RoomInfo> autoPresentList;
	public static boolean autoRefreshEnabled;
	public static String backupStaffNo;
	public static int barOffset;
	public static int billQueryFlag;
	public static ArrayList<StreamRecord> bookingRoomList;
	public static boolean connectCutoff;
	public static ArrayList<ConsumeInfoList> consumeInfoList;
	public static boolean contact;
	public static int currentActivityId;
	public static ProgramDetail currentDrink;
	public static int currentDrinkIndex;
	public static ViewLayout currentLayout;
	public static String currentRoom;
	public static String currentRoomIp;
	public static String dataServerIp;
	public static String dbAssServerIp;
	public static ArrayList<PacketHeader> demoRoomNames;
	public static ArrayList<SongInfo2> demoRooms;
	public static int discoShouldPassword;
	public static int downloadProgress;
	public static int drinkCount;
	public static int drinkIndex;
	public static ArrayList<ProductInfo> drinkInfos;
	public static String drinkName;
	public static int drinkPrice;
	public static String drinkRemark;
	public static boolean drinksOrderPending;
	public static boolean drinksPrivilegeShowing;
	public static List favorites;
	public static int[] filterSlots;
	public static String filterTitle = "";
	public static int getPresent;
	public static int giftMode;
	public static int halfBarOffset;
	public static boolean handwriteOpen;
	public static boolean handwriteShowing;
	public static boolean highRes;
	public static ArrayList<IdNameInfo> idNameInfos;
	public static ActorImageReader imageReader;
	public static int[] initFlags;
	public static InputStream inputStream;
	public static ArrayList<ChannelHeader> languageList;
	public static int lastActivityId;
	public static String lastError;
	public static int lastMic;
	public static int lastPageItemCount;
	public static int lastPageSongCount;
	public static String lastStaffNo;
	public static int lastStaffPending;
	public static ArrayList<Long> letterResults;
	public static int libraryMode;
	public static String licenseServerIp;
	public static int localIpAddress;
	public static InputStream mainInput;
	public static Socket mainSocket;
	public static PrintWriter mainWriter;
	public static HashMap<String,PacketHeader> mediaCache;
	public static ArrayList<MediaFile> mediaFiles;
	public static ArrayList<SongInfo2>[] mediaLists;
	public static int[] mediaLoaded;
	public static boolean mediaTypeMode;
	public static ArrayList<MemberInfoList> memberInfos;
	public static String mobileNumber = "";
	public static boolean movieMode;
	public static ArrayList<PacketHeader>[] moviePages;
	public static boolean myLibraryMode;
	public static String navigationPath = "";
	public static ArrayList<NavigationEntry> navigationStack;
	public static boolean newSongMode;
	public static int orderHeight;
	public static String orderMessage;
	public static int orderMode;
	public static ArrayList<NameInfo> orderReturnMsgs;
	public static String orderRoomData;
	public static int orderRoomFlag;
	public static String orderRoomIp;
	public static int orderSign;
	public static int orderStatus;
	public static int orderType;
	public static int otherRoomDiscount;
	public static int otherRoomGift;
	public static String otherRoomName;
	public static String otherRoomNote;
	public static int otherRoomQueryFlag;
	public static int otherRoomSelected;
	public static int passwordModel;
	public static boolean pendingRefresh;
	public static Object pendingRequest;
	public static PlayerState playerState;
	public static int[] playlistCopy;
	public static boolean popupShowing;
	public static PowerManager powerManager;
	public static String presentMessage;
	public static int presentSign;
	public static ArrayList<SongInfo> privilegeInfos;
	public static boolean rankMode;
	public static boolean rankOpen;
	public static boolean receiverActive;
	public static ArrayList<ProfileInfo> recipeList;
	public static ArrayList<TitleInfo> recipeTypeList;
	public static boolean refreshRequested;
	public static ArrayList<ListenerRegistration> registrations;
	public static boolean reportDevice;
	public static String resultMessage;
	public static int returnCode;
	public static int returnFlag;
	public static boolean roomBound;
	public static boolean roomConfigReceived;
	public static String roomIp;
	public static ArrayList<ProgramInfo> roomList;
	public static int roomMode;
	public static String roomName;
	public static int roomNeedShowDaoChang;
	public static String roomNote;
	public static boolean roomPopupShowing;
	public static int roomSelected;
	public static RoomSession roomState;
	public static boolean roomSwitchDone;
	public static String savedLanguage = "";
	public static String savedNavigationPath = "";
	public static String savedPinyin = "";
	public static String savedRoomId;
	public static String savedRoomName;
	public static String savedServerIp;
	public static String savedServerName;
	public static String savedSingerType = "";
	public static String savedStar = "";
	public static String savedStroke = "";
	public static String savedWordCount = "";
	public static int screenHeight;
	public static int screenMode;
	public static int screenSize;
	public static int screenWidth;
	public static int sdkVersion;
	public static StatusInfo searchFilter;
	public static String searchPinyin;
	public static ArrayList<ProgramDetail> selectedDisplayList;
	public static MediaFile selectedDrink;
	public static int selectedDrinkIndex;
	public static ProgramList selectedDrinks;
	public static boolean selectedInfoShowing;
	public static String selectedLanguage = "";
	public static String selectedRoomData;
	public static String selectedRoomDescription;
	public static String selectedRoomIp;
	public static int[] selectedSongIds;
	public static boolean serverFound;
	public static ArrayList<ProgramInfo> serverList;
	public static int serverMode;
	public static String serverName;
	public static int serverStatus;
	public static Intent serviceIntent;
	public static int showPrice;
	public static int signFlag;
	public static StatusInfo singerFilter;
	public static boolean singerMode;
	public static String singerTypeName = "";
	public static Socket socket;
	public static final Object socketLock = new Object();
	public static byte[] songFlags;
	public static ArrayList<UserInfo>[] songPages;
	public static boolean songTypeMode;
	public static String spellInput = "";
	public static String ssid;
	public static String staffName;
	public static String staffNo;
	public static int staffResult;
	public static int staffSign;
	public static HashMap<String,PacketHeader> standbyMedia;
	public static String starLevelFilter = "";
	public static Object stbInfo;
	public static boolean stbResponded;
	public static String strokeText = "";
	public static final Object syncLock = new Object();
	public static int tailFlag;
	public static ArrayList<TextRecord> tastes;
	public static ProgramList tempDrinks;
	public static ArrayList<ChannelEntry> themeList;
	public static ArrayList<UserInfo> topList;
	public static int udpMode;
	public static boolean useAllRoomInfo;
	public static boolean useBarOffset;
	public static boolean useFixedServers;
	public static boolean useRoomInfoQuery;
	public static int verifyMode;
	public static boolean verifyShowing;
	public static int versionFlag;
	public static PowerManager.WakeLock wakeLock;
	public static WifiManager.WifiLock wifiLock;
	public static PrintWriter writer;

	/**
	 * 程序启动时分配各界面要用的列表和状态
	 */
	public static void init() {
		activityStack = new ArrayList<MyActivity>();
		registrations = new ArrayList<ListenerRegistration>();
		playerState = new PlayerState();
		roomState = new RoomSession();
		selectedSongIds = new int[0];
		popupShowing = false;
		songPages = new ArrayList[3];
		moviePages = new ArrayList[3];
		mediaLists = new ArrayList[3];
		filterSlots = new int[6];
		initFlags = new int[1];
		mediaLoaded = new int[100000];
		standbyMedia = new HashMap<String, PacketHeader>();
		mediaCache = new HashMap<String, PacketHeader>();
		selectedDrinks = new ProgramList();
		tempDrinks = new ProgramList();
		searchFilter = new StatusInfo();
		singerFilter = new StatusInfo();
		staffNo = backupStaffNo = "";
		navigationStack = null;
	}

	/**
	 * 退出对话框确认: 退出程序
	 */
	public static void onDialogConfirm() {
		exitApp();
	}

	/**
	 * 退出程序: 停止服务并关闭所有界面
	 */
	public static void exitApp() {
		UdpServiceManager.stopService();
		UdpServiceManager.stopServerThread();
		shutdown();
	}

	/**
	 * 关闭程序: 停止后台服务, 释放锁, 关闭所有界面
	 */
	public static void shutdown() {
		synchronized (activityStack) {
			if (activityStack.size() > 0 && serviceIntent != null)
				activityStack.get(0).stopService(serviceIntent);
			for (int i = activityStack.size() - 1; i >= 0; i--)
				activityStack.get(i).finish();
		}
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		if (wifiLock != null && wifiLock.isHeld())
			wifiLock.release();
	}
}
