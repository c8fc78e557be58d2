/*
 * Splits a byte buffer into ten consecutive 64-byte GBK text slots and returns each slot's text by
 * index. Any index outside 0..9 yields an empty string.
 */
package com.pelmezo.pocketktv.model;

import android.util.Log;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

/**
 * 会员信息
 */
public class MemberInfoList {
	private String[] memberInfos;
	/**
	 * 会员信息对象
	 */
	public MemberInfoList() {
		// Slots stay null with this constructor, so getMemberInfo may return null for 0..9.
		memberInfos = new String[10];
	}

	/**
	 * 会员信息对象
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public MemberInfoList(byte[] data) throws UnsupportedEncodingException {
		memberInfos = new String[10];
		int length = memberInfos.length;
		int MEMBER_INFO_LENGTH = 64;

		for(int i = 0; i < length;++i)
		{
			// Slot i spans bytes i*64 to i*64+63, so data must hold at least 640 bytes; each
			// decoded slot is also written to the debug log.
			memberInfos[i] = TcpDataClient.trimAtNull(new String(data,i * MEMBER_INFO_LENGTH, MEMBER_INFO_LENGTH, "GBK"));
			Log.d("AndroidKTV","szMemberInfoDetails:" + memberInfos[i]);
		}
	}

	public String getMemberInfo(int index){
		if(index < 0 ||index >= memberInfos.length){
			return "";
		}
		return memberInfos[index];
	}
}
