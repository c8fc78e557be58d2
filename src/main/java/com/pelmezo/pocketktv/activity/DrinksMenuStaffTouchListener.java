/*
 * Handles touches on the staff drinks menu: on press it swaps the touched button to its "down"
 * drawable, and on release it restores the normal drawable and runs that button's action. Two
 * buttons open another screen through startActivityForResult with request code 1, after setting
 * AppState.lastActivityId. One button sends an open-room command through TcpDataClient and shows
 * the reply in a MessagePopup, and two open a Drinks_Privilege popup. Those three actions first
 * check a permission bit in AppState.staffResult. activity.menuButtons is indexed 0 to 4, so that
 * array must be filled before any touch arrives.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.NameInfo;
import com.pelmezo.pocketktv.popupwindow.Drinks_Privilege;
import com.pelmezo.pocketktv.popupwindow.MessagePopup;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;
import java.util.List;

class DrinksMenuStaffTouchListener implements OnTouchListener {
	final Drinks_MenuStaffActivity activity;
	/**
	 * One Intent is reused for every navigation, and setClass replaces its target each time.
	 */
	Intent intent;

	DrinksMenuStaffTouchListener(Drinks_MenuStaffActivity activity) {
		this.activity = activity;
		intent = new Intent();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
				case R.id.drinks_menu_1:
					activity.menuButtons[0].setBackgroundResource(R.drawable.drinks_diandan_down);
					break;
				case R.id.drinks_menu_2:
					activity.menuButtons[1].setBackgroundResource(R.drawable.drinks_kaitai_down);
					break;
				case R.id.drinks_menu_3:
					activity.menuButtons[2].setBackgroundResource(R.drawable.drinks_chakanzhandan_down);
					break;
				case R.id.drinks_menu_4:
					activity.menuButtons[3].setBackgroundResource(R.drawable.drinks_zengsongjiushui_down);
					break;
				case R.id.drinks_menu_5:
					activity.menuButtons[4].setBackgroundResource(R.drawable.drinks_dazhe_down);
					break;
				default:
					break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (view.getId()) {
				case R.id.drinks_menu_1:
					activity.menuButtons[0].setBackgroundResource(R.drawable.drinks_diandan);
					AppState.lastActivityId = 30;
					intent.setClass(activity, Drinks_RecipeChannelInfoActivity.class);
					activity.startActivityForResult(intent, 1);
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);
					break;
				case R.id.drinks_menu_2:
					activity.menuButtons[1].setBackgroundResource(R.drawable.drinks_kaitai);
					// Bit 0x40 of staffResult allows opening a room; without it only a refusal
					// popup is shown and no command is sent.
					if ((AppState.staffResult & 0x40) != 0) {
						String OpenRoomCmd;
						// A signFlag of 0 sends Sign:1 and any other value sends Sign:0; the room
						// IP fills both the machine and room address fields.
						if(AppState.signFlag == 0){
							OpenRoomCmd = String.format("OpenRoom MachineIpAddress:%s "
									+ "RoomIpAddress:%s StaffNo:%s Sign:1" , 
									AppState.roomIp,AppState.roomIp,AppState.staffNo);
						}else{
							OpenRoomCmd = String.format("OpenRoom MachineIpAddress:%s "
									+ "RoomIpAddress:%s StaffNo:%s Sign:0" , 
									AppState.roomIp,AppState.roomIp,AppState.staffNo);
						}
						// 执行该命令
						List<NameInfo> infos = new ArrayList<NameInfo>();
						NameInfo info = new NameInfo();
						// infos is filled with the returned message entries, which decide the
						// popup text below.
						int result = TcpDataClient.fetchTagDBReturnMsgs(OpenRoomCmd, infos, info);
                        String name;
						// A nonzero result with messages joins every message name into one string
						// in order, emptying the list. A result of zero shows a fixed success
						// text. A nonzero result with no messages shows a fixed failure text.
						if(result != 0 && infos.size() > 0) {
                            name = "";
                            while(infos.size() > 0) {
                                name += infos.get(0).getName();
                                infos.remove(0);
                            }
						} else if(result == 0) {
                            name = "开台成功";
                        } else {
                            name = "开台失败";
                        }
                        new MessagePopup(activity, null, name, 2);
					} else {
						new MessagePopup(activity, null, "此员工无开台权限", 2);
					}
					break;
				case R.id.drinks_menu_3:
					activity.menuButtons[2].setBackgroundResource(R.drawable.drinks_chakanzhandan);
					AppState.lastActivityId = 31;
					intent.setClass(activity, Drinks_BillInfoActivity.class);
					activity.startActivityForResult(intent, 1);
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);
					break;
				case R.id.drinks_menu_4:
					activity.menuButtons[3].setBackgroundResource(R.drawable.drinks_zengsongjiushui);
					// Bit 0x08 allows the gift popup (mode 1) and bit 0x20 allows the discount
					// popup (mode 0); without the bit only a refusal message appears.
					if ((AppState.staffResult & 0x08) != 0) {
						new Drinks_Privilege(activity, null, 1);
					} else {
						new MessagePopup(activity, null, "此员工无赠送权限 ", 2);
					}
					break;
				case R.id.drinks_menu_5:
					activity.menuButtons[4].setBackgroundResource(R.drawable.drinks_dazhe);
					if ((AppState.staffResult & 0x20) != 0) {
						new Drinks_Privilege(activity, null, 0);
					} else {
						new MessagePopup(activity, null, "此员工无打折权限 ", 2);
					}
					break;
				case R.id.drinksview_back:
					activity.finish();
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);
					break;
				default:
					break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after the background swap.
		return false;
	}
}
