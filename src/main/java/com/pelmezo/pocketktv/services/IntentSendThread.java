package com.pelmezo.pocketktv.services;

class IntentSendThread extends Thread {
		final BroadCastServer service;
		
		boolean running;

		IntentSendThread(BroadCastServer service) {
			super();
			this.running = true;
			this.service = service;
		}
		
		public void run() {
			while (this.running) {
				BroadCastServer.currentIntent = BroadCastServer.pollIntent();
				if (BroadCastServer.currentIntent != null) {
					this.service.sendBroadcast(BroadCastServer.currentIntent);				//发送广播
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
