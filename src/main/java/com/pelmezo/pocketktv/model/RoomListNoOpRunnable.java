/*
 * Runnable bound to a RoomListGallery whose run method does nothing when executed.
 */
package com.pelmezo.pocketktv.model;

// RoomListGallery
class RoomListNoOpRunnable implements Runnable {

    final RoomListGallery gallery;

    RoomListNoOpRunnable(RoomListGallery g) {
        this.gallery = g;
    }

    public void run() {
    }
}
