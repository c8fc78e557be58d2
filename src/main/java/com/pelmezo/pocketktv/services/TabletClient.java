/*
 * Does one handwriting-recognition round trip with the DBAss server over TCP port 392, opening a
 * new socket per call and closing it before returning. sendRequest builds an 80-byte header from
 * the recorder's label and the caller's IDs. It adds 160 zero bytes for orders 2 and 3, and for
 * order 3 with action 0 it sends the stroke points. It then reads an 80-byte reply header and
 * takes the GBK text at offset 20 as the result. It parses the following payload, in 92-byte
 * records, into UserInfo entries in AppState.songPages[0]. The socket and streams are static
 * fields shared by every call.
 */
package com.pelmezo.pocketktv.services;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.TabletStrokeRecorder;
import com.pelmezo.pocketktv.model.UserInfo;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import logging.AppLog;

public class TabletClient {

	private static InputStream input;
	private static PrintWriter writer;
	static Socket socket;
	private static String tag = "Tablet";

	/**
	 * 前端发送数据，返回后端数据
	 */
	public static String sendRequest( int nActionID, 
									  int nOrderID, 
									  int nRespondOT, 
									  int nTabletID, 
									  int nImageIndex,
									  TabletStrokeRecorder inputRecorder) throws IOException
	{
		int nReadLen=0;
		byte[] packetBuffer = new byte[80];//接收包包头
		AppLog.Logger.log(tag,inputRecorder.label);
		byte[] labelBytes =inputRecorder.label.getBytes("GBK");
		byte[] blankText = new byte[24];
		int nHandWriteWordLen=0;
		if( nActionID == 0 )//写入
		{
			// Each point is two shorts, or 4 bytes. So 50 points give 200 bytes, which matches the
			// 100 shorts that shortsToBytes turns into bytes later.
			nHandWriteWordLen = inputRecorder.pointCount * 4;
		}
		else
		{
			nHandWriteWordLen = 0;
		}

		socket = new Socket();
		// Both the connect and each later read wait at most 3000 ms. A silent server makes
		// input.read throw SocketTimeoutException, which is an IOException.
		socket.connect(new InetSocketAddress(AppState.dbAssServerIp, 392), 3000);
		input = socket.getInputStream();
		socket.setSoTimeout(3000) ;
		writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);

		//数据包头
		//Destination
		System.arraycopy(labelBytes, 0, packetBuffer, 0, labelBytes.length);
		// This byte is set after the label has been copied, so it always holds 1 whatever the
		// label contains.
		packetBuffer[19] = 1;//人机识别码
		System.arraycopy(blankText, 0, packetBuffer, 20, blankText.length);//
		//Command
		System.arraycopy(intToBytes(nOrderID), 0, packetBuffer, 44, 4);
		//WordTableSize
		System.arraycopy(intToBytes(nHandWriteWordLen), 0, packetBuffer, 48, 4);

		//AlphaTableSize
		System.arraycopy(intToBytes(0), 0, packetBuffer, 52, 4);
		//FlagReserve
		System.arraycopy(intToBytes(-1), 0, packetBuffer, 56, 4);
		//Reserve1
		System.arraycopy(intToBytes(nTabletID), 0, packetBuffer, 60, 4);
		//Reserve2
		System.arraycopy(intToBytes(0), 0, packetBuffer, 64, 4);
		//Reserve3
		System.arraycopy(intToBytes(nImageIndex), 0, packetBuffer, 68, 4);
		//Reserve4
		System.arraycopy(intToBytes(0), 0, packetBuffer, 72, 4);
		//Reserve5
		System.arraycopy(intToBytes(nRespondOT), 0, packetBuffer, 76, 4);


		// The header goes out through a DataOutputStream on the raw socket output stream, and the
		// stroke data below follows it on the same stream.
		DataOutputStream os = new DataOutputStream(socket.getOutputStream());
		os.write(packetBuffer);
		os.flush();

		if(nOrderID == 3 || nOrderID == 2)//写字，擦除
		{
			// 200 - 40 = 160 zero bytes.
			byte[]  padding = new byte[200-40];
			os.write(padding);
			os.flush();
		}

		if( nActionID == 0 )//写入，发送笔迹
		{
			if(nOrderID == 3)
			{
				short[] strokePoints = new short[inputRecorder.pointCount * 2];
				System.arraycopy(inputRecorder.points,0,strokePoints,0,inputRecorder.pointCount * 2);
				AppLog.Logger.log(tag,"send gHandWriteTable[nHandWriteTablet].PointWord");
				os.write(shortsToBytes(strokePoints, strokePoints.length));
				os.flush();
			}
		}


