/*
 * Turns numeric Handler messages into broadcast Intents. handleMessage picks an action and an int
 * extra from message.what, then passes the Intent to BroadCastServer.enqueueIntent.
 * IntentSendThread later takes queued Intents from BroadCastServer.pollIntent and broadcasts them
 * through the service. Most actions are built from AppState.currentActivityId when the message is
 * handled, so they go to whichever activity id is current at that moment. The rest use fixed popup
 * actions or fixed activity ids. Each Intent is first stored in the shared static
 * BroadCastServer.currentIntent, and a fresh Intent is created for every send.
 */
package com.pelmezo.pocketktv.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelmezo.pocketktv.data.AppState;

/**
 * Codes without a case, such as 8 or 56, fall out of the switch and send nothing.
 */
final class BroadCastHandler extends Handler {
		/**
		 * The extra value always equals the incoming code except for 27, which is sent as 32, so
		 * receivers tell events apart by extra key plus value.
		 */
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// message.obj, arg1 and arg2 are never read; each Intent carries only its action and
			// one int extra.
			switch(message.what) {
				case 7:
					// The action is the activity prefix plus the id read at handling time; with
					// currentActivityId 5 it becomes com.pelmezo.pocketktv.activity.5.
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("VIDEOINFO", 7);
					// This queues the Intent rather than broadcasting it; IntentSendThread sends
					// it later from its own thread, so the Intent must not be changed after this
					// call.
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);						
					break;
					
				case 9:
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					// VIDEOINFO carries 7, 9, 11 and 41 to the current activity, so receivers must
					// switch on the value, not just the key.
					BroadCastServer.currentIntent.putExtra("VIDEOINFO", 9);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);						
					break;
					
				case 11:
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("VIDEOINFO", 11);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);						
					break;	
					
				case 13:
					// Tune popup codes 13, 15 and 19 use a fixed action, so they reach the tune
					// popup whichever activity is current.
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.popwindow.tune");
					BroadCastServer.currentIntent.putExtra("VIDEOINFO", 13);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);						
					break;
					
				case 15:
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.popwindow.tune");
					BroadCastServer.currentIntent.putExtra("VIDEOINFO", 15);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);						
					break;
				
				case 19:
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.popwindow.tune");
					BroadCastServer.currentIntent.putExtra("VIDEOINFO", 19);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);						
					break;	
					
				// Codes 27 and 32 share one branch and both send ROOMSTATEINFO with value 32, so a
				// receiver cannot tell which code arrived.
				case 27:
				case 32:
					// This log line fires for both 27 and 32.
					Log.d("AndroidKTV", "Brocast CloseRoom");
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("ROOMSTATEINFO", 32);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);	
					break;
					
				case 40:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					// NEWSONGINFO is shared by codes 40, 42 and 44; receivers need the value to
					// pick the event.
					BroadCastServer.currentIntent.putExtra("NEWSONGINFO", 40);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				// Code 41 fans out to three receivers in this order: the current activity, the
				// Selected popup and the TopLib popup, each under its own extra key carrying 41.
				case 41:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("VIDEOINFO", 41);
					// Each of the three sends builds a new Intent, so the one already queued is
					// untouched when currentIntent is reassigned below; afterwards currentIntent
					// holds only the TopLib Intent.
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);	

					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity.popwindow.Selected");
					BroadCastServer.currentIntent.putExtra("SELECTEDINFO", 41);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);	
					
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity.popwindow.TopLib");
					BroadCastServer.currentIntent.putExtra("TOPLIBINFO", 41);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);	
					break;
					
				case 42:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("NEWSONGINFO", 42);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
				
				case 43:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					// SINGERINFO is used only by code 43.
					BroadCastServer.currentIntent.putExtra("SINGERINFO", 43);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 44:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." +  AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("NEWSONGINFO", 44);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 45:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." +  AppState.currentActivityId);
					// STARTACTIVITYINFO is shared by codes 45, 46, 48, 52 and 53, all sent to the
					// current activity.
					BroadCastServer.currentIntent.putExtra("STARTACTIVITYINFO", 45);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 46:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." +  AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("STARTACTIVITYINFO", 46);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 48:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("STARTACTIVITYINFO", 48);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 49:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					// Codes 49 and 50 both go to the message-info popup under MESSAGEINFO.
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.popwindow.messageinfo");
					BroadCastServer.currentIntent.putExtra("MESSAGEINFO", 49);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 50:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.popwindow.messageinfo");
					BroadCastServer.currentIntent.putExtra("MESSAGEINFO", 50);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 51:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					// Codes 51 and 55 both go to the room list and verify popup under
					// ROOMLISTANDVERIFY.
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.popwindow.roomlistandverify");
					BroadCastServer.currentIntent.putExtra("ROOMLISTANDVERIFY", 51);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
				
				case 52:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("STARTACTIVITYINFO", 52);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
				case 53:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." +  AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("STARTACTIVITYINFO", 53);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
				
				case 54: // TCPsocket失败
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." +  AppState.currentActivityId);
					// The error reaches only the activity that is current when the message is
					// handled.
					BroadCastServer.currentIntent.putExtra("TCPSOCKETERROR", 54);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 55:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.popwindow.roomlistandverify");
					BroadCastServer.currentIntent.putExtra("ROOMLISTANDVERIFY", 55);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 57:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					// Fixed activity id 13, unlike most drinks codes, so this reaches that id even
					// while another activity is current.
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity.13");
					BroadCastServer.currentIntent.putExtra("DRINKS_MENUINFO", 57);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 58:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					// Codes 58 and 62 both use this popup action with the key
					// DRINKS_PRIVILEGEINFO.
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.popupwindow.Drinks_Privilege_Popupwindow");
					BroadCastServer.currentIntent.putExtra("DRINKS_PRIVILEGEINFO", 58);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 59:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					// DRINKS_SELECTEDINFO is shared by codes 59 and 61.
					BroadCastServer.currentIntent.putExtra("DRINKS_SELECTEDINFO", 59);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 60:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					// DRINKS_PEISONGTAOCANINFO is used only by code 60.
					BroadCastServer.currentIntent.putExtra("DRINKS_PEISONGTAOCANINFO", 60);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 61:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					BroadCastServer.currentIntent.putExtra("DRINKS_SELECTEDINFO", 61);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 62:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.popupwindow.Drinks_Privilege_Popupwindow");
					BroadCastServer.currentIntent.putExtra("DRINKS_PRIVILEGEINFO", 62);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 63:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					// Fixed activity id 31 for the bill, independent of
					// AppState.currentActivityId.
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity.31");
					BroadCastServer.currentIntent.putExtra("DRINKS_BILLINFO", 63);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);							
					break;
					
				case 64:
					if(BroadCastServer.currentIntent != null) {
						BroadCastServer.currentIntent = null;
					}
					BroadCastServer.currentIntent = new Intent("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
					// This is the last case; with no default branch, any code above 64 is ignored.
					BroadCastServer.currentIntent.putExtra("DRINKS_RECIEPINFO", 64);
					BroadCastServer.enqueueIntent(BroadCastServer.currentIntent);	
					break;
					
			}
		}
	}
