/*
 * Smoothly scrolls the taste list by the owner's scrollDistance, taking 30 ms per pixel.
 */
package com.pelmezo.pocketktv.popupwindow;

class ScrollRunnable implements Runnable {
	final DrinksTastePopup owner;
	ScrollRunnable(DrinksTastePopup owner){
		this.owner = owner;
	}
	@Override
	public void run() {
			owner.tasteList.smoothScrollBy(owner.scrollDistance, Math.abs(owner.scrollDistance * 30));
	}
}
