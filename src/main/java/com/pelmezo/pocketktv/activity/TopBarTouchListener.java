/*
 * Handles presses and releases on the top bar's logo, home, room, call and drinks views of a
 * TopActivity. Logo and home do nothing while the activity's menu is open. On release they record
 * an analytics event, unregister every entry in AppState.registrations, then leave the current
 * screen in a way chosen by AppState.currentActivityId. Room and drinks swap their background to a
 * pressed image on press and restore it on release. After that, room may open a room-list popup
 * and drinks navigates according to AppState.serverMode and the current activity id. Navigation is
 * mostly done by finishing activities and passing a result intent back, rather than by starting
 * new ones.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mobclick.android.MobclickAgent;
import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.popupwindow.RoomListPopup;

/**
 * 顶部栏点击键变化监听器
 *
 */

class TopBarTouchListener implements View.OnTouchListener {
    /**
     * Loaded once from the application context at construction.
     */
    Animation downAnimation;

    final TopActivity activity;
    /**
     * One Intent is reused for every navigation; each use sets its target class again first.
     */
    Intent intent;

    TopBarTouchListener(TopActivity activity) {
        this.activity = activity;
        this.downAnimation=AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.down);
        this.intent=new Intent();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The switch is on the touched view's id, so one instance can serve all five buttons.
        switch(v.getId()) {
            case R.id.top_logo:
                if(!this.activity.menuOpen) {
                    if(event.getAction()==MotionEvent.ACTION_UP) {
                        MobclickAgent.onEvent(this.activity.hostContext,"Logo");
                        // Unregistering happens under the list's own lock. It walks from the end
                        // backward and rechecks the index against the current size before each
                        // access, so a list that shrinks during the walk is not read past its end.
                        synchronized(AppState.registrations) {
                            for(int i=AppState.registrations.size()-1;i>=0;i--) {
                                if(i<AppState.registrations.size()) {
                                    if(AppState.registrations.get(i)!=null){
                                        AppState.registrations.get(i).unregister();
                                    }
                                }
                            }
                        }
                        // For ids 4, 5 and 11 the result is -1 (Activity.RESULT_OK) with an intent
                        // naming ThemeActivity, SingerActivity or LanguageActivity, and this
                        // activity finishes. The receiving activity gets that intent through its
                        // result callback.
                        switch(AppState.currentActivityId) {
                            case 4:
                                intent.setClass(this.activity,ThemeActivity.class);
                                this.activity.setResult(-1,intent);
                                this.activity.finish();
                                this.activity.overridePendingTransition(R.anim.nullanimation,R.anim.nullanimation);
                                break;

                            case 5:
                                intent.setClass(this.activity,SingerActivity.class);
                                this.activity.setResult(-1,intent);
                                this.activity.finish();
                                this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                                break;

                            case 11:
                                intent.setClass(this.activity,LanguageActivity.class);
                                this.activity.setResult(-1,intent);
                                this.activity.finish();
                                this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                                break;

                            case 13:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                            case 26:
                                // Finishes every stacked activity from the top down to index 1,
                                // keeping index 0; with four entries it finishes 3, 2 and 1. The
                                // transition override is called on this activity, not on each
                                // finished one. The logo has no default case, so other ids leave
                                // the screen as it is.
                                for(int i=AppState.activityStack.size()-1;i>=1;i--) {
                                    if(i<AppState.activityStack.size()) {
                                        if(AppState.activityStack.get(i)!=null) {
                                            AppState.activityStack.get(i).finish();
                                            this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
                break;

            case R.id.top_home:
                if(!this.activity.menuOpen) {
                    if(event.getAction()==MotionEvent.ACTION_UP) {
                        MobclickAgent.onEvent(this.activity.hostContext,"Home");
                        synchronized(AppState.registrations) {
                            for(int i=AppState.registrations.size()-1;i>=0;i--) {
                                if(i<AppState.registrations.size()) {
                                    if(AppState.registrations.get(i)!=null){
                                        AppState.registrations.get(i).unregister();
                                    }
                                }
                            }
                        }
                        // Same choices as the logo, except that any other id takes the default
                        // branch and finishes this activity.
                        switch(AppState.currentActivityId) {
                            case 4:
                                intent.setClass(this.activity,ThemeActivity.class);
                                this.activity.setResult(-1,intent);
                                this.activity.finish();
                                this.activity.overridePendingTransition(R.anim.nullanimation,R.anim.nullanimation);
                                break;

                            case 5:
                                intent.setClass(this.activity, SingerActivity.class);
                                this.activity.setResult(-1,intent);
                                this.activity.finish();
                                this.activity.overridePendingTransition(R.anim.nullanimation,R.anim.nullanimation);
                                break;

                            case 11:
                                intent.setClass(this.activity,LanguageActivity.class);
                                this.activity.setResult(-1,intent);
                                this.activity.finish();
                                this.activity.overridePendingTransition(R.anim.nullanimation,R.anim.nullanimation);
                                break;

                            case 13:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                            case 26:
                                for(int i=AppState.activityStack.size()-1;i>=1;i--) {
                                    if(i<AppState.activityStack.size()) {
                                        if(AppState.activityStack.get(i)!=null) {
                                            AppState.activityStack.get(i).finish();
                                            this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                                        }
                                    }
                                }
                                break;

                            default:
                                this.activity.finish();
                                this.activity.overridePendingTransition(R.anim.nullanimation,R.anim.nullanimation);
                                break;
                        }
                        // Only the home button clears the room order filters. This runs after the
                        // navigation, whichever branch was taken.
                        RoomOrderHelper.resetFilters();
                    }
                }
                break;

            case R.id.top_room:
                // Press and release set the background to the activity's pressed and normal room
                // icon ids, so each activity can use its own images.
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    activity.roomButton.setBackgroundResource(this.activity.roomDownIconResId);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    MobclickAgent.onEvent(this.activity.hostContext,"Room");
                    activity.roomButton.setBackgroundResource(this.activity.roomIconResId);
                    // The popup is offered only in server modes 1 and 3. Other modes just restore
                    // the icon.
                    switch(AppState.serverMode) {
                        case 1:
                            if(!AppState.roomPopupShowing) {
                                // The shared flag is set before the popup is built, so a second
                                // release while it is showing does not open another. The popup is
                                // anchored to the room button.
                                AppState.roomPopupShowing=true;
                                new RoomListPopup(this.activity,this.activity.findViewById(R.id.top_room));
                            }
                            break;

                        case 3:
                            if(!AppState.roomPopupShowing) {
                                AppState.roomPopupShowing=true;
                                new RoomListPopup(this.activity,this.activity.findViewById(R.id.top_room));
                            }
                            break;
                    }
                }
                break;

            case R.id.top_call:
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    MobclickAgent.onEvent(this.activity.hostContext,"Call");
                    // Sends a fixed command pair (18, 1) through RoomOrderHelper on release only,
                    // with no change to the button's look.
                    RoomOrderHelper.sendStbCommand(18,1);
                }
                break;

            case R.id.top_drinks:
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    activity.drinksButton.setBackgroundResource(R.drawable.top_drinks_down);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP) {
                    MobclickAgent.onEvent(this.activity.hostContext,"Drinks");
                    this.activity.drinksButton.setBackgroundResource(R.drawable.top_drinks);
                    // Drinks navigation happens only in server mode 1. In other modes the release
                    // just restores the icon.
                    switch(AppState.serverMode) {
                        case 1:
                            switch(AppState.currentActivityId) {
                                // Id 13 does nothing. Ids 15–18 and 28 simply finish this
                                // activity.
                                case 13:
                                    break;

                                case 15:
                                case 16:
                                case 17:
                                case 18:
                                case 28:
                                    this.activity.finish();
                                    break;

                                // Ids 19–27 return result -2 with an intent naming a drinks
                                // screen: 19/20 the recipe channel info, 21/22 the recipe type
                                // info, 23/24 the recipe info, 25 the selected info, and 26/27 the
                                // bill info. This activity then finishes.
                                case 19:
                                    intent.setClass(this.activity, Drinks_RecipeChannelInfoActivity.class);
                                    this.activity.setResult(-2,intent);
                                    this.activity.finish();
                                    break;

                                case 20:
                                    intent.setClass(this.activity, Drinks_RecipeChannelInfoActivity.class);
                                    this.activity.setResult(-2,intent);
                                    this.activity.finish();
                                    break;

                                case 21:
                                    intent.setClass(this.activity, Drinks_RecipeTypeInfoActivity.class);
                                    this.activity.setResult(-2,intent);
                                    this.activity.finish();
                                    break;

                                case 22:
                                    intent.setClass(this.activity, Drinks_RecipeTypeInfoActivity.class);
                                    this.activity.setResult(-2,intent);
                                    this.activity.finish();
                                    break;

                                case 23:
                                    intent.setClass(this.activity, Drinks_RecipeInfoActivity.class);
                                    this.activity.setResult(-2,intent);
                                    this.activity.finish();
                                    break;

                                case 24:
                                    intent.setClass(this.activity, Drinks_RecipeInfoActivity.class);
                                    this.activity.setResult(-2,intent);
                                    this.activity.finish();
                                    break;

                                case 25:
                                    intent.setClass(this.activity, Drinks_SelectedInfoActivity.class);
                                    this.activity.setResult(-2,intent);
                                    this.activity.finish();
                                    break;

                                case 26:
                                    intent.setClass(this.activity, Drinks_BillInfoActivity.class);
                                    this.activity.setResult(-2,intent);
                                    this.activity.finish();
                                    break;

                                case 27:
                                    intent.setClass(this.activity, Drinks_BillInfoActivity.class);
                                    this.activity.setResult(-2,intent);
                                    this.activity.finish();
                                    break;

                                default:
                                    // Any other id sets lastActivityId to 13 before starting
                                    // Drinks_MenuActivity as a new activity, instead of finishing
                                    // this one.
                                    AppState.lastActivityId=13;
                                    intent.setClass(this.activity, Drinks_MenuActivity.class);
                                    this.activity.startActivity(intent);
                                    this.activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                                    break;
                            }
                            break;
                    }
                }
                break;
        }
        // Always false, so the touched view's own handling still runs after this listener.
        return false;
    }

}
