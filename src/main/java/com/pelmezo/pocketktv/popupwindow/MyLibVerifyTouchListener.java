/*
 * Drives the keypad of the MyLib phone-number prompt. Presses swap buttons to their pressed
 * drawables; releases restore them and edit the digit string held in the popup's input field.
 * After every release, whichever button it was, input is capped at 11 characters, enter is enabled
 * only above 6 characters, and the number field is redrawn from input. Enter sends the number in a
 * Login_MyLib request through KtvSocketClient, dismisses the popup, and on a 0 result from
 * activity 10 opens NewSongActivity in my-library mode, while close and view only dismiss.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.MainViewActivity;
import com.pelmezo.pocketktv.activity.NewSongActivity;
import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.services.KtvSocketClient;

class MyLibVerifyTouchListener implements View.OnTouchListener 
{
  /**
   * The popup whose buttons, input string and number field this listener edits.
   */
  final MyLibVerifyPopup owner;
  String text = "";
  int count = 0;
  /**
   * Reused on each successful enter release to launch NewSongActivity.
   */
  Intent intent = new Intent();
  Bundle extras = new Bundle();

  MyLibVerifyTouchListener(MyLibVerifyPopup popup)
  {
    this.owner = popup;
  }

  @Override
public boolean onTouch(View view, MotionEvent event) 
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      switch (view.getId())
      {
      default:
        break;
      // numberButtons is indexed by digit, so mylib_verify_1 maps to numberButtons[1] and
      // mylib_verify_0 to numberButtons[0].
      case R.id.mylib_verify_1:
        this.owner.numberButtons[1].setBackgroundResource(R.drawable.swipingcard_1_down);
        break;
      case R.id.mylib_verify_2:
        this.owner.numberButtons[2].setBackgroundResource(R.drawable.swipingcard_2_down);
        break;
      case R.id.mylib_verify_3:
        this.owner.numberButtons[3].setBackgroundResource(R.drawable.swipingcard_3_down);
        break;
      case R.id.mylib_verify_4:
        this.owner.numberButtons[4].setBackgroundResource(R.drawable.swipingcard_4_down);
        break;
      case R.id.mylib_verify_5:
        this.owner.numberButtons[5].setBackgroundResource(R.drawable.swipingcard_5_down);
        break;
      case R.id.mylib_verify_6:
        this.owner.numberButtons[6].setBackgroundResource(R.drawable.swipingcard_6_down);
        break;
      case R.id.mylib_verify_7:
        this.owner.numberButtons[7].setBackgroundResource(R.drawable.swipingcard_7_down);
        break;
      case R.id.mylib_verify_8:
        this.owner.numberButtons[8].setBackgroundResource(R.drawable.swipingcard_8_down);
        break;
      case R.id.mylib_verify_9:
        this.owner.numberButtons[9].setBackgroundResource(R.drawable.swipingcard_9_down);
        break;
      case R.id.mylib_verify_clean:
        this.owner.cleanButton.setBackgroundResource(R.drawable.mylib_del_down);
        break;
      case R.id.mylib_verify_0:
        owner.numberButtons[0].setBackgroundResource(R.drawable.swipingcard_0_down);
        break;
      case R.id.mylib_verify_enter:
        owner.enterButton.setBackgroundResource(R.drawable.swipingcard_enter_down);
      }
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      int result;
      switch (view.getId())
      {
      default:
        break;
      case R.id.mylib_verify_close:
        owner.closeButton.setBackgroundResource(R.drawable.close);
        // falls through: closing dismisses the popup like the view button
      case R.id.mylib_verify_view:
    	  // When the current activity id is 10, the popup's context is cast to MainViewActivity,
    	  // so in that case it must be that activity.
    	  owner.unregister();
    	  if (AppState.currentActivityId == 10) {
    		  ((MainViewActivity) owner.context).findViews();
    	  }
        break;
      case R.id.mylib_verify_1:
        owner.numberButtons[1].setBackgroundResource(R.drawable.swipingcard_1);
        // Digits are appended with no limit here; the block after the switch trims input back to
        // 11 characters.
        owner.input = (owner.input + "1");
        break;
      case R.id.mylib_verify_2:
        owner.numberButtons[2].setBackgroundResource(R.drawable.swipingcard_2);
        owner.input = (owner.input + "2");
        break;
      case R.id.mylib_verify_3:
        owner.numberButtons[3].setBackgroundResource(R.drawable.swipingcard_3);
        owner.input = (owner.input + "3");
        break;
      case R.id.mylib_verify_4:
        owner.numberButtons[4].setBackgroundResource(R.drawable.swipingcard_4);
        owner.input = (owner.input + "4");
        break;
      case R.id.mylib_verify_5:
        owner.numberButtons[5].setBackgroundResource(R.drawable.swipingcard_5);
        owner.input = (owner.input + "5");
        break;
      case R.id.mylib_verify_6:
        owner.numberButtons[6].setBackgroundResource(R.drawable.swipingcard_6);
        owner.input = (owner.input + "6");
        break;
      case R.id.mylib_verify_7:
        owner.numberButtons[7].setBackgroundResource(R.drawable.swipingcard_7);
        owner.input = (owner.input + "7");
        break;
      case R.id.mylib_verify_8:
        owner.numberButtons[8].setBackgroundResource(R.drawable.swipingcard_8);
        owner.input = (owner.input + "8");
        break;
      case R.id.mylib_verify_9:
        owner.numberButtons[9].setBackgroundResource(R.drawable.swipingcard_9);
        owner.input = (owner.input + "9");
        break;
      case R.id.mylib_verify_clean:
        owner.cleanButton.setBackgroundResource(R.drawable.mylib_del);
        // Deleting from an empty input leaves it empty instead of calling substring with a
        // negative end.
        if (!owner.input.equals(""))
          owner.input = owner.input.substring(0, owner.input.length() - 1);
        break;
      case R.id.mylib_verify_0:
        owner.numberButtons[0].setBackgroundResource(R.drawable.swipingcard_0);
        owner.input = (owner.input + "0");
        break;
      case R.id.mylib_verify_enter:
    	owner.enterButton.setBackgroundResource(R.drawable.swipingcard_enter);
        // The number is taken from the field, which the block after the switch sets from input on
        // every release.
        AppState.mobileNumber = owner.numberField.getText().toString();
        result = KtvSocketClient.queryInt(String.format("Login_MyLib Mobile_NO:%s\r\n\r\n", new Object[] { AppState.mobileNumber }), "NULL", 0);
        owner.unregister();
        // All three conditions must hold; a 0 result while versionFlag is nonzero or another
        // activity is current only dismisses the popup.
        if (result == 0 && AppState.versionFlag == 0 && AppState.currentActivityId == 10)
        {
          AppState.myLibraryMode = true;
          this.intent.setClass(this.owner.context, NewSongActivity.class);
          ((Activity)this.owner.context).startActivity(this.intent);
          ((Activity)this.owner.context).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
        }
        break;
      }
      // Runs after every release, including close, view and enter; a twelfth digit appended to 11
      // is cut off, so further digits are dropped.
      if (this.owner.input.length() > 11)
        this.owner.input = this.owner.input.substring(0, 11);
      // Enter needs at least 7 characters: "123456" keeps it disabled with the disabled drawable,
      // and one more digit enables it.
      if (this.owner.input.length() > 6){
        owner.enterButton.setBackgroundResource(R.drawable.swipingcard_enter);
        owner.enterButton.setEnabled(true);
      }else{
        owner.enterButton.setBackgroundResource(R.drawable.swipingcard_enter_disable);
        owner.enterButton.setEnabled(false);
      }
      if (this.owner.input.equals("")){
        owner.numberField.setText("");
      }else{
        owner.numberField.setText(this.owner.input);
      }
    }
    // Returning false lets the view's own touch handling run as well.
    return false;
  }
}
