/*
 * Displays a paged, nine-per-page list of songs, movies or library items for a KTV room, fetched
 * from a server as text commands. The list type depends on the mode flags in AppState. onCreate
 * maps those flags to AppState.currentActivityId, builds the views, and calls loadList, which
 * dispatches to loadSongs, loadMovies or loadLibrary. Results are cached in up to three AppState
 * slots of 90 items each (ten pages per slot). getSongAt and getMovieAt map an endless gallery
 * position, centred on 6000, to a slot and an offset. moveNext and movePrevious track which slot
 * is current and which page group to prefetch next, handing refills to pageLoadRunnable.
 */
package com.pelmezo.pocketktv.activity;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ItemViewHolder2;
import com.pelmezo.pocketktv.model.NewSongGallery;
import com.pelmezo.pocketktv.model.NewSongSurfaceView;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.StatusInfo;
import com.pelmezo.pocketktv.model.UserInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.services.KtvSocketClient;
import com.pelmezo.pocketktv.services.MediaListLoader;

import java.util.ArrayList;
import logging.AppLog;

public class NewSongActivity extends TopActivity {

	NewSongGallery gallery;
	private NewSongSurfaceView surfaceView;
	private TextView naviText;
	private ImageButton prevPageButton;
	private ImageButton nextPageButton;
	ImageButton backButton;
	private ImageButton pinyinButton;
	private ImageButton bihuaButton;
	private ImageButton zishuButton;
	private ImageButton starLevelButton;
	private ImageButton languageButton;
	private ImageButton allSongsButton;
	private ImageButton handwriteButton;
	TextView curPageText;
	private TextView totalPageText;
	private RelativeLayout bottomLayout;
	private final String tag = "NewSongActivity";

	 
	/**
	 * Clears all seven mode flags so the next list screen starts without a leftover mode;
	 * onDestroy calls it.
	 */
	static public void resetFlags(){
		AppState.singerMode = false;
		AppState.newSongMode = false;
		AppState.rankMode = false;
		AppState.mediaTypeMode=false;
		AppState.movieMode=false;
		AppState.myLibraryMode=false;
		AppState.songTypeMode=false;
	}
	 
	/**
	 * The current page is shown one-based with a trailing slash, so page index 2 of 7 reads "3/"
	 * next to "7". With no pages, both labels are blanked.
	 */
	final void updatePageText() {
		if (pageCount != 0) {
			curPageText.setText((curIndex + 1) + "/");
			totalPageText.setText(pageCount + "");
		}else {
			curPageText.setText(" ");
			totalPageText.setText(" ");
		}
	}
	
	/**
	 * The gallery is given the adapter and starts at centerPosition, so the user can scroll in
	 * either direction from page 0. The findViewById lookups must run after setContentView,
	 * because onCreate calls this method afterwards.
	 */
	private void initViews() {
		
		surfaceView = (NewSongSurfaceView)findViewById(R.id.newsongview_surfaceview);
		gallery = (NewSongGallery) findViewById(R.id.newsongview_gallery);
		gallery.setAdapter(adapter);
		gallery.setSurfaceView(surfaceView);
		gallery.setContext(this);
		gallery.setSelection(centerPosition);
		gallery.setOnItemSelectedListener(new NewSongSpinnerListener(this));
	
		naviText = (TextView) findViewById(R.id.songview_navi);

		prevPageButton = (ImageButton) findViewById(R.id.songview_prevpage);
		nextPageButton = (ImageButton) findViewById(R.id.songview_nextpage);
		backButton = (ImageButton) findViewById(R.id.songview_back);
		 curPageText = (TextView) findViewById(R.id.songview_curpage);
		totalPageText = (TextView) findViewById(R.id.songview_totalpage);

		bihuaButton = (ImageButton) findViewById(R.id.songview_bihua);
		pinyinButton = (ImageButton) findViewById(R.id.songview_pinyin);
		zishuButton = (ImageButton) findViewById(R.id.songview_zishu);
		starLevelButton = (ImageButton) findViewById(R.id.songview_starlevel);
		languageButton = (ImageButton) findViewById(R.id.songview_language);
		// In serverMode 3, the language filter button is removed from the layout entirely.
		if(AppState.serverMode == 3){
			languageButton.setVisibility(View.GONE);
		}
		handwriteButton = (ImageButton) findViewById(R.id.song_handwrite);
		allSongsButton = (ImageButton) findViewById(R.id.songview_allsongs);

		// Tightens the top and bottom margins only when layout adjustment is on and the screen is
		// 800 pixels wide. For other widths, the existing params are written back unchanged.
		if (AppState.adjustLayout) {
			bottomLayout = (RelativeLayout) findViewById(R.id.songview_bottom);
			LinearLayout toptext = (LinearLayout) findViewById(R.id.toptext);
			android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) toptext
					.getLayoutParams();
			android.widget.RelativeLayout.LayoutParams bottomLayoutParams = (android.widget.RelativeLayout.LayoutParams) bottomLayout
					.getLayoutParams();

			if (AppState.screenWidth == 800) {
				lp.height = 20;
				lp.topMargin = -5;
				bottomLayoutParams.topMargin = 0;
				bottomLayoutParams.bottomMargin = -8;
			}
			toptext.setLayoutParams(lp);
			bottomLayout.setLayoutParams(bottomLayoutParams);
		}
		
