package com.pelmezo.pocketktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.pocketktv.AndroidHost;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;
import com.pelmezo.pocketktv.model.NameInfo;
import com.pelmezo.pocketktv.model.ProductInfo;
import com.pelmezo.pocketktv.model.ProgramDetail;
import com.pelmezo.pocketktv.model.SongInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.popupwindow.Drinks_Privilege;
import com.pelmezo.pocketktv.popupwindow.SwipingCardPopup;
import com.pelmezo.pocketktv.services.TcpDataClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J18-J27: the guests' and the staff's drinks, reached as the program shows them: the top bar's drinks button of a 1024x600 pad */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp")
public class DrinksTest {
	final AndroidHost host = new AndroidHost();

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void orderDrinksPickingQuantityTasteAndPackageThenEditTheCartAndPlaceItWithAStaffPin() throws Exception {
		List<ProductInfo> before = consumed();
		Drinks_MenuActivity menu = drinksMenu();
		host.tap(menu.findViewById(R.id.drinks_menu_1));
		item(Drinks_RecipeChannelInfoActivity.class, 0); // 酒水
		item(Drinks_RecipeTypeInfoActivity.class, 2); // 饮料
		host.runUntil(Drinks_RecipeInfoActivity.class, 5000);
		tap(R.id.drinks_recipeinfo_inquire);
		tap(R.id.spell_k);
		assertEquals(" ", text(R.id.drinks_recipeinfo_list, 1, R.id.drinks_recipeinfo_pingming)); // 可乐 (KL) only
		item(Drinks_RecipeInfoActivity.class, 0);
		tap(R.id.drinks_privilege_button_3);
		keys("swipingcard_", "3");
		assertEquals("3 (罐)", text(R.id.drinks_privilege_content_3));
		tap(R.id.drinks_privilege_button_4);
		item(R.id.drinks_tasteinfo_list, 1);
		assertEquals("加冰", text(R.id.drinks_privilege_content_4));
		tap(R.id.drinks_privilege_enter);
		item(Drinks_RecipeInfoActivity.class, 0); // 可乐 again, closed with Back: the popup lets its receiver go
		View privilege = view(R.id.drinks_privilege_enter).getRootView();
		privilege.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		privilege.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(privilege.isShown());
		for (ListenerRegistration open : AppState.registrations)
			assertFalse(open instanceof Drinks_Privilege);
		item(Drinks_RecipeInfoActivity.class, 0); // 可乐 once more, 1
		tap(R.id.drinks_privilege_enter);
		tap(R.id.drinks_recipeinfo_back); // the filter off: 橙汁 shows
		item(Drinks_RecipeInfoActivity.class, 1);
		tap(R.id.drinks_privilege_enter);
		tap(R.id.drinks_recipeinfo_back);
		tap(R.id.drinks_recipeinfo_back);
		item(Drinks_RecipeChannelInfoActivity.class, 2); // 套餐
		item(Drinks_RecipeTypeInfoActivity.class, 0);
		item(Drinks_RecipeInfoActivity.class, 0); // 啤酒套餐: 12 青岛啤酒, 1 水果拼盘 and 2 of 可乐/橙汁
		tap(R.id.drinks_privilege_enter);
		assertEquals("套餐没有选满！", text(R.id.msginfo_text));
		tap(R.id.drinks_privilege_button_5);
		host.runUntil(Drinks_PeisongTaocanInfoActivity.class, 5000);
		tap(R.id.drinks_peisongtaocan_enter);
		assertEquals("套餐没有选满,请继续选择！", text(R.id.msginfo_text));
		tap(row(R.id.drinks_peisongtaocan_list, 2).findViewById(R.id.drinks_peisongtaocan_edit));
		keys("swipingcard_", "2");
		tap(R.id.drinks_peisongtaocan_enter);
		host.runUntil(Drinks_RecipeInfoActivity.class, 5000);
		tap(R.id.drinks_privilege_enter);
		tap(R.id.drinks_recipeinfo_selectandmenu);
		Drinks_SelectedInfoActivity cart = host.runUntil(Drinks_SelectedInfoActivity.class, 5000);
		assertEquals("（总计：376.00）", total(cart)); // 3x10 + 10 + 38 + 298
		assertEquals(7, AppState.selectedDrinks.getItems().size());
		tap(row(R.id.drinks_drinksinfo_list, 2).findViewById(R.id.drinks_drinksinfo_kouwei));
		item(R.id.drinks_tasteinfo_list, 2);
		assertEquals("少冰", text(R.id.drinks_drinksinfo_list, 2, R.id.drinks_drinksinfo_kouwei));
		tap(row(R.id.drinks_drinksinfo_list, 0).findViewById(R.id.drinks_button_edit));
		assertEquals("3 (罐)", text(R.id.drinks_privilege_content_3));
		tap(R.id.drinks_privilege_button_3);
		tap(R.id.swipingcard_clean);
		tap(R.id.swipingcard_enter);
		tap(R.id.drinks_privilege_enter); // quantity 0: the row goes
		assertEquals("（总计：346.00）", total(cart));
		tap(row(R.id.drinks_drinksinfo_list, 0).findViewById(R.id.drinks_button_delete));
		assertEquals("（总计：336.00）", total(cart));
		assertEquals("橙汁", text(R.id.drinks_drinksinfo_list, 0, R.id.drinks_drinksinfo_pingzhong));
		tap(R.id.drinks_drinksinfo_xiadan); // the box asks for a staff PIN (Get_PassWordModel bit 2)
		keys("fangtai_", "1003");
		keys("fangtai_", "1111");
		host.runUntil(Drinks_MenuActivity.class, 5000);
		host.run(300);
		assertEquals("提交成功！", text(R.id.msginfo_text));
		assertEquals(0, AppState.selectedDrinks.getItems().size());
		List<ProductInfo> after = consumed();
		assertEquals(before.size() + 5, after.size());
		assertEquals("橙汁", after.get(before.size()).getName());
		assertEquals("啤酒套餐", after.get(before.size() + 1).getName());
	}

