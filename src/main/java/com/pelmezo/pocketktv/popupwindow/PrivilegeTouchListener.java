/*
 * Routes touches on a privilege popup whose behaviour depends on privilege.mode (0 to 3). A press
 * swaps action buttons 1 to 5 to their pressed backgrounds. A release restores the background and,
 * by mode, opens a card or taste popup, starts an activity for result after setting
 * AppState.lastActivityId, or closes the popup. The enter button does each mode's main work. Mode
 * 0 sends a discount command through TcpDataClient and reports the reply. Mode 1 sets up a gift
 * order for the selected room and opens the recipe activity. Modes 2 and 3 check the first
 * temporary drink before committing it to this room or sending it as a gift to another room.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.Drinks_PeisongTaocanInfoActivity;
import com.pelmezo.pocketktv.activity.Drinks_RecipeChannelInfoActivity;
import com.pelmezo.pocketktv.activity.Drinks_RoomInfoActivity;
import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.NameInfo;
import com.pelmezo.pocketktv.model.SongInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;
import java.util.List;

class PrivilegeTouchListener implements View.OnTouchListener {	
	/**
	 * Popup being driven; its mode, buttons, background arrays, context and inputValid flag are
	 * read and set directly.
	 */
	final Drinks_Privilege privilege;
	/**
	 * 1 when a level-22 or level-23 drink may be sent, 0 when not; only the enter checks in modes
	 * 2 and 3 set it.
	 */
	private int canSend;
	/**
	 * Used by button 5 for the activity it starts; each use replaces it with a fresh Intent.
	 */
	Intent intent;
    	
	PrivilegeTouchListener(Drinks_Privilege pp)	{
		privilege = pp;
		canSend    = 0;
		intent     = new Intent();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Button n uses actionButtons[n-1], and the same slot of pressedBackgrounds and
		// normalBackgrounds.
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			switch (view.getId()) {
				case R.id.drinks_privilege_button_1:
					privilege.actionButtons[0].setBackgroundResource(privilege.pressedBackgrounds[0]);
					break;
				case R.id.drinks_privilege_button_2:
					privilege.actionButtons[1].setBackgroundResource(privilege.pressedBackgrounds[1]);
					break;
				case R.id.drinks_privilege_button_3:
					privilege.actionButtons[2].setBackgroundResource(privilege.pressedBackgrounds[2]);
					break;
				case R.id.drinks_privilege_button_4:
					privilege.actionButtons[3].setBackgroundResource(privilege.pressedBackgrounds[3]);
					break;
				case R.id.drinks_privilege_button_5:
					privilege.actionButtons[4].setBackgroundResource(privilege.pressedBackgrounds[4]);
					break;
				default:
					break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			switch (view.getId()) {
				case R.id.drinks_privilege_view:
				case R.id.drinks_privilege_close:
					// Modes 0 and 1 drop the room selection before the popup unregisters; modes 2
					// and 3 keep it.
					switch (privilege.mode) {
						case 0:
						case 1:
							AppState.roomSelected = 0;
							break;
						default:
							break;
					}
					privilege.unregister();
					break;
				case R.id.drinks_privilege_button_1:
					privilege.actionButtons[0].setBackgroundResource(privilege.normalBackgrounds[0]);
					switch (privilege.mode) 
					{
						case 0:
						case 1:
							AppState.lastActivityId = 28;
							Intent Dintent = new Intent();
							// The context is cast to Activity to start the activity for result
							// with request code 1 and to replace the transition with
							// nullanimation.
							Dintent.setClass(privilege.context, Drinks_RoomInfoActivity.class);
							((Activity) privilege.context).startActivityForResult(Dintent, 1);
							((Activity) privilege.context).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
							break;
						default:
							break; 
					}			
					break;
				case R.id.drinks_privilege_button_2:
					// Button 2 only restores its background, whatever the mode.
					privilege.actionButtons[1].setBackgroundResource(privilege.normalBackgrounds[1]);
					break;
				case R.id.drinks_privilege_button_3:
					privilege.actionButtons[2].setBackgroundResource(privilege.normalBackgrounds[2]);
					// Mode 0 opens a SwipingCardPopup with 3, and modes 2 and 3 open one with 1,
					// each given button 3 as its view; mode 1 does nothing.
					switch (privilege.mode) {
						case 0:
							new SwipingCardPopup(privilege.context, privilege.actionButtons[2], 3);
							break;
						case 2:
						case 3:
							new SwipingCardPopup(privilege.context, privilege.actionButtons[2], 1);
							break;	
						default:
							break; 
					}					
					break;
				case R.id.drinks_privilege_button_4:
					privilege.actionButtons[3].setBackgroundResource(privilege.normalBackgrounds[3]);
					// Mode 0 opens a SwipingCardPopup with 4, and modes 2 and 3 open a
					// DrinksTastePopup with 0; mode 1 does nothing.
					switch (privilege.mode) {
					    case 0:
							new SwipingCardPopup(privilege.context, privilege.actionButtons[3], 4);		    	
						    break;					    
						case 2:
						case 3:
							new DrinksTastePopup(privilege.context, privilege.actionButtons[3], 0);	
							break;
						default:
							break; 
					}
					break;
				case R.id.drinks_privilege_button_5:
					privilege.actionButtons[4].setBackgroundResource(privilege.normalBackgrounds[4]);
					// Modes 2 and 3 open the same activity and differ only in the lastActivityId
					// left behind, 23 or 25, set before the start.
					switch (privilege.mode) {
						case 2:
							AppState.lastActivityId = 23;
									
							intent = new Intent();
							intent.setClass(privilege.context, Drinks_PeisongTaocanInfoActivity.class);
							((Activity) privilege.context).startActivityForResult(intent, 1);
							((Activity) privilege.context).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
							break;
						case 3:
							AppState.lastActivityId = 25;
							
							intent = new Intent();
							intent.setClass(privilege.context, Drinks_PeisongTaocanInfoActivity.class);
							((Activity) privilege.context).startActivityForResult(intent, 1);
							((Activity) privilege.context).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
							break;							
						default:
							break;
					}
					break;
				case R.id.drinks_privilege_enter:
					switch (privilege.mode) {
						case 0:
							// With no privilege entry nothing is sent, but the room selection is
							// still reset and the flow finished below. The first entry's priority
							// and duration fill the two discount fields. The room address is
							// roomNote when roomSelected is 1, and the own roomIp otherwise.
							if (AppState.privilegeInfos.size() > 0) {
								SongInfo song = AppState.privilegeInfos.get(0);
								String strA = String.format("Discount MachineIpAddress:%s RoomIpAddress:%s StaffNo:%s Sign:%d StaffRoomDiscount:%d StaffRecipeDiscount:%d", 
										                    AppState.roomIp, 
										                    (AppState.roomSelected == 1)? AppState.roomNote : AppState.roomIp, 
										                    AppState.staffNo,
										                    AppState.staffSign,
										                    song.getPriority(),
										                    song.getDuration());
								
								List<NameInfo> msgList = new ArrayList<NameInfo>();
								NameInfo tagInfo = new NameInfo();								
								
								// A return of 0 counts as success. Otherwise the names of the
								// returned messages are joined in order, emptying msgList from its
								// head, and shown. When no messages came back, a failure note is
								// shown instead.
								if (TcpDataClient.fetchTagDBReturnMsgs(strA, msgList, tagInfo) == 0) {
									new MessagePopup(privilege.context, null, "打折成功!", 2);
								}
								else {
									if (msgList.size() > 0) {
										AppState.resultMessage = "";
										while (msgList.size() > 0) {
											AppState.resultMessage = AppState.resultMessage + msgList.get(0).getName();
											msgList.remove(0);
										}
										new MessagePopup(privilege.context, null, AppState.resultMessage, 2);
									} 
									else {
										new MessagePopup(privilege.context, null, "打折失败!", 2);
									}
								}
							}
							AppState.roomSelected = 0;
							privilege.finishAndNotify();
							break;
						case 1:
							AppState.giftMode = 1;
							AppState.orderRoomFlag = AppState.roomSelected;
							AppState.orderRoomIp = AppState.roomNote;
							AppState.orderRoomData = AppState.selectedRoomData;
							
							// A target equal to this device's roomIp is treated as the own room,
							// so the orderRoomFlag 0 check in modes 2 and 3 takes the own-room
							// path.
							if (AppState.roomIp.equals(AppState.orderRoomIp)) {
								AppState.orderRoomFlag = 0;
							}
							
							// The popup is finished before the recipe activity starts with
							// lastActivityId 30.
							privilege.finishAndNotify();
							
							Intent recipeIntent = new Intent();
							AppState.lastActivityId = 30;
							recipeIntent.setClass(privilege.context, Drinks_RecipeChannelInfoActivity.class);
							((Activity) privilege.context).startActivityForResult(recipeIntent, 1);
							((Activity) privilege.context).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);							
							break;
						case 2:
							// First-drink check: an index of 0 is refused with a quantity warning.
							// For level 22 or 23 the drink may be sent when its position is 0, or
							// when its position is nonzero, the temp count is above 1 and the
							// selected value equals its index. For example, position 2, count 3,
							// selected 2 and index 2 passes, while count 1 fails with the message
							// for its level. Other levels with a positive index pass unchecked,
							// and a null first drink does nothing.
							privilege.inputValid = true;
							
							if (AppState.orderRoomFlag == 0) {
								if (AppState.tempDrinks.getAt(0) != null) {
									if (AppState.tempDrinks.getAt(0).getIndex() == 0) {
										new MessagePopup(privilege.context, privilege.enterButton, "数量应大于0！", 2);
										
										privilege.inputValid = false;
									} else if ((AppState.tempDrinks.getAt(0).getIndex() > 0) && ((AppState.tempDrinks.getAt(0).getLevel() == 22) || (AppState.tempDrinks.getAt(0).getLevel() == 23))) {
										canSend = 0;
										
										if (AppState.tempDrinks.getAt(0).getPosition() != 0) {
											if (AppState.tempDrinks.getCount() > 1) {
												if (AppState.tempDrinks.getSelected() == AppState.tempDrinks.getAt(0).getIndex()) {
													canSend = 1;
												} else {
													canSend = 0;
												}
											} else {
												canSend = 0;
											}
										} else {
											canSend = 1;
										}
										
										if (canSend == 0) {
											if (AppState.tempDrinks.getAt(0).getLevel() == 22) {
												new MessagePopup(privilege.context, privilege.enterButton, "配送没有选满！", 2);
								                
								                privilege.inputValid = false;
											} else if (AppState.tempDrinks.getAt(0).getLevel() == 23) {
												new MessagePopup(privilege.context, privilege.enterButton, "套餐没有选满！", 2);
								                
								                privilege.inputValid = false;
											}
										}
									}
									
									// In this room a valid drink is committed with
									// commitSelectedDrink(0) before the popup finishes.
									if (privilege.inputValid == true) {
										RoomOrderHelper.commitSelectedDrink(0);
										
										privilege.finishAndNotify();
									}
								}
							} else {
								if (AppState.tempDrinks.getAt(0) != null) {
									if (AppState.tempDrinks.getAt(0).getIndex() == 0) {
										new MessagePopup(privilege.context, privilege.enterButton, "数量应大于0！", 2);
										
										privilege.inputValid = false;
									} else if ((AppState.tempDrinks.getAt(0).getIndex() > 0) && ((AppState.tempDrinks.getAt(0).getLevel() == 22) || (AppState.tempDrinks.getAt(0).getLevel() == 23))) {
										canSend = 0;
										
										if (AppState.tempDrinks.getAt(0).getPosition() != 0) {
											if (AppState.tempDrinks.getCount() > 1) {
												if (AppState.tempDrinks.getSelected() == AppState.tempDrinks.getAt(0).getIndex()) {
													canSend = 1;
												} else {
													canSend = 0;
												}
											} else {
												canSend = 0;
											}
										} else {
											canSend = 1;
										}
										
										if (canSend == 0) {
											if (AppState.tempDrinks.getAt(0).getLevel() == 22) {
												new MessagePopup(privilege.context, privilege.enterButton, "配送没有选满！", 2);
								                
								                privilege.inputValid = false;
											} else if (AppState.tempDrinks.getAt(0).getLevel() == 23) {
												new MessagePopup(privilege.context, privilege.enterButton, "套餐没有选满！", 2);
								                
								                privilege.inputValid = false;
											}
										}
									}
									
									// For another room the popup finishes first, then
									// commitOtherRoomGift returning 0 shows the failure message
									// and any other value the success message.
									if (privilege.inputValid == true) {
										privilege.finishAndNotify();
										
										if (RoomOrderHelper.commitOtherRoomGift() == 0) {
											new MessagePopup(privilege.context, privilege.enterButton, "赠送失败！", 2);
										} else {
											new MessagePopup(privilege.context, privilege.enterButton, "赠送成功！", 2);
										}
									}
								}
							}
							
							break;
						case 3:
							// Mode 3 repeats mode 2's checks, except that in this room a zero
							// index removes the drink at AppState.currentDrinkIndex, finishes and
							// sends handler message 61. inputValid is then false, so nothing is
							// committed. A valid drink is committed with commitSelectedDrink(1).
							privilege.inputValid = true;
							
							if (AppState.orderRoomFlag == 0) {
								if (AppState.tempDrinks.getAt(0) != null) {
									if (AppState.tempDrinks.getAt(0).getIndex() == 0) {
										if (privilege.mode == 3) {
											RoomOrderHelper.removeSelectedDrink(AppState.currentDrinkIndex);
											
											privilege.finishAndNotify();
											BroadCastServer.handler.sendEmptyMessage(61);
										} else {
										    new MessagePopup(privilege.context, privilege.enterButton, "数量应大于0！", 2);
										}	
										
										privilege.inputValid = false;
									} else if ((AppState.tempDrinks.getAt(0).getIndex() > 0) && ((AppState.tempDrinks.getAt(0).getLevel() == 22) || (AppState.tempDrinks.getAt(0).getLevel() == 23))) {
										canSend = 0;
										
										if (AppState.tempDrinks.getAt(0).getPosition() != 0) {
											if (AppState.tempDrinks.getCount() > 1) {
												if (AppState.tempDrinks.getSelected() == AppState.tempDrinks.getAt(0).getIndex()) {
													canSend = 1;
												} else {
													canSend = 0;
												}
											} else {
												canSend = 0;
											}
										} else {
											canSend = 1;
										}
										
										if (canSend == 0) {
											if (AppState.tempDrinks.getAt(0).getLevel() == 22) {
												new MessagePopup(privilege.context, privilege.enterButton, "配送没有选满！", 2);
								                
								                privilege.inputValid = false;
											} else if (AppState.tempDrinks.getAt(0).getLevel() == 23) {
												new MessagePopup(privilege.context, privilege.enterButton, "套餐没有选满！", 2);
								                
								                privilege.inputValid = false;
											}
										}
									}
									
									if (privilege.inputValid == true) {									
										RoomOrderHelper.commitSelectedDrink(1);
										
										privilege.finishAndNotify();
									}
								}
							} else {
								if (AppState.tempDrinks.getAt(0) != null) {
									if (AppState.tempDrinks.getAt(0).getIndex() == 0) {
										new MessagePopup(privilege.context, privilege.enterButton, "数量应大于0！", 2);
										
										privilege.inputValid = false;
									} else if ((AppState.tempDrinks.getAt(0).getIndex() > 0) && ((AppState.tempDrinks.getAt(0).getLevel() == 22) || (AppState.tempDrinks.getAt(0).getLevel() == 23))) {
										canSend = 0;
										
										if (AppState.tempDrinks.getAt(0).getPosition() != 0) {
											if (AppState.tempDrinks.getCount() > 1) {
												if (AppState.tempDrinks.getSelected() == AppState.tempDrinks.getAt(0).getIndex()) {
													canSend = 1;
												} else {
													canSend = 0;
												}
											} else {
												canSend = 0;
											}
										} else {
											canSend = 1;
										}
										
										if (canSend == 0) {
											if (AppState.tempDrinks.getAt(0).getLevel() == 22) {
												new MessagePopup(privilege.context, privilege.enterButton, "配送没有选满！", 2);
								                
								                privilege.inputValid = false;
											} else if (AppState.tempDrinks.getAt(0).getLevel() == 23) {
												new MessagePopup(privilege.context, privilege.enterButton, "套餐没有选满！", 2);
								                
								                privilege.inputValid = false;
											}
										}
									}
									
									if (privilege.inputValid == true) {
										privilege.finishAndNotify();
										
										if (RoomOrderHelper.commitOtherRoomGift() == 0) {
											new MessagePopup(privilege.context, privilege.enterButton, "赠送失败！", 2);
										} else {
											new MessagePopup(privilege.context, privilege.enterButton, "赠送成功！", 2);
										}
									}
								}
							}
							break;
					}						
					break;
				default:
					break;
			}
		}
		// Every touch returns false and is left unconsumed.
		return false;
	}	
}