		// On a 768-pixel-high screen, the page buttons are hidden and paging relies on the gallery
		// alone.
		if(AppState.screenHeight == 768) {
			AppLog.d("NewSongActivity", "StaticValue.screenHeight==768");
			prevPageButton.setVisibility(View.GONE);
			nextPageButton.setVisibility(View.GONE);
		}

	}

	private void hideButtonsForMode() {
		// Movie and library lists have no search buttons
		if (AppState.currentActivityId == 2 ||  AppState.currentActivityId == 3 ) {
			// The buttons are made invisible and also disabled.
			bihuaButton.setVisibility(View.INVISIBLE);
			pinyinButton.setVisibility(View.INVISIBLE);
			zishuButton.setVisibility(View.INVISIBLE);
			starLevelButton.setVisibility(View.INVISIBLE);
			languageButton.setVisibility(View.INVISIBLE);
			allSongsButton.setVisibility(View.INVISIBLE);
			handwriteButton.setVisibility(View.INVISIBLE);
			bihuaButton.setEnabled(false);
			pinyinButton.setEnabled(false);
			zishuButton.setEnabled(false);
			starLevelButton.setEnabled(false);
			languageButton.setEnabled(false);
			allSongsButton.setEnabled(false);
			handwriteButton.setEnabled(false);
		}

	}

	private void setButtonListeners() {
		// Every button gets its own SongViewClickListener bound to this activity, attached as a
		// touch listener rather than a click listener.
		prevPageButton.setOnTouchListener(new SongViewClickListener(this));
		nextPageButton.setOnTouchListener(new SongViewClickListener(this));
		backButton.setOnTouchListener(new SongViewClickListener(this));
		bihuaButton.setOnTouchListener(new SongViewClickListener(this));
		pinyinButton.setOnTouchListener(new SongViewClickListener(this));
		zishuButton.setOnTouchListener(new SongViewClickListener(this));
		starLevelButton.setOnTouchListener(new SongViewClickListener(this));
		languageButton.setOnTouchListener(new SongViewClickListener(this));
		handwriteButton.setOnTouchListener(new SongViewClickListener(this));
		allSongsButton.setOnTouchListener(new SongViewClickListener(this));
	}

	/**
	 * One slot per song row on a page, matching the nine entries of songInfoIds.
	 */
	LinearLayout[] songLayouts = new LinearLayout[9];
	ItemViewHolder2[] songLists = new ItemViewHolder2[9];

	/**
	 * The argument is not used. The page count always comes from cache slot 0, rounding up, so 20
	 * songs give 20/9 = 2 plus 1 for the remainder, which is 3 pages. The adapter is set again and
	 * the selection returned to 6000, so the gallery redraws from the first page.
	 */
	public void resetPages(int pageCounts) {

		loaded=true;
		pageCount = AppState.songPages[0].size() / 9
				+ (AppState.songPages[0].size() % 9 > 0 ? 1 : 0);
		totalPageText.setText("" + pageCount);
		curIndex=0;
		
		// With one page or none, the gallery is locked so it cannot be swiped to a repeated copy
		// of the same page.
		if (pageCount <= 1) {
			gallery.setMoveable(false);
		} else
			gallery.setMoveable(true);
		centerPosition = 6000;
		gallery.setAdapter(adapter);
		gallery.setSelection(centerPosition);
	}
	
	/**
	 * Fills one cache slot with 90 items (ten pages) starting at pageIndex times 9. groupIndex
	 * picks the slot and pageIndex picks the first page; both are wrapped into range first.
	 * loadSongs calls it once more than 90 results exist, so pageCount is above 10 and the modulus
	 * below is non-zero.
	 */
	public void loadSongPage(int pageIndex, int groupIndex) {

		// A slot index of -1 means the last slot: with groupCount 3 it becomes 2.
		if (groupIndex < 0) {
			groupIndex += this.groupCount;
		}
		int position = groupIndex;
		if (position >= this.groupCount) {
			position -= this.groupCount;
		}
		position = position % this.groupCount;
		// Page indexes wrap around the list. With pageCount 25, -5 becomes 20 and 27 becomes 2.
		if (pageIndex < 0) {
			pageIndex = (pageCount + pageIndex) % pageCount;
		}
		if (pageIndex >= pageCount) {
			pageIndex = (pageIndex - pageCount) % pageCount;
		}
		
		String SongnameSS="NULL";
		String SongnameStroke="NULL";
		int language=0;
		int songType=0;

		// A state code of 0 means no filter is active, so the filter is replaced by a fresh
		// StatusInfo before its fields are read.
		if (AppState.searchFilter.getStateCode() == 0) {
			//不带参数
			if (AppState.searchFilter != null) {
				AppState.searchFilter = null;
			}
			AppState.searchFilter = new StatusInfo();
		}
		// Only the low five bytes of the spell code are used. Each pass reads the byte in bits 32
		// to 39, appends it as a character if it is not zero, and then shifts left by 8. The bytes
		// are therefore taken from the highest of the five down to the lowest, with zero bytes
		// skipped. When all five are zero, the command carries the literal "NULL".
		long SSValue = (AppState.searchFilter.getSpellCode() & 0xFFFFFFFFFFL);
		if ((SSValue&0xFFFFFFFFFFL)!=0) {
			SongnameSS = "";
			  while (SSValue != 0) {
				  if ((SSValue&((long)0xFF<<32)) != 0) {
					  SongnameSS+=(char)((SSValue&((long)0xFF<<32))>>32);
				  }
				  SSValue <<= 8;
				}
			}

		// Same walk over the five low bytes of the stroke code, but each non-zero byte is appended
		// as its decimal number, and a byte equal to 10 is left out. The bytes 3, 10, 5 give "35".
		long Strokevalue = (AppState.searchFilter.getStrokeCode() & 0xFFFFFFFFFFL);
		if ((Strokevalue&0xFFFFFFFFFFL)!=0) {
		SongnameStroke = "";
		  while (Strokevalue != 0) {
			  if ((Strokevalue&((long)0xFF<<32)) != 0) {
				 if((int) ((Strokevalue&0xFFFFFFFFFFL)>>32)!=10){
				  SongnameStroke += (int) ((Strokevalue&0xFFFFFFFFFFL)>>32);
				  }
			  }
			  Strokevalue <<= 8;
			}
		}
		
		if(AppState.searchFilter.getLanguageId()!=0){
			language=AppState.searchFilter.getLanguageId();
		}
		if(AppState.searchFilter.getTypeId()!=0){
			songType=AppState.searchFilter.getTypeId();
		}
		// Exactly one of the blocks below fills the command, chosen by the list type. If the id
		// matches none of them, the command stays empty. Every variant asks for 90 items, which is
		// one full slot.
		String cmd="";
		// New-song list: IsNewSong is 1 and no actor or media type is set.
		if (AppState.currentActivityId == 0) {
			//新歌
			cmd = String
					.format("New3DSearchSongs_Android ActorID:0 IsNewSong:1 MediaTypeID:0 LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							language, SongnameStroke, AppState.searchFilter.getHot(),
							SongnameSS,AppState.searchFilter.getLength(),songType, AppState.roomIp, pageIndex * 9,9*10);
		}
		// Media-type list: the type id read from the extras in loadList goes into MediaTypeID.
		if (AppState.currentActivityId == 4) {
			//tag模式
			cmd = String
					.format("New3DSearchSongs_Android ActorID:0 IsNewSong:0 MediaTypeID:%d LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							mediaTypeID, language, SongnameStroke,
							AppState.searchFilter.getHot(), SongnameSS,AppState.searchFilter.getLength(),songType,AppState.roomIp, pageIndex * 9,9*10);
		}

		if (AppState.currentActivityId == 11) {
			//tag模式
			cmd = String
					.format("New3DSearchSongs_Android ActorID:0 IsNewSong:0 MediaTypeID:%d LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							mediaTypeID, language, SongnameStroke,
							AppState.searchFilter.getHot(), SongnameSS,AppState.searchFilter.getLength(),songType,AppState.roomIp, pageIndex * 9,9*10);
		}

		
		// Singer list: the actor is sent by numeric id. serverMode 2 below sends the singer name
		// instead.
		if (AppState.currentActivityId == 5) {
			//歌手
			cmd = String
					.format("New3DSearchSongs_Android ActorID:%d IsNewSong:0 MediaTypeID:0 LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							singerID, language, SongnameStroke,
							AppState.searchFilter.getHot(), SongnameSS,AppState.searchFilter.getLength(),songType,AppState.roomIp, pageIndex * 9,9*10);
		}

		 
		// Ranking list: no actor, media type or new-song flag, so only the filter fields narrow
		// the results.
		if (AppState.currentActivityId == 1) {
			//排行榜歌曲
			cmd = String
					.format("New3DSearchSongs_Android ActorID:0 IsNewSong:0 MediaTypeID:0 LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							language, SongnameStroke,
							AppState.searchFilter.getHot(), SongnameSS,AppState.searchFilter.getLength(),songType,AppState.roomIp, pageIndex * 9,9*10);
			 System.out.println(cmd);
			
		}
		
		 

		// The slot is replaced by a new list before filling, so items from an earlier group never
		// mix with the new page range.
		if (AppState.songPages[position] != null) {
			AppState.songPages[position] = null;
		}
		AppState.songPages[position] = new ArrayList<UserInfo>();
		// Server modes 1 and 3 fetch through KtvSocketClient and mode 2 through MediaListLoader.
		// Any other mode leaves the slot empty. The result counts are not stored here, so
		// mediaCount keeps the total from loadSongs.
		switch (AppState.serverMode) {
		case 1:
		{
			KtvSocketClient.getTagMediaNames(cmd,
					AppState.songPages[position], new UserInfo());
			Log.d("AndroidKTV", "ListNum:" + AppState.songPages[position].size());
			break;
		}

		case 2:
		{
			if (AppState.currentActivityId == 5) {
			MediaListLoader.fillAdsPage(String
					.format("New3DSearchSongs_Android ActorName:%s IsNewSong:0 MediaTypeID:0 LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							singerName, language, SongnameStroke,
							AppState.searchFilter.getHot(), SongnameSS,AppState.searchFilter.getLength(),songType,AppState.roomIp, pageIndex * 9,9*10) , AppState.songPages[position], new UserInfo());
			}else {
			MediaListLoader.fillAdsPage(cmd, AppState.songPages[position],
						new UserInfo());	
			}
			break;
		}

		case 3:
		{
			KtvSocketClient.getTagMediaNames(cmd,
					AppState.songPages[position], new UserInfo());
			Log.d("AndroidKTV", "ListNum:" + AppState.songPages[position].size());
			break;
		}
		}
	}

	 
	

	boolean loaded=false;
	/**
	 * The reset runnable is built once per activity instance and bound to it.
	 */
	public NewSongActivity() {
		resetRunnable = new NewSongInitRunnable(this);
	}

	Runnable resetRunnable;

	public void readExtras() {
		this.extras = getIntent().getExtras();
	}

	/**
	 * The movie version of loadSongPage, with the same slot and page wrapping. Only serverMode 1
	 * fetches anything; in other modes the slot is left as an empty list. Unlike the song version,
	 * it overwrites mediaCount with the count returned.
	 */
	public void loadMoviePage(int pageIndex, int groupIndex) {
		if (groupIndex < 0) {
			groupIndex += this.groupCount;
		}
		int position = groupIndex;
		if (position >= this.groupCount) {
			position -= this.groupCount;
		}
		position = position % this.groupCount;
		if (pageIndex < 0) {
			pageIndex = (pageCount + pageIndex) % pageCount;
		}
		if (pageIndex >= pageCount) {
			pageIndex = (pageIndex - pageCount) % pageCount;
		}

		
		// Asks for 90 movies starting at the first item of pageIndex, filling one slot of ten
		// pages.
		String cmd = String.format(
				"Get_Movies_Android STB_IP:%s nMedia_Begin:%d nMedia_Num:%d\r\n\r\n",
				AppState.roomIp, pageIndex * 9, 9*10);

		{
			if (AppState.moviePages[position] != null) {
				AppState.moviePages[position] = null;
			}
			AppState.moviePages[position] = new ArrayList<PacketHeader>();

			switch (AppState.serverMode) {
			case 1:
			{
				mediaCount = KtvSocketClient.getMovies(
						cmd, AppState.moviePages[position],
						new PacketHeader());
				break;
			}
			}
		}
	}
 
	/**
	 * Maps a gallery position and a row index (0 to 8) to a cached song. It returns null when
	 * there are no pages, when the absolute item index is past mediaCount, or when the slot has
	 * not been loaded that far.
	 */
	public UserInfo getSongAt(int groupIndex, int index) {
		UserInfo SI = null;
		if (pageCount <= 0) {
			return null;
		}
		// rev0 is the number of pages needed to pad the list to a multiple of ten. pageCount 25
		// gives rev0 5, so each lap of the gallery counts as 30 pages when working out which
		// ten-page group a position falls in.
		int rev0 = (10 - pageCount % 10) % 10;
		if (mediaCount > 0) {
			int groupIndex1=0;
			int index1=0;
			int groupIndex2=0;
			// Map the gallery position to a cached group and an index inside it
			if (groupIndex >= 6000) {
				// For offset d = position - 6000, the page is d % pageCount. The slot is (d plus
				// rev0 for each full lap) / 10, taken modulo groupCount. With pageCount 25 and
				// groupCount 3, d = 27 gives page 2 and padded offset 32, hence slot 0, which
				// holds pages 0 to 9.
				groupIndex1 = (groupIndex - 6000)
						% pageCount;
				groupIndex2 = (groupIndex - 6000
						+ (groupIndex - 6000)
						/ pageCount * rev0) / 10
						% this.groupCount;
				groupIndex2 += 0;
				groupIndex2 = groupIndex2
						% this.groupCount;
				// index1 is the offset inside the 90-item slot. groupIndex1 becomes the absolute
				// index where that slot's group starts. For page 12, row 4: index1 = 2*9+4 = 22
				// and groupIndex1 = 90.
				index1 = (groupIndex1 % 10) * 9 + index;
				groupIndex1 = (groupIndex1 / 10) * 10 * 9;

			} else {
				// Left of the centre, with d = 6000 - position, pages are counted backwards from
				// the end. With pageCount 25, d = 1 gives page 24. The slot is found by rounding
				// (1 + 1*5 + 9)/10 to 1 and negating it modulo 3, giving slot 2, which holds pages
				// 20 to 24.
				groupIndex1 = (pageCount - (6000 - groupIndex)
						% pageCount)
						% pageCount;
				groupIndex2 = (6000
						- groupIndex
						+ ((6000 - groupIndex - 1)
								/ pageCount + 1)
						* rev0 + 10 - 1)
						/ 10 % this.groupCount;
				groupIndex2 = ((0 - groupIndex2) + this.groupCount)
						% this.groupCount;
				index1 = (groupIndex1 % 10) * 9 + index;
				groupIndex1 = (groupIndex1 / 10) * 10 * 9;
			}
			

			// The absolute index check drops the empty rows on a short last page. The size check
			// covers a slot that is still being refilled.
			if (index1 + groupIndex1 < mediaCount) {
				if (AppState.songPages[groupIndex2] != null
						&& index1 < AppState.songPages[groupIndex2].size()) {
					SI = AppState.songPages[groupIndex2].get(index1);
				} else {
					SI = null;
				}
			}
		}
				return SI;
	}

	
	
	int pageDirection = 0;
	
	/**
	 * Picks the list id from the first mode flag that is set, in this order: singer 5, new songs
	 * 0, song type 11, ranking 1, media type 4, movies 2, library 3. If no flag is set, the
	 * previous id stays. onCreate needs this before building the broadcast filter.
	 */
	public void changeMode() {

		if (AppState.singerMode) {
			AppState.currentActivityId = 5;
		}

		else if (AppState.newSongMode) {
			AppState.currentActivityId = 0;
		}
		
		else if (AppState.songTypeMode) {
			AppState.currentActivityId = 11;
		}

		else if (AppState.rankMode) {
			AppState.currentActivityId = 1;
		}

		else if (AppState.mediaTypeMode) {
			AppState.currentActivityId = 4;
		}
		else if (AppState.movieMode) {
			AppState.currentActivityId = 2;
		}
		else if (AppState.myLibraryMode) {
			AppState.currentActivityId = 3;
		}
	}
	
	/**
	 * A flat lookup in slot 0 with no grouping: the item index is page*9 + row. Left of the
	 * centre, with pageCount 3, position 5999 maps to page 2, so row 0 is item 18. Rows past the
	 * end of the list return null.
	 */
	public UserInfo getSongInPage(int groupIndex, int index) {
		 
		UserInfo SI;
		
		if (pageCount <= 0) {
			return null;
		}
					int index1 = 0;
					if (groupIndex >= 6000) {
						index1 = (groupIndex - 6000)
								% pageCount;
						index1 = (index1) * 9 + index;
					} else {
						groupIndex = (pageCount - (6000 -groupIndex)
								% pageCount) % pageCount
								* 9;
						index1 = groupIndex + index;
					}
	
					if (index1 < AppState.songPages[0].size()) {
						
								SI = AppState.songPages[0].get(index1);
							 
					} else {
						SI = null;
					}
		return SI;
	}

	/**
	 * Extras must be read first, because several branches take ids and names from them. Each
	 * branch sets the list id, sets up the filter, shows the navigation path and then loads the
	 * data.
	 */
	public void loadList() {
		readExtras();
		if (AppState.singerMode) {
			AppState.currentActivityId = 5;
			singerName = extras.getString("SingerName");
			singerID = extras.getInt("SingerID");
			// State code 1 marks the filter as active, so loadSongs keeps it instead of replacing
			// it with an empty one.
			AppState.searchFilter.setStateCode((byte)1);
			AppState.searchFilter.setFilterId(singerID);
			RoomOrderHelper.buildFilterText(singerName);
			naviText.setText(AppState.navigationPath);
			loadSongs();
			
		} else if (AppState.newSongMode) {
			AppState.currentActivityId = 0;
			isAll=1;
			RoomOrderHelper.buildFilterText("");
			naviText.setText(AppState.navigationPath);
			loadSongs();
			
		} else if (AppState.songTypeMode) {
			AppState.currentActivityId = 11;
			AppState.searchFilter.setStateCode((byte)1);
			AppState.searchFilter.setLanguageId(extras.getInt("typeID"));
			RoomOrderHelper.buildFilterText(extras.getString("typeName"));
			naviText.setText(AppState.navigationPath);
			loadSongs();
			
		} else if (AppState.rankMode) {
			AppState.currentActivityId = 1;
			RoomOrderHelper.buildFilterText("");
			naviText.setText(AppState.navigationPath);
			loadSongs();
			
		}else if (AppState.mediaTypeMode) {
			AppState.currentActivityId = 4;
			RoomOrderHelper.buildFilterText(extras.getString("typeName"));
			naviText.setText(AppState.navigationPath);
			mediaTypeID = extras.getInt("typeID");
			AppState.searchFilter.setStateCode((byte)1);
			AppState.searchFilter.setFilterId(mediaTypeID);
			loadSongs();
			
		}else if (AppState.movieMode) {
			AppState.currentActivityId = 2;
			RoomOrderHelper.buildFilterText("");
			naviText.setText(AppState.navigationPath);
			hideButtonsForMode();
			loadMovies();
			
		}else if (AppState.myLibraryMode) {
			AppState.currentActivityId = 3;
			RoomOrderHelper.buildFilterText("");
			naviText.setText(AppState.navigationPath);
			
			// With versionFlag 0, the library is fetched from the server. Otherwise the page count
			// comes from the favorites already held in AppState, and nothing is fetched here.
			if(AppState.versionFlag==0){
				loadLibrary();
				hideButtonsForMode();
			}else {
				pageCount = AppState.favorites.size() / 9
						+ (AppState.favorites.size() % 9 > 0 ? 1 : 0);
				hideButtonsForMode();
				if (pageCount <= 1) {
					gallery.setMoveable(false);
				} else
					gallery.setMoveable(true);
			}

		}
	}

	/**
	 * searchMode is groupCount minus one after loadSongs or loadMovies: 0 for up to 90 results, 1
	 * for up to 180, and 2 above that.
	 */
	private int searchMode = 0;
	/**
	 * groupIndex is the cache slot holding the current page group. curIndex and lastIndex are page
	 * indexes whose tens are compared to detect a move into another group. mediaCount is the total
	 * result count reported by the server.
	 */
	int groupCount = 0;
	int groupIndex = 0;
	int lastIndex = 0;
	int curIndex = 0;
	int pageCount = 0;
	int mediaCount = 0;

	/**
	 * Same position-to-slot arithmetic as getSongAt, applied to the movie cache: k is the page,
	 * then the group's first absolute index; m and n are the slot; j is the offset in the slot.
	 */
	public PacketHeader getMovieAt(int groupIndex, int index) {
		PacketHeader SI = null;
		if (mediaCount > 0) {
			int k = 0;
			int m = 0;
			int n = 0;
			int j = 0;
			int rev0 = (10 - pageCount % 10) % 10;
			if (groupIndex >= 6000) {
				k = (groupIndex - 6000) % pageCount;
				m = (groupIndex - 6000 + (groupIndex - 6000)
						/ pageCount * rev0)
						/ 10 % this.groupCount;
				n = 0 + m;
				n = n % this.groupCount;
				j = (k % 10) * 9 + index;
				k = (k / 10) * 10 * 9;

			} else {

				k = (pageCount - (6000 - groupIndex) % pageCount) % pageCount;
				m = (0
						- (6000 - groupIndex + ((6000 - groupIndex - 1) / pageCount + 1)
								* rev0 + 10 - 1) / 10 % this.groupCount + this.groupCount)
						% this.groupCount;
				n = m;
				j = (k % 10) * 9 + index;
				k = (k / 10) * 10 * 9;

			}

			if (j + k < mediaCount) {
				if (AppState.moviePages[n] != null && j < AppState.moviePages[n].size()) {
					SI = AppState.moviePages[n]
							.get(j);
				} else {
					SI = null;
				}
			}
		}
		return SI;

	}

	 
	/**
	 * pageCursor is the first page of the group to prefetch next. pageDirection records whether it
	 * was last advanced forward (1) or backward (0).
	 */
	int pageCursor = 0;

	/**
	 * A single page has nothing to scroll to. Otherwise the page buttons stop taking clicks while
	 * the move to the next page runs.
	 */
	void startPageScroll() {
		if (pageCount <= 1) {
			return;
		}
		prevPageButton.setClickable(false);
		nextPageButton.setClickable(false);

		moveNext();
		curPageText.setText((curIndex + 1) + "/");

	}

	boolean firstLoad = true;
	/**
	 * The adapter is built at field initialisation, before onCreate, and initViews attaches it.
	 */
	SongGridAdapter adapter = new SongGridAdapter(this);

	int centerPosition = 6000;

	/**
	 * Fetches the user's library, found by mobile number, into slot 0 after clearing all three
	 * slots. Both branches below set up a single group, and moveNext and movePrevious return early
	 * for the library, so no further pages are prefetched.
	 */
	public void loadLibrary() {

		String cmd = String.format(
				"New3D_Get_MyLibMedias Mobile_NO:%s\r\n\r\n", AppState.mobileNumber);
		for (int i = 0; i < 3; i++) {
			if (AppState.songPages[i] != null) {
				AppState.songPages[i] = null;
			}
			AppState.songPages[i] = new ArrayList<UserInfo>();
		}

		mediaCount = KtvSocketClient.getTopList(cmd,
				AppState.songPages[0], new UserInfo(),true);

		// Rounds up: 19 items give (19+8)/9 = 3 pages.
		pageCount = (mediaCount + 9 - 1) / 9;

		if (pageCount <= 1) {
			gallery.setMoveable(false);
		} else
			gallery.setMoveable(true);

		if (mediaCount >= 0 && mediaCount <= 9 * 10) {
			searchMode = 0;
			curIndex = 0;
			groupIndex = 0;
			groupCount = 1;
		} else {
			searchMode = 1;
			curIndex = 0;
			groupIndex = 0;
			groupCount = 1;

		}

	}
	/**
	 * The first load of a song list: it clears all three slots, builds the filter fields as
	 * loadSongPage does, fetches the first 90 results into slot 0, and records the total. When
	 * more than 90 exist, it prefetches further groups so both swipe directions have data.
	 */
	public void loadSongs() {
		String SongnameSS="NULL";
		String SongnameStroke="NULL";
		int language=0;
		int songType=0;
		for (int i = 0; i < 3; i++) {
			if (AppState.songPages[i] != null) {
				AppState.songPages[i] = null;
			}
			AppState.songPages[i] = new ArrayList<UserInfo>();
		}
	
		
		if (AppState.searchFilter.getStateCode() == 0) {
			//不带参数
			if (AppState.searchFilter != null) {
				AppState.searchFilter = null;
			}
			AppState.searchFilter = new StatusInfo();
		}
		long SSValue = (AppState.searchFilter.getSpellCode() & 0xFFFFFFFFFFL);
		if ((SSValue&0xFFFFFFFFFFL)!=0) {
			SongnameSS = "";
			  while (SSValue != 0) {
				  if ((SSValue&((long)0xFF<<32)) != 0) {
					  SongnameSS+=(char)((SSValue&((long)0xFF<<32))>>32);
				  }
				  SSValue <<= 8;
				}
			}

		long Strokevalue = (AppState.searchFilter.getStrokeCode() & 0xFFFFFFFFFFL);
		if ((Strokevalue&0xFFFFFFFFFFL)!=0) {
			SongnameStroke = "";
		  while (Strokevalue != 0) {
			  if ((Strokevalue&((long)0xFF<<32)) != 0) {
				 if((int) ((Strokevalue&0xFFFFFFFFFFL)>>32)!=10){
				  SongnameStroke += (int) ((Strokevalue&0xFFFFFFFFFFL)>>32);
				  }
			  }
			  Strokevalue <<= 8;
			}
		}
		
		if(AppState.searchFilter.getLanguageId()!=0){
			language=AppState.searchFilter.getLanguageId();
		}
		if(AppState.searchFilter.getTypeId()!=0){
			songType=AppState.searchFilter.getTypeId();
		}
		
		
		String cmd="";
		// The page and slot positions are reset before the command is built, so Media_Begin is
		// always 0 here.
		groupIndex = 0;
		curIndex = 0;
		lastIndex = 0;
		if (AppState.currentActivityId == 0) {
		cmd = String
					.format("New3DSearchSongs_Android ActorID:0 IsNewSong:1 MediaTypeID:0 LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							language, SongnameStroke, AppState.searchFilter.getHot(),
							SongnameSS,AppState.searchFilter.getLength(),songType, AppState.roomIp, curIndex * 9,9*10);
		}
		if (AppState.currentActivityId == 4) {
			cmd = String
					.format("New3DSearchSongs_Android ActorID:0 IsNewSong:0 MediaTypeID:%d LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							mediaTypeID, language, SongnameStroke,
							AppState.searchFilter.getHot(), SongnameSS,AppState.searchFilter.getLength(),songType,AppState.roomIp, curIndex * 9,9*10);
		}

		if (AppState.currentActivityId == 11) {
			cmd = String
					.format("New3DSearchSongs_Android ActorID:0 IsNewSong:0 MediaTypeID:%d LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							mediaTypeID, language, SongnameStroke,
							AppState.searchFilter.getHot(), SongnameSS,AppState.searchFilter.getLength(),songType,AppState.roomIp, curIndex * 9,9*10);
		}

		
		if (AppState.currentActivityId == 5) {
			cmd = String
					.format("New3DSearchSongs_Android ActorID:%d IsNewSong:0 MediaTypeID:0 LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							singerID, language, SongnameStroke,
							AppState.searchFilter.getHot(), SongnameSS,AppState.searchFilter.getLength(),songType,AppState.roomIp, curIndex * 9,9*10);
		}

		
		
		if (AppState.currentActivityId == 1) {
			// On the first ranking load only, type 6 is sent in place of the filter's type.
			// onCreate sets firstLoad before loadList, and it is cleared here, so later reloads
			// use the filter's type.
			if (firstLoad) {
				firstLoad = false;
				songType=6;
			 }
			cmd = String
					.format("New3DSearchSongs_Android ActorID:0 IsNewSong:0 MediaTypeID:0 LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
							language, SongnameStroke,
							AppState.searchFilter.getHot(), SongnameSS,AppState.searchFilter.getLength(),songType,AppState.roomIp, curIndex * 9,9*10);
		}
		 
		 
		if (AppState.songPages[groupIndex] != null) {
			AppState.songPages[groupIndex] = null;
		}
		AppState.songPages[groupIndex] = new ArrayList<UserInfo>();
		
				switch (AppState.serverMode) {
				case 1:
				{
					mediaCount = KtvSocketClient.getTagMediaNames(cmd,
							AppState.songPages[groupIndex], new UserInfo());
					break;
				}

				case 2:
				{
					// In serverMode 2, the singer command is rebuilt to send the name rather than
					// the id.
					if (AppState.currentActivityId==5) {
						cmd = String
								.format("New3DSearchSongs_Android ActorName:%s IsNewSong:0 MediaTypeID:0 LanguageID:%d MediaLength:0 HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
										singerName, language, SongnameStroke,
										AppState.searchFilter.getHot(), SongnameSS,AppState.searchFilter.getLength(),songType,AppState.roomIp, curIndex * 9,9*10);
					}
					
					mediaCount = MediaListLoader.fillAdsPage(cmd, AppState.songPages[groupIndex],
							new UserInfo());
					break;
				}

				case 3:
				{
					mediaCount = KtvSocketClient.getTagMediaNames(cmd,
							AppState.songPages[groupIndex], new UserInfo());
					break;
				}
				}
		 
		// The number of songs on the last page, where 0 means it is full: 31 results give 4, and
		// 27 give 0.
		AppState.lastPageSongCount = mediaCount % 9;
		AppLog.d("AndroidKTV", "mediaNum:" + AppState.songPages[groupIndex].size() + " "
				+ mediaCount);

		pageCount = (mediaCount + 9 - 1) / 9;

		if (pageCount <= 1) {
			gallery.setMoveable(false);
		} else
			gallery.setMoveable(true);

		// Chooses how many 90-item slots are used. For example, 150 results give pageCount 17 and
		// two slots, and 400 results give three.
		if (mediaCount >= 0 && mediaCount <= 9 * 10) {
			searchMode = 0;
			curIndex = 0;
			groupIndex = 0;
			groupCount = 1;

		} else if (mediaCount > 9 * 10 && mediaCount <= 9 * 10 * 2) {
			searchMode = 1;
			curIndex = 0;
			groupIndex = 0;
			groupCount = 2;
		} else if (mediaCount > 9 * 10 * 2) {
			searchMode = 2;
			curIndex = 0;
			groupIndex = 0;
			groupCount = 3;
		}
		// Mode 1 loads pages 10 onward into slot 1. Mode 2 also loads the last group into slot 2,
		// so swiping left from page 0 has data. With pageCount 25 the last group starts at 25 -
		// 25%10 = 20; with pageCount 30 it starts at 20.
		switch (searchMode) {
		case 1:
			loadSongPage(curIndex + 10, groupIndex + 1);
			break;
		case 2:
			loadSongPage(curIndex + 10, groupIndex + 1);
			pageCursor = pageCount % 10;
			pageCursor = (pageCursor == 0 ? (pageCount - 10)
					: (pageCount - pageCursor));
			loadSongPage(pageCursor, groupIndex - 1);
			break;
		}
		// Records that the next group to fetch going forward starts at page 10.
		pageDirection = 1;
		pageCursor = 10;
		
	}

	/**
	 * Movie version of loadSongs. Only serverMode 1 fetches, and firstLoad is raised again so the
	 * first move sets up pageCursor for the chosen direction.
	 */
	public void loadMovies() {

			for (int i = 0; i < 3; i++) {
				if (AppState.moviePages[i] != null) {
					AppState.moviePages[i] = null;
				}
				AppState.moviePages[i] = new ArrayList<PacketHeader>();
			}
					groupIndex = 0;
					curIndex = 0;
					lastIndex = 0;
					firstLoad = true;
					String cmd = String
							.format("Get_Movies_Android STB_IP:%s nMedia_Begin:%d nMedia_Num:%d\r\n\r\n",
									AppState.roomIp, curIndex * 9,9*10);

					{
						if (AppState.moviePages[groupIndex] != null) {
							AppState.moviePages[groupIndex] = null;
						}
						AppState.moviePages[groupIndex] = new ArrayList<PacketHeader>();

						switch (AppState.serverMode) {
						case 1:
						{
							mediaCount = KtvSocketClient.getMovies(
									cmd, AppState.moviePages[groupIndex],
									new PacketHeader());
							break;
						}
						}
					}

					pageCount = (mediaCount + 9 - 1) / 9;
					
					if (pageCount <= 1) {
						gallery.setMoveable(false);
					} else
						gallery.setMoveable(true);

					if (mediaCount >= 0 && mediaCount <= 9 * 10) {
						searchMode = 0;
						curIndex = 0;
						groupIndex = 0;
						groupCount = 1;

					} else if (mediaCount > 9 * 10 && mediaCount <= 9 * 10 * 2) {
						searchMode = 1;
						curIndex = 0;
						groupIndex = 0;
						groupCount = 2;
					} else if (mediaCount > 9 * 10 * 2) {
						searchMode = 2;
						curIndex = 0;
						groupIndex = 0;
						groupCount = 3;
					}
					switch (searchMode) {
					case 1:
						loadMoviePage(curIndex + 10, groupIndex + 1);
						break;
					case 2:
						loadMoviePage(curIndex + 10, groupIndex + 1);
						pageCursor = pageCount % 10;
						pageCursor = (pageCursor == 0 ? (pageCount - 10)
								: (pageCount - pageCursor));
						loadMoviePage(pageCursor, groupIndex - 1);
						break;
					}
					pageDirection = 1;
					pageCursor = 10;
	
	}

	/**
	 * Steps the group bookkeeping back one page; the library list is left alone. The gallery keeps
	 * three groups around the current one, so turning from forward to backward moves the cursor
	 * back two groups. With pageCount 35 and cursor 10, it goes to 0 and then -10, which wraps to
	 * the last group start, 30.
	 */
	public void movePrevious() {
		if(AppState.currentActivityId==3){return ;}
		// On the first move, the cursor is set to the start of the last group, the one before page
		// 0.
		if (firstLoad) {
			pageDirection = 0;
			pageCursor = pageCount % 10;
			pageCursor = (pageCursor == 0 ? (pageCount - 10)
					: (pageCount - pageCursor));
			firstLoad = false;
		}

		if (pageDirection == 1) {
			pageCursor -= 10;
			if (pageCursor < 0) {
				pageCursor = pageCount % 10;
				pageCursor = (pageCursor == 0 ? (pageCount - 10)
						: (pageCount - pageCursor));
			}

			pageCursor -= 10;
			if (pageCursor < 0) {
				pageCursor = pageCount % 10;
				pageCursor = (pageCursor == 0 ? (pageCount - 10)
						: (pageCount - pageCursor));
			}

		}
		pageDirection = 0;
		// Acts only when the page just left and the current page lie in different groups of ten.
		// The slot index then steps back with wraparound. A refill is queued only when more than
		// 270 results exist, meaning more than three slots can hold.
		if (lastIndex / 10 != curIndex / 10) {

			groupIndex = ((groupIndex == 0) ? (groupCount - 1) : (groupIndex - 1));

			if (searchMode == 2) {
				if (mediaCount > 30 * 9) {
					singleExecutor.submit(pageLoadRunnable);
				}
			}
			
			
			 
		}

	}

	/**
	 * Forward counterpart of movePrevious. forwardLimit is the first page of the last group: 20
	 * for pageCount 25 or 30. Going past it wraps the cursor to 0.
	 */
	public void moveNext() {

		int pageMod = pageCount % 10;
		int forwardLimit = (pageMod == 0 ? (pageCount - 10) : (pageCount - pageMod));
		
		if(AppState.currentActivityId==3){return ;}
		
		if (firstLoad) {
			pageDirection = 1;
			pageCursor = 10;
			firstLoad = false;

		}

		// After moving backward, the cursor is advanced two groups. With pageCount 35 and cursor
		// 30, it goes to 40, wraps to 0, then becomes 10.
		if (pageDirection == 0) {
			pageCursor += 10;
			if (pageCursor > forwardLimit) {
				pageCursor = 0;
			}

			pageCursor += 10;
			if (pageCursor > forwardLimit) {
				pageCursor = 0;
			}

		}
		pageDirection = 1;
		if (lastIndex / 10 != curIndex / 10) {

			groupIndex = ((groupIndex == groupCount - 1) ? 0
					: (groupIndex + 1));

			if (searchMode == 2) {
				if (mediaCount > 30 * 9) {
					singleExecutor.submit(pageLoadRunnable);
				}
			}
			
		
		}

	}

	Handler handlerTwo = new Handler();

	/**
	 * Submitted to singleExecutor by moveNext and movePrevious to refill a slot once the user
	 * crosses into another group.
	 */
	Runnable pageLoadRunnable = new SongAutoScroll(this);

	private PageSyncTask loadTask=new PageSyncTask(this);
	/**
	 * Starts as an empty Bundle until readExtras replaces it with the launching intent's extras.
	 */
	private Bundle extras=new Bundle();
	/**
	 * Layout ids of the nine song rows on one page, in display order.
	 */
	int selectedPosition=0;
	int touchedItemId=0;
	int[] songInfoIds = new int[] { R.id.songInfo0, R.id.songInfo1,
			R.id.songInfo2, R.id.songInfo3, R.id.songInfo4, R.id.songInfo5,
			R.id.songInfo6, R.id.songInfo7, R.id.songInfo8 };
	int libraryMode=0;
	int mediaTypeID=0;
	NewSongBroadcastReceiver broadcastReceiver;
	int singerID=0;
	private String singerName="";
	int isAll=0;
	Handler handler = new Handler();
	
	
	/**
	 * The window flags and the no-title request must come before setContentView; Android rejects
	 * requestWindowFeature after content is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 启用全屏模式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newsongviewnew);
		super.onCreate(savedInstanceState);
		// The broadcast action ends in the list id, so the mode must be resolved first. Each list
		// type therefore listens on its own action.
		changeMode();
		IntentFilter intentFilter = new IntentFilter(
				"com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
		broadcastReceiver = new NewSongBroadcastReceiver(this);
		this.registerReceiver(broadcastReceiver, intentFilter);
		// Views and listeners must exist before loadList, which writes naviText and locks or
		// unlocks the gallery.
		initViews();
		setButtonListeners();

		firstLoad = true;

		loadList();

		updatePageText();
	}

	/**
	 * Undoes the session state from onCreate: the contact flag, the mode flags, the receiver
	 * registration and the search filter. The next list screen then starts with no filter.
	 */
	@Override
	protected void onDestroy() {
		AppState.contact = false;
		resetFlags();
		this.unregisterReceiver(broadcastReceiver);
		if (AppState.searchFilter != null) {
			AppState.searchFilter = null;
		}
		AppState.searchFilter = new StatusInfo();
		RoomOrderHelper.resetFilters();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Only the ranking list sends message 44 to the broadcast server. It is sent once per activity
	 * instance, because contact stays true until onDestroy, and it is skipped while the connection
	 * is cut off.
	 */
	@Override
	protected void onResume() {
		if (AppState.currentActivityId==1&&!AppState.contact&&!AppState.connectCutoff) {
			AppState.contact = true;
			BroadCastServer.handler.sendEmptyMessage(44);
		}		
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * An AsyncTask runs at most once, so the PENDING check starts loadTask on the first focus gain
	 * only. Later focus changes leave it alone.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
			}

		}
		super.onWindowFocusChanged(hasFocus);
	}
	
}