	@Test
	public void drinksConsumedListTheRoomsOrdersWithTheirTotal() throws Exception {
		AppState.dbAssServerIp = "10.231.0.2"; // another pad of the room orders 2 爆米花
		TcpDataClient.fetchTagDBReturnMsgs("Order_Recipe MachineIpAddress:10.231.0.3 RoomIpAddress:10.231.0.2 StaffNo:NULL Sign:0 "
				+ "GuestSign: RecipeDetails:202,2,,0,1,0,,0|", new ArrayList<NameInfo>(), new NameInfo());
		List<ProductInfo> had = consumed();
		float total = 0;
		for (ProductInfo p : had)
			total += p.getSubtotal();
		host.tap(drinksMenu().findViewById(R.id.drinks_menu_2));
		Drinks_DrinksInfoActivity details = host.runUntil(Drinks_DrinksInfoActivity.class, 5000);
		assertTrue(text(R.id.drinks_drinksinfo_navi).endsWith(String.format("酒水明细（总计：%.2f）", total)));
		View last = details.listView.getAdapter().getView(had.size() - 1, null, details.listView);
		assertEquals("爆米花", ((TextView) last.findViewById(R.id.drinks_drinksinfo_pingzhong)).getText().toString());
		assertEquals("2", ((TextView) last.findViewById(R.id.drinks_drinksinfo_shuliang)).getText().toString());
		assertEquals("56.00", ((TextView) last.findViewById(R.id.drinks_drinksinfo_xiaoji)).getText().toString());
	}

