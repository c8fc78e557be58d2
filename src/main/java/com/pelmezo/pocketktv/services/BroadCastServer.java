/*
 * Runs an Android service that owns a static first-in, first-out queue of intents and an
 * IntentSendThread started when the service starts. Callers add with enqueueIntent and remove with
 * pollIntent, both synchronized on the class; onDestroy clears the thread's running flag and drops
 * the queue.
 */
package com.pelmezo.pocketktv.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.LinkedList;

public class BroadCastServer extends Service {
	
	static Intent currentIntent = null;
	static public Handler handler = null;
	
	static IntentSendThread sendThread = null;
	
	private static LinkedList intentQueue = null;
	
	static {
		handler = new BroadCastHandler();
	}
	
	public static synchronized Intent pollIntent() {
		Intent intent = null;
		// Returns null both when no queue exists and when it is empty.
		if ((BroadCastServer.intentQueue != null) && !BroadCastServer.intentQueue.isEmpty()) {
			intent = (Intent) BroadCastServer.intentQueue.getFirst();
			BroadCastServer.intentQueue.removeFirst();
		}
		return intent;
	}

	public static synchronized void enqueueIntent(Intent intent) {
		if (BroadCastServer.intentQueue == null) {
			BroadCastServer.intentQueue = new LinkedList();
		}
		BroadCastServer.intentQueue.addLast(intent);			//插入intent到队列尾
	}

	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onDestroy() {
		sendThread.running = false;
		if(BroadCastServer.intentQueue != null) {
			BroadCastServer.intentQueue = null;
		}
		super.onDestroy();
	}
	
	public void onStart(Intent intent, int startId) {
		if (sendThread == null || !sendThread.running) { // started again while running: the sender goes on
			// A fresh queue replaces any earlier one, so intents enqueued before the sender starts
			// are discarded.
			BroadCastServer.intentQueue = new LinkedList();
			sendThread = new IntentSendThread(this);
			sendThread.start();
		}
		super.onStart(intent, startId);
	}
}
