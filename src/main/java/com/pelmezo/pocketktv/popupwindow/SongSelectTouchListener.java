/*
 * Handles touches on the song option popup's views: a press swaps in the pressed image, and a
 * release restores it and carries out the choice. The diange and chage buttons send either the
 * popup's library song or its song info through sendSongInsert or sendSortedSongInsert, chosen by
 * the current activity id and version flag. The favorite button adds or removes the song in
 * AppState.favorites, in a FavoriteStore, or on the server through KtvSocketClient, depending on
 * library mode, activity id and version. A release on any of the four known views then closes the
 * popup through owner.unregister.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.services.KtvSocketClient;
import com.pelmezo.pocketktv.db.FavoriteStore;

class SongSelectTouchListener implements View.OnTouchListener {

    final SongSelectPopup owner;

    SongSelectTouchListener(SongSelectPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only DOWN and UP are acted on; any other action falls through untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.songoption_diange:
                    owner.diangeButton.setBackgroundResource(R.drawable.songoption_diange_down);
                    break;
                case R.id.songoption_chage:
                    owner.changeButton.setBackgroundResource(R.drawable.songoption_chage_down);
                    break;
                case R.id.songoption_shoucang:
                    // The favorite images come from the owner's fields rather than fixed
                    // drawables.
                    owner.favoriteButton.setBackgroundResource(owner.favoriteDownRes);
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.songoption_diange:
                    owner.diangeButton.setBackgroundResource(R.drawable.songoption_diange);
                    // The library song is sent when currentActivityId is 2, or 3 with versionFlag
                    // 1; for example, activity 3 with versionFlag 0 sends songInfo instead.
                    if (AppState.currentActivityId == 2 ||
                        (AppState.currentActivityId == 3 && AppState.versionFlag == 1)) {
                        RoomOrderHelper.sendSongInsert(owner.librarySong);
                    } else {
                        RoomOrderHelper.sendSongInsert(owner.songInfo);
                    }
                    // Closes the popup only after the insert request has been sent.
                    owner.unregister();
                    break;
                case R.id.songoption_chage:
                    owner.changeButton.setBackgroundResource(R.drawable.songoption_chage);
                    if (AppState.currentActivityId == 2 ||
                        (AppState.currentActivityId == 3 && AppState.versionFlag == 1)) {
                        RoomOrderHelper.sendSortedSongInsert(owner.librarySong);
                    } else {
                        RoomOrderHelper.sendSortedSongInsert(owner.songInfo);
                    }
                    owner.unregister();
                    break;
                case R.id.songoption_shoucang:

                    owner.favoriteButton.setBackgroundResource(owner.favoriteNormalRes);

                    // In libraryMode 2 only the in-memory favorites list is touched; the other
                    // branch uses FavoriteStore or the server.
                    if (AppState.libraryMode == 2) {
                        if (AppState.currentActivityId == 3) {
                            AppState.favorites.remove(owner.librarySong);
                            BroadCastServer.handler.sendEmptyMessage(40);
                        } else {
                            if (AppState.versionFlag == 1) {
                                // Copies songInfo into a PacketHeader: status to level, type to
                                // kind, userId to id, address to title, and strings 0 and 1 into
                                // extra slots 0 and 1.
                                PacketHeader media = new PacketHeader();
                                media.setLevel(owner.songInfo.getStatus());
                                media.setKind(owner.songInfo.getType());
                                media.setId(owner.songInfo.getUserId());
                                media.setTitle(owner.songInfo.getAddress());
                                media.setExtra(owner.songInfo.getString(0), 0);
                                media.setExtra(owner.songInfo.getString(1), 1);
                                // The contains check stops an entry that compares equal from being
                                // added twice; the FavoriteStore path further down has no such
                                // check.
                                if (!AppState.favorites.contains(media)) {
                                    AppState.favorites.add(media);
                                }
                            }
                        }
                    } else if (AppState.currentActivityId == 3) {
                        FavoriteStore store = new FavoriteStore(owner.context);
                        // The list entry is removed and message 40 posted only when the store
                        // reports that the delete by title succeeded.
                        if (store.deleteMedia(owner.librarySong.getTitle())) {
                            AppState.favorites.remove(owner.librarySong);
                            BroadCastServer.handler.sendEmptyMessage(40);
                        }
                    } else {
                        if (AppState.versionFlag == 0) {
                            // Add the song to the user's favorites on the server
                            if (AppState.mobileNumber.length() > 0) {
                                Log.d("SongSelectMenu", "StaticValue.MyLibVerifyID.length() > 0 ");
                                // The command is one line ending in a blank line, for example
                                // Append_MyLibMedia Mobile_NO:123 Media_ID:45 followed by two
                                // CRLFs.
                                String cmd = String.format("Append_MyLibMedia Mobile_NO:%s Media_ID:%s\r\n\r\n",
                                    AppState.mobileNumber,
                                    owner.songInfo.getUserId());
                                Log.d("SongSelectMenu", "StaticValue.MyLibVerifyID" + AppState.mobileNumber  +
                                    "mediaName.getnMediaID()" + owner.songInfo.getUserId());
                                int ret = KtvSocketClient.queryInt(cmd, "NULL", 0);

                                // A reply of 0 counts as success; any other value is only logged,
                                // with no retry and no change to the local list.
                                if (ret != 0) {
                                    Log.d("AndroidKTV", "SongOption 添加收藏失败！");
                                } else {
                                    Log.d("AndroidKTV", "SongOption 添加收藏成功！");
                                }
                            }
                        } else {
                            FavoriteStore store = new FavoriteStore(owner.context);
                            // The in-memory list is updated only when the store insert succeeds.
                            if (store.insertMedia(owner.songInfo)){
                                PacketHeader media = new PacketHeader();
                                media.setLevel(owner.songInfo.getStatus());
                                media.setKind(owner.songInfo.getType());
                                media.setId(owner.songInfo.getUserId());
                                media.setTitle(owner.songInfo.getAddress());
                                media.setExtra(owner.songInfo.getString(0), 0);
                                media.setExtra(owner.songInfo.getString(1), 1);
                                AppState.favorites.add(media);
                            }
                        }
                    }
                    owner.unregister();
                    break;
                case R.id.songoption_background:
                    owner.unregister();
                    break;
                default:
                    break;
            }
        }

        // Returning false leaves every event unconsumed, so the view's own touch handling still
        // runs after this listener.
        return false;
    }
}
