/*
 * Loops while running, polling BroadCastServer for queued Intents and broadcasting each through
 * the service, and sleeps 100 ms whenever nothing is queued.
 */
package com.pelmezo.pocketktv.services;

import android.content.Intent;

class IntentSendThread extends Thread {
		final BroadCastServer service;
		
		/**
		 * Setting it false ends run after the current poll or sleep.
		 */
		boolean running;

		IntentSendThread(BroadCastServer service) {
			super();
			this.running = true;
			this.service = service;
		}
		
		public void run() {
			while (this.running) {
				Intent intent = BroadCastServer.pollIntent();// 局部变量: currentIntent归handler使用
				if (intent != null) {
					this.service.sendBroadcast(intent);				//发送广播
				} else {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
