package com.dramenia.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import com.dramenia.util.FeedbackUtil;

/**
 * One reply of a conversation: the feedback or an answer, with its sequence number and time
 */
public class Reply {
	public String sequenceNum;
	public Date date;

	public Reply(JSONObject json) {
		sequenceNum = FeedbackUtil.getString(json, "sequence_num");
		String datetime = FeedbackUtil.getString(json, "datetime");
		try {
			if (datetime != null) {
				date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
