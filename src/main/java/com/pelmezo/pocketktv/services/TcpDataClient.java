/*
 * Fetches lists of fixed-size binary records from a server over one short-lived TCP connection per
 * call. Each fetch method calls connect, which opens a socket to AppState.dbAssServerIp on port
 * 8899, keeps the socket, input stream and writer in static AppState fields, and sends the request
 * text as one line. The method then reads a 4-byte little-endian record count and that many
 * fixed-length records, builds a model object from each and inserts it into the caller's list, and
 * closeConnection tears the socket down. Because the connection and itemCount are shared statics,
 * fetches must not overlap, and only fetchTagAllRoomInfos takes AppState.syncLock. A failure sends
 * message 54 to BroadCastServer.handler, stores the exception text in AppState.lastError and
 * yields 0.
 */
package com.pelmezo.pocketktv.services;

import android.util.Log;

import com.pelmezo.pocketktv.model.ConsumeInfoList;
import com.pelmezo.pocketktv.model.IdNameInfo;
import com.pelmezo.pocketktv.model.MediaFile;
import com.pelmezo.pocketktv.model.MemberInfoList;
import com.pelmezo.pocketktv.model.NameInfo;
import com.pelmezo.pocketktv.model.PacketTag;
import com.pelmezo.pocketktv.model.ProductInfo;
import com.pelmezo.pocketktv.model.ProfileInfo;
import com.pelmezo.pocketktv.model.ProgramInfo;
import com.pelmezo.pocketktv.model.RoomInfo;
import com.pelmezo.pocketktv.model.SongInfo;
import com.pelmezo.pocketktv.model.StreamRecord;
import com.pelmezo.pocketktv.model.TextRecord;
import com.pelmezo.pocketktv.model.TimeRange;
import com.pelmezo.pocketktv.model.TitleInfo;
import com.pelmezo.pocketktv.data.AppState;

import logging.AppLog;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Holds only static members and is used without instances.
 */
public class TcpDataClient {

	/**
	 * Count for the fetch in progress; each fetch resets it first and returns it, so it is also
	 * what the caller sees after any error path sets it to 0.
	 */
	private static int itemCount = 0;
	private static int pendingCount = 0;

