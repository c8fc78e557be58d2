/*
 * Handles touches on a numeric keypad popup for entering a staff serial number and password.
 * Presses swap button images, and releases edit the owner popup's shared inputText buffer, which
 * is then copied into whichever field focusIndex selects. The enter key sends a Checking_Staff
 * request through TcpDataClient and tests bits of the integer reply according to owner.verifyType.
 * On success the popup closes and, depending on AppState.currentActivityId or the verify type, the
 * code opens the staff drinks menu, commits a drink order, or starts the owner's intent in media
 * mode. Working state lives in the owner and in static AppState fields.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.Drinks_MenuStaffActivity;
import com.pelmezo.pocketktv.activity.Drinks_RecipeChannelInfoActivity;
import com.pelmezo.pocketktv.activity.Drinks_RecipeInfoActivity;
import com.pelmezo.pocketktv.activity.Drinks_RecipeTypeInfoActivity;
import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.NameInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener instance serves every keypad and field view; it tells them apart by view id.
 */
class VerifyTouchListener implements View.OnTouchListener {

	final VerifyPopup		owner;

	/**
	 * Last request string sent to the server, kept between touches.
	 */
	String text;
	/**
	 * Last integer reply; because it is a field, a verifyType of 7 reuses the previous touch's
	 * value.
	 */
	int result;
	/**
	 * Result of masking result with the bit the current verifyType requires; above zero means
	 * access granted.
	 */
	int flag;
	int nameCount;
	