	@Test
	public void aDrinksListCutShortIsAFailureWithNoRowMadeUp() throws Exception {
		List<ProductInfo> rows = new ArrayList<ProductInfo>();
		try (ServerSocket pos = new ServerSocket(8899, 5, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				try (Socket s = pos.accept()) {
					new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					s.getOutputStream().write(ByteBuffer.allocate(4 + 100).order(ByteOrder.LITTLE_ENDIAN).putInt(2).array()); // two rows announced, one sent
				} catch (IOException e) {
				}
			}).start();
			AppState.dbAssServerIp = "127.0.0.1";
			assertEquals(0, TcpDataClient.fetchTagRecipeInfos("Query_RecipesInfo RoomIpAddress:10.231.0.2 \r\n\r\n", rows, new ProductInfo()));
		}
		assertEquals(1, rows.size());
	}

	@Test
	public void theBillShowsTheRoomsSixteenFieldsAndItsDetailsButtonTheDrinksConsumed() throws Exception {
		float drinks = 0;
		for (ProductInfo p : consumed())
			drinks += p.getSubtotal();
		host.tap(drinksMenu().findViewById(R.id.drinks_menu_3));
		Drinks_BillInfoActivity bill = host.runUntil(Drinks_BillInfoActivity.class, 5000);
		String[] fields = new String[16];
		for (int i = 0; i < 16; i++)
			fields[i] = bill.billTexts[i].getText().toString();
		assertEquals("V801 张经理 120.00 500.00", fields[0] + " " + fields[1] + " " + fields[7] + " " + fields[8]);
		assertEquals(String.format("%.2f", drinks), fields[10]);
		assertTrue(fields[5].endsWith("分") && fields[3].length() == 16);
		tap(bill.drinksInfoButton);
		host.runUntil(Drinks_DrinksInfoActivity.class, 5000);
		assertTrue(text(R.id.drinks_drinksinfo_navi).contains("账单查询 > 酒水明细"));
	}

	@Test
	public void aMemberCardOpensTheMembersInfoAnotherCardIsRefused() throws Exception {
		host.tap(drinksMenu().findViewById(R.id.drinks_menu_4));
		keys("swipingcard_", "66661001"); // a staff card
		assertEquals("卡号无效，请重新输入", text(R.id.msginfo_text));
		keys("swipingcard_", "88880001");
		host.runUntil(Drinks_MemberInfoActivity.class, 5000);
		assertEquals("88880001 会员卡 金卡 陈先生 1500.00", text(R.id.drinks_memberinfo_cardnum) + " " + text(R.id.drinks_memberinfo_cardtype) + " "
				+ text(R.id.drinks_memberinfo_cardname) + " " + text(R.id.drinks_memberinfo_custonname) + " "
				+ text(R.id.drinks_memberinfo_cunchujine));
	}

	@Test
	public void theCartTotalsPaidRowsOnlyARefusalShowsTheServersWordsAndTheOrderCarriesEveryRow() throws Exception {
		AppState.init();
		AppState.roomIp = "10.231.0.2";
		AppState.dbAssServerIp = "127.0.0.1";
		AppState.passwordModel = 2;
		AppState.lastActivityId = 24;
		cart(drink(104, 10, 3, 21, 0), drink(301, 298, 1, 23, 0), drink(101, 15, 12, 8, 301), drink(104, 10, 2, 8, 301),
				drink(101, 15, 12, 21, 0), drink(202, 28, 1, 2, 101), drink(105, 38, 1, 21, 0));
		AppState.selectedDrinks.getAt(0).setNote("加冰");
		AppState.selectedDrinks.getAt(3).setWidth(1);
		AppState.selectedDrinks.getAt(6).setMode(1); // given by a staff
		AppState.selectedDrinks.getAt(6).setPath("1001");
		List<String> asked = new CopyOnWriteArrayList<String>();
		try (ServerSocket pos = new ServerSocket(8899, 5, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> answer(pos, asked)).start();
			Drinks_SelectedInfoActivity cart = Robolectric.buildActivity(Drinks_SelectedInfoActivity.class).setup().get();
			assertEquals("（总计：508.00）", total(cart)); // 3x10 + 298 + 12x15
			tap(R.id.drinks_drinksinfo_xiadan);
			keys("fangtai_", "1003");
			keys("fangtai_", "1111");
			assertEquals("房台未开台", text(R.id.msginfo_text));
			assertEquals(7, AppState.selectedDrinks.getItems().size());
			tap(R.id.drinks_drinksinfo_xiadan);
			keys("fangtai_", "1003");
			keys("fangtai_", "1111");
			assertTrue(cart.isFinishing());
		}
		assertEquals(0, AppState.selectedDrinks.getItems().size());
		assertEquals("Order_Recipe MachineIpAddress:10.231.0.2 RoomIpAddress:10.231.0.2 StaffNo:1003 Sign:0 GuestSign: RecipeDetails:"
				+ "104,3,加冰,0,1,0,,0|301,1,,0,2,0,,0|101,12,,0,2,8,,0|104,2,,1,2,8,,0|101,12,,0,3,0,,0|202,1,,0,3,2,,0|105,1,,0,4,1,1001,0|",
				asked.get(asked.size() - 1));
	}

	@Test
	public void eachAutomaticPresentOfADrinkGetsARowOfItsOwn() throws Exception {
		AppState.init();
		cart(drink(101, 15, 12, 21, 0));
		try (ServerSocket pos = new ServerSocket(8899, 5, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				try (Socket s = pos.accept()) {
					new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					ByteBuffer presents = ByteBuffer.allocate(4 + 2 * 156).order(ByteOrder.LITTLE_ENDIAN).putInt(2); // two presents
					s.getOutputStream().write(presents.putInt(4, 201).putInt(4 + 156, 202).array());
				} catch (IOException e) {
				}
			}).start();
			AppState.dbAssServerIp = "127.0.0.1";
			RoomOrderHelper.applyAutoPresent(101, 12, 0, 21);
		}
		assertEquals(201, AppState.selectedDrinks.getAt(1).getType());
		assertEquals(202, AppState.selectedDrinks.getAt(2).getType());
	}

	@Test
	public void aCartRowLeavesWithItsPackageContents() {
		AppState.init();
		cart(drink(104, 10, 3, 21, 0), drink(301, 298, 0, 23, 0), drink(101, 15, 12, 3, 301), drink(104, 10, 2, 3, 301),
				drink(105, 38, 1, 21, 0));
		RoomOrderHelper.removeSelectedDrink(1); // quantity 0 or delete on the package's row
		assertEquals(2, AppState.selectedDrinks.getItems().size());
		assertEquals(104, AppState.selectedDrinks.getAt(0).getType());
		assertEquals(105, AppState.selectedDrinks.getAt(1).getType());
	}

	@Test
	public void theStaffButtonRefusesAWrongPasswordAndOpensTheStaffMenuForARightOne() throws Exception {
		host.tap(drinksMenu().findViewById(R.id.drinks_menu_5));
		keys("fangtai_", "1001");
		keys("fangtai_", "9999");
		assertEquals("", text(R.id.fangtai_usertext)); // refused: the pad empties
		keys("fangtai_", "1001");
		keys("fangtai_", "1234");
		host.runUntil(Drinks_MenuStaffActivity.class, 5000);
		assertEquals("张经理", AppState.staffName);
	}

	@Test
	public void openRoomGiftsAndDiscountsFollowTheStaffsPermissionBits() throws Exception {
		staff("1003", "1111"); // 0x01: orders only
		tap(R.id.drinks_menu_2);
		assertEquals("此员工无开台权限", text(R.id.msginfo_text));
		tap(R.id.drinks_menu_4);
		assertEquals("此员工无赠送权限 ", text(R.id.msginfo_text));
		tap(R.id.drinks_menu_5);
		assertEquals("此员工无打折权限 ", text(R.id.msginfo_text));
		tap(R.id.drinksview_back);
		staff("1002", "5678"); // 0x49: open rooms and gifts, no discounts
		tap(R.id.drinks_menu_5);
		assertEquals("此员工无打折权限 ", text(R.id.msginfo_text));
		tap(R.id.drinks_menu_4);
		assertEquals("100.00 (元)", text(R.id.drinks_privilege_content_4)); // what 李领班 may still give
		tap(R.id.drinks_privilege_close);
		tap(R.id.drinks_menu_2);
		assertEquals("房台已开台", text(R.id.msginfo_text)); // this room, V801, is open: the box's words
		AppState.roomIp = "10.231.0.12"; // the pad serves V802 now, as after the room switch (J13-J17)
		tap(R.id.drinks_menu_2);
		assertEquals("开台成功", text(R.id.msginfo_text));
		tap(R.id.drinks_menu_2);
		assertEquals("房台已开台", text(R.id.msginfo_text));
	}

	@Test
	public void aStaffOrdersForTheRoomAsGuestsDoWithTheStaffNumberOnTheLines() throws Exception {
		List<ProductInfo> before = consumed();
		staff("1001", "1234");
		tap(R.id.drinks_menu_1);
		item(Drinks_RecipeChannelInfoActivity.class, 1); // 小吃
		item(Drinks_RecipeTypeInfoActivity.class, 1); // 小吃
		item(Drinks_RecipeInfoActivity.class, 0); // 爆米花
		tap(R.id.drinks_privilege_enter);
		tap(R.id.drinks_recipeinfo_selectandmenu);
		host.runUntil(Drinks_SelectedInfoActivity.class, 5000);
		assertEquals("1001", AppState.selectedDrinks.getAt(0).getPath());
		tap(R.id.drinks_drinksinfo_xiadan);
		keys("fangtai_", "1001");
		keys("fangtai_", "1234");
		host.runUntil(Drinks_MenuActivity.class, 5000);
		host.run(300);
		assertEquals("提交成功！", text(R.id.msginfo_text));
		List<ProductInfo> after = consumed();
		assertEquals("爆米花", after.get(before.size()).getName());
	}

	@Test
	public void theStaffsBillShowsAnotherRoomTheStaffBookedWhenPicked() throws Exception {
		staff("1001", "1234");
		tap(R.id.drinks_menu_3);
		Drinks_BillInfoActivity bill = host.runUntil(Drinks_BillInfoActivity.class, 5000);
		assertEquals("V801", bill.billTexts[0].getText().toString());
		tap(bill.otherRoomButton);
		host.runUntil(Drinks_RoomInfoActivity.class, 5000);
		assertEquals("V803", text(R.id.drinks_roominfo_list, 1, R.id.drinks_roominfo_rommnum)); // V801, V803: 张经理's rooms
		item(R.id.drinks_roominfo_list, 1);
		host.runUntil(Drinks_BillInfoActivity.class, 5000);
		host.run(300);
		assertEquals("V803 张经理 200.00 800.00", bill.billTexts[0].getText() + " " + bill.billTexts[1].getText() + " "
				+ bill.billTexts[7].getText() + " " + bill.billTexts[8].getText());
	}

	@Test
	public void aGiftForAnotherRoomIsCheckedAgainstTheStaffsAllowanceAndOrderedForThatRoom() throws Exception {
		int had = consumed("10.231.0.13").size();
		staff("1001", "1234");
		tap(R.id.drinks_menu_4);
		tap(R.id.drinks_privilege_button_1);
		host.runUntil(Drinks_RoomInfoActivity.class, 5000);
		item(R.id.drinks_roominfo_list, 1); // V803
		host.run(300);
		assertEquals("V803", text(R.id.drinks_privilege_content_1));
		tap(R.id.drinks_privilege_enter);
		item(Drinks_RecipeChannelInfoActivity.class, 0); // 酒水: what may be given
		item(Drinks_RecipeTypeInfoActivity.class, 0); // 啤酒
		item(Drinks_RecipeInfoActivity.class, 0); // 青岛啤酒
		tap(R.id.drinks_privilege_button_3);
		keys("swipingcard_", "40"); // 600.00
		assertTrue(text(R.id.msginfo_text).startsWith("超出可赠余额"));
		keys("swipingcard_", "2");
		assertEquals("2 (瓶)", text(R.id.drinks_privilege_content_3));
		tap(R.id.drinks_privilege_enter);
		assertEquals("赠送成功！", text(R.id.msginfo_text));
		List<ProductInfo> v803 = consumed("10.231.0.13");
		assertEquals(had + 1, v803.size());
		assertEquals("青岛啤酒(赠) 2", v803.get(had).getName() + " " + v803.get(had).getQuantity());
	}

	@Test
	public void aDiscountKeepsToTheStaffsLowestPercentagesAndIsSentForThePickedRoom() throws Exception {
		staff("1001", "1234"); // lowest: room 70 %, drinks 60 %
		tap(R.id.drinks_menu_5);
		tap(R.id.drinks_privilege_button_1);
		host.runUntil(Drinks_RoomInfoActivity.class, 5000);
		item(R.id.drinks_roominfo_list, 1); // V803
		host.run(300);
		tap(R.id.drinks_privilege_button_3);
		keys("swipingcard_", "69");
		assertEquals("超过权限，请重新输入", text(R.id.msginfo_text));
		keys("swipingcard_", "70");
		tap(R.id.drinks_privilege_button_4);
		keys("swipingcard_", "59");
		assertEquals(" 70 %  100 %", text(R.id.drinks_privilege_content_3) + text(R.id.drinks_privilege_content_4));
		keys("swipingcard_", "60");
		assertEquals(" 70 %  60 %", text(R.id.drinks_privilege_content_3) + text(R.id.drinks_privilege_content_4));
		tap(R.id.drinks_privilege_enter);
		assertEquals("打折成功!", text(R.id.msginfo_text));
		List<SongInfo> v803 = new ArrayList<SongInfo>();
		TcpDataClient.fetchTagPresentOrDiscountInfos("PresentOrDiscountInfo RoomIpAddress:10.231.0.13 StaffNo:1001 Sign:0", v803, new SongInfo());
		assertEquals("70 60", v803.get(0).getPriority() + " " + v803.get(0).getDuration());
	}

	@Test
	public void aGiftsQuantityCountsWhatTheSameStaffAlreadyGivesInTheCart() throws Exception {
		AppState.init();
		AppState.roomIp = AppState.dbAssServerIp = "10.231.0.2";
		AppState.staffNo = "1002"; // 李领班 may give 100.00
		cart(drink(101, 15, 4, 21, 0), drink(101, 15, 10, 21, 0)); // 60.00 given by 李领班, 150.00 by 张经理
		AppState.selectedDrinks.getAt(0).setPath("1002");
		AppState.selectedDrinks.getAt(1).setPath("1001");
		ProgramDetail more = drink(101, 15, 1, 21, 0);
		for (ProgramDetail given : new ProgramDetail[] { AppState.selectedDrinks.getAt(0), AppState.selectedDrinks.getAt(1), more })
			given.setMode(1);
		AppState.tempDrinks.add(more);
		new SwipingCardPopup(Robolectric.buildActivity(Drinks_SelectedInfoActivity.class).setup().get(), null, 1);
		keys("swipingcard_", "3"); // 60.00 + 45.00
		assertEquals("超出可赠余额 100.00", text(R.id.msginfo_text));
		assertEquals(1, more.getIndex());
		keys("swipingcard_", "2"); // 60.00 + 30.00
		assertEquals(2, more.getIndex());
	}

	static ProgramDetail drink(int id, float price, int quantity, int level, int parent) {
		ProgramDetail drink = new ProgramDetail();
		drink.setType(id);
		drink.setRate(price);
		drink.setIndex(quantity);
		drink.setLevel(level);
		drink.setSubType(parent);
		return drink;
	}

	static void cart(ProgramDetail... drinks) {
		for (ProgramDetail drink : drinks)
			AppState.selectedDrinks.add(drink);
	}

	/** the POS server for the rule test: staff 1003/1111 is accepted, the first order refused, the next one taken */
	static void answer(ServerSocket pos, List<String> asked) {
		try {
			while (true)
				try (Socket s = pos.accept()) {
					String q = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					asked.add(q);
					ByteBuffer reply = ByteBuffer.allocate(68).order(ByteOrder.LITTLE_ENDIAN);
					if (q.startsWith("Checking_Staff"))
						reply.putInt(q.contains("SerialNo:1003 StaffPassword:1111 ") ? 1 : 0);
					else if (asked.stream().filter(a -> a.startsWith("Order_Recipe")).count() == 1)
						reply.putInt(1).put("房台未开台".getBytes("GBK"));
					else
						reply.putInt(0);
					s.getOutputStream().write(reply.array(), 0, reply.position() > 4 ? 68 : 4);
				}
		} catch (IOException closed) {
		}
	}

	/** starts the program on the network and opens the drinks menu with the top bar's button */
	Drinks_MenuActivity drinksMenu() throws Exception {
		View drinks = host.startNetwork().findViewById(R.id.top_drinks);
		assertTrue(drinks.isShown()); // a 1024x600 pad on the network
		host.tap(drinks);
		return host.runUntil(Drinks_MenuActivity.class, 5000);
	}

	static String total(Drinks_SelectedInfoActivity cart) {
		String path = cart.naviText.getText().toString();
		return path.substring(path.lastIndexOf("（"));
	}

	List<ProductInfo> consumed() {
		return consumed("10.231.0.2");
	}

	List<ProductInfo> consumed(String room) {
		List<ProductInfo> list = new ArrayList<ProductInfo>();
		AppState.dbAssServerIp = "10.231.0.2";
		TcpDataClient.fetchTagRecipeInfos("Query_RecipesInfo RoomIpAddress:" + room + " \r\n\r\n", list, new ProductInfo());
		return list;
	}

	/** the drinks menu's staff button, a staff number and password: the staff menu */
	Drinks_MenuStaffActivity staff(String number, String password) throws Exception {
		tap((host.current() instanceof Drinks_MenuActivity ? host.current() : drinksMenu()).findViewById(R.id.drinks_menu_5));
		keys("fangtai_", number);
		keys("fangtai_", password);
		return host.runUntil(Drinks_MenuStaffActivity.class, 5000);
	}

	View view(int id) {
		View view = host.find(id);
		assertNotNull(view);
		return view;
	}

	void tap(int id) throws Exception {
		tap(view(id));
	}

	void tap(View view) throws Exception {
		host.tap(view);
		host.run(200);
	}

	/** the digits on a keypad, then its enter key */
	void keys(String pad, String digits) throws Exception {
		for (char c : digits.toCharArray())
			tap(host.app.getResources().getIdentifier(pad + c, "id", host.app.getPackageName()));
		tap(host.app.getResources().getIdentifier(pad + "enter", "id", host.app.getPackageName()));
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	String text(int list, int position, int id) throws Exception {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	View row(int list, int position) throws Exception {
		host.run(200);
		ListView listView = (ListView) view(list);
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	/** a touch on a row of a list */
	void item(int list, int position) throws Exception {
		ListView listView = (ListView) view(list);
		listView.performItemClick(row(list, position), position, position);
		host.run(200);
	}

	/** a touch on a row of the list of that screen */
	void item(Class<? extends android.app.Activity> screen, int position) throws Exception {
		host.runUntil(screen, 5000);
		item(R.id.drinks_recipeinfo_list, position);
	}
}
