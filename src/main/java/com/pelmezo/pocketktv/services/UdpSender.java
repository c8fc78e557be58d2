/*
 * Sends one message as a single UDP datagram to the host in AppState.dbAssServerIp on port 2008,
 * encoded as GBK. Each send call creates its own DatagramSocket and closes it in finally. It
 * returns false when the host lookup, the socket creation or the send fails.
 */
package com.pelmezo.pocketktv.services;

import android.util.Log;

import com.pelmezo.pocketktv.data.AppState;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpSender {

    private String message = null;

    private int port;

    private DatagramSocket socket = null;

    public UdpSender(String msg) {
            this.message = msg;
            this.port = 2008;
    }

	public Boolean send() {
		DatagramPacket dp;
		InetAddress ipAddress = null;
		Boolean status = true;
		try {
			// The host is resolved on every call, so a changed AppState.dbAssServerIp is used by
			// the next send.
			ipAddress = InetAddress.getByName(AppState.dbAssServerIp);
		} catch (UnknownHostException e1) {
			Log.d("AndroidKTV", "未找到服务器.\n");
			e1.printStackTrace();
			status = false;
			return status;
		}

    	try {
    		socket = new DatagramSocket();
		} catch (SocketException e1) {
			e1.printStackTrace();
			Log.d("AndroidKTV", "服务器连接失败.\n");
			status = false;
			return status;
		}
    	
		try {
			// 按编码后的字节长度发送，避免中文字符被截断
			byte[] data = this.message.getBytes("GBK");
			dp = new DatagramPacket(data, data.length, ipAddress, port);
			try {
				socket.send(dp);
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("AndroidKTV", "消息发送失败.\n");
				status = false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			// Reached only after the socket was created, because creation failure returns earlier,
			// so the socket is closed whether or not the send succeeded.
			socket.close();
		}
		return status;	
	}
}
