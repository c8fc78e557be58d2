/*
 * Handles touches on the singer-type menu. A press swaps the touched button to its pressed
 * drawable. A release restores the button's normal drawable, stores the category name in
 * AppState.singerTypeName and writes it to RoomOrderHelper filter slot 6. A nonzero type code then
 * slides the popup out with code 1 and applies that code to AppState.singerFilter. A release on
 * the background changes nothing, while a release on the linear layout slides the popup out with
 * code 2 and leaves the filter unchanged.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class SingerTypeTouchListener implements View.OnTouchListener {

    /**
     * The popup whose buttons get their backgrounds swapped and whose layout is slid out when a
     * choice is made.
     */
    final SingerTypePopup owner;

    SingerTypeTouchListener(SingerTypePopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 0 means no singer type was picked; the female button keeps the default 2
        int menuType = 2;

        // A press only changes the look of the button, and no state changes until the finger is
        // lifted. menuType stays unused on this path.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.singertype_hkfemale:
                    owner.hkFemaleButton
                            .setBackgroundResource(R.drawable.singertype_hkfemale_down);
                    break;
                case R.id.singertype_hkmale:
                    owner.hkMaleButton
                            .setBackgroundResource(R.drawable.singertype_hkmale_down);
                    break;
                case R.id.singertype_female:
                    owner.femaleButton
                            .setBackgroundResource(R.drawable.singertype_female_down);
                    break;
                case R.id.singertype_male:
                    owner.maleButton
                            .setBackgroundResource(R.drawable.singertype_male_down);
                    break;
                case R.id.singertype_foreign:
                    owner.foreignButton
                            .setBackgroundResource(R.drawable.singertype_foreign_down);
                    break;
                case R.id.singertype_chinazuhe:
                    owner.chinaComboButton
                            .setBackgroundResource(R.drawable.singertype_chinazuhe_down);
                    break;
                case R.id.singertype_foreignzuhe:
                    owner.foreignComboButton
                            .setBackgroundResource(R.drawable.singertype_foreignzuhe_down);
                    break;
                case R.id.singertype_all:
                    owner.allButton
                            .setBackgroundResource(R.drawable.singertype_all_down);
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Each category case restores the normal drawable and records the displayed name
            // before the shared filter update below, so slot 6 and singerTypeName always hold the
            // same string.
            switch (view.getId()) {
                case R.id.singertype_hkfemale:
                    menuType = 4;
                    owner.hkFemaleButton.setBackgroundResource(R.drawable.singertype_hkfemale);
                    AppState.singerTypeName = "港台女歌星";
                    RoomOrderHelper.updateFilterSlot(6, AppState.singerTypeName);
                    break;
                case R.id.singertype_hkmale:
                    menuType = 3;
                    owner.hkMaleButton.setBackgroundResource(R.drawable.singertype_hkmale);
                    AppState.singerTypeName = "港台男歌星";
                    RoomOrderHelper.updateFilterSlot(6, AppState.singerTypeName);
                    break;
                case R.id.singertype_female:
                    owner.femaleButton.setBackgroundResource(R.drawable.singertype_female);
                    AppState.singerTypeName = "大陆女歌星";
                    RoomOrderHelper.updateFilterSlot(6, AppState.singerTypeName);
                    break;
                case R.id.singertype_male:
                    owner.maleButton.setBackgroundResource(R.drawable.singertype_male);
                    AppState.singerTypeName = "大陆男歌星";
                    RoomOrderHelper.updateFilterSlot(6, AppState.singerTypeName);
                    menuType = 1;
                    break;
                case R.id.singertype_foreign:
                    menuType = 5;
                    owner.foreignButton.setBackgroundResource(R.drawable.singertype_foreign);
                    AppState.singerTypeName = "外国歌星";
                    RoomOrderHelper.updateFilterSlot(6, AppState.singerTypeName);
                    break;
                case R.id.singertype_chinazuhe:
                    menuType = 6;
                    owner.chinaComboButton.setBackgroundResource(R.drawable.singertype_chinazuhe);
                    AppState.singerTypeName = "中国组合";
                    RoomOrderHelper.updateFilterSlot(6, AppState.singerTypeName);
                    break;
                case R.id.singertype_foreignzuhe:
                    menuType = 7;
                    owner.foreignComboButton.setBackgroundResource(R.drawable.singertype_foreignzuhe);
                    AppState.singerTypeName = "外国组合";
                    RoomOrderHelper.updateFilterSlot(6, AppState.singerTypeName);
                    break;
                case R.id.singertype_all:
                    menuType = 8;
                    owner.allButton.setBackgroundResource(R.drawable.singertype_all);
                    AppState.singerTypeName = "全部歌星";
                    RoomOrderHelper.updateFilterSlot(6, AppState.singerTypeName);
                    break;
                // Lifting on the background gives type 0, so the popup stays open and the filter
                // is left as it was.
                case R.id.singertype_bg:
                    menuType = 0;
                    break;
                // Lifting on the linear layout dismisses the popup with code 2 and returns at
                // once, so the filter update below is skipped.
                case R.id.singertype_linear:
                    owner.slideOutAndNotify(owner.layout, 2);
                    return false;
                default:
                    menuType = 0;
                    break;
            }

            // For example, a release on the male button leaves menuType at 1, which slides the
            // popup out with code 1, sets the filter state code to 1 and sets the actor type to 1.
            if (menuType != 0) {
                owner.slideOutAndNotify(owner.layout, 1);
                AppState.singerFilter.setStateCode((byte) 1);
                AppState.singerFilter.setActorType(menuType);
            }
        }

        // Returning false leaves the touch unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
}
