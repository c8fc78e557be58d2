package com.pelmezo.pocketktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.pocketktv.AndroidHost;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.MyGallery;
import com.pelmezo.pocketktv.model.NewSongGallery;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.SongInfo2;
import com.pelmezo.pocketktv.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J2-J9: the song jobs from the main menu, against the stand-in KTV box or in demo mode */
@RunWith(RobolectricTestRunner.class)
public class SongJobsTest {
	final AndroidHost host = new AndroidHost();

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void songListsPageByNineThroughBlocksOfNinetyBothWays() throws Exception {
		MainViewActivity main = demo();
		AppState.demoRoomNames = new ArrayList<PacketHeader>();
		for (int i = 0; i < 300; i++) { // 34 pages: four blocks of up to 90 songs, three kept at a time
			PacketHeader song = new PacketHeader();
			song.setId(i + 1);
			song.setTitle("song" + i);
			song.setExtra("singer", 0);
			AppState.demoRoomNames.add(song);
		}
		host.tap(main.findViewById(R.id.mainview_newsong));
		NewSongActivity list = host.runUntil(NewSongActivity.class, 10000);
		int page = 0;
		for (int step = 0; step < 54; step++) { // forward round to page 2, then back across two blocks to page 19
			List<String> expected = new ArrayList<String>();
			for (int i = page * 9; i < Math.min(300, page * 9 + 9); i++)
				expected.add("song" + i);
			assertEquals("page " + (page + 1), expected, songs(list));
			assertEquals((page + 1) + "/", list.curPageText.getText().toString());
			if (page == 10) // a tap on a song between two page turns
				host.touch(cell(list, 4));
			boolean forward = step < 36;
			host.tap(list.findViewById(forward ? R.id.songview_nextpage : R.id.songview_prevpage));
			page = (page + (forward ? 1 : 33)) % 34;
		}
	}

	@Test
	public void demoModeListsNewSongsSingersAndChartsFromTheDemoDatabase() throws Exception {
		MainViewActivity main = demo();
		host.tap(main.findViewById(R.id.mainview_newsong));
		NewSongActivity list = host.runUntil(NewSongActivity.class, 10000);
		List<String> first = new ArrayList<String>();
		for (int i = 0; i < 9; i++)
			first.add(AppState.demoRoomNames.get(i).getTitle());
		assertEquals(first, songs(list));
		host.tap(list.findViewById(R.id.songview_back));

		host.tap(host.runUntil(MainViewActivity.class, 5000).findViewById(R.id.mainview_singer));
		SingerActivity singers = host.runUntil(SingerActivity.class, 10000);
		host.run(500);
		View singerPage = singers.gallery.getSelectedView();
		for (int i = 0; i < 12; i++)
			assertEquals(AppState.demoRooms.get(i).getTitle(), text(singerPage, singers.linearLayoutIds[i]).get(0));
		SongInfo2 singer = AppState.demoRooms.get(1);
		host.touch(singerPage.findViewById(R.id.singerview_singerimage1));
		NewSongActivity songsOfSinger = host.runUntil(NewSongActivity.class, 10000);
		List<String> his = new ArrayList<String>();
		for (PacketHeader song : AppState.demoRoomNames)
			if (song.getExtra(0).equals(singer.getTitle()))
				his.add(song.getTitle());
		assertEquals(his, songs(songsOfSinger));
		host.tap(songsOfSinger.findViewById(R.id.songview_back));
		host.tap(host.runUntil(SingerActivity.class, 5000).findViewById(R.id.singerview_back));

		host.tap(host.runUntil(MainViewActivity.class, 5000).findViewById(R.id.mainview_rank));
		RankActivity charts = host.runUntil(RankActivity.class, 10000);
		host.run(2000);
		host.tap(charts.findViewById(R.id.rankview_total));
		ListView rows = (ListView) host.shown(R.id.toplib_list);
		host.run(500);
		for (int i = 0; i < rows.getChildCount(); i++)
			assertEquals(AppState.demoRoomNames.get(i).getTitle(), text(rows.getChildAt(i), R.id.toplib_songname).get(0));
	}

	@Test
	public void newSongsPageByNineAndATapOrdersTheSongAtTheBox() throws Exception {
		MainViewActivity main = network();
		host.tap(main.findViewById(R.id.mainview_newsong));
		NewSongActivity list = host.runUntil(NewSongActivity.class, 10000);
		List<String> first = Arrays.asList("晴天", "稻香", "浮夸", "好久不见", "小幸运", "你就不要想起我", "恋曲1990", "童年", "同桌的你");
		assertEquals(first, songs(list));
		host.tap(list.findViewById(R.id.songview_nextpage));
		assertEquals(Arrays.asList("因为爱情"), songs(list));
		assertEquals("2/", list.curPageText.getText().toString());
		host.tap(list.findViewById(R.id.songview_prevpage));
		assertEquals(first, songs(list));
		ordered(list, 1, 10009); // 稻香
		assertEquals(R.drawable.songbg_lastselected, ((ShadowDrawable) Shadow.extract(cell(list, 1).getBackground())).getCreatedFromResId());
		assertEquals("" + AppState.selectedSongIds.length, list.selectedCount.getText().toString());
	}