	VerifyTouchListener(VerifyPopup owner) {
		this.owner = owner;
		text="";
		result=0;
		flag=0;
		nameCount=0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A press changes only the pressed image; the text is edited on release, so a press
		// without a release adds nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.fangtai_1:
				owner.numberButtons[1].setBackgroundResource(R.drawable.fangtai_1_down);
				break;
			case R.id.fangtai_2:
				owner.numberButtons[2].setBackgroundResource(R.drawable.fangtai_2_down);
				break;
			case R.id.fangtai_3:
				owner.numberButtons[3].setBackgroundResource(R.drawable.fangtai_3_down);
				break;
			case R.id.fangtai_4:
				owner.numberButtons[4].setBackgroundResource(R.drawable.fangtai_4_down);
				break;
			case R.id.fangtai_5:
				owner.numberButtons[5].setBackgroundResource(R.drawable.fangtai_5_down);
				break;
			case R.id.fangtai_6:
				owner.numberButtons[6].setBackgroundResource(R.drawable.fangtai_6_down);
				break;
			case R.id.fangtai_7:
				owner.numberButtons[7].setBackgroundResource(R.drawable.fangtai_7_down);
				break;
			case R.id.fangtai_8:
				owner.numberButtons[8].setBackgroundResource(R.drawable.fangtai_8_down);
				break;
			case R.id.fangtai_9:
				owner.numberButtons[9].setBackgroundResource(R.drawable.fangtai_9_down);
				break;
			case R.id.fangtai_0:
				owner.numberButtons[0].setBackgroundResource(R.drawable.fangtai_0_down);
				break;
			case R.id.fangtai_clean:
				owner.cleanButton.setBackgroundResource(R.drawable.fangtai_clean_down);
				break;
			case R.id.fangtai_del:
				owner.deleteButton.setBackgroundResource(R.drawable.fangtai_del_down);
				break;
			default:
				break;
			}
		}

		else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.fangtai_view:
			case R.id.fangtai_close:
				owner.unregister();
				break;
			case R.id.fangtai_usertext:
				// Tapping a field reloads the buffer from that field's text, so later digits
				// append to what is already shown.
				owner.focusIndex=0;
				owner.inputText=owner.userText.getText().toString();
				owner.userText.requestFocus();
				break;
			case R.id.fangtai_passwordtext:
				owner.focusIndex=1;
				owner.inputText=owner.passwordText.getText().toString();
				owner.passwordText.requestFocus();
				break;
			case R.id.fangtai_1:
				owner.numberButtons[1].setBackgroundResource(R.drawable.fangtai_1);
				owner.inputText=owner.inputText +"1";
				break;
			case R.id.fangtai_2:
				owner.numberButtons[2].setBackgroundResource(R.drawable.fangtai_2);
				owner.inputText=owner.inputText +"2";
				break;
			case R.id.fangtai_3:
				owner.numberButtons[3].setBackgroundResource(R.drawable.fangtai_3);
				owner.inputText=owner.inputText +"3";
				break;
			case R.id.fangtai_4:
				owner.numberButtons[4].setBackgroundResource(R.drawable.fangtai_4);
				owner.inputText=owner.inputText +"4";
				break;
			case R.id.fangtai_5:
				owner.numberButtons[5].setBackgroundResource(R.drawable.fangtai_5);
				owner.inputText=owner.inputText +"5";
				break;
			case R.id.fangtai_6:
				owner.numberButtons[6].setBackgroundResource(R.drawable.fangtai_6);
				owner.inputText=owner.inputText +"6";
				break;
			case R.id.fangtai_7:
				owner.numberButtons[7].setBackgroundResource(R.drawable.fangtai_7);
				owner.inputText=owner.inputText +"7";
				break;
			case R.id.fangtai_8:
				owner.numberButtons[8].setBackgroundResource(R.drawable.fangtai_8);
				owner.inputText=owner.inputText +"8";
				break;
			case R.id.fangtai_9:
				owner.numberButtons[9].setBackgroundResource(R.drawable.fangtai_9);
				owner.inputText=owner.inputText +"9";
				break;
			case R.id.fangtai_0:
				owner.numberButtons[0].setBackgroundResource(R.drawable.fangtai_0);
				owner.inputText=owner.inputText +"0";
				break;
			case R.id.fangtai_clean:
				owner.cleanButton.setBackgroundResource(R.drawable.fangtai_clean);
				owner.inputText="";
				break;
			case R.id.fangtai_del:
				owner.deleteButton.setBackgroundResource(R.drawable.fangtai_del);
				// Guards the substring call, since length() - 1 on an empty string would give -1
				// and throw.
				if(!owner.inputText.equals(""))
					owner.inputText=owner.inputText.substring(0, owner.inputText.length() - 1);
				break;
			case R.id.fangtai_enter:
				
				// With the user field filled and the password empty, enter moves focus to the
				// password field instead of verifying; the break leaves the view-id switch, so the
				// mirroring code below still runs.
				if(owner.focusIndex==0 && !owner.userText.getText().toString().equals("") && owner.passwordText.getText().toString().equals("")){
					owner.inputText=owner.passwordText.getText().toString();
					owner.focusIndex=1;
					owner.passwordText.requestFocus();
					break;
				}
				else if(owner.userText.getText().toString().equals("") || owner.passwordText.getText().toString().equals("")) {
					owner.enterButton.setImageResource(R.drawable.fangtai_enter);
					break;
				}

				// Type 7 skips the server check entirely and then matches no case below.
				if(owner.verifyType!=7){
					text=String.format("Checking_Staff SerialNo:%s StaffPassword:%s Sign:0 \r\n\r\n", owner.userText.getText().toString(),owner.passwordText.getText().toString());
					result=TcpDataClient.fetchInt(text,"NULL",0);
					AppState.staffSign=0;
				}
				
				switch (owner.verifyType) {

				case 1:
					// Type 1 needs bit 0x01; e.g. a reply of 9 (binary 1001) gives flag 1 and
					// passes, while 8 gives 0 and clears both fields.
					flag=result & 0x01;							
						
					if(flag>0){
						owner.unregister();
						
						if(AppState.currentActivityId==13){
							// A pending earlier staff number replaces the typed one and sets
							// staffSign to 1, which stops the check below from overwriting
							// staffNo.
							if(AppState.lastStaffPending!=0){
								AppState.staffNo=AppState.lastStaffNo;
								AppState.staffSign=1;
								AppState.lastStaffPending=0;
							}
							
							AppState.staffResult=result;
							
							if(owner.userText.getText().toString().length()>0 && AppState.staffSign==0)
								AppState.staffNo=owner.userText.getText().toString();
													
							text=String.format("GetStaffName StaffNo:%s Sign:%d\r\n\r\n", AppState.staffNo,AppState.staffSign);
							List<NameInfo> staffNames=new ArrayList<NameInfo>();
							
							// Returned names are joined in list order; with no names, the staff
							// number stands in as the displayed name.
							nameCount=TcpDataClient.fetchTagDBReturnMsgs(text,staffNames,new NameInfo());
											
							if(nameCount>0){
												
								AppState.staffName="";
												
								while(staffNames.size()>0){
									AppState.staffName=AppState.staffName+staffNames.get(0).getName();
									staffNames.remove(0);
								}
							}
							else{
								AppState.staffName=AppState.staffNo;
							}

							// Clears any drink selection before the staff menu opens.
							AppState.drinkIndex=0;
							AppState.drinkCount=0;
							AppState.drinkName="";
							AppState.drinkRemark="";
							AppState.drinkPrice=0;
							
							AppState.lastActivityId=29;
							owner.intent.setClass(owner.context, Drinks_MenuStaffActivity.class);
							( (Activity) owner.context).startActivityForResult(owner.intent,1);
							
							((Activity) owner.context).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
						}
						else if(AppState.currentActivityId==20 || AppState.currentActivityId==22||AppState.currentActivityId==24){
							// Stores the typed number before committing, so the order step can
							// read it from AppState.
							AppState.lastStaffNo=owner.userText.getText().toString();
							// A return of 0 shows AppState.orderMessage in a popup and keeps this
							// screen open.
							if(RoomOrderHelper.commitDrinkOrder()==0){
								new MessagePopup(owner.context,null,AppState.orderMessage,2);
							}
							else{
								// On success the caller receives result code -2, this activity
								// finishes, and message 57 is posted to the BroadCastServer
								// handler.
								switch (AppState.currentActivityId) {
									case 20:
										owner.intent.setClass(owner.context, Drinks_RecipeChannelInfoActivity.class);
										((Activity)owner.context).setResult(-2,owner.intent);
										break;
									case 22:
										owner.intent.setClass(owner.context, Drinks_RecipeTypeInfoActivity.class);
										((Activity)owner.context).setResult(-2,owner.intent);
										break;
									case 24:
										owner.intent.setClass(owner.context, Drinks_RecipeInfoActivity.class);
										((Activity)owner.context).setResult(-2,owner.intent);
										break;
								default:
										break;									
								}
								
								( (Activity) owner.context).finish();
								BroadCastServer.handler.sendEmptyMessage(57);
							}
						}
						
					}
					else{
						owner.inputText="";
						owner.userText.setText("");
						owner.passwordText.setText("");
						owner.focusIndex=0;
						owner.userText.requestFocus();
					}
					break;
				case 2:
					// Types 2 to 4 only compute flag here; no further step depends on it in this
					// method.
					flag=result & 0x08;
					break;
				case 3:
					flag=result & 0x01;
					break;
				case 4:
					flag=result & 0x01;
					break;
				case 5:
					// Type 5 needs bit 0x10; e.g. a reply of 0x11 passes, and starting
					// owner.intent follows with mediaTypeMode set.
					flag=result & 0x10;
					if(flag>0){
						owner.unregister();
						Log.d("AndroidKTV", "进入GreatValue.Main_To_Theme....\n");
						AppState.mediaTypeMode=true;
						( (Activity) owner.context).startActivityForResult(owner.intent,1);
						((Activity) owner.context).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
					}
					else{
						// A failed check resets both fields and returns focus to the user field,
						// the same as the type 1 failure path.
						owner.inputText="";
						owner.userText.setText("");
						owner.passwordText.setText("");
						owner.focusIndex=0;
						owner.userText.requestFocus();
					}
					break;
				default:
					break;
					
				}
				
				break;
			default:
				break;
			

			}

			// Caps the buffer at 16 characters; e.g. after a 17th digit only the first 16 are
			// kept.
			if(owner.inputText.length()>=16)
				owner.inputText=owner.inputText.substring(0,16);
			
			// Copies the buffer into the focused field and puts the cursor at its end; any
			// focusIndex other than 0 or 1 leaves both fields untouched.
			if(owner.focusIndex==0){
				owner.userText.setText(owner.inputText);
				owner.userText.setSelection(owner.inputText.length());
			}
			else if(owner.focusIndex==1){
				owner.passwordText.setText(owner.inputText);
				owner.passwordText.setSelection(owner.inputText.length());
			}


		}


		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
