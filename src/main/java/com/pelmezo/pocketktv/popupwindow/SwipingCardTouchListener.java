/*
 * Drives the keypad of the card-swipe popup: when a digit, clear or delete button is pressed, it
 * switches to its pressed image, and on release the image is restored and the dialog's cardText
 * buffer is edited. The enter button checks the buffer according to dialog.mode, using
 * TcpDataClient queries and AppState. It then either closes the popup and posts a message to
 * BroadCastServer.handler, or shows a MessagePopup and resets the entry. After any other release,
 * the buffer is capped per mode and copied into cardNumberEdit. The listener shares cardText,
 * cardNumberEdit and mode with the popup it was built for, and always returns false so the touched
 * view's own handling still runs.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.Drinks_MemberInfoActivity;
import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.NameInfo;
import com.pelmezo.pocketktv.model.PointerState;
import com.pelmezo.pocketktv.model.TimeRange;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;
import java.util.List;

/**
 *   刷卡框按钮监听
 *
 */
class SwipingCardTouchListener implements View.OnTouchListener {
    
    /**
     * Popup that owns the keypad views and the state read and written here: cardText is the typed
     * buffer, cardNumberEdit displays it, mode chooses how enter checks it, and context hosts
     * message popups and activity launches.
     */
    final SwipingCardPopup dialog;
    
    /**
     * Binds the listener to one popup and starts with an empty buffer field and a zero quantity;
     * the typed digits themselves live in dialog.cardText, not here.
     */
    SwipingCardTouchListener(SwipingCardPopup dialog) {
        this.dialog=dialog;
        buffer="";
        quantity=0;
    }
    
    String buffer;

