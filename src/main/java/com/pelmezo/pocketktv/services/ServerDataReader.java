/*
 * Runs the blocking TCP exchange with the DBAss server on port 3233 through the socket, input
 * stream and writer kept in AppState. connect must run first because send, readFully and
 * requestData all use those shared streams. requestData sends a text request, then reads a 4-byte
 * little-endian length header and that many payload bytes. disconnect shuts the streams down and
 * clears the fields. The last payload length stays in a static field that getDataLength returns.
 */
package com.pelmezo.pocketktv.services;

import android.util.Log;

import com.pelmezo.pocketktv.data.AppState;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 读取服务端数据的类
 */
public class ServerDataReader
{
	private static int dataLength = 0; //服务器数据长度
	private static int counter = 0;
	public ServerDataReader()
	{

	}
	
	// 尽量读满缓冲区，读不到数据时提前结束，始终返回缓冲区长度
	public static int readFully(byte[] b) {
        int count = 0;
        final int byteSize = b.length;
        try {
	        while (count < byteSize) {
	        	// A read of 0 or -1 ends the loop early and leaves the rest of b as it was.
	        	int nCurrRead = AppState.mainInput.read(b, count, byteSize - count);
	        	if(nCurrRead > 0)
	        	{
	            count += nCurrRead;
	        	}
	        	else
	        	{
	        		break;
	        	}
	        }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return byteSize;
      } 
	
	//去除字符串里面第一个NULL之后的内容，去除不必要的字符，避免显示乱码
	public static String trimAtNul(String orig) {
		final int at = orig.indexOf('\0');

		return (at == -1) ? orig : orig.substring(0, at);
	}

	public static void doNothing() {
	}

	// 连接服务器，连接3233服务器，得到服务器信息
	public static boolean connect(int timeout) throws IOException 
	{
		AppState.mainSocket = new Socket();
		// The same timeout value bounds both the connect and, through setSoTimeout, every later
		// blocking read.
		AppState.mainSocket.connect(new InetSocketAddress(AppState.dbAssServerIp, 3233), timeout);
		AppState.mainSocket.setSoTimeout(timeout);
		AppState.mainInput = AppState.mainSocket.getInputStream();
		AppState.mainWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(AppState.mainSocket.getOutputStream())),true);
		return true;
	}

	// 发送数据
	public static boolean send(String data, int timeout) 
	{
		AppState.mainWriter.print(data);
		AppState.mainWriter.flush();
		return true;
	}
	
	/**
	 * Little-endian decode of the first four bytes: {0x10, 0x02, 0x00, 0x00} gives 0x0210 = 528.
	 */
	public static int bytesToInt(byte[] bytes) {
        int num = bytes[0] & 0xFF;
        num |= ((bytes[1] << 8) & 0xFF00);
        num |= ((bytes[2] << 16) & 0xFF0000);
        num |= ((bytes[3] << 24) & 0xFF000000);
    return num;
}


	public static void disconnect()
	{
		try {
			AppState.mainSocket.shutdownInput();
			AppState.mainSocket.shutdownOutput();
			AppState.mainInput.close();
			AppState.mainInput = null;
			AppState.mainWriter.close();
			AppState.mainWriter = null;
			AppState.mainSocket.close();
			AppState.mainSocket = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//发送请求信息到服务端
	public static byte[] requestData(String sendText,int timeout)
	{
		// Returns null when the header length is 0 or -1, and also when any exception is caught,
		// after it posts message 54 to BroadCastServer.handler.
		byte data[] = null;
		dataLength = 0;
		byte lengthBytes[] = new byte[4];
		byte tailBytes[] = new byte[4];

		try {
			send(sendText,30000);
			readFully(lengthBytes);//头，读取长度
			// The value stays in the static field, so getDataLength reports it even when no
			// payload was read.
			dataLength = bytesToInt(lengthBytes);
			if((dataLength!=0)&&(dataLength!=-1))//如果收到的是0，也会返回
			{
				data = new byte[dataLength];//按数据长度分配缓冲区
				readFully(data);//读取数据
				// Only when AppState.tailFlag is 1 are four more bytes consumed after the payload,
				// so they are not left on the stream for the next request.
				if(AppState.tailFlag==1)
					readFully(tailBytes);//最后4个字节
				doNothing();
			}
		} catch (Exception e) {
			Log.d("AndroidKTV", "get byte data errror!!\n");
			BroadCastServer.handler.sendEmptyMessage(54);
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	public static int getDataLength()
	{
		return dataLength;
	}
}// end of class