	/**
	 * Sends the request and reads a single 4-byte int reply only when room is exactly "NULL" and
	 * state is 0; in every other case it closes without reading and returns 0. Any exception is
	 * reported through the handler and lastError and also returns 0.
	 */
	public static int fetchInt(String request, String room, int state) {
		byte[] header = new byte[4];
		itemCount = 0;

		try {
			connect(request, 5000);
			// A null room throws NullPointerException here, which the catch below treats like a
			// network failure.
			if (room.equals("NULL") && state == 0) {
				readFully(header);
				itemCount = readInt(header);
				Log.d("AndroidKTV", "itemCount:" + itemCount);
			}

			closeConnection();

		} catch (Exception ex) {
			Log.d("AndroidKTV", "get byte data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			ex.printStackTrace();
			return 0;
		}
		return itemCount;
	}

	/**
	 * Reads 156-byte records into RoomInfo objects and returns how many were added. Entries go in
	 * at index i from 0, so they land ahead of anything already in the list: a list holding [A]
	 * that receives R0 and R1 becomes [R0, R1, A].
	 */
	public static int fetchTagAutoPresentDetails(String request_string,
			List mRoomInfoList, RoomInfo eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[156];
		try {

			connect(request_string, 5000);

			readFully(buf_date);
			// A count of 0 or -1 means no records; any other negative value skips the loop but is
			// still returned as is.
			itemCount = readInt(buf_date);
			// Example: count bytes 03 00 00 00 give 3, so the loop reads 3 × 156 = 468 more bytes
			// from the stream.
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {
					// The same buffer is overwritten on each pass, so each record is built from it
					// before the next read.
					readFully(transmitBuffer);
					RoomInfo mFileInfo = new RoomInfo(transmitBuffer);
					mRoomInfoList.add(i, mFileInfo);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagAutoPresentDetails data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			// Runs on success and failure alike so the shared socket fields are cleared before the
			// next fetch; a close failure also forces the result to 0.
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;

	}

	/**
	 * Same protocol as fetchTagAutoPresentDetails with 1080-byte records parsed into
	 * ConsumeInfoList; the count is also written to AppLog.
	 */
	public static int fetchTagConsumeInfos(String request_string,
			List mFileInfoList, ConsumeInfoList eReply) {
		itemCount = 0;
		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[1080];
		try {

			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			AppLog.log("AndroidKTV", "HHHH:" + itemCount);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {

					readFully(transmitBuffer);
					ConsumeInfoList mFileInfo = new ConsumeInfoList(
							transmitBuffer);
					mFileInfoList.add(i, mFileInfo);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagConsumeInfos data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 64-byte records parsed into NameInfo.
	 */
	public static int fetchTagDBReturnMsgs(String request_string,
			List mFileInfoList, NameInfo eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[64];
		try {

			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {
					readFully(transmitBuffer);
					NameInfo mFileInfo = new NameInfo(transmitBuffer);
					mFileInfoList.add(i, mFileInfo);

				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagDBReturnMsg data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 640-byte records parsed into MemberInfoList.
	 */
	public static int fetchTagMemberInfos(String request_string,
			List mUserInfoList, MemberInfoList eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[640];

		try {

			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {
					readFully(transmitBuffer);
					MemberInfoList mUserInfo = new MemberInfoList(transmitBuffer);
					mUserInfoList.add(i, mUserInfo);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagMemberInfos data errror!!\n");

			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {

				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 60-byte records parsed into SongInfo.
	 */
	public static int fetchTagPresentOrDiscountInfos(String request_string,
			List mFileInfoList, SongInfo eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[60];
		try {
			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {

					readFully(transmitBuffer);
					SongInfo mFileInfo = new SongInfo(transmitBuffer);
					mFileInfoList.add(i, mFileInfo);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagPresentOrDiscountInfo data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 68-byte records parsed into IdNameInfo.
	 */
	public static int fetchTagRecipeChannels(String request_string,
			List mFileInfoList, IdNameInfo eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[68];
		try {

			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {
					readFully(transmitBuffer);
					IdNameInfo mFileInfo = new IdNameInfo(transmitBuffer);
					mFileInfoList.add(i, mFileInfo);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagRecipeChannels data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 100-byte records parsed into ProductInfo.
	 */
	public static int fetchTagRecipeInfos(String request_string,
			List mMenuItemList, ProductInfo eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[100];
		try {

			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {

					readFully(transmitBuffer);
					ProductInfo mMenuItem = new ProductInfo(transmitBuffer);
					mMenuItemList.add(i, mMenuItem);

				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagRecipeInfo data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 68-byte records parsed into TitleInfo.
	 */
	public static int fetchTagRecipeTypes(String request_string,
			List mFileInfoList, TitleInfo eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[68];
		try {

			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {
					readFully(transmitBuffer);
					TitleInfo mFileInfo = new TitleInfo(transmitBuffer);
					mFileInfoList.add(i, mFileInfo);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagRecipeTypes data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 156-byte records parsed into ProfileInfo.
	 */
	public static int fetchTagRecipes(String request_string,
			List mFileInfoList, ProfileInfo eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[156];
		try {

			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {
					readFully(transmitBuffer);
					ProfileInfo mFileInfo = new ProfileInfo(transmitBuffer);
					mFileInfoList.add(i, mFileInfo);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagRecipes data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 732-byte records parsed into ProgramInfo, each given its own new
	 * PacketTag. Unlike the other fetches, it runs under AppState.syncLock and empties the list on
	 * any failure.
	 */
	public static int fetchTagAllRoomInfos(String request_string,
			List mProgramInfoList, ProgramInfo eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[732];

		// The lock covers connect, every read and the close, so other code holding the same lock
		// cannot replace AppState.socket or inputStream partway through this exchange.
		synchronized (AppState.syncLock) {
			try {
				connect(request_string, 5000);

				readFully(buf_date);
				itemCount = readInt(buf_date);
				if (itemCount != 0 && itemCount != -1) {
					for (int i = 0; i < itemCount; i++) {
						readFully(transmitBuffer);
						ProgramInfo mProgramInfo = new ProgramInfo(
								transmitBuffer, new PacketTag());
						mProgramInfoList.add(i, mProgramInfo);
					}

				} else {
					itemCount = 0;
				}
			} catch (Exception ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				// clear removes every entry, including ones the caller had before this call, not
				// only those added here.
				mProgramInfoList.clear();
				ex.printStackTrace();
			} finally {
				try {
					closeConnection();
				} catch (IOException ex) {
					BroadCastServer.handler.sendEmptyMessage(54);
					AppState.lastError = ex.toString();
					itemCount = 0;
					mProgramInfoList.clear();
					ex.printStackTrace();
				}
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 64-byte records parsed into StreamRecord.
	 */
	public static int fetchTagStaffBookingRoomInfos(String request_string,
			List mFileInfoList, StreamRecord eReply) {
		itemCount = 0;
		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[64];

		try {

			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {
					readFully(transmitBuffer);
					StreamRecord mFileInfo = new StreamRecord(transmitBuffer);
					mFileInfoList.add(i, mFileInfo);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagStaffBookingRoomInfo data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 8-byte records parsed into TimeRange.
	 */
	public static int fetchTagStaffDiscounts(String request_string,
			List discountsInfos, TimeRange eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[8];
		try {

			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {
					readFully(transmitBuffer);
					TimeRange mTimeRange = new TimeRange(transmitBuffer);
					discountsInfos.add(i, mTimeRange);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagStaffDiscount data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 172-byte records parsed into MediaFile.
	 */
	public static int fetchTagTaoCanOrPeiSongDetails(String request_string,
			List ePackageList, MediaFile eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[172];

		try {
			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {
					readFully(transmitBuffer);
					MediaFile mMediaFile = new MediaFile(transmitBuffer);
					ePackageList.add(i, mMediaFile);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get TagTaoCanOrPeiSongDetails data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	/**
	 * Same protocol with 64-byte records parsed into TextRecord.
	 */
	public static int fetchTagTastes(String request_string, List mFileInfoList,
			TextRecord eReply) {
		itemCount = 0;

		byte[] buf_date = new byte[4];
		byte[] transmitBuffer = new byte[64];
		try {

			connect(request_string, 5000);

			readFully(buf_date);
			itemCount = readInt(buf_date);
			if (itemCount != 0 && itemCount != -1) {
				for (int i = 0; i < itemCount; i++) {
					readFully(transmitBuffer);
					TextRecord mFileInfo = new TextRecord(transmitBuffer);
					mFileInfoList.add(i, mFileInfo);
				}

			} else {
				itemCount = 0;
			}
		} catch (Exception ex) {
			Log.d("AndroidKTV", "get Tagtaste data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			AppState.lastError = ex.toString();
			itemCount = 0;
			ex.printStackTrace();
		} finally {
			try {
				closeConnection();
			} catch (IOException ex) {
				BroadCastServer.handler.sendEmptyMessage(54);
				AppState.lastError = ex.toString();
				itemCount = 0;
				ex.printStackTrace();
			}
		}

		return itemCount;
	}

	// Reads until the buffer is full and reports its length; a stream that ends first throws EOFException
	public static int readFully(byte buf[]) throws IOException {
		int readCount = 0;
		int bufCount = buf.length;

		// A single read may return fewer bytes than asked, so the offset advances until the buffer
		// is full: a 156-byte buffer may arrive as 100 bytes and then 56.
		while (readCount < bufCount) {
			// The socket timeout set in connect makes a read that waits too long throw
			// SocketTimeoutException, which the fetch methods catch like any other failure.
			int count = AppState.inputStream.read(buf, readCount, bufCount - readCount);
			// read returns -1 at end of stream; since at least one byte is always requested here,
			// 0 is treated the same way.
			if (count <= 0) {
				throw new EOFException();
			}
			readCount += count;
		}

		return bufCount;
	}

	/**
	 * Decodes the first four bytes as a little-endian int; masking with 0xff stops sign extension
	 * of negative bytes. Example: 2C 01 00 00 gives 0x0000012C = 300, and FF FF FF FF gives -1.
	 */
	public static int readInt(byte[] Buf) {
		return ((Buf[3] & 0xff) << 24) | ((Buf[2] & 0xff) << 16)
				| ((Buf[1] & 0xff) << 8) | (Buf[0] & 0xff);
	}

	// Little-endian float at the given offset
	public static float readFloatAt(byte[] buf, int offset) {

		// ByteBuffer reads big-endian by default, so the four bytes are copied in reverse: for
		// offset 4, buf_1 holds buf[7], buf[6], buf[5], buf[4].
		byte[] buf_1 = new byte[4];
		for (int i = 0; i < 4; i++) {
			buf_1[i] = buf[offset + 3 - i];
		}
		return ByteBuffer.wrap(buf_1).asFloatBuffer().get();

	}

	/**
	 * Same little-endian decoding as readInt starting at offset; offset + 3 must be inside buf or
	 * an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static int readIntAt(byte[] buf, int offset) {
		return ((buf[offset + 3] & 0xff) << 24)
				| ((buf[offset + 2] & 0xff) << 16)
				| ((buf[offset + 1] & 0xff) << 8) | (buf[offset] & 0xff);
	}

	/**
	 * Cuts a string at its first NUL character, as left by fixed-width text fields padded with
	 * zeros: "AB\0\0" becomes "AB". A string with no NUL is returned unchanged.
	 */
	public static String trimAtNull(String str) {
		int index = str.indexOf(0);
		if (index != -1) {
			return str.substring(0, index);
		}
		return str;
	}

	/**
	 * Does nothing when no socket is open. Otherwise it shuts down both directions, then closes
	 * and nulls the stream, writer and socket so the next connect starts with fresh fields.
	 */
	public static void closeConnection() throws IOException {
		// If any step below throws, the fields after it keep their old values, and the exception
		// goes to the caller's handler.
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

	}

	/**
	 * Opens the connection and sends the request; it only ever returns true, since failures
	 * surface as exceptions. The time value in milliseconds is used for both the connect timeout
	 * and the read timeout.
	 */
	public static boolean connect(String request, int time) throws IOException {

		AppState.socket = new Socket();
		AppState.socket.connect(new InetSocketAddress(AppState.dbAssServerIp, 8899),
				time);
		AppState.inputStream = AppState.socket.getInputStream();
		// Applies to every later read on this socket, so a silent server cannot block a fetch
		// forever.
		AppState.socket.setSoTimeout(time);

		// Autoflush is on, so println already pushes the line out; the text is encoded with the
		// platform default charset.
		AppState.writer = new PrintWriter(new BufferedWriter(
				new OutputStreamWriter(AppState.socket.getOutputStream())), true);

		// The request ends with the platform line separator, which marks where the request text
		// stops.
		AppState.writer.println(request);
		AppState.writer.flush();
		return true;
	}

}