    /**
     * Number parsed from the entry when enter is pressed in modes 1 to 4; each of those branches
     * overwrites it before use, so no value carries meaning between presses.
     */
    int quantity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        //按下
        if (event.getAction()==MotionEvent.ACTION_DOWN) {
            // The press phase only swaps in the pressed image for digits, clear and delete; close,
            // enter and the backdrop react only on release, and no text changes here.
            switch (v.getId()) {
                case R.id.swipingcard_0:
                    dialog.numberButtons[0].setBackgroundResource(R.drawable.swipingcard_0_down);
                    break;
                case  R.id.swipingcard_1:
                    dialog.numberButtons[1].setBackgroundResource(R.drawable.swipingcard_1_down);
                    break;
                case  R.id.swipingcard_2:
                    dialog.numberButtons[2].setBackgroundResource(R.drawable.swipingcard_2_down);
                    break;
                case  R.id.swipingcard_3:
                    dialog.numberButtons[3].setBackgroundResource(R.drawable.swipingcard_3_down);
                    break;
                case  R.id.swipingcard_4:
                    dialog.numberButtons[4].setBackgroundResource(R.drawable.swipingcard_4_down);
                    break;
                case  R.id.swipingcard_5:
                    dialog.numberButtons[5].setBackgroundResource(R.drawable.swipingcard_5_down);
                    break;
                case  R.id.swipingcard_6:
                    dialog.numberButtons[6].setBackgroundResource(R.drawable.swipingcard_6_down);
                    break;
                case  R.id.swipingcard_7:
                    dialog.numberButtons[7].setBackgroundResource(R.drawable.swipingcard_7_down);
                    break;
                case  R.id.swipingcard_8:
                    dialog.numberButtons[8].setBackgroundResource(R.drawable.swipingcard_8_down);
                    break;                        
                case R.id.swipingcard_9:
                    dialog.numberButtons[9].setBackgroundResource(R.drawable.swipingcard_9_down);
                    break;
                case R.id.swipingcard_clean:
                    dialog.cleanButton.setBackgroundResource(R.drawable.swipingcard_clean_down);
                    break;
                case R.id.swipingcard_del:
                    dialog.deleteButton.setBackgroundResource(R.drawable.swipingcard_del_down);
                    break;
                default:
                    break;
            }
        }
        //抬起
        else if (event.getAction()==MotionEvent.ACTION_UP) {
            // Release phase: close and the backdrop view dismiss the popup, and enter checks the
            // entry and returns at once. Digit, delete and clear keys restore the normal image and
            // edit cardText before the per-mode refresh below.
            switch (v.getId()) {                    
                case R.id.swipingcard_close:
                    // After unregistering, control still falls through to the refresh switch
                    // below, which rewrites cardNumberEdit from cardText.
                    dialog.unregister();
                    break;
                case R.id.swipingcard_enter:
                    //接口处理
                    switch(dialog.mode){
                         //判断用户输入的卡号是否有卡号与之相对应，如果没有则显示  "卡号无效，请重新输入"
                        case 0:
                            // Mode 0 treats the buffer as a card number; an empty buffer makes
                            // enter do nothing and keeps the popup open.
                            if(!dialog.cardText.equals("")){
                                String cardNumber = dialog.cardText;
                                 // The server reports a card type for the number; only type 2 is
                                 // accepted, and every other result clears the buffer, restores
                                 // the prompt text and shows the invalid-card message.
                                 int  cardType = TcpDataClient.fetchInt(String.format("Get_CardType Card_ID:%s \r\n\r\n", cardNumber), "NULL", 0);
                                 switch(cardType){
                                     default:
                                         dialog.cardText="";
                                         dialog.cardNumberEdit.setText("请输入卡号");
                                         new MessagePopup(dialog.context,null,"卡号无效，请重新输入",2);
                                         break;
                                     case 2:
                                         // The popup closes before the member screen opens; that
                                         // screen gets the card number under the key "cardnumber"
                                         // and is started for result with request code 1, using
                                         // nullanimation for both transition directions.
                                         dialog.unregister();
                                         AppState.lastActivityId = 18;
                                         Intent intent = new Intent();
                                         Bundle bundle = new Bundle();
                                         bundle.putString("cardnumber", dialog.cardText);
                                         intent.putExtras(bundle);
                                         intent.setClass(dialog.context, Drinks_MemberInfoActivity.class);
                                         ((Activity) dialog.context).startActivityForResult(intent, 1);
                                         ((Activity) dialog.context).overridePendingTransition(R.anim.nullanimation,R.anim.nullanimation);
                                         break;
                                 }
                                }
                        break;
                        case 1:
                            // When cardText is empty, the displayed text is parsed instead; for
                            // modes 1 to 4, any key release leaves either the digits or "0" in the
                            // edit, so an empty buffer parses as 0.
                            if(dialog.cardText.equals("")){
                                dialog.cardText = dialog.cardNumberEdit.getText().toString();
                            }
                               quantity = Integer.parseInt(dialog.cardText);
                               
                                 // With orderRoomFlag 0 and a first temp drink in mode 1, the
                                 // requested gift is checked against the room's running totals; a
                                 // first drink in any other mode is accepted without a server
                                 // check.
                                 if(AppState.orderRoomFlag== 0){
                                     if(AppState.tempDrinks.getAt(0).getMode()==1){
                                           // Totals come from RoomOrderHelper for the drink's
                                           // type, and quantity is added to each before sending.
                                           // For example, pointX 3, pointY 10, scaleX 30.0, rate
                                           // 5.0 and quantity 2 give waiter quantity 5, drink
                                           // quantity 12, waiter money 40.0 and room money scaleY
                                           // plus 10.0.
                                           PointerState totals=RoomOrderHelper.computeDrinkTotals(AppState.tempDrinks.getAt(0).getType());
                                         
                                           // Inside this branch orderRoomFlag is 0, so the room
                                           // field always takes AppState.roomIp.
                                           String command = String.format("Checking_Present RoomIpAddress:%s StaffNo:%s Sign:%d RecipeID:%d PresentWaiterQuantity:%d PresentSumDrinkQuantity:%d PresentWaiterMoney:%f PresentRoomMoney:%f ",
                                                                      (AppState.orderRoomFlag == 1 ? AppState.orderRoomIp : AppState.roomIp),
                                                                      AppState.staffNo,
                                                                      (AppState.signFlag == 1 ? 1 : 0),
                                                                      AppState.tempDrinks.getAt(0).getType(),
                                                                      totals.getPointX() + quantity,
                                                                      totals.getPointY() + quantity,
                                                                      (totals.getScaleX() + quantity * AppState.tempDrinks.getAt(0).getRate()),
                                                                      (totals.getScaleY() + quantity * AppState.tempDrinks.getAt(0).getRate()));
                                          
                                          List<NameInfo> values0= new ArrayList<NameInfo>();
                                          int nStatusCode =  TcpDataClient.fetchTagDBReturnMsgs(command , values0, new NameInfo());
                                          // Status 0 means the gift passed: the first temp drink's
                                          // index takes the quantity, message 0x3a is posted to
                                          // BroadCastServer.handler and the popup closes.
                                          if (nStatusCode == 0)
                                          {
                                              AppState.tempDrinks.getAt(0).setIndex(quantity);
                                              BroadCastServer.handler.sendEmptyMessage(0x3a);
                                              dialog.unregister();
                                              return false;
                                          }
                                          
                                          // On any other status, the returned names are joined in
                                          // order into AppState.presentMessage and shown. The list
                                          // is drained from the front, so it ends empty, and the
                                          // entry resets to the drink's current index.
                                          if (values0.size() > 0)
                                          {
                                              AppState.presentMessage="";
                                              while(values0.size()>0)
                                              {
                                                  AppState.presentMessage += values0.get(0).getName();
                                                  values0.remove(0);
                                              }
                                              new MessagePopup(dialog.context,null,AppState.presentMessage,2);
                                              dialog.cardText="";
                                              dialog.cardNumberEdit.setText("" + AppState.tempDrinks.getAt(0).getIndex());
                                              return false;
                                              
                                          }
                                        
                                          // Without status 0 or any returned text, a generic
                                          // refusal is shown and the display reverts to the
                                          // current index, leaving the popup open.
                                          new MessagePopup(dialog.context,null,"不符合赠送标准!",2);
                                          dialog.cardText="";
                                          dialog.cardNumberEdit.setText("" + AppState.tempDrinks.getAt(0).getIndex());
                                          return false;
                                     }else{
                                         AppState.tempDrinks.getAt(0).setIndex(quantity);
                                         BroadCastServer.handler.sendEmptyMessage(0x3a);
                                         dialog.unregister();
                                         return false;
                                     }
                                 }else{

                                     
                                     // When orderRoomFlag is not 0, the check is sent for
                                     // orderRoomIp with the bare quantity and quantity times rate,
                                     // without adding running totals; status handling then matches
                                     // the branch above.
                                     String command = String.format("Checking_Present RoomIpAddress:%s StaffNo:%s Sign:%d RecipeID:%d PresentWaiterQuantity:%d PresentSumDrinkQuantity:%d PresentWaiterMoney:%f PresentRoomMoney:%f ",
                                             AppState.orderRoomIp,
                                             AppState.staffNo,
                                             (AppState.signFlag == 1 ? 1 : 0),
                                             AppState.tempDrinks.getAt(0).getType(),
                                             quantity,
                                             quantity,
                                             quantity * AppState.tempDrinks.getAt(0).getRate(),
                                             quantity * AppState.tempDrinks.getAt(0).getRate());
                                     
                                     List<NameInfo> values0= new ArrayList<NameInfo>();
                                     int nStatusCode =  TcpDataClient.fetchTagDBReturnMsgs(command , values0, new NameInfo());
                                     if (nStatusCode == 0)
                                     {
                                         AppState.tempDrinks.getAt(0).setIndex(quantity);
                                         BroadCastServer.handler.sendEmptyMessage(0x3a);
                                         dialog.unregister();
                                         return false;
                                     }
                                     
                                     if (values0.size()>0)
                                     {
                                         AppState.presentMessage="";
                                         while(values0.size()>0)
                                         {
                                             AppState.presentMessage += values0.get(0).getName();
                                             values0.remove(0);
                                         }
                                         new MessagePopup(dialog.context,null,AppState.presentMessage,2);
                                         dialog.cardText="";
                                         dialog.cardNumberEdit.setText("" + AppState.tempDrinks.getAt(0).getIndex());
                                         return false;
                                     }
                                     
                                     new MessagePopup(dialog.context,null,"不符合赠送标准!",2);
                                     dialog.cardText="";
                                     dialog.cardNumberEdit.setText("" + AppState.tempDrinks.getAt(0).getIndex());
                                    
                                 }
                               
                        break;
                        case 2:
                            if (dialog.cardText.equals("")){ 
                                dialog.cardText = dialog.cardNumberEdit.getText().toString(); 
                            } 
                            // Mode 2 sets the selected entry's count to quantity and moves the
                            // rest of the old count plus total into total: count 2, total 3 and
                            // quantity 4 give count 4 and total 1.
                            quantity = Integer.parseInt(dialog.cardText); 

                             int rank = AppState.selectedDrink.getRank(); 
                             int total = AppState.selectedDrink.getTotal(); 
                             int left = AppState.selectedDrink.getCount() + total; 

                             AppState.mediaFiles.get(AppState.selectedDrinkIndex).setCount(quantity); 
                             AppState.mediaFiles.get(AppState.selectedDrinkIndex).setTotal(left - quantity); 

                             // Every media file whose rank equals the selected drink's rank gets
                             // the selected entry's new total, so all entries of that rank report
                             // the same remaining amount.
                             int songCount = AppState.mediaFiles.size(); 
                             for (int i = 0; i < songCount; i++) 
                             { 
                                 if (rank == AppState.mediaFiles.get(i).getRank()) 
                                 { 
                                     AppState.mediaFiles.get(i).setTotal(AppState.mediaFiles.get(AppState.selectedDrinkIndex).getTotal()); 
                                 } 
                             } 


                             // Unlike the other modes, this update is announced with message 0x3c
                             // before the popup closes.
                             BroadCastServer.handler.sendEmptyMessage(0x3c); 
                             dialog.unregister();
                        break;
                        case 3:
                        case 4:
                             // 按员工折扣权限校验输入值
                               
                               if (dialog.cardText.equals(""))
                               {
                                   dialog.cardText = dialog.cardNumberEdit.getText().toString();
                               }
                               quantity = Integer.parseInt(dialog.cardText);
                               
                               // Modes 3 and 4 fetch the staff member's limits as TimeRange
                               // entries and use only the first; when none come back, nothing is
                               // stored and the popup stays open.
                               String command = String.format("GetStaffDiscount StaffNo:%s Sign:%d ", AppState.staffNo, (AppState.signFlag == 1 ? 1 : 0));
                               List<TimeRange> values0 = new ArrayList<TimeRange>();
                               TcpDataClient.fetchTagStaffDiscounts(command, values0, new TimeRange());
                               if (values0.size() > 0)
                               {
                                   TimeRange discountLimits = values0.get(0);
                                   if (dialog.mode==3)
                                   {
                                       
                                      // Mode 3 rejects values below the first range's start and
                                      // otherwise stores the value as the first privilege entry's
                                      // priority: with start 50, entering 30 is refused and the
                                      // display reverts to the current priority.
                                      if ( discountLimits.getStart() > quantity)
                                      {
                                          new MessagePopup(dialog.context,null,"超过权限，请重新输入",2);
                                          dialog.cardText="";
                                          // Within this branch mode is 3, so the priority is what
                                          // gets shown.
                                          if(dialog.mode==3){
                                              dialog.cardNumberEdit.setText("" + AppState.privilegeInfos.get( 0).getPriority());//歌曲优先级
                                          }else{
                                              dialog.cardNumberEdit.setText("" + AppState.privilegeInfos.get( 0).getDuration());//点播时长
                                          }
                                          return false;
                                      }
                                      // On acceptance, message 0x3a is posted and the popup
                                      // closes, as in mode 1.
                                      AppState.privilegeInfos.get(0).setPriority(quantity);
                                      BroadCastServer.handler.sendEmptyMessage(0x3a);
                                      dialog.unregister();
                                   }
                                   else
                                   {
                                       // Mode 4 applies the same test against the range's end and
                                       // stores the accepted value as the first privilege entry's
                                       // duration.
                                       if (discountLimits.getEnd() > quantity)
                                       {
                                           new MessagePopup(dialog.context,null,"超过权限，请重新输入",2);
                                           dialog.cardText="";
                                           // Here mode is 4, so the else arm runs and the current
                                           // duration is shown.
                                           if(dialog.mode==3){
                                               dialog.cardNumberEdit.setText("" + AppState.privilegeInfos.get( 0).getPriority());//歌曲优先级
                                           }else{
                                               dialog.cardNumberEdit.setText("" + AppState.privilegeInfos.get( 0).getDuration());//点播时长
                                           }
                                           return false;
                                       }

                                       AppState.privilegeInfos.get(0).setDuration(quantity);
                                       BroadCastServer.handler.sendEmptyMessage(0x3a);
                                       dialog.unregister();
                                   }
                               }
                        break;
                        default:
                        break;
                        
                    }
                    
                    
                    
                    // Enter returns here without reaching the refresh switch, so the display keeps
                    // whatever each branch set.
                    return false;
                case R.id.swipingcard_view:
                    dialog.unregister();
                    break;
                case  R.id.swipingcard_0:
                    dialog.numberButtons[0].setBackgroundResource(R.drawable.swipingcard_0);
                    // Mode 0 accepts zeros anywhere, so card numbers may start with 0. Modes 1 to
                    // 4 skip a zero when the buffer is empty or exactly "0", so this key never
                    // gives a quantity a leading zero.
                    switch(dialog.mode)
                    {
                        case 0:
                            dialog.cardText += "0";
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            if (!dialog.cardText.equals("") && !dialog.cardText.equals("0"))
                            {
                                dialog.cardText += "0";
                            }
                            
                            break;
                        
                    }
                    break;
                case  R.id.swipingcard_1:
                    dialog.numberButtons[1].setBackgroundResource(R.drawable.swipingcard_1);
                    dialog.cardText += "1";
                    break;
                case  R.id.swipingcard_2:
                    dialog.numberButtons[2].setBackgroundResource(R.drawable.swipingcard_2);
                    dialog.cardText += "2";
                    break;
                case  R.id.swipingcard_3:
                    dialog.numberButtons[3].setBackgroundResource(R.drawable.swipingcard_3);
                    dialog.cardText += "3";
                    break;
                case  R.id.swipingcard_4:
                    dialog.numberButtons[4].setBackgroundResource(R.drawable.swipingcard_4);
                    dialog.cardText += "4";
                    break;
                case  R.id.swipingcard_5:
                    dialog.numberButtons[5].setBackgroundResource(R.drawable.swipingcard_5);
                    dialog.cardText += "5";
                    break;
                case  R.id.swipingcard_6:
                    dialog.numberButtons[6].setBackgroundResource(R.drawable.swipingcard_6);
                    dialog.cardText += "6";
                    break;
                case  R.id.swipingcard_7:
                    dialog.numberButtons[7].setBackgroundResource(R.drawable.swipingcard_7);
                    dialog.cardText += "7";
                    break;
                case  R.id.swipingcard_8:
                    dialog.numberButtons[8].setBackgroundResource(R.drawable.swipingcard_8);
                    dialog.cardText += "8";
                    break;                        
                case  R.id.swipingcard_9:
                    dialog.numberButtons[9].setBackgroundResource(R.drawable.swipingcard_9);
                    dialog.cardText += "9";             
                    break;
                case R.id.swipingcard_del:
                    dialog.deleteButton.setBackgroundResource(R.drawable.swipingcard_del);
                    //如果数据为空则不需要做操作
                    if(!dialog.cardText.equals("")){                      
                        // Drops the last character; the emptiness check keeps substring from being
                        // called with end index -1, which would throw.
                        dialog.cardText = dialog.cardText.substring(0,dialog.cardText.length()-1);
                    }
                    break;
                case R.id.swipingcard_clean:
                    dialog.cleanButton.setBackgroundResource(R.drawable.swipingcard_clean);
                    dialog.cardText="";
                    break;
                default:
                    break;
            }
            // 按模式限制输入并刷新显示
            switch (dialog.mode) {
                case 2:
                    // Mode 2 caps the value at the selected drink's total plus count, the same sum
                    // that enter splits: with total 3 and count 2, typing 1 then 2 gives "12",
                    // which is cut back to "5".
                    int nLeftSongCount = AppState.selectedDrink.getTotal() + AppState.selectedDrink.getCount();
                    if (dialog.cardText.length() > 0 && Integer.parseInt(dialog.cardText) > nLeftSongCount)
                        dialog.cardText = "" + nLeftSongCount;// 要点播次数大于剩余点播次数
                    if (dialog.cardText.equals(""))
                    {
                        dialog.cardNumberEdit.setText("0");;
                    }
                    else
                    {
                        dialog.cardNumberEdit.setText(dialog.cardText);
                    }
                    break;
                case 3:
                case 4:
                    // Modes 3 and 4, like mode 1 below, keep only the first three characters, so
                    // "1234" becomes "123" and values stay at most 999.
                    dialog.cardText = dialog.cardText.length() > 3 ? dialog.cardText.substring(0,3) : dialog.cardText;
                    if(dialog.cardText.equals("")){
                        dialog.cardNumberEdit.setText("0");
                    }else{
                        dialog.cardNumberEdit.setText(dialog.cardText);
                    }
                    break;
                case 0:
                    // Card numbers are cut to twelve characters; an empty buffer shows the input
                    // prompt instead of "0".
                    dialog.cardText = dialog.cardText.length() > 12 ? dialog.cardText.substring(0, 12) : dialog.cardText;
                    if(dialog.cardText.equals("")){
                        dialog.cardNumberEdit.setText("请输入卡号");
                    }else{
                        dialog.cardNumberEdit.setText(dialog.cardText);
                    }
                    break;
                case 1:
                    dialog.cardText = dialog.cardText.length() > 3 ? dialog.cardText.substring(0,3) : dialog.cardText;
                    if(dialog.cardText.equals("")){
                        dialog.cardNumberEdit.setText("0");
                    }else{
                        dialog.cardNumberEdit.setText(dialog.cardText);
                    }
                   break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling also runs.
        return false;
    }
    
}
