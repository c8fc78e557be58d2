package com.pelmezo.pocketktv.data;

/**
 * 演示版数据: the theme names shown in demo mode.
 */
public class DataCache {
	public static String[] labels = { "流行金曲", "经典老歌", "情歌对唱", "影视金曲", "儿童歌曲", "民族歌曲", "军旅歌曲", "迪士高" };
}
