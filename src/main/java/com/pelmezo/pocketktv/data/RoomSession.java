package com.pelmezo.pocketktv.data;

import com.pelmezo.pocketktv.order.RoomOrderHelper;

/**
 * 当前房间的会话: reset when the room is closed or another room is chosen.
 */
public class RoomSession {
	/**
	 * 清除上一个房间的已点歌曲和播放状态, 再向机顶盒要当前房间的
	 */
	public void reset() {
		AppState.selectedSongIds = new int[0];
		AppState.standbyMedia.clear();
		AppState.playerState = new PlayerState();
		RoomOrderHelper.sendStbCommand(1, 0);
	}
}
