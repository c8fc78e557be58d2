package com.pelmezo.pocketktv.data;

/**
 * 机顶盒播放状态: what the box reports by its STBCMD messages.
 */
public class PlayerState {
	private int playState;	// 1 播放, 2 暂停
	private int playMode;	// 0 原唱, 1 伴唱, 3
	private boolean muted;
	private int volume;
	private int mic;
	private int tones;

	public int getState() {
		return playState;
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public int getMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMute(boolean muted) {
		this.muted = muted;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getMic() {
		return mic;
	}

	public void setMic(int mic) {
		this.mic = mic;
	}

	public int getTones() {
		return tones;
	}

	public void setTone(int tones) {
		this.tones = tones;
	}
}