	@Test
	public void songNameListsAllSongsAndItsPinyinKeysNarrowThemGreyingLettersThatCannotFollow() throws Exception {
		host.tap(network().findViewById(R.id.mainview_songname));
		NewSongActivity list = host.runUntil(NewSongActivity.class, 10000);
		View t = host.shown(R.id.spell_t); // the keyboard opens by itself
		assertEquals(35, list.mediaCount);
		assertEquals("CDFGHJLMNPQSTWXYZ", enabledKeys());
		host.tap(t);
		assertEquals(Arrays.asList("甜蜜蜜", "她来听我的演唱会", "童话", "童年", "同桌的你"), songs(list));
		assertEquals("HLMNZ", enabledKeys());
		host.tap(host.shown(R.id.spell_n));
		assertEquals(Arrays.asList("童年"), songs(list));
		assertEquals("", enabledKeys());
		assertEquals("点歌 > 歌名 >  拼音:TN", text(list.findViewById(R.id.songview_navi), View.NO_ID).get(0));
	}

	@Test
	public void singersShowTwelveAPageWithPhotosOrPlaceholdersAndFilterBeforeTheirSongsAreOrdered() throws Exception {
		host.tap(network().findViewById(R.id.mainview_singer));
		SingerActivity singers = host.runUntil(SingerActivity.class, 10000);
		assertEquals(Arrays.asList("邓丽君", "张学友", "周杰伦", "刘若英", "陈奕迅", "光良", "林俊杰", "王菲", "周华健", "范玮琪", "田馥甄", "Beyond"),
				singers(singers));
		ImageView photo = singers.gallery.getSelectedView().findViewById(R.id.singerview_singerimage0);
		assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth()); // from the singer-image package
		ImageView noPhoto = singers.gallery.getSelectedView().findViewById(R.id.singerview_singerimage10);
		assertSame(singers.femaleDrawable, noPhoto.getDrawable());
		noPhoto = singers.gallery.getSelectedView().findViewById(R.id.singerview_singerimage11);
		assertSame(singers.teamDrawable, noPhoto.getDrawable());
		host.tap(singers.findViewById(R.id.singerview_nextpage));
		assertEquals(Arrays.asList("罗大佑", "老狼", "Celine Dion", "李克勤"), singers(singers));

		host.tap(singers.findViewById(R.id.singerview_pinyin));
		host.tap(host.shown(R.id.spell_z));
		assertEquals(Arrays.asList("张学友", "周杰伦", "周华健"), singers(singers));
		host.tap(host.shown(R.id.spell_linear));
		host.tap(singers.findViewById(R.id.singerview_allsingers));
		assertEquals(12, singers(singers).size());
		host.tap(singers.findViewById(R.id.singerview_singertype));
		host.tap(host.shown(R.id.singertype_hkfemale));
		assertEquals(Arrays.asList("邓丽君", "刘若英", "范玮琪", "田馥甄"), singers(singers));
		host.tap(singers.findViewById(R.id.singerview_back)); // back clears the filter first
		assertEquals(12, singers(singers).size());

