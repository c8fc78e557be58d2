/*
 * Downloads the actor image package to kpad/ActorImage.img under external storage, over HTTP when
 * AppState.serverMode is 1 or by chunked ServerDataReader requests when it is 3. fetchImageInfo
 * fills AppState.actorImageFileLen and actorImageDate, which both download paths use for progress
 * and for the final check. After each write, AppState.downloadProgress is updated and
 * BroadCastServer.handler gets message 52. A download counts as complete only when the bytes
 * received equal the announced length; then actorImageSize and actorImageTime are set. Both
 * download methods clear AppState.actorImageLoading before returning.
 */
package com.pelmezo.pocketktv.actorimage;

import android.os.Environment;
import android.util.Log;

import logging.AppLog;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.services.KtvSocketClient;
import com.pelmezo.pocketktv.services.ServerDataReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;

public class ActorImageLoader {

	// 通过http方式请求行星人包文件下载
	public static boolean downloadImageHttp()
	{
		boolean bResult = false;
		
		Log.d("AndroidKTV", "LoadActorImage_FromDBNew");

		String strLicenseServerPath = "http://" + AppState.licenseServerIp
				+ "/ActorImage3D/ActorImage.img";
		AppLog.debug("AndroidKTV", "StaticValue.strLicenseServer"
				+ AppState.licenseServerIp);

		String strLocalIEPaths = Environment
				.getExternalStorageDirectory().getPath()
				+ "/kpad/ActorImage.img";
		File actorImgFile = new File(strLocalIEPaths);

		// 下载图片包文件
		int nDownSize = 0;
		byte[] buf = new byte[1024];
		// Any other serverMode skips the download and returns false.
		if (AppState.serverMode == 1) // 从服务器获取图片
		{
			// 先调用函数获得行星人图片包文件的信息
			ActorImageLoader.fetchImageInfo();
			try {
				
				HttpURLConnection imageConn = (HttpURLConnection) new URL(strLicenseServerPath)
						.openConnection();												
				imageConn.connect();
				try {
					imageConn.setConnectTimeout(5000);
				}
				
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				// A non-200 response leaves bResult false and writes no file.
				if (imageConn.getResponseCode() != HttpURLConnection.HTTP_OK) {

				} else {
					InputStream imageis = new BufferedInputStream(
							imageConn.getInputStream());
					BufferedOutputStream imagebos = new BufferedOutputStream(
							new FileOutputStream(actorImgFile));

					int numBytesRead = 0;
					while ((numBytesRead = imageis.read(buf)) != -1) {
						imagebos.write(buf, 0, numBytesRead);
						nDownSize += numBytesRead;
						// Percentage of the announced length, e.g. 512 of 2048 bytes gives 0.25 *
						// 100 = 25.
						AppState.downloadProgress = (int) ((float) nDownSize
								/ AppState.actorImageFileLen * 100);
						BroadCastServer.handler.sendEmptyMessage(52);
					}
					imagebos.flush();
					imagebos.close();
					imageis.close();	

					Log.d("AndroidKTV", "LoadActorImage_FromDBNew downSize+"+nDownSize);
					
					Log.d("AndroidKTV", "LoadActorImage_FromDBNew ActorsImage_nFileLen+"+AppState.actorImageFileLen);
					
					// A short or overlong download returns false, but the partial file stays on
					// disk.
					if (nDownSize == AppState.actorImageFileLen) {
						AppState.actorImageSize = AppState.actorImageFileLen;
						AppState.actorImageTime = AppState.actorImageDate;
						bResult = true;
						Log.d("AndroidKTV", "Receive actorimage end!!\n");
					} 
				}
				
				ServerDataReader.disconnect();

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		AppState.actorImageLoading = false;
		return bResult;
	}

	// 通过数据服务请求行星人图片包文件
	public static boolean downloadImageSerial()
	{
		// Starts true and is cleared on each failure, so a serverMode other than 3 downloads
		// nothing yet returns true.
		boolean bResult = true;		
		int nActorImgLen = 0;		
		String strLocalIEPaths = Environment
				.getExternalStorageDirectory().getPath()
				+ "/kpad/ActorImage.img";
		File actorImgFile = new File(strLocalIEPaths);
		
		byte[] lengthBytes = new byte[4];
		
		if (AppState.serverMode == 3) // 从服务器获取图片
		{
			byte[] actorImgByte = null;

			try {
                // The __I, __D and __C requests below all go over this one connection.
                ServerDataReader.connect(30000);

                // The reply starts with a 4-byte length, followed by a GBK date string that is cut
                // at its first NUL.
                actorImgByte = ServerDataReader.requestData("__I/usr/local/examplektv/database/ActorImage.img\r\n\r\n", 1);

				if (actorImgByte != null)
				{
					System.arraycopy(actorImgByte, 0, lengthBytes, 0, 4);
					AppState.actorImageFileLen = ServerDataReader.bytesToInt(lengthBytes);
					AppState.actorImageDate = ServerDataReader.trimAtNul(new String(actorImgByte, 4, ServerDataReader.getDataLength()-4, "GBK"));

					Log.d("AndroidKTV", "文件长度:"+AppState.actorImageFileLen+"   日期:"+AppState.actorImageDate+"\n");
					
					Arrays.fill(actorImgByte, (byte)0x00);  //清空actorImgByte	

					actorImgByte = ServerDataReader.requestData("__D/usr/local/examplektv/database/ActorImage.img\r\n\r\n", 1);

					int chunkLength = ServerDataReader.getDataLength();
					if (chunkLength > 0)
					{
						// "rw" mode keeps an existing file's contents, so setLength(0) is needed
						// to drop an older, longer package.
						RandomAccessFile fos = new RandomAccessFile(actorImgFile, "rw");
						fos.setLength(0);
						fos.write(actorImgByte);
						nActorImgLen = chunkLength;

						AppState.downloadProgress = (int)((float)nActorImgLen / (float)AppState.actorImageFileLen * 100);
						BroadCastServer.handler.sendEmptyMessage(52);

						// 每块65536字节，收到整块则继续请求下一块
						while (chunkLength == 65536)
						{
							Arrays.fill(actorImgByte, (byte)0x00); //清空actorImgByte	
							// The block number is the byte count so far divided by 65536: after
							// the first block 65536>>16 = 1 gives "__C0001 ...", and after two
							// blocks 131072>>16 = 2 gives "__C0002 ...".
							actorImgByte = ServerDataReader.requestData(String.format("__C%04d /usr/local/examplektv/database/ActorImage.img\r\n\r\n", nActorImgLen>>16), 1);
							chunkLength = ServerDataReader.getDataLength();
							if (chunkLength > 0)
							{
								fos.write(actorImgByte);
								nActorImgLen = nActorImgLen + chunkLength;

								AppState.downloadProgress = (int)((float)nActorImgLen / (float)AppState.actorImageFileLen * 100);
								BroadCastServer.handler.sendEmptyMessage(52);
							}
						}
											
						fos.close();
					}	
					
					// The file is accepted only if the summed block lengths equal the length
					// reported by the __I request.
					if (nActorImgLen == AppState.actorImageFileLen)
					{
						AppState.actorImageSize = AppState.actorImageFileLen;
						AppState.actorImageTime = AppState.actorImageDate;
						Log.d("AndroidKTV", "Receive actorimage end!!\n");
					}
					else
					{
						bResult = false;
					}
				}
				else
				{
					bResult = false;
				}
				ServerDataReader.disconnect();

			} catch (Exception e) {
				e.printStackTrace();
				bResult = false;
			}

		}

		AppState.actorImageLoading = false;

		return bResult;
	}
	
	
	//获得行星人图片包文件信息
	public static boolean fetchImageInfo()
	{
		 // Stays true and is returned only after info has been parsed; every other path reaches
		 // the final return false.
		 boolean bResult = true;
		 if (AppState.serverMode == 1) // 从服务器获取图片信息
			{			
				try {
					// Mode 1 asks KtvSocketClient, with a Windows-style path, for the same 4-byte
					// length plus date layout used in mode 3.
					byte[] byteData = KtvSocketClient.getByteData("__Ic:\\examplektv\\Apache\\htdocs\\ActorImage3D\\ActorImage.img\r\n\r\n", 1);
					if (byteData != null)
					{
						byte[] lengthBytes = new byte[4];
						System.arraycopy(byteData, 0, lengthBytes, 0, 4);

						AppState.actorImageFileLen = KtvSocketClient.bytesToInt(lengthBytes);
						AppState.actorImageDate = KtvSocketClient.cutAtNull(new String(byteData, 4, KtvSocketClient.getItemCount()-4, "GBK"));

						Log.d("AndroidKTV", "文件长度:"+AppState.actorImageFileLen+"   日期:"+AppState.actorImageDate+"\n");

						return bResult;
					}		
				}
				
				catch (UnsupportedEncodingException e1)
				{
						e1.printStackTrace();
				}				
			}
			else if (AppState.serverMode == 3) // 从服务器获得图片信息
			{
				try
				{
					Log.d("AndroidKTV", "获得时间戳！！");
					// The success return below exits before disconnect, so only the failure paths
					// close this connection here.
					ServerDataReader.connect(30000);              
					
					Log.d("AndroidKTV", "__I/usr/local/examplektv/database/ActorImage.img\r\n\r\n");
					
					byte[] byteData = ServerDataReader.requestData("__I/usr/local/examplektv/database/ActorImage.img\r\n\r\n", 1);
			          
					if (byteData != null)
					{
						byte[] lengthBytes = new byte[4];
						System.arraycopy(byteData, 0, lengthBytes, 0, 4);
						
						AppState.actorImageFileLen = ServerDataReader.bytesToInt(lengthBytes);
						AppState.actorImageDate = ServerDataReader.trimAtNul(new String(byteData, 4, ServerDataReader.getDataLength()-4, "GBK"));
						Log.d("AndroidKTV", "文件长度:"+AppState.actorImageFileLen+"   日期:"+AppState.actorImageDate+"\n");
						
						return bResult;
					}
					
				}
				catch (UnsupportedEncodingException e1)
				{
					e1.printStackTrace();
				} 
				catch (UnknownHostException e) {
					e.printStackTrace();
				} 
				catch (IOException e) {
					e.printStackTrace();
				}
				ServerDataReader.disconnect();
			}
		 
		 return false;
		 
	}
}
