/*
 * Groups Reply objects parsed from JSON into one thread, keeping its first and last replies and a
 * sequence number. The array constructor builds a thread from many replies, while the object
 * constructor builds a one-reply thread whose status comes from a "state" field. compareTo orders
 * threads by their last reply's date, newest first.
 */
package com.dramenia.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dramenia.util.FeedbackUtil;

/**
 * Sort by the latest reply
 */
public class Conversation implements Comparable
{
    public String tag = Conversation.class.getSimpleName();
    public Reply first;
    public Reply last;
    public List<Reply> messages = new ArrayList<>();
    public String sequenceNum;
    public MessageState status;

    public Conversation(JSONArray jArray)
    {
        status = MessageState.Other;
        // An entry that fails to parse is logged and skipped, so messages may hold fewer replies
        // than the array.
        for (int i = 0; i < jArray.length(); i++) {
            try {
                Reply reply = new Reply(jArray.getJSONObject(i));
                messages.add(reply);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // On an empty array, first, last and sequenceNum stay null.
        if (!messages.isEmpty()) {
            first = messages.get(0);
            last = messages.get(messages.size() - 1);
            sequenceNum = first.sequenceNum;
        }
    }
    
    public Conversation(JSONObject json) {
        String state = FeedbackUtil.getString(json, "state");
        if ("sending".equalsIgnoreCase(state)) {
            status = MessageState.PureSending;
        }
        else if ("fail".equalsIgnoreCase(state)) {
            status = MessageState.PureFail;
        }
        else {
            // Any other state leaves status null.
            Log.e(tag, "Code should not get here");
        }

        Reply reply = new Reply(json);
        this.first = reply;
        this.last = reply;
        this.messages.add(reply);
        this.sequenceNum = FeedbackUtil.getString(json, "sequence_num");
    }

    public int compareByDate(Conversation conv)  {
        Date myDate = last.date;
        Date theirDate = conv.last.date;
        // A null date on either side, or equal dates, counts as a tie.
        if (theirDate == null || myDate == null || myDate.equals(theirDate)) {
            return 0;
        }
        else {
            // If this date is later, -1 sorts this thread ahead of the other.
            return myDate.after(theirDate) ? -1 : 1;
        }
    }

    public Reply getReply(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position >= 0 && position <= messages.size() - 1) {
            return messages.get(position);
        }
        return null;
    }

    public Conversation addReply(Reply reply) {
        messages.add(reply);
        last = reply;
        return this;
    }

    public void removeReply(int position) {
        // first and last are left unchanged even if the removed reply was one of them.
        if (position >= 0 && position <= messages.size() - 1) {
            messages.remove(position);
        }
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException if another is not a Conversation.
        return compareByDate((Conversation) another);
    }
}