		host.touch(singers.gallery.getSelectedView().findViewById(R.id.singerview_singername1));
		NewSongActivity his = host.runUntil(NewSongActivity.class, 10000);
		assertEquals(Arrays.asList("吻别", "一路上有你", "她来听我的演唱会"), songs(his));
		ordered(his, 0, 10004);
	}

	@Test
	public void eachChartListsItsSongsAndARowTappedIsOrdered() throws Exception {
		host.tap(network().findViewById(R.id.mainview_rank));
		RankActivity charts = host.runUntil(RankActivity.class, 10000);
		host.run(2000);
		// button, songs in the chart (all with plays; the chart counts 国语 as language 2), the first when it leads by far
		Object[][] expected = { { R.id.rankview_total, 35, null }, { R.id.rankview_guo, 30, null }, { R.id.rankview_yue, 4, "海阔天空" },
				{ R.id.rankview_min, 0, null }, { R.id.rankview_newsong, 10, "晴天" }, { R.id.rankview_week, 35, "小幸运" },
				{ R.id.rankview_month, 35, "小幸运" } };
		for (Object[] chart : expected) {
			host.tap(charts.findViewById((Integer) chart[0]));
			ListView rows = (ListView) host.shown(R.id.toplib_list);
			int songs = 0;
			for (UserInfo song : AppState.topList)
				songs += song.getUserId() == -1 ? 0 : 1;
			assertEquals(chart[1], songs);
			if (chart[2] != null)
				assertEquals(chart[2], text(rows.getChildAt(0), R.id.toplib_songname).get(0));
			host.tap(host.shown(R.id.toplib_close));
		}
		host.tap(charts.findViewById(R.id.rankview_total));
		ListView rows = (ListView) host.shown(R.id.toplib_list);
		int id = AppState.topList.get(1).getUserId();
		host.touch(rows.getChildAt(1));
		waitForQueued(id);
	}

	@Test
	public void themesListTheirSongsAndTheDiscoThemeWantsAStaffPin() throws Exception {
		host.tap(network().findViewById(R.id.mainview_theme));
		ThemeActivity themes = host.runUntil(ThemeActivity.class, 10000);
		host.run(2000);
		assertEquals("经典\n老歌", text(themes.findViewById(R.id.theme_text6), View.NO_ID).get(0));
		assertEquals("disco", text(themes.findViewById(R.id.theme_text8), View.NO_ID).get(0));
		host.tap(themes.findViewById(R.id.theme_6));
		NewSongActivity classics = host.runUntil(NewSongActivity.class, 10000);
		assertEquals(Arrays.asList("月亮代表我的心", "小城故事", "传奇", "朋友", "恋曲1990"), songs(classics));
		host.tap(classics.findViewById(R.id.songview_back));
		themes = host.runUntil(ThemeActivity.class, 5000);

		host.tap(themes.findViewById(R.id.theme_8));
		enterStaff("1003", "1111"); // a waiter: no right to open the disco theme
		assertTrue(host.current() instanceof ThemeActivity);
		assertEquals("", text(host.shown(R.id.fangtai_usertext), View.NO_ID).get(0));
		enterStaff("1001", "1234"); // the manager
		NewSongActivity disco = host.runUntil(NewSongActivity.class, 10000);
		assertEquals(Arrays.asList("花心"), songs(disco));
	}

	@Test
	public void moviesListTheBoxsMoviesAndOneIsOrdered() throws Exception {
		host.tap(network().findViewById(R.id.mainview_movie));
		NewSongActivity movies = host.runUntil(NewSongActivity.class, 10000);
		assertEquals(Arrays.asList("甜蜜蜜", "小幸运", "My Heart Will Go On", "红日"), songs(movies));
		assertEquals(View.INVISIBLE, movies.findViewById(R.id.songview_pinyin).getVisibility());
		ordered(movies, 2, 10034);
	}

	@Test
	public void filtersOnASongListNarrowItAllSongsClearsThemAndBackRestoresTheList() throws Exception {
		host.tap(network().findViewById(R.id.mainview_newsong));
		NewSongActivity list = host.runUntil(NewSongActivity.class, 10000);
		List<String> all = songs(list);
		host.tap(list.findViewById(R.id.songview_bihua));
		host.tap(host.shown(R.id.bihua_shu));
		assertEquals(Arrays.asList("晴天", "小幸运", "同桌的你", "因为爱情"), songs(list));
		host.tap(host.shown(R.id.bihua_linear));
		host.tap(list.findViewById(R.id.songview_starlevel));
		host.tap(host.shown(R.id.starlevel_4));
		host.run(500);
		assertEquals(Arrays.asList("同桌的你"), songs(list));
		assertEquals("点歌 > 新歌快递 >  笔画:丨 星级:四星", text(list.findViewById(R.id.songview_navi), View.NO_ID).get(0));
		host.tap(list.findViewById(R.id.songview_allsongs));
		assertEquals(all, songs(list));
		host.tap(list.findViewById(R.id.songview_zishu));
		host.tap(host.shown(R.id.words_2));
		host.run(500);
		assertEquals(Arrays.asList("晴天", "稻香", "浮夸", "童年"), songs(list));
		host.tap(list.findViewById(R.id.songview_language));
		host.tap(host.shown(R.id.language_yue));
		host.run(500);
		assertEquals(Arrays.asList("浮夸"), songs(list));
		host.tap(list.findViewById(R.id.songview_back));
		assertEquals(all, songs(list));
		host.tap(list.findViewById(R.id.songview_back));
		host.runUntil(MainViewActivity.class, 5000);
		host.run(300);
		list.onWindowFocusChanged(true); // focus again once its page task has ended: the task is not run twice
	}

	@Test
	public void aPagePastWholeBlocksOfPagesIsTheFirstPageOfTheFirstBlockAgain() throws Exception {
		NewSongGallery movies = new NewSongGallery(host.app, null); // 20 pages of movies in two blocks of ten
		AppState.moviePages[0] = new ArrayList<PacketHeader>();
		AppState.moviePages[1] = new ArrayList<PacketHeader>();
		for (int i = 0; i < 180; i++) {
			PacketHeader movie = new PacketHeader();
			movie.setTitle("movie" + i);
			AppState.moviePages[i / 90].add(movie);
		}
		movies.setMediaInfo(0, 20, 180, 2, null);
		assertEquals("movie0", movies.getItemAt(6020, 0).getTitle());
		assertEquals("movie0", movies.getItemAt(5980, 0).getTitle());
		MyGallery singers = new MyGallery(host.app, null); // 40 pages of singers in two blocks of twenty
		for (int b = 0; b < 2; b++) {
			AppState.mediaLists[b] = new ArrayList<SongInfo2>();
			for (int i = 0; i < 240; i++) {
				SongInfo2 singer = new SongInfo2();
				singer.setTitle("singer" + (b * 240 + i));
				AppState.mediaLists[b].add(singer);
			}
		}
		singers.setSingerInfo(0, 40, 480, 2);
		assertEquals("singer0", singers.getSingerAt(6040, 0).getTitle());
		assertEquals("singer0", singers.getSingerAt(5960, 0).getTitle());
	}

	@Test
	public void aStandAloneBoxListsLanguagesAsBubblesAndTheSongsOfOne() throws Exception {
		host.installStandAloneBox();
		host.tap(network().findViewById(R.id.mainview_movie)); // the languages take the movies' place
		LanguageActivity languages = host.runUntil(LanguageActivity.class, 10000);
		host.run(2000);
		assertEquals("国语", text(languages.findViewById(R.id.theme_text6), View.NO_ID).get(0));
		assertEquals("粤语", text(languages.findViewById(R.id.theme_text11), View.NO_ID).get(0));
		host.tap(languages.findViewById(R.id.theme_11));
		NewSongActivity cantonese = host.runUntil(NewSongActivity.class, 10000);
		assertEquals(Arrays.asList("浮夸", "海阔天空", "光辉岁月", "红日"), songs(cantonese));
	}

	MainViewActivity demo() throws Exception {
		return host.startDemo();
	}

	MainViewActivity network() throws Exception {
		return host.startNetwork();
	}

	/** touches a song of the page in front and waits for the box to queue it */
	void ordered(NewSongActivity list, int cell, int id) throws Exception {
		host.touch(cell(list, cell));
		waitForQueued(id);
	}

	void waitForQueued(int id) throws Exception {
		for (int i = 0; i < 100 && (AppState.selectedSongIds.length == 0 || AppState.selectedSongIds[AppState.selectedSongIds.length - 1] != id); i++)
			host.run(50);
		assertEquals(id, AppState.selectedSongIds[AppState.selectedSongIds.length - 1]);
		host.run(300);
	}

	/** the letters of the pinyin keyboard that can be pressed */
	String enabledKeys() throws Exception {
		String keys = "";
		for (char c = 'a'; c <= 'z'; c++)
			if (host.shown(R.id.class.getField("spell_" + c).getInt(null)).isEnabled())
				keys += Character.toUpperCase(c);
		return keys;
	}

	void enterStaff(String number, String pin) throws Exception {
		for (String digits : new String[] { number, pin }) {
			for (char c : digits.toCharArray())
				host.tap(host.shown(R.id.class.getField("fangtai_" + c).getInt(null)));
			host.tap(host.shown(R.id.fangtai_enter));
		}
	}

	List<String> singers(SingerActivity singers) throws Exception {
		host.run(300);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			View singer = singers.gallery.getSelectedView().findViewById(singers.linearLayoutIds[i]);
			if (singer.getVisibility() == View.VISIBLE)
				names.add(text(singer, View.NO_ID).get(0));
		}
		return names;
	}

	/** the cell of the song list's page in front */
	View cell(NewSongActivity list, int i) {
		return list.gallery.getSelectedView().findViewById(list.songInfoIds[i]);
	}

	/** the song names on the page in front */
	List<String> songs(NewSongActivity list) throws Exception {
		host.run(300);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 9; i++)
			if (cell(list, i).getVisibility() == View.VISIBLE)
				names.add(text(cell(list, i), View.NO_ID).get(0));
		return names;
	}

	/** the texts inside a view (the one with the given id in it, or the view itself) */
	static List<String> text(View view, int id) {
		View v = id == View.NO_ID ? view : view.findViewById(id);
		if (v instanceof TextView)
			return new ArrayList<String>(Arrays.asList(((TextView) v).getText().toString()));
		List<String> texts = new ArrayList<String>();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts.addAll(text(((ViewGroup) v).getChildAt(i), View.NO_ID));
		return texts;
	}
}
