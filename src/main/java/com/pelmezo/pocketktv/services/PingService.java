/*
 * Starts and stops one background heartbeat thread; the static running flag guards against double
 * starts and is polled by the thread to decide when to exit.
 */
package com.pelmezo.pocketktv.services;

public class PingService {
	/**
	 * 服务启动标志
	 */
	static boolean running = false;
	/**
	 * 當前工作的執行緒
	 */
	private static PingThread workerThread = null;

	/**
	 * 启动心跳服务
	 */
	public static void startPing() {
		if (!running) {			
			running = true;
			workerThread = new PingThread();
			workerThread.start();
		}
	}
	/**
	 * 停止心跳服务
	 */
	public static void stopPing() {
		if(running){
			running = false;
			// Interrupting wakes the thread from its sleep so it sees the cleared flag promptly.
			if(workerThread!=null)
				workerThread.interrupt();
		}
	}

}
