/*
 * Handles touches on the taste, edit and delete buttons of one row in the selected-drinks list. A
 * press swaps the touched button to its pressed background. A release restores that background,
 * records the row in AppState's current-drink fields, and then does one of three things: opens the
 * taste popup, copies the drink and opens the edit popup, or removes the drink and refreshes the
 * activity. Any other action resets all three buttons. Every path returns false, so the event is
 * not consumed here.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.popupwindow.DrinksTastePopup;
import com.pelmezo.pocketktv.popupwindow.Drinks_Privilege;
import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.services.BroadCastServer;

class DrinksItemTouchListener implements View.OnTouchListener {
    private DrinksItemHolder holder;
    /**
     * Row position fixed when the listener is built. The adapter builds a fresh listener on every
     * bind, so a recycled row view always carries its current position.
     */
    private int position = 0;
    final DrinksSelectedInfoAdapter adapter;

    public DrinksItemTouchListener(DrinksSelectedInfoAdapter adapter, int position, DrinksItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.drinks_drinksinfo_kouwei:
                    this.holder.tasteButton.setBackgroundResource(R.drawable.drinks_button_nullbg);
                    // The index is recorded before the lookup. getAt may return null, and then no
                    // popup opens, though both fields have already been overwritten.
                    AppState.currentDrinkIndex = this.position;
                    AppState.currentDrink = AppState.selectedDrinks.getAt(this.position);
                    if (AppState.currentDrink != null) {
                        new DrinksTastePopup(this.adapter.activity, this.holder.tasteButton, 1);
                    }
                    break;
                case R.id.drinks_button_edit:
                    this.holder.editButton.setBackgroundResource(R.drawable.drinks_button_edit);
                    AppState.currentDrinkIndex = this.position;
                    AppState.currentDrink = AppState.selectedDrinks.getAt(this.position);
                    if (AppState.currentDrink != null) {
                        // The row is copied through RoomOrderHelper before the edit popup is
                        // constructed; the popup gets the activity, the edit button as anchor and
                        // mode argument 3.
                        RoomOrderHelper.copyDrinksFrom(this.position);
                        new Drinks_Privilege(this.adapter.activity, this.holder.editButton, 3);
                    }
                    break;
                case R.id.drinks_button_delete:
                    this.holder.deleteButton.setBackgroundResource(R.drawable.drinks_button_delete);
                    // Unlike taste and edit, delete does not update currentDrinkIndex.
                    AppState.currentDrink = AppState.selectedDrinks.getAt(this.position);
                    if (AppState.currentDrink != null) {
                        RoomOrderHelper.removeSelectedDrink(this.position);
                        // The list is reloaded before drinkCount is read, so the order button
                        // reflects the count after removal. For example, deleting the last drink
                        // gives a count of 0 and hides the button.
                        this.adapter.activity.loadSelectedDrinks();
                        if (this.adapter.activity.drinkCount > 0) {
                            this.adapter.activity.orderButton.setVisibility(View.VISIBLE);
                        } else {
                            this.adapter.activity.orderButton.setVisibility(View.INVISIBLE);
                        }
                        // Sends message 59 to BroadCastServer's handler after every successful
                        // removal.
                        BroadCastServer.handler.sendEmptyMessage(59);
                        // Cleared so currentDrink does not keep pointing at the drink that was
                        // just removed.
                        AppState.currentDrink = null;
                        break;
                    }
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.drinks_drinksinfo_kouwei:
                    this.holder.tasteButton.setBackgroundResource(R.drawable.drinks_button_nullbg_down);
                    break;
                case R.id.drinks_button_edit:
                    this.holder.editButton.setBackgroundResource(R.drawable.drinks_button_edit_down);
                    break;
                case R.id.drinks_button_delete:
                    this.holder.deleteButton.setBackgroundResource(R.drawable.drinks_button_delete_down);
                    break;
            }
        } else {
            // Covers every action other than down and up, such as a move or cancel, so a button
            // left in its pressed state is reset.
            this.holder.tasteButton.setBackgroundResource(R.drawable.drinks_button_nullbg);
            this.holder.editButton.setBackgroundResource(R.drawable.drinks_button_edit);
            this.holder.deleteButton.setBackgroundResource(R.drawable.drinks_button_delete);
        }
        // Returning false leaves the event unconsumed, so the framework passes it on to the view's
        // own handling.
        return false;
    }
}
