/*
 * Fetches lists and values from a server over a short-lived TCP connection per request. Each query
 * takes AppState.socketLock, calls connectAndSend to open a socket and send one text line, then
 * reads 4-byte little-endian counts and fixed-size binary records through readFully. Each record
 * becomes a model object added to the caller's list, and the connection is then torn down by
 * closeSocket. The socket, input stream and writer live in shared AppState fields, so the lock
 * keeps two requests from using them at once. On failure the methods log, send message 54 to
 * BroadCastServer.handler, store the exception text in AppState.lastError and return 0, -1 or
 * null.
 */
package com.pelmezo.pocketktv.services;

import android.util.Log;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ChannelEntry;
import com.pelmezo.pocketktv.model.ChannelHeader;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.ProgramInfo;
import com.pelmezo.pocketktv.model.SongInfo2;
import com.pelmezo.pocketktv.model.UserInfo;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class KtvSocketClient {
	/**
	 * Zeroed by closeSocket.
	 */
	private static int resetCounter = 0;
	/**
	 * Count header from the most recent query, shared by all methods and threads; it is what the
	 * int-returning queries return and what getItemCount reports.
	 */
	private static int itemCount = 0;
	/**
	 * Second header value, read only by the queries that receive two counts; it gives how many
	 * records follow.
	 */
	private static int listCount = 0;

	/**
	 * 读取指定的缓存，读满整个缓存后退出，读不到数据时抛出EOFException
	 * 
	 * @param b
	 * @throws IOException
	 */
	public static int readFully(byte b[]) throws IOException {
		// Needs AppState.inputStream to be open, so it is only usable after connectAndSend; a
		// single read may return fewer bytes than asked, hence the loop, e.g. a 36-byte buffer
		// filled by reads of 20 then 16 bytes.
		int len = b.length;
		int totalBytesRead = 0;
		int i = 0;
		while (totalBytesRead < len) {
			i = AppState.inputStream.read(b, totalBytesRead, (len - totalBytesRead));
			if (i <= 0)
				throw new EOFException();
			totalBytesRead += i;
		}
		return len;
	}

	/**
	 * 获得数据
	 * 
	 * @param message
	 *            发送给服务器的命令
	 * @param timeout
	 *            未使用，实际超时固定为80秒
	 * @return byte[]
	 */
	public static byte[] getByteData(String message, int timeout) {
		// The reply is a 4-byte length followed by that many raw bytes, returned unparsed; e.g.
		// header bytes 08 00 00 00 make itemCount 8 and an 8-byte array is read.
		itemCount = 0;
		byte[] tempByte = new byte[4];
		byte[] recvByte = null;
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 80 * 1000);
				// 读响应,先读list的长度
				readFully(tempByte);
				itemCount = bytesToInt(tempByte);
				// Returning from inside try still runs the finally block, so the socket is closed
				// on this path too.
				if (itemCount == 0 || itemCount == -1)
					return null;
				recvByte = new byte[itemCount];
				readFully(recvByte);
			} catch (Exception e) {
				Log.d("AndroidKTV", "get byte data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				recvByte = null;
				e.printStackTrace();
			} finally {
				try {
					closeSocket();
				} catch (IOException e) {
					BroadCastServer.handler
							.sendEmptyMessage(54);
					AppState.lastError = e.toString();
					itemCount = 0;
					e.printStackTrace();
				}
			}
			return recvByte;
		}
	}

	/**
	 * A reply is read only when param is "NULL" and channelId is 0; otherwise the message is just
	 * sent and 0 is returned after closing. Any exception, including a null param failing equals,
	 * gives -1.
	 */
	public static int queryInt(String message, String param,
			int channelId) {
		itemCount = 0;
		byte[] tempByte = new byte[4];
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 5 * 1000);
				if (param.equals("NULL") && channelId == 0) {
					readFully(tempByte);
					itemCount = bytesToInt(tempByte);
					Log.d("AndroidKTV", "itemCount:" + itemCount);
				}
			} catch (Exception e) {
				Log.d("AndroidKTV", "get byte data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				itemCount = -1;
				e.printStackTrace();
			} finally {
				try {
					closeSocket();
				} catch (IOException e) {
					BroadCastServer.handler
							.sendEmptyMessage(54);
					AppState.lastError = e.toString();
					itemCount = -1;
					e.printStackTrace();
				}
			}
		}
		return itemCount;
	}

	/**
	 * Reads a count, then that many 36-byte records, each parsed into a ChannelHeader; returns the
	 * count, or 0 on an empty reply or error.
	 */
	public static int getLanguages(String message, List languageList) {
		itemCount = 0;
		byte[] tempByte = new byte[4];
		byte[] recvByte = new byte[36];
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 5 * 1000);
				// 读响应,先读list的长度
				readFully(tempByte);
				itemCount = bytesToInt(tempByte);
				if (itemCount == 0 || itemCount == -1)
					return 0;
				for (int i = 0; i < itemCount; i++) {
					readFully(recvByte);
					// add(i, …) inserts at position i, so the new records go to the front of the
					// list in server order, ahead of anything already in it.
					languageList.add(i, new ChannelHeader(recvByte));
				}
				closeSocket();
			} catch (Exception e) {
				Log.d("AndroidKTV", "get  Language data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				e.printStackTrace();
				return 0;
			}
			return itemCount;
		}
	}

	/**
	 * The reply carries two counts; the first is returned, while the second decides how many
	 * 92-byte records follow. E.g. counts 120 and 20 read 20 UserInfo records and return 120.
	 */
	public static int getTagMediaNames(String message, List mediaNameList,
			UserInfo info) {
		itemCount = 0;
		listCount = 0;
		byte[] tempByte = new byte[4];
		byte[] recvByte = new byte[92];
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 5 * 1000);
				// 读响应,先读list的长度
				readFully(tempByte);
				itemCount = bytesToInt(tempByte);
				// 在读total
				readFully(tempByte);
				listCount = bytesToInt(tempByte);

				// A zero in either count, or -1 in the first, ends the call with 0 before any
				// record is read.
				if (listCount == 0 || itemCount == 0 || itemCount == -1) {
					itemCount = 0;
					return 0;
				}

				for (int i = 0; i < listCount; i++) {
					readFully(recvByte);
					mediaNameList.add(i, new UserInfo(recvByte));
				}
			} catch (Exception e) {
				Log.d("AndroidKTV", "get TagMediaName data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				itemCount = 0;
				e.printStackTrace();
			} finally {
				try {
					closeSocket();
				} catch (IOException e) {
					BroadCastServer.handler
							.sendEmptyMessage(54);
					AppState.lastError = e.toString();
					itemCount = 0;
					e.printStackTrace();
				}
			}
			return itemCount;
		}

	}

	/**
	 * One count followed by that many 92-byte records, each parsed as a UserInfo.
	 */
	public static int getTopList(String message, List topMediaNameList,
			UserInfo info, boolean checked) {
		itemCount = 0;
		byte[] tempByte = new byte[4];
		byte[] recvByte = new byte[92];
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 5 * 1000);
				// 读响应,先读list的长度
				readFully(tempByte);
				itemCount = bytesToInt(tempByte);

				Log.d("AndroidKTV", "HHHH:" + itemCount);
				if (itemCount == 0 || itemCount == -1) {
					itemCount = 0;
					return 0;
				}

				for (int i = 0; i < itemCount; i++) {
					readFully(recvByte);
					topMediaNameList.add(i, new UserInfo(recvByte));
				}
			} catch (Exception e) {
				Log.d("AndroidKTV", "get Toplist data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				itemCount = 0;
				e.printStackTrace();
			} finally {
				Log.d("AndroidKTV", "get Toplist data errror!!\n");
				try {
					closeSocket();
				} catch (IOException e) {
					BroadCastServer.handler
							.sendEmptyMessage(54);
					AppState.lastError = e.toString();
					itemCount = 0;
					e.printStackTrace();
				}
			}
			return itemCount;
		}

	}

	/**
	 * One count followed by that many 96-byte records, each parsed as a ProgramInfo.
	 */
	public static int getRoomList(String message, List roomlist,
			ProgramInfo selectRoom) {
		itemCount = 0;
		byte[] tempByte = new byte[4];
		byte[] recvByte = new byte[96];
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 5 * 1000);
				// 读响应,先读list的长度
				readFully(tempByte);
				itemCount = bytesToInt(tempByte);

				if (itemCount == 0 || itemCount == -1) {
					itemCount = 0;
					return 0;
				}

				for (int i = 0; i < itemCount; i++) {
					readFully(recvByte);
					roomlist.add(i, new ProgramInfo(recvByte));
				}
			} catch (Exception e) {
				Log.d("AndroidKTV", "get roomlist data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				itemCount = 0;
				e.printStackTrace();
			} finally {
				try {
					closeSocket();
				} catch (IOException e) {
					BroadCastServer.handler
							.sendEmptyMessage(54);
					AppState.lastError = e.toString();
					itemCount = 0;
					e.printStackTrace();
				}
			}
			return itemCount;
		}

	}

	/**
	 * Same two-count layout as getTagMediaNames, with 76-byte records parsed as PacketHeader; the
	 * first count is returned, the second sets how many records are read.
	 */
	public static int getMovies(String message, List movieList,
			PacketHeader mediaMidle) {
		itemCount = 0;
		listCount = 0;
		byte[] tempByte = new byte[4];
		byte[] recvByte = new byte[76];
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 5 * 1000);
				// 读响应,先读list的长度
				readFully(tempByte);
				itemCount = bytesToInt(tempByte);
				// 在读total
				readFully(tempByte);
				listCount = bytesToInt(tempByte);

				if (itemCount == 0 || itemCount == -1) {
					itemCount = 0;
					return 0;
				}
				if (listCount == 0) {
					itemCount = 0;
					return 0;
				}

				for (int i = 0; i < listCount; i++) {
					readFully(recvByte);
					movieList.add(i, new PacketHeader(recvByte));
				}
			} catch (Exception e) {
				Log.d("AndroidKTV", "get 已选歌曲1 data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				itemCount = 0;
				e.printStackTrace();
			} finally {
				try {
					closeSocket();
				} catch (IOException e) {
					BroadCastServer.handler
							.sendEmptyMessage(54);
					AppState.lastError = e.toString();
					itemCount = 0;
					e.printStackTrace();
				}
			}
			return itemCount;
		}

	}

	/**
	 * Builds its own list instead of filling one; returns null for a 0 or -1 count or on error,
	 * and leaves the count in itemCount for getItemCount.
	 */
	public static List getMediaList(String message,
			PacketHeader queryItemNum) {
		List selectedSonglist = null;
		itemCount = 0;
		byte[] tempByte = new byte[4];
		byte[] recvByte = new byte[76];
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 5 * 1000);
				// 读响应,先读list的长度
				readFully(tempByte);
				itemCount = bytesToInt(tempByte);
				if (itemCount == 0 || itemCount == -1) {
					return null;
				}
				selectedSonglist = new ArrayList();
				for (int i = 0; i < itemCount; i++) {
					readFully(recvByte);
					selectedSonglist.add(i, new PacketHeader(recvByte));
				}
			} catch (Exception e) {
				Log.d("AndroidKTV", "get 已选歌曲 data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				selectedSonglist = null;
				e.printStackTrace();
			} finally {
				try {
					closeSocket();
				} catch (IOException e) {
					BroadCastServer.handler
							.sendEmptyMessage(54);
					AppState.lastError = e.toString();
					itemCount = 0;
					e.printStackTrace();
				}
			}
			return selectedSonglist;
		}

	}

	/**
	 * Reports the count left by whichever query ran last.
	 */
	public static int getItemCount() {
		return itemCount;
	}

	/**
	 * Reads a count and that many 32-byte ChannelEntry records.
	 */
	public static int getSongCategories(String message, List categoryList,
			ChannelEntry mediaTypeMidle) {
		itemCount = 0;
		byte[] tempByte = new byte[4];
		byte[] recvByte = new byte[32];
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 5 * 1000);
				// 读响应,先读list的长度
				readFully(tempByte);
				itemCount = bytesToInt(tempByte);
				if (itemCount == 0 || itemCount == -1) {
					itemCount = 0;
					return 0;
				}
				for (int i = 0; i < itemCount; i++) {
					readFully(recvByte);
					categoryList.add(i, new ChannelEntry(recvByte));
				}
				// A default ChannelEntry is appended after the server records, so the list grows
				// by itemCount + 1 while itemCount is returned.
				categoryList.add(new ChannelEntry());
			} catch (Exception e) {
				Log.d("AndroidKTV", "get 歌曲类别 data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				itemCount = 0;
				e.printStackTrace();
			} finally {
				try {
					closeSocket();
				} catch (IOException e) {
					BroadCastServer.handler
							.sendEmptyMessage(54);
					AppState.lastError = e.toString();
					itemCount = 0;
					e.printStackTrace();
				}
			}
			return itemCount;
		}

	}

	/**
	 * Two counts, then listCount records of 144 bytes parsed as SongInfo2; only a zero count, not
	 * -1, stops early here.
	 */
	public static int getSingers(String message, List singerList,
			SongInfo2 mediaMidle) {
		itemCount = 0;
		listCount = 0;
		byte[] tempByte = new byte[4];
		byte[] recvByte = new byte[144];
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 5 * 1000);
				// 读响应,先读list的长度
				readFully(tempByte);
				itemCount = bytesToInt(tempByte);
				// 在读total
				readFully(tempByte);
				listCount = bytesToInt(tempByte);

				if (itemCount == 0) {
					itemCount = 0;
					return 0;
				}

				if (listCount == 0) {
					itemCount = 0;
					return 0;
				}

				for (int i = 0; i < listCount; i++) {
					readFully(recvByte);
					singerList.add(i, new SongInfo2(recvByte));
				}
			} catch (Exception e) {
				Log.d("AndroidKTV", "get 歌星  data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				itemCount = 0;
				e.printStackTrace();
			} finally {
				try {
					closeSocket();
				} catch (IOException e) {
					BroadCastServer.handler
							.sendEmptyMessage(54);
					AppState.lastError = e.toString();
					itemCount = 0;
					e.printStackTrace();
				}
			}
			return itemCount;
		}

	}

	/**
	 * The count only gates the read: when it is non-zero, a single 8-byte little-endian long
	 * follows and is inserted at index 0 of the list.
	 */
	public static int getLongData(String message, List mediaNameList,
			Long mediaMidle) {
		itemCount = 0;
		byte[] recvByte = new byte[8];
		byte[] tempByte = new byte[4];
		synchronized (AppState.socketLock) {
			try {
				connectAndSend(message, 5 * 1000);
				// 读响应,先读list的长度
				readFully(tempByte);
				itemCount = bytesToInt(tempByte);
				if (itemCount == 0 || itemCount == -1) {
					itemCount = 0;
					return 0;
				}
				readFully(recvByte);
				mediaNameList.add(0, bytesToLong(recvByte));
			} catch (Exception e) {
				Log.d("AndroidKTV", "get byte data errror!!\n");
				BroadCastServer.handler
						.sendEmptyMessage(54);
				AppState.lastError = e.toString();
				itemCount = 0;
				e.printStackTrace();
			} finally {
				try {
					closeSocket();
				} catch (IOException e) {
					BroadCastServer.handler
							.sendEmptyMessage(54);
					AppState.lastError = e.toString();
					itemCount = 0;
					e.printStackTrace();
				}
			}
			return itemCount;
		}

	}

	/**
	 * Little-endian decode: b[0] is the lowest byte. E.g. 10 01 00 00 gives 0x0110 = 272, and FF
	 * FF FF FF gives -1.
	 */
	public static int bytesToInt(byte[] b) {
		return b[0] & 0xFF | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
				| (b[3] & 0xFF) << 24;
	}

	/**
	 * Same little-endian decode as bytesToInt, starting at pos; needs pos + 3 within src.
	 */
	public static int bytesToIntAt(byte[] src, int pos) {
		return src[pos] & 0xFF | (src[pos + 1] & 0xFF) << 8
				| (src[pos + 2] & 0xFF) << 16 | (src[pos + 3] & 0xFF) << 24;
	}

	public static long bytesToLong(byte[] b) {
		// Masks with 0xFFL so each byte is widened to long first; int shifts use only the low 5
		// bits of the count, so an int shifted by 32 would not move the byte into the upper half.
		return b[0] & 0xFFL | (b[1] & 0xFFL) << 8 | (b[2] & 0xFFL) << 16
				| (b[3] & 0xFFL) << 24 | (b[4] & 0xFFL) << 32
				| (b[5] & 0xFFL) << 40 | (b[6] & 0xFFL) << 48
				| (b[7] & 0xFFL) << 56;
	}

	/**
	 * Trims a string at its first U+0000 character, e.g. "abc\0xyz" becomes "abc"; strings without
	 * one are returned as is.
	 */
	public static String cutAtNull(String s) {
		int i = s.indexOf(0);
		if (i != -1)
			return s.substring(0, i);
		else
			return s;
	}

	public static void closeSocket() throws IOException {
		// Input and output are shut down before the streams and socket are closed, and every field
		// is nulled so the next connectAndSend starts fresh. If any step throws, the fields after
		// it stay set and the exception reaches the caller.
		if (AppState.socket != null) {
			AppState.socket.shutdownInput();
			AppState.socket.shutdownOutput();
			AppState.inputStream.close();
			AppState.inputStream = null;
			AppState.writer.close();
			AppState.writer = null;
			AppState.socket.close();
			AppState.socket = null;
		}
		resetCounter = 0;
	}

	public static boolean connectAndSend(String message, int timeout)
			throws IOException {
		// Mode 1 uses port 3233 and mode 3 port 2012 on AppState.dbAssServerIp. Only these two
		// modes open a connection, and true is returned either way.
		if (AppState.serverMode == 1) {
			AppState.socket = new Socket();
			AppState.socket.connect(new InetSocketAddress(AppState.dbAssServerIp, 3233),
					timeout);
			AppState.inputStream = AppState.socket.getInputStream();
			// The same timeout bounds both the connect and each later blocking read, so a stalled
			// server makes readFully throw instead of waiting forever.
			AppState.socket.setSoTimeout(timeout);
			AppState.writer = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(AppState.socket.getOutputStream())),
					true);
			// println adds the platform line separator after the message, and the writer already
			// autoflushes on println, so the server receives one complete line.
			AppState.writer.println(message);
			AppState.writer.flush();
		} else if (AppState.serverMode == 3) {
			AppState.socket = new Socket();
			AppState.socket.connect(new InetSocketAddress(AppState.dbAssServerIp, 2012),
					timeout);
			AppState.inputStream = AppState.socket.getInputStream();
			AppState.socket.setSoTimeout(timeout);
			AppState.writer = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(AppState.socket.getOutputStream())),
					true);
			AppState.writer.println(message);
			AppState.writer.flush();
		}
		return true;
	}
}