		int nBufferSize = packetBuffer.length;
		int bytesReadCount = 0;
		// The reply header is read into the same 80-byte buffer as the request. A read of -1
		// throws EOFException, and a read of 0 just loops again.
		do {
		    nReadLen = input.read(packetBuffer, bytesReadCount, nBufferSize - bytesReadCount);
			AppLog.Logger.log(tag," receiveBuffer nReadLen   "+ nReadLen);
			for(int i=0;i<nReadLen;i++)
			{
				AppLog.Logger.log(tag,"read receiveBuffer  "+ packetBuffer[i]);
			}

			if(nReadLen > 0)
			{
		        bytesReadCount += nReadLen;
			}
			else if(nReadLen < 0)
			{
				throw new EOFException();
			}
		}while(bytesReadCount!=nBufferSize);

		int textEnd = 0;
		// Finds the first NUL from offset 20, checking up to index 44. If bytes 20-22 are non-zero
		// and byte 23 is zero, the text is 3 bytes long. If there is no NUL at all, 25 bytes are
		// taken.
		for(textEnd = 20; textEnd <= 24+20; textEnd++)
		{
			if(packetBuffer[textEnd] == 0)
			{
				break;
			}
		}//解析字符串
		String recvString = new String(packetBuffer,20, textEnd-20 , "GBK");
		// Payload size comes from offset 48, the same slot the request used for WordTableSize.
		int nWordTableSize=KtvSocketClient.bytesToIntAt(packetBuffer,48);//接收到的服务器的返回数据的大小

		AppLog.Logger.log(tag,"datalength="+nWordTableSize);
		byte[] mBuffer1 = new byte[92];
		bytesReadCount = 0;
		// The page is cleared first, so a payload size of 0 leaves it empty.
		AppState.songPages[0].clear();

		int pNum = 0;
		// Each pass consumes exactly 92 bytes or throws, so a payload of 276 bytes yields 3
		// entries.
		while(bytesReadCount < nWordTableSize)
		{
			nReadLen = readFully(mBuffer1);
			AppLog.Logger.log(tag," mBuffer nReadLen   "+ nReadLen);
			if(nReadLen > 0)
			{
				UserInfo mInfo = new UserInfo(mBuffer1);
				AppState.songPages[0].add(pNum, mInfo);
				pNum++;
				bytesReadCount += nReadLen;
				AppLog.Logger.log(tag,pNum+" "+AppState.songPages[0].size()+" medias MediaName:   "+mInfo.getAddress());
			}
		}

		AppLog.Logger.log(tag,recvString);
		recvString = recvString.trim();

		// Only the first recognized character is appended, so the next request's label carries it.
		if(nOrderID == 3 && recvString.length() > 0)//写字
		{
			inputRecorder.label = inputRecorder.label + recvString.substring(0, 1);
		}

		socket.shutdownInput();
		socket.shutdownOutput();
		input.close() ;
		input = null;
		writer.close() ;
		writer = null;
		socket.close() ;
		socket = null;

		return recvString;
	}

	/**
	 * Unlike ServerDataReader.readFully, a read of 0 or -1 throws EOFException instead of ending
	 * quietly, so a normal return always means b is full.
	 */
	public static int readFully(byte[] b) throws IOException {
        int count = 0;
        final int byteSize = b.length;
	        while (count < byteSize) {
	        	int nCurrRead = input.read(b, count, byteSize - count);
	        	if(nCurrRead > 0)
	        	{
	            count += nCurrRead;
	        	}
	        	else
	        	{
	        		throw new EOFException();
	        	}
	        }
        
        return byteSize;
      } 
	
	/**
	 * Little-endian, lowest byte first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}, and -1
	 * becomes four 0xFF bytes.
	 */
	private static byte[] intToBytes(int value)
	{ 
	    byte[] src = new byte[4];
	    src[0] = (byte) (value & 0xFF);
	    src[1] = (byte) ((value>>8) & 0xFF); 
	    src[2] = (byte) ((value>>16) & 0xFF); 
	    src[3] = (byte) ((value>>24) & 0xFF); 
	    return src; 
	}
	
	/**
	 * Only the first nCount shorts are converted, each with its low byte first: 0x0123 becomes
	 * {0x23, 0x01}.
	 */
	public static byte[] shortsToBytes(short[] shorts,int nCount)
	{
		byte[] bytes1;
		bytes1 = new byte[nCount*2];
		for(int i = 0; i < nCount; i++)
		{
			bytes1[2*i] = (byte) (shorts[i] & 0x00FF);
			bytes1[2*i+1] = (byte) ((shorts[i] >> 8) & 0x00FF);
		}
		return bytes1;
	}

}
