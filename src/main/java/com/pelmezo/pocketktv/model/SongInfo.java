/*
 * Decodes a 60-byte song record by stepping an offset through fixed-width text, float and integer
 * fields in wire order. The priority and duration can later be overwritten through setters.
 */
package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

/**
 * 歌曲信息
 */
public class SongInfo {

	private String title;       //歌名
	private String code;		//编号
	private float ratio;		//评分
	private float volume;		//音高
	private int duration;		//时长
	private int priority;		//优先级

	/**
	 * 歌曲对象
	 */
	public SongInfo() {

	}

	public SongInfo(byte[] data) throws UnsupportedEncodingException {

		// Byte layout: title 0..31, ratio 32..35, priority 36..39, duration 40..43, code 44..55,
		// volume 56..59. Data must hold at least 60 bytes.
		int offset = 0;
		int TITLE_LENGTH = 32;
		int RATIO_LENGTH = 4;
		int DURATION_LENGTH = 4;
		int PRIORITY_LENGTH = 4;
		int CODE_LENGTH = 12;
		// Priority is read before duration, unlike the order of these constants, so changing the
		// read order shifts both fields.
		int VOLUME_LENGTH = 4;

		//歌名
		title = TcpDataClient.trimAtNull(new String(data, offset, TITLE_LENGTH, "GBK"));

		offset +=  TITLE_LENGTH;
		//评分
		ratio = TcpDataClient.readFloatAt(data, offset);
		offset += RATIO_LENGTH;
		//点播优先级
		priority = TcpDataClient.readIntAt(data, offset);
		offset += PRIORITY_LENGTH;
		//歌曲时长
		duration = TcpDataClient.readIntAt(data, offset);
		offset += DURATION_LENGTH;
		//编号
		code = TcpDataClient.trimAtNull(new String(data, offset, CODE_LENGTH, "GBK"));
		// Leaves offset at 56, the start of the trailing float.
		offset +=  CODE_LENGTH;
		//音高
		volume = TcpDataClient.readFloatAt(data, offset);
	}

	public String getTitle() {
		return title;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public float getRatio() {
		return ratio;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPriority() {
		return priority;
	}

	public int getDuration() {
		return duration;
	}

	public String getCode() {
		return code;
	}

	public float getVolume() {
		return volume;
	}

}
