/*
 * Stand-in for the KTV system that PocketKTV talks to: the "license" server, the DBAss data server, the POS/drinks
 * server, the handwriting server and the room's set-top box, all played by one program at one address (the real
 * system is several machines). It answers from the data file beside it (ktvbox.tsv: songs, singers, rooms, staff,
 * cards, drinks) and keeps the state the real system keeps: each room's queue and playback, favourites per mobile
 * number, opened rooms, drink orders, discounts and gifts.
 *   TCP 3233 (and 2012)  data server: KtvSocketClient and ServerDataReader requests, __I/__D/__C image package
 *   TCP 8899             POS server: TcpDataClient requests
 *   TCP 392              handwriting: TabletClient; no recognition, candidates come from the song names
 *   UDP 2008             set-top box: commands from UdpSender; STBCMD: replies to group 232.0.0.<last octet of
 *                        the box address> and to the apps registered by the 41: heartbeat
 *   UDP 5150             beacons of type 0 and 1 every second, broadcast on the box's /24
 *   HTTP 80              /ActorImage3D/ActorImage.img
 * Usage: java KtvBox <data file> <box address>   (start and stop beside it run it in its own network namespace)
 */
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class KtvBox {
	static final Charset GBK = Charset.forName("GBK");
	static final Map<String, String> settings = new HashMap<>();
	static final Map<String, List<String[]>> tables = new HashMap<>();
	static final List<Song> songs = new ArrayList<>();
	static final List<Singer> singers = new ArrayList<>();
	static final List<Room> rooms = new ArrayList<>();
	static final Map<String, Set<Integer>> favourites = new HashMap<>();
	static final Map<String, Float> giftsGiven = new HashMap<>();
	static final Set<InetAddress> apps = ConcurrentHashMap.newKeySet();
	static String boxIp, imageDate;
	static byte[] image;
	static DatagramSocket stb;
	static InetAddress group;

	record Song(int id, String name, int[] singers, int lang, int type, int movie, int isNew, String py, String strokes,
			int star, int[] plays) {
		int length() { // characters, or words for a name in a western language
			return name.contains(" ") ? name.trim().split(" +").length : name.length();
		}
	}

	record Singer(int id, String name, int type, String py, String picture, boolean photo) {}

	static class Room {
		String id, number, name, ip, area, staff;
		float price, minimum;
		long opened;
		final List<Integer> queue = new ArrayList<>(); // [0] is the song playing
		final List<String[]> orders = new ArrayList<>(); // Order_Recipe details: id,qty,note,group,gift,type,staff,height
		int pause, ybc = 1, mute, vol = 50, mic = 50, tone, call, scene, effect, percent, broadcast, record, ct;
		int roomDiscount = 100, drinkDiscount = 100;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		Path data = Paths.get(args.length > 0 ? args[0] : "ktvbox.tsv");
		boxIp = args.length > 1 ? args[1] : "10.231.0.2";
		load(data);
		imageDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Files.getLastModifiedTime(data).toMillis()));
		image = buildImages();
		group = InetAddress.getByName("232.0.0." + boxIp.substring(boxIp.lastIndexOf('.') + 1));
		for (int port : new int[] { 3233, 2012, 8899 })
			serveText(port);
		serve(392, KtvBox::tablet);
		stb = new DatagramSocket(2008);
		thread(KtvBox::listenStb);
		HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
		http.createContext("/ActorImage3D/ActorImage.img", x -> {
			x.sendResponseHeaders(200, image.length);
			x.getResponseBody().write(image);
			x.close();
		});
		http.start();
		thread(KtvBox::beacons);
		log("ready at " + boxIp + ": " + songs.size() + " songs, " + singers.size() + " singers, " + rooms.size() + " rooms");
	}

	// ---- data file

	static void load(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1), r = Arrays.copyOfRange(f, 1, f.length);
			switch (f[0]) {
			case "set" -> settings.put(r[0], r[1]);
			case "song" -> songs.add(new Song(n(r[0]), r[1], ints(r[2]), n(r[3]), n(r[4]), n(r[5]), n(r[6]), r[7], r[8],
					n(r[9]), ints(r[10])));
			case "singer" -> singers.add(new Singer(n(r[0]), r[1], n(r[2]), r[3], r[4], !r[5].equals("0")));
			case "room" -> {
				Room room = new Room();
				room.id = r[0];
				room.number = r[1];
				room.name = r[2];
				room.ip = r[3].equals("box") ? boxIp : r[3];
				room.area = r[4];
				room.price = Float.parseFloat(r[5]);
				room.minimum = Float.parseFloat(r[6]);
				room.staff = r[7].equals("-") ? null : r[7];
				room.opened = System.currentTimeMillis();
				rooms.add(room);
			}
			default -> tables.computeIfAbsent(f[0], k -> new ArrayList<>()).add(r);
			}
		}
	}

	static int n(String s) {
		try {
			return s.startsWith("0x") ? Integer.parseInt(s.substring(2), 16) : (int) Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static float f(String s) {
		return Float.parseFloat(s);
	}

	static int[] ints(String s) {
		return Arrays.stream(s.split("[,/]")).mapToInt(KtvBox::n).toArray();
	}

	static List<String[]> table(String kind) {
		return tables.getOrDefault(kind, List.of());
	}

	static String[] row(String kind, String key) { // the row whose first field is key
		return table(kind).stream().filter(r -> r[0].equals(key)).findFirst().orElse(null);
	}

	static Song song(int id) {
		return songs.stream().filter(s -> s.id == id).findFirst().orElse(null);
	}

	static Room boxRoom() {
		return room(boxIp);
	}

	static Room room(String ip) { // the room with that address; the box's own room when the request names none
		if (ip == null) {
			log("  (no room address in the request: the box's room is meant)");
			ip = boxIp;
		}
		for (Room r : rooms)
			if (r.ip.equals(ip))
				return r;
		return null;
	}

	// ---- request parameters ("Key:value", value up to the next blank)

	static String arg(String q, String... keys) { // null when missing, empty or NULL
		for (String key : keys) {
			Matcher m = Pattern.compile("(?<!\\w)" + Pattern.quote(key) + ":(\\S*)").matcher(q);
			if (m.find() && !m.group(1).isEmpty() && !m.group(1).equalsIgnoreCase("NULL"))
				return m.group(1);
		}
		return null;
	}

	static int num(String q, String key) {
		String v = arg(q, key);
		return v == null ? 0 : n(v);
	}

	// ---- replies: little-endian int32 and float, GBK text NUL-padded to its field

	static class Out {
		final ByteArrayOutputStream b = new ByteArrayOutputStream();

		Out i(long v) {
			for (int k = 0; k < 4; k++)
				b.write((int) (v >> 8 * k));
			return this;
		}

		Out f(double v) {
			return i(Float.floatToIntBits((float) v));
		}

		Out c(int v) {
			b.write(v);
			return this;
		}

		Out s(String v, int len) {
			String t = v == null ? "" : v;
			while (t.getBytes(GBK).length > len)
				t = t.substring(0, t.length() - 1);
			return raw(t.getBytes(GBK)).pad(len - t.getBytes(GBK).length);
		}

		Out pad(int count) {
			return raw(new byte[count]);
		}

		Out raw(byte[] data) {
			b.write(data, 0, data.length);
			return this;
		}

		byte[] bytes() {
			return b.toByteArray();
		}
	}

	static byte[] count(int n) {
		return new Out().i(n).bytes();
	}

	static <T> byte[] list(Collection<T> items, Function<T, Out> record) {
		Out o = new Out().i(items.size());
		items.forEach(t -> o.raw(record.apply(t).bytes()));
		return o.bytes();
	}

	static <T> byte[] page(List<T> items, Function<T, Out> record, int begin, int num) { // [total][n] + n records
		List<T> part = items.subList(Math.min(Math.max(begin, 0), items.size()),
				num <= 0 ? items.size() : Math.min(items.size(), Math.max(begin, 0) + num));
		Out o = new Out().i(items.size()).i(part.size());
		part.forEach(t -> o.raw(record.apply(t).bytes()));
		return o.bytes();
	}

	static byte[] msgs(String... messages) { // DBReturnMsgs: 0 = done, else the error texts
		return list(Arrays.asList(messages), m -> new Out().s(m, 64));
	}

	static String singer(Song s, int k) {
		if (k >= s.singers.length)
			return "";
		return singers.stream().filter(a -> a.id == s.singers[k]).map(Singer::name).findFirst().orElse("");
	}

	static Out user(Song s, int total) { // UserInfo, 92 bytes
		return new Out().i(s.id).s(String.valueOf(s.id), 10).c(s.type).c(s.lang).s(s.name, 32).c(s.isNew).c(s.movie)
				.c(s.star).c(s.length()).i(s.plays[3]).s(singer(s, 0), 16).s(singer(s, 1), 16).i(total);
	}

	static Out header(Song s) { // PacketHeader, 76 bytes
		return new Out().i(s.id).c(s.type).c(s.lang).s(s.name, 38).s(singer(s, 0), 16).s(singer(s, 1), 16);
	}

	// ---- TCP servers

	interface Task {
		void run() throws Exception;
	}

	interface Conn {
		void run(Socket s) throws Exception;
	}

	static void thread(Task t) {
		new Thread(() -> {
			try {
				t.run();
			} catch (Exception e) {
				log("error: " + e);
			}
		}).start();
	}

	static void serve(int port, Conn conn) throws IOException {
		ServerSocket server = new ServerSocket(port);
		thread(() -> {
			while (true) {
				Socket s = server.accept();
				thread(() -> {
					try (s) {
						conn.run(s);
					}
				});
			}
		});
	}

	static void serveText(int port) throws IOException { // one request a line, several on one connection
		serve(port, s -> {
			InputStream in = new BufferedInputStream(s.getInputStream());
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int c; (c = in.read()) != -1;) {
				if (c != '\n') {
					line.write(c);
					continue;
				}
				String q = decode(line.toByteArray()).trim();
				line.reset();
				if (q.isEmpty())
					continue;
				byte[] reply;
				synchronized (KtvBox.class) {
					try {
						reply = answer(q);
					} catch (RuntimeException e) {
						log("  bad request: " + e);
						reply = count(0);
					}
				}
				log(port + " " + q + " -> " + reply.length + " bytes");
				s.getOutputStream().write(reply);
				s.getOutputStream().flush();
			}
		});
	}

	static String decode(byte[] b) { // the app writes its platform charset (UTF-8); the real system's GBK is taken too
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
		} catch (CharacterCodingException e) {
			return new String(b, GBK);
		}
	}

	static byte[] answer(String q) {
		if (q.startsWith("__I"))
			return new Out().i(4 + imageDate.length() + 1).i(image.length).s(imageDate, imageDate.length() + 1).bytes();
		if (q.startsWith("__D") || q.startsWith("__C")) { // 64 KiB chunks: __D the first, __C%04d the given one
			int from = q.startsWith("__C") ? n(q.substring(3, 7)) << 16 : 0;
			byte[] part = Arrays.copyOfRange(image, Math.min(from, image.length), Math.min(from + 65536, image.length));
			return new Out().i(part.length).raw(part).bytes();
		}
		Room room = q.contains("RoomIpAddress:") || q.contains("STB_IP:") ? room(arg(q, "RoomIpAddress", "STB_IP")) : null;
		String staffNo = arg(q, "StaffNo", "StafflNo");
		String[] staff = staffNo == null ? null : row("staff", staffNo);
		String what = q.split(" ", 2)[0];
		switch (what) {
		// data server (3233)
		case "GET":
			return list(rooms, r -> new Out().i(n(r.id)).s(r.number, 11).s(r.name, 65).s(r.ip, 16));
		case "GetRoomNeedShowEffects", "Get_DiscoShouldPassWord", "Get_PassWordModel", "GetRoomNeedShowDaoChang":
			return count(n(settings.getOrDefault(what, "0")));
		case "Login_MyLib": {
			String mobile = arg(q, "Mobile_NO");
			if (mobile == null || !mobile.matches("\\d{7,11}"))
				return count(1);
			favourites.putIfAbsent(mobile, new LinkedHashSet<>());
			return count(0);
		}
		case "Append_MyLibMedia": {
			Set<Integer> mine = favourites.get(arg(q, "Mobile_NO"));
			Song s = song(num(q, "Media_ID"));
			if (mine == null || s == null)
				return count(1);
			mine.add(s.id);
			return count(0);
		}
		case "New3D_Get_MyLibMedias": {
			List<Song> mine = favourites.getOrDefault(arg(q, "Mobile_NO"), Set.of()).stream().map(KtvBox::song).toList();
			return list(mine, s -> user(s, mine.size()));
		}
		case "GetStandby_Medias": {
			List<Song> waiting = room == null ? List.of() : room.queue.stream().skip(1).map(KtvBox::song).toList();
			return list(waiting, KtvBox::header);
		}
		case "Lookup_MediaByID": {
			Song s = song(num(q, "Media_ID"));
			return list(s == null ? List.of() : List.of(s), KtvBox::header);
		}
		case "New3DSearchSongs_Android": {
			List<Song> found = songs.stream().filter(s -> matches(s, q)).toList();
			return page(found, s -> user(s, found.size()), num(q, "Media_Begin"), num(q, "Media_Num"));
		}
		case "Get_Movies_Android":
			return page(songs.stream().filter(s -> s.movie == 1).toList(), KtvBox::header, num(q, "nMedia_Begin"),
					num(q, "nMedia_Num"));
		case "NEW3DSequence_Media": { // charts: the plays of the last day, week, month or all time
			int days = num(q, "DayNum"), k = days == 1 ? 0 : days == 7 ? 1 : days == 30 ? 2 : 3;
			int most = num(q, "Page_Count") > 0 ? num(q, "Page_Count") : songs.size();
			List<Song> top = songs.stream().filter(s -> s.plays[k] > 0 && matches(s, q))
					.sorted(Comparator.comparingInt((Song s) -> -s.plays[k])).limit(most).toList();
			return list(top, s -> user(s, top.size()));
		}
		case "Lookup_MediaLanguageID":
			return list(table("lang").stream().filter(r -> num(q, "LanguageID") == 0 || n(r[0]) == num(q, "LanguageID")).toList(),
					r -> new Out().i(n(r[0])).s(r[1], 32));
		case "LookUp_MediaTypesFor3D":
			return list(table("theme").stream().filter(r -> num(q, "CurID") == 0 || n(r[0]) == num(q, "CurID")).toList(),
					r -> new Out().i(n(r[0])).s(r[1], 28));
		case "Lookup_Actors_Android": {
			String ss = arg(q, "Actor_SS"), name = arg(q, "Actor_Name");
			List<Singer> found = singers.stream().filter(a -> (num(q, "Actor_ID") == 0 || a.id == num(q, "Actor_ID"))
					&& (name == null || a.name.equals(name)) && (num(q, "ActorType_ID") == 0 || a.type == num(q, "ActorType_ID"))
					&& (ss == null || a.py.startsWith(ss.toUpperCase()))).toList();
			return page(found, a -> new Out().i(a.id).i(songs.stream().filter(s -> has(s.singers, a.id)).count()).s(a.name, 28)
					.s("actorimage/_" + Map.of("m", "man", "f", "woman").getOrDefault(a.picture, "team") + ".gif", 108),
					num(q, "Actor_Begin"), num(q, "Actor_Num"));
		}
		case "Lookup_CanSelectLetter_WINPHONE": { // bit i: letter 'A'+i follows the typed initials in a matching song
			String typed = Objects.requireNonNullElse(arg(q, "Sound_Sequence"), "").toUpperCase();
			long mask = 0;
			for (Song s : songs) {
				char next = s.py.length() > typed.length() ? s.py.charAt(typed.length()) : ' ';
				if (next >= 'A' && next <= 'Z' && matches(s, q))
					mask |= 1L << next - 'A';
			}
			return new Out().i(1).i(mask).i(mask >>> 32).bytes();
		}
		// POS server (8899)
		case "GetAllRoomInfo": { // RoomStatus: 1 closed rooms, 2 opened ones, other values all
			String area = arg(q, "AreaName");
			int status = num(q, "RoomStatus");
			return list(rooms.stream().filter(r -> (area == null || r.area.equals(area))
					&& (status != 1 || r.staff == null) && (status != 2 || r.staff != null)).toList(),
					r -> new Out().s(r.number, 64).s(r.name, 64).pad(516).s(r.ip, 16).pad(72));
		}
		case "Checking_Staff": {
			String[] s = row("staff", Objects.requireNonNullElse(arg(q, "SerialNo"), ""));
			return count(s != null && s[1].equals(arg(q, "StaffPassword")) ? n(s[3]) : 0);
		}
		case "GetStaffName":
			return staff == null ? count(0) : msgs(staff[2]);
		case "GetStaffDiscount":
			return staff == null ? count(0) : new Out().i(1).i(n(staff[4])).i(n(staff[5])).bytes();
		case "Get_CardType": {
			String[] card = row("card", Objects.requireNonNullElse(arg(q, "Card_ID"), ""));
			return count(card == null ? 0 : n(card[1]));
		}
		case "Query_MemberInfo": {
			String[] card = row("card", Objects.requireNonNullElse(arg(q, "CardSerialNo"), ""));
			if (card == null)
				return count(0);
			Out o = new Out().i(1).s(card[0], 64).s(card[1].equals("2") ? "会员卡" : "员工卡", 64);
			for (int k = 2; k < 10; k++)
				o.s(card[k], 64);
			return o.bytes();
		}
		case "Query_ConsumeInfo":
			return room == null || room.staff == null ? count(0) : bill(room);
		case "Query_RecipesInfo": {
			if (room == null)
				return count(0);
			float total = drinks(room, false);
			return list(room.orders, d -> {
				String[] r = row("recipe", d[0]);
				int type = n(d[5]);
				return new Out().i(type <= 1 ? n(d[0]) : 0).s(r[3] + (type == 1 ? "(赠)" : type == 2 ? "(送)" : ""), 64)
						.i(n(d[1])).s(r[4], 8).f(f(r[5])).f(total).f(charge(d) * room.drinkDiscount / 100).i(type).i(0);
			});
		}
		case "Lookup_RecipeChannels":
			return list(table("channel").stream().filter(c -> recipes(q).anyMatch(r -> r[1].equals(c[0]))).toList(),
					c -> new Out().i(n(c[0])).s(c[1], 64));
		case "Lookup_RecipeTypes":
			return list(table("rtype").stream().filter(t -> recipes(q).anyMatch(r -> r[2].equals(t[0]))).toList(),
					t -> new Out().i(n(t[0])).s(t[2], 64));
		case "Lookup_Recipes":
			return list(recipes(q).toList(), r -> new Out().i(n(r[0])).s(r[3], 64).s(r[4], 8).f(f(r[5])).i(n(r[7]))
					.c(r[8].equals("1") ? 1 : 0).c(r[8].equals("2") ? 1 : 0).c(row("present", r[0]) == null ? 0 : 1)
					.c(table("content").stream().anyMatch(c -> c[0].equals(r[0]) && !c[3].equals("0")) ? 1 : 0).c(0) // 1: choose in full
					.pad(3).s(r[6], 64));
		case "Lookup_TaoCanOrPeiSongDetails": // group 0: fixed items with their quantity; other groups: choose so many
			return list(table("content").stream().filter(c -> c[0].equals(arg(q, "RecipeID"))).toList(), c -> {
				String[] r = row("recipe", c[1]);
				boolean fixed = c[3].equals("0");
				return new Out().i(n(r[0])).s(r[3], 64).s(r[4], 8).f(f(r[5])).i(0).i(fixed ? n(c[2]) : 0)
						.i(fixed ? 0 : n(c[2])).i(0).i(n(c[3])).i(n(r[7])).i(0).s("", 64);
			});
		case "Lookup_AutoPresentDetails": { // "per" bought give "quantity" of the presented recipe
			String[] p = row("present", Objects.requireNonNullElse(arg(q, "RecipeID"), ""));
			int given = p == null ? 0 : num(q, "Quantity") / n(p[1]) * n(p[3]);
			if (given <= 0)
				return count(0);
			String[] r = row("recipe", p[2]);
			return new Out().i(1).i(n(r[0])).s(r[3], 64).s(r[4], 8).f(f(r[5])).i(given).i(n(r[7])).i(n(p[0])).s("", 64).bytes();
		}
		case "Lookup_Tastes":
			return list(table("taste").stream().filter(t -> t[0].equals(arg(q, "TasteGroupID"))).toList(), t -> new Out().s(t[1], 64));
		case "PresentOrDiscountInfo":
			if (room == null)
				return count(0);
			return new Out().i(1).s(room.name, 32).f(room.staff == null ? 0 : costs(room)[5]).i(room.roomDiscount).i(room.drinkDiscount)
					.s(staffNo, 12).f(allowance(staff)).bytes();
		case "StaffBookingRoomInfo":
			return list(rooms.stream().filter(r -> r.staff != null && r.staff.equals(staffNo)).toList(),
					r -> new Out().s(r.name, 32).s(new SimpleDateFormat("HH:mm").format(new Date(r.opened)), 8).f(r.minimum)
							.f(drinks(r, true)).s(r.ip, 16));
		case "OpenRoom":
			if (staff == null || (n(staff[3]) & 0x40) == 0)
				return msgs("此员工无开台权限");
			if (room == null)
				return msgs("房台不存在");
			if (room.staff != null)
				return msgs("房台已开台");
			room.staff = staffNo;
			room.opened = System.currentTimeMillis();
			room.queue.clear();
			room.orders.clear();
			return count(0);
		case "Discount": {
			int roomPct = num(q, "StaffRoomDiscount"), drinkPct = num(q, "StaffRecipeDiscount");
			if (staff == null || (n(staff[3]) & 0x20) == 0)
				return msgs("此员工无打折权限");
			if (room == null || room.staff == null)
				return msgs("房台未开台");
			if (roomPct < n(staff[4]) || drinkPct < n(staff[5]) || roomPct > 100 || drinkPct > 100)
				return msgs("超过权限，最低房台折扣" + staff[4] + "%，酒水折扣" + staff[5] + "%");
			room.roomDiscount = roomPct;
			room.drinkDiscount = drinkPct;
			return count(0);
		}
		case "Checking_Present": {
			String[] r = row("recipe", Objects.requireNonNullElse(arg(q, "RecipeID"), ""));
			float money = f(Objects.requireNonNullElse(arg(q, "PresentWaiterMoney"), "0"));
			if (staff == null || (n(staff[3]) & 0x08) == 0)
				return msgs("此员工无赠送权限");
			if (r == null || !r[9].equals("1"))
				return msgs("此酒水不可赠送");
			if (money > allowance(staff))
				return msgs(String.format("超出可赠余额 %.2f", allowance(staff)));
			return count(0);
		}
		case "Order_Recipe":
			return order(q, room, staffNo, staff);
		default:
			log("  unknown request");
			return count(0);
		}
	}

	static boolean has(int[] ids, int id) {
		return Arrays.stream(ids).anyMatch(i -> i == id);
	}

	static boolean matches(Song s, String q) { // the song filters of New3DSearchSongs, the charts and the letter keys
		String name = arg(q, "ActorName"), ss = arg(q, "Media_SS", "Sound_Sequence"), head = arg(q, "HeadStroke_Sequence", "HeadStroke"),
				title = arg(q, "SongName");
		int strokes = num(q, "StrokeNum"), hot = Math.max(num(q, "nHot"), num(q, "StrokeNum_Sequence")); // the song lists send the star level as StrokeNum_Sequence
		for (String key : new String[] { "MediaTypeID", "TypeID" }) // the theme; Type_ID is not a theme (song names ask Type_ID:6 for all songs)
			if (num(q, key) != 0 && s.type != num(q, key))
				return false;
		return (num(q, "ActorID") == 0 || has(s.singers, num(q, "ActorID")))
				&& (name == null || singer(s, 0).equals(name) || singer(s, 1).equals(name))
				&& (num(q, "IsNewSong") == 0 || s.isNew == 1) && (num(q, "LanguageID") == 0 || s.lang == num(q, "LanguageID"))
				&& (num(q, "Length") == 0 || s.length() == num(q, "Length")) && (hot == 0 || s.star == hot - 1) // 1 is no star
				&& (ss == null || s.py.startsWith(ss.toUpperCase())) && (head == null || s.strokes.startsWith(head))
				&& (strokes == 0 || s.strokes.length() == strokes) && (title == null || s.name.contains(title));
	}

	static java.util.stream.Stream<String[]> recipes(String q) { // channel, type, pinyin or name, and gifts only
		String search = arg(q, "Search");
		return table("recipe").stream().filter(r -> (num(q, "RecipeChannelID") == 0 || n(r[1]) == num(q, "RecipeChannelID"))
				&& (num(q, "RecipeType_ID") == 0 || n(r[2]) == num(q, "RecipeType_ID"))
				&& (search == null || r[6].startsWith(search.toUpperCase()) || r[3].contains(search))
				&& (num(q, "IsGetPresent") == 0 || r[9].equals("1")));
	}

	// ---- drinks, bills, gifts

	static float charge(String[] d) { // only ordinary lines (type 0) are paid: 1 given by staff, 2 auto presents, 3/8 contents
		String[] r = row("recipe", d[0]);
		return n(d[5]) == 0 && r != null ? f(r[5]) * n(d[1]) : 0;
	}

	static float drinks(Room r, boolean discounted) {
		float sum = 0;
		for (String[] d : r.orders)
			sum += charge(d);
		return discounted ? sum * r.drinkDiscount / 100 : sum;
	}

	static float allowance(String[] staff) {
		return staff == null ? 0 : f(staff[6]) - giftsGiven.getOrDefault(staff[0], 0f);
	}

	static float[] costs(Room r) { // minutes, room, drinks, service, discount, total
		long minutes = (System.currentTimeMillis() - r.opened) / 60000;
		float hours = (float) Math.ceil(minutes / 30.0) / 2, room = hours * r.price * r.roomDiscount / 100, drinks = drinks(r, true);
		float service = (room + drinks) * n(settings.getOrDefault("serviceRate", "0")) / 100;
		return new float[] { minutes, room, drinks, service, hours * r.price - room + drinks(r, false) - drinks, room + drinks + service };
	}

	static byte[] bill(Room r) { // 16 texts of 64 bytes (ConsumeInfoList), 1080 bytes
		float[] c = costs(r);
		int minutes = (int) c[0];
		String[] staff = row("staff", r.staff);
		String[] texts = { r.name, staff == null ? r.staff : staff[2], "", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.opened)),
				"", minutes / 60 + "小时" + minutes % 60 + "分", "", money(r.price), money(r.minimum), money(c[1]), money(c[2]),
				money(c[3]), money(c[4]), money(c[5]), money(Math.max(c[5], r.minimum)), money(Math.max(0, r.minimum - c[5])) };
		Out o = new Out().i(1);
		for (String t : texts)
			o.s(t, 64);
		return o.pad(56).bytes();
	}

	static String money(float v) {
		return String.format("%.2f", v);
	}

	static byte[] order(String q, Room room, String staffNo, String[] staff) {
		if (room == null)
			return msgs("房台不存在");
		if (room.staff == null)
			return msgs("房台未开台");
		String details = q.contains("RecipeDetails:") ? q.substring(q.indexOf("RecipeDetails:") + 14).trim() : "";
		List<String[]> lines = new ArrayList<>();
		float gift = 0;
		for (String d : details.split("\\|")) {
			if (d.isBlank())
				continue;
			String[] l = d.split(",", -1);
			String[] r = l.length < 8 ? null : row("recipe", l[0]);
			if (r == null || n(l[1]) <= 0)
				return msgs("酒水有误: " + d);
			lines.add(l);
			if (n(l[5]) == 1)
				gift += f(r[5]) * n(l[1]);
		}
		if (lines.isEmpty())
			return msgs("没有酒水");
		if (gift > 0 && (staff == null || (n(staff[3]) & 0x08) == 0))
			return msgs("此员工无赠送权限");
		if (gift > allowance(staff))
			return msgs(String.format("超出可赠余额 %.2f", allowance(staff)));
		room.orders.addAll(lines);
		if (gift > 0)
			giftsGiven.merge(staffNo, gift, Float::sum);
		return count(0);
	}

	// ---- set-top box (UDP 2008)

	static void listenStb() throws IOException {
		byte[] buf = new byte[4096];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			stb.receive(p);
			String m = new String(p.getData(), 0, p.getLength(), GBK);
			log("2008 from " + p.getAddress().getHostAddress() + ": " + m.replace("\r\n", " "));
			synchronized (KtvBox.class) {
				try {
					command(m, p.getAddress());
				} catch (RuntimeException e) {
					log("  bad command: " + e);
				}
			}
		}
	}

	static void command(String m, InetAddress from) {
		Room r = boxRoom();
		List<Integer> queue = r.queue;
		switch (n(m.substring(0, m.indexOf(':')).trim())) {
		case 0 -> { // order; sSort:yes puts it next
			Song s = song(num(m, "nInSongID"));
			if (s == null || queue.size() >= 150) // one STBCMD:01 of the app's 1 KiB buffer holds the queue
				return;
			queue.add("yes".equals(arg(m, "sSort")) ? Math.min(1, queue.size()) : queue.size(), s.id);
			sendQueue(r);
		}
		case 1 -> sendState(r);
		case 3 -> { // move
			int at = num(m, "nIndex"), to = num(m, "nNewIndex");
			if (at > 0 && at < queue.size() && to > 0 && to < queue.size()) {
				queue.add(to, queue.remove(at));
				sendQueue(r);
			}
		}
		case 4 -> { // delete
			int at = num(m, "nIndex");
			if (at > 0 && at < queue.size()) {
				queue.remove(at);
				sendQueue(r);
			}
		}
		case 5 -> { // skip: the song playing counts as played, the next one starts
			if (!queue.isEmpty()) {
				int[] plays = song(queue.remove(0)).plays;
				for (int k = 0; k < plays.length; k++)
					plays[k]++;
			}
			r.pause = 0;
			sendQueue(r);
			send("STBCMD:07 Pause:0");
		}
		case 6 -> { // replay
			r.pause = 0;
			send("STBCMD:07 Pause:0");
		}
		case 7 -> send("STBCMD:07 Pause:" + (r.pause ^= 1));
		case 9 -> send("STBCMD:09 YBC:" + (r.ybc = r.ybc == 1 ? 0 : 1));
		case 11 -> send("STBCMD:11 Mute:" + (r.mute ^= 1));
		case 13 -> send("STBCMD:13 VOL:" + (r.vol = Math.max(0, Math.min(100, r.vol + (num(m, "ModfiyType") == 1 ? 5 : -5)))));
		case 19 -> send("STBCMD:19 MIC:" + (r.mic = Math.max(0, Math.min(100, r.mic + (num(m, "ModfiyType") == 1 ? 5 : -5)))));
		case 15 -> send("STBCMD:15 TONE:" + (r.tone = Math.max(-5, Math.min(5, r.tone + num(m, "ToneType")))));
		case 18 -> r.call = num(m, "CallType");
		case 21 -> r.percent = num(m, "PERCENT");
		case 22 -> r.scene = num(m, "HunYinType");
		case 23 -> r.effect = num(m, "XiaoGuoType");
		case 28 -> r.broadcast = num(m, "BroadCast");
		case 29 -> r.record = num(m, "Record");
		case 38 -> r.ct = num(m, "CT");
		case 41 -> { // heartbeat: DeviceIP with the sum of its bytes registers the sender for unicast replies
			long ip = Long.parseLong(arg(m, "DeviceIP"));
			if ((ip & 0xFF) + (ip >> 8 & 0xFF) + (ip >> 16 & 0xFF) + (ip >> 24 & 0xFF) == num(m, "CheckSum") && apps.add(from))
				sendState(r);
		}
		case 42 -> apps.remove(from);
		default -> log("  not a box command");
		}
	}

	static void sendQueue(Room r) {
		send("STBCMD:01 PackIndex:0 Total:1 SongList:" + r.queue.stream().map(String::valueOf).collect(Collectors.joining(";")));
	}

	static void sendState(Room r) {
		sendQueue(r);
		send("STBCMD:13 VOL:" + r.vol);
		send("STBCMD:19 MIC:" + r.mic);
		send("STBCMD:15 TONE:" + r.tone);
		send("STBCMD:11 Mute:" + r.mute);
		send("STBCMD:07 Pause:" + r.pause);
		send("STBCMD:09 YBC:" + r.ybc);
	}

	static void send(String m) {
		byte[] b = m.getBytes(StandardCharsets.US_ASCII);
		try {
			stb.send(new DatagramPacket(b, b.length, group, 2008));
			for (InetAddress a : apps)
				stb.send(new DatagramPacket(b, b.length, a, 2008));
		} catch (IOException e) {
			log("  send failed: " + e);
		}
		log("  sent " + m);
	}

	// ---- beacons (UDP 5150)

	static void beacons() throws Exception {
		DatagramSocket s = new DatagramSocket();
		s.setBroadcast(true);
		InetAddress all = InetAddress.getByName(boxIp.substring(0, boxIp.lastIndexOf('.')) + ".255");
		while (true) {
			for (int type = 0; type < 2; type++) {
				int aux = type == 0 ? 80 : 3233;
				byte[] b = new Out().i(type).i(aux).c(sum(type)).c(sum(aux)).pad(2).s(settings.getOrDefault("region", ""), 4)
						.s(boxRoom().name, 20).s("nxidc", 4).bytes();
				s.send(new DatagramPacket(b, b.length, all, 5150));
			}
			Thread.sleep(1000);
		}
	}

	static int sum(int v) {
		return (v & 0xFF) + (v >> 8 & 0xFF) + (v >> 16 & 0xFF) + (v >>> 24);
	}

	// ---- singer images: ActorImageReader's package, one small picture a singer, stored upside down

	static byte[] buildImages() throws IOException {
		List<byte[]> pictures = new ArrayList<>();
		List<Singer> pictured = KtvBox.singers.stream().filter(Singer::photo).toList();
		for (Singer a : pictured) {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.getHSBColor(a.id * 0.13f, 0.5f, 0.9f));
			g.fillRect(0, 0, 48, 48);
			g.setColor(Color.WHITE);
			g.fillRect(8, 36, 32, 6); // the top of the picture once the app turns it over
			g.dispose();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			pictures.add(b.toByteArray());
		}
		Out o = new Out().s("KtvBox ActorImage3D", 28).i(pictured.size());
		int offset = 32 + 32 * pictured.size();
		for (int k = 0; k < pictured.size(); k++) {
			o.s(pictured.get(k).name + ".jpg", 24).i(pictures.get(k).length).i(offset);
			offset += pictures.get(k).length;
		}
		pictures.forEach(o::raw);
		return o.bytes();
	}

	// ---- handwriting (TCP 392)

	static void tablet(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] h = in.readNBytes(80);
		ByteBuffer head = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
		int order = head.getInt(44), strokes = 0;
		if (order == 2 || order == 3)
			in.readNBytes(160);
		if (order == 3) { // the points as shorts; (-1,0) opens a stroke
			ByteBuffer p = ByteBuffer.wrap(in.readNBytes(head.getInt(48))).order(ByteOrder.LITTLE_ENDIAN);
			for (int k = 0; k + 3 < p.capacity(); k += 4)
				if (p.getShort(k) == -1 && p.getShort(k + 2) == 0)
					strokes++;
		}
		int end = 0;
		while (end < 19 && h[end] != 0)
			end++;
		String label = new String(h, 0, end, GBK), found = "", text = label;
		List<Song> hits = List.of();
		if (order == 3 || order == 6) {
			synchronized (KtvBox.class) {
				found = candidates(label, order == 3 ? strokes : -1);
				if (found.isEmpty() && order == 3)
					found = candidates("", strokes);
				text = order == 3 ? label + found.charAt(0) : label;
				String t = text;
				hits = songs.stream().filter(x -> !t.isEmpty() && x.name.contains(t)).toList();
			}
		}
		log("392 order " + order + " label '" + label + "' strokes " + strokes + " -> '" + found + "', " + hits.size() + " songs");
		Out o = new Out().raw(Arrays.copyOf(h, 20)).s(found, 24).i(order).i(hits.size() * 92L).raw(Arrays.copyOfRange(h, 52, 80));
		for (Song x : hits)
			o.raw(user(x, hits.size()).bytes());
		s.getOutputStream().write(o.bytes());
		s.getOutputStream().flush();
	}

	// up to six characters: after the text written so far the ones that follow it in song names, else the first
	// characters of the names, closest first in the stroke count of their first character
	static String candidates(String label, int strokes) {
		Map<Character, Integer> score = new LinkedHashMap<>();
		for (Song s : songs) {
			if (label.isEmpty())
				score.merge(s.name.charAt(0), strokes < 0 ? 0 : Math.abs(s.strokes.length() - strokes), Math::min);
			else
				for (int i = s.name.indexOf(label); i >= 0 && i + label.length() < s.name.length(); i = s.name.indexOf(label, i + 1))
					score.putIfAbsent(s.name.charAt(i + label.length()), 0);
		}
		return score.entrySet().stream().sorted(Map.Entry.comparingByValue()).limit(6).map(e -> "" + e.getKey())
				.collect(Collectors.joining());
	}

	static void log(String s) {
		synchronized (System.out) {
			System.out.println(new SimpleDateFormat("HH:mm:ss ").format(new Date()) + s);
			System.out.flush();
		}
	}
}
