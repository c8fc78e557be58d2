/*
 * Turns touches on the spelling popup's keys into pressed-key feedback and letter-filter updates.
 * On ACTION_DOWN it only swaps the touched key to its "_down" drawable. On ACTION_UP it restores
 * normal drawables and works out a letter index for letter keys, then either appends that capital
 * letter or, for the delete key, drops the last one. The letters live in both the popup's text and
 * the static AppState.spellInput, and AppState.currentActivityId picks which filter follows each
 * change. Afterwards the edit box is refreshed and a message code is posted to
 * BroadCastServer.handler.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class KeyboardTouchListener implements View.OnTouchListener {
	/**
	 * Popup that owns the key views, the displayed text, the edit box and the useNullSequence
	 * flag, all of which onTouch reads and changes.
	 */
	final SpellPopup keyboard;
	/**
	 * Only keeps the reference; nothing on the popup is read until a touch arrives, so the
	 * listener can be built before the popup's views are set up.
	 */
	KeyboardTouchListener(SpellPopup popup){
		this.keyboard = popup;
	}
	/**
	 * Always returns false, so the event is not consumed here and the view's own touch handling
	 * still runs; a view that does not take the gesture may not pass the later ACTION_UP to this
	 * listener. Actions other than down and up, such as moves, fall through with no effect.
	 */
	public boolean onTouch(View view, MotionEvent event)
	{
		// Button Down
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the pressed look changes on down; text, filters and messages change only on the
			// matching up.
			switch (view.getId()) {
				// Each letter case pairs a view id with that letter's "_down" drawable on the
				// matching popup field.
				case R.id.spell_q:
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q_down);
					break;
				case R.id.spell_w:
					keyboard.spellW.setBackgroundResource(R.drawable.spell_w_down);
					break;
				case R.id.spell_e:
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e_down);
					break;
				case R.id.spell_r:
					keyboard.keyR.setBackgroundResource(R.drawable.spell_r_down);
					break;
				case R.id.spell_t:
					keyboard.keyT.setBackgroundResource(R.drawable.spell_t_down);
					break;
				case R.id.spell_y:
					keyboard.spellY.setBackgroundResource(R.drawable.spell_y_down);
					break;
				case R.id.spell_u:
					keyboard.spellU.setBackgroundResource(R.drawable.spell_u_down);
					break;
				case R.id.spell_i:
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i_down);
					break;
				case R.id.spell_o:
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o_down);
					break;
				case R.id.spell_p:
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p_down);
					break;
				case R.id.spell_a:
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a_down);
					break;
				case R.id.spell_s:
					keyboard.keyS.setBackgroundResource(R.drawable.spell_s_down);
					break;
				case R.id.spell_d:
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d_down);
					break;
				case R.id.spell_f:
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f_down);
					break;
				case R.id.spell_g:
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g_down);
					break;
				case R.id.spell_h:
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h_down);
					break;
				case R.id.spell_j:
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j_down);
					break;
				case R.id.spell_k:
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k_down);
					break;
				case R.id.spell_l:
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l_down);
					break;
				// Blank and delete get pressed drawables too, though on release only delete edits
				// the text.
				case R.id.spell_blank:
					keyboard.spellBlank.setBackgroundResource(R.drawable.spell_blank_down);
					break;
				case R.id.spell_z:
					keyboard.spellZ.setBackgroundResource(R.drawable.spell_z_down);
					break;
				case R.id.spell_x:
					keyboard.spellX.setBackgroundResource(R.drawable.spell_x_down);
					break;
				case R.id.spell_c:
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c_down);
					break;
				case R.id.spell_v:
					keyboard.spellV.setBackgroundResource(R.drawable.spell_v_down);
					break;
				case R.id.spell_b:
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b_down);
					break;
				case R.id.spell_n:
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n_down);
					break;
				case R.id.spell_m:
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m_down);
					break;
				case R.id.spell_del:
					keyboard.spellDel.setBackgroundResource(R.drawable.spell_del_down);
					break;
				// Ids without a case here, including the popup's container view, get no pressed
				// look.
				default:
					break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) { // Button Up
			// -1 means "no letter". Delete is the only case that leaves the switch without setting
			// it, so the append block below is skipped for delete; every other case either sets a
			// letter index or returns.
			int key = -1;
			switch (view.getId()) {
				// Releasing on the container closes the popup through slideOut and returns before
				// any text, filter or message work.
				case R.id.spell_linear:
					keyboard.slideOut(keyboard.spellLayout);
					return false;
				// Each increment follows one drawable reset, so key counts the resets. Here it
				// ends at 16, Q's zero-based place in A..Z, and 65 + 16 later gives 'Q'. The case
				// also puts P down through A back on their normal drawables.
				case R.id.spell_q:
					key = 0;
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q);
					key ++;//1
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//2
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//3
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//4
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//5
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//6
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//7
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//8
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//9
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//10
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//11
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//12
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//13
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//14
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//15
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//16
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Same counting: 22 increments leave key at 22, the index of W; W, V, U and T down
				// through A are reset.
				case R.id.spell_w:
					key = 0;
					keyboard.spellW.setBackgroundResource(R.drawable.spell_w);
					key ++;//1
					keyboard.spellV.setBackgroundResource(R.drawable.spell_v);
					key ++;//2
					keyboard.spellU.setBackgroundResource(R.drawable.spell_u);
					key ++;//3
					keyboard.keyT.setBackgroundResource(R.drawable.spell_t);
					key ++;//4
					keyboard.keyS.setBackgroundResource(R.drawable.spell_s);
					key ++;//5
					keyboard.keyR.setBackgroundResource(R.drawable.spell_r);
					key ++;//6
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q);
					key ++;//7
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//8
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//9
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//10
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//11
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//12
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//13
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//14
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//15
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//16
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//17
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//18
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//19
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//20
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//21
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//22
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 4, the index of E, after resetting E down through A.
				case R.id.spell_e:
					key = 0;
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//1
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//2
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//3
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//4
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 17 for R, resetting R down through A.
				case R.id.spell_r:
					key = 0;
					keyboard.keyR.setBackgroundResource(R.drawable.spell_r);
					key ++;//1
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q);
					key ++;//2
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//3
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//4
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//5
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//6
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//7
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//8
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//9
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//10
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//11
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//12
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//13
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//14
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//15
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//16
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//17
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 19 for T, resetting T down through A.
				case R.id.spell_t:
					key = 0;
					keyboard.keyT.setBackgroundResource(R.drawable.spell_t);
					key ++;//1
					keyboard.keyS.setBackgroundResource(R.drawable.spell_s);
					key ++;//2
					keyboard.keyR.setBackgroundResource(R.drawable.spell_r);
					key ++;//3
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q);
					key ++;//4
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//5
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//6
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//7
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//8
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//9
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//10
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//11
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//12
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//13
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//14
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//15
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//16
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//17
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//18
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//19
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 24 for Y, resetting Y, X, W, V, U and T down through A.
				case R.id.spell_y:
					key = 0;
					keyboard.spellY.setBackgroundResource(R.drawable.spell_y);
					key ++;//1
					keyboard.spellX.setBackgroundResource(R.drawable.spell_x);
					key ++;//2
					keyboard.spellW.setBackgroundResource(R.drawable.spell_w);
					key ++;//3
					keyboard.spellV.setBackgroundResource(R.drawable.spell_v);
					key ++;//4
					keyboard.spellU.setBackgroundResource(R.drawable.spell_u);
					key ++;//5
					keyboard.keyT.setBackgroundResource(R.drawable.spell_t);
					key ++;//6
					keyboard.keyS.setBackgroundResource(R.drawable.spell_s);
					key ++;//7
					keyboard.keyR.setBackgroundResource(R.drawable.spell_r);
					key ++;//8
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q);
					key ++;//9
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//10
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//11
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//12
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//13
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//14
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//15
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//16
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//17
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//18
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//19
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//20
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//21
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//22
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//23
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//24
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 20 for U, resetting U down through A.
				case R.id.spell_u:
					key = 0;
					keyboard.spellU.setBackgroundResource(R.drawable.spell_u);
					key ++;//1
					keyboard.keyT.setBackgroundResource(R.drawable.spell_t);
					key ++;//2
					keyboard.keyS.setBackgroundResource(R.drawable.spell_s);
					key ++;//3
					keyboard.keyR.setBackgroundResource(R.drawable.spell_r);
					key ++;//4
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q);
					key ++;//5
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//6
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//7
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//8
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//9
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//10
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//11
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//12
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//13
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//14
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//15
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//16
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//17
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//18
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//19
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//20
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				case R.id.spell_i:
					key = 0;
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//1
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//2
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//3
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//4
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//5
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//6
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//7
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//8
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 14 for O, resetting O down through A.
				case R.id.spell_o:
					key = 0;
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//1
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//2
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//3
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//4
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//5
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//6
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//7
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//8
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//9
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//10
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//11
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//12
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//13
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//14
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 15 for P, resetting P down through A.
				case R.id.spell_p:
					key = 0;
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//1
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//2
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//3
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//4
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//5
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//6
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//7
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//8
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//9
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//10
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//11
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//12
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//13
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//14
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//15
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// A has index 0, so no increment follows and only A's own drawable is reset.
				case R.id.spell_a:
					key = 0;
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 18 for S, resetting S down through A.
				case R.id.spell_s:
					key = 0;
					keyboard.keyS.setBackgroundResource(R.drawable.spell_s);
					key ++;//1
					keyboard.keyR.setBackgroundResource(R.drawable.spell_r);
					key ++;//2
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q);
					key ++;//3
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//4
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//5
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//6
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//7
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//8
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//9
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//10
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//11
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//12
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//13
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//14
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//15
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//16
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//17
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//18
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 3 for D, resetting D, C, B and A.
				case R.id.spell_d:
					key = 0;
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//1
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//2
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//3
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 5 for F, resetting F down through A.
				case R.id.spell_f:
					key = 0;
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//1
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//2
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//3
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//4
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//5
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 6 for G, resetting G down through A.
				case R.id.spell_g:
					key = 0;
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//1
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//2
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//3
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//4
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//5
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//6
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 7 for H, resetting H down through A.
				case R.id.spell_h:
					key = 0;
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//1
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//2
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//3
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//4
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//5
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//6
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//7
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 9 for J, resetting J down through A.
				case R.id.spell_j:
					key = 0;
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//1
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//2
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//3
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//4
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//5
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//6
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//7
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//8
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//9
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 10 for K, resetting K down through A.
				case R.id.spell_k:
					key = 0;
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//1
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//2
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//3
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//4
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//5
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//6
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//7
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//8
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//9
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//10
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 11 for L, resetting L down through A.
				case R.id.spell_l:
					key = 0;
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//1
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//2
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//3
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//4
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//5
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//6
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//7
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//8
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//9
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//10
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//11
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Blank only restores its drawable and returns, so it changes no text, filter or
				// edit box and posts no message.
				case R.id.spell_blank:
					keyboard.spellBlank.setBackgroundResource(R.drawable.spell_blank);
					return false;
				// Z starts at 1, not 0, because no increment sits between the Z and Y resets; 24
				// more increments bring key to 25, Z's index.
				case R.id.spell_z:
					key = 1;
					keyboard.spellZ.setBackgroundResource(R.drawable.spell_z);
					keyboard.spellY.setBackgroundResource(R.drawable.spell_y);
					key ++;//2
					keyboard.spellX.setBackgroundResource(R.drawable.spell_x);
					key ++;//3
					keyboard.spellW.setBackgroundResource(R.drawable.spell_w);
					key ++;//4
					keyboard.spellV.setBackgroundResource(R.drawable.spell_v);
					key ++;//5
					keyboard.spellU.setBackgroundResource(R.drawable.spell_u);
					key ++;//6
					keyboard.keyT.setBackgroundResource(R.drawable.spell_t);
					key ++;//7
					keyboard.keyS.setBackgroundResource(R.drawable.spell_s);
					key ++;//8
					keyboard.keyR.setBackgroundResource(R.drawable.spell_r);
					key ++;//9
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q);
					key ++;//10
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//11
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//12
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//13
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//14
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//15
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//16
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//17
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//18
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//19
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//20
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//21
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//22
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//23
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//24
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//25
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 23 for X, resetting X, W, V, U and T down through A.
				case R.id.spell_x:
					key = 0;
					keyboard.spellX.setBackgroundResource(R.drawable.spell_x);
					key ++;//1
					keyboard.spellW.setBackgroundResource(R.drawable.spell_w);
					key ++;//2
					keyboard.spellV.setBackgroundResource(R.drawable.spell_v);
					key ++;//3
					keyboard.spellU.setBackgroundResource(R.drawable.spell_u);
					key ++;//4
					keyboard.keyT.setBackgroundResource(R.drawable.spell_t);
					key ++;//5
					keyboard.keyS.setBackgroundResource(R.drawable.spell_s);
					key ++;//6
					keyboard.keyR.setBackgroundResource(R.drawable.spell_r);
					key ++;//7
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q);
					key ++;//8
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//9
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//10
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//11
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//12
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//13
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//14
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//15
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//16
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//17
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//18
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//19
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//20
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//21
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//22
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//23
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 2 for C, resetting C, B and A.
				case R.id.spell_c:
					key = 0;
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//1
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//2
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 21 for V, resetting V, U and T down through A.
				case R.id.spell_v:
					key = 0;
					keyboard.spellV.setBackgroundResource(R.drawable.spell_v);
					key ++;//1
					keyboard.spellU.setBackgroundResource(R.drawable.spell_u);
					key ++;//2
					keyboard.keyT.setBackgroundResource(R.drawable.spell_t);
					key ++;//3
					keyboard.keyS.setBackgroundResource(R.drawable.spell_s);
					key ++;//4
					keyboard.keyR.setBackgroundResource(R.drawable.spell_r);
					key ++;//5
					keyboard.keyQ.setBackgroundResource(R.drawable.spell_q);
					key ++;//6
					keyboard.keyP.setBackgroundResource(R.drawable.spell_p);
					key ++;//7
					keyboard.keyO.setBackgroundResource(R.drawable.spell_o);
					key ++;//8
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//9
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//10
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//11
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//12
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//13
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//14
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//15
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//16
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//17
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//18
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//19
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//20
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//21
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 1 for B, resetting B and A.
				case R.id.spell_b:
					key = 0;
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//1
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 13 for N, resetting N down through A.
				case R.id.spell_n:
					key = 0;
					keyboard.keyN.setBackgroundResource(R.drawable.spell_n);
					key ++;//1
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//2
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//3
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//4
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//5
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//6
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//7
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//8
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//9
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//10
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//11
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//12
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//13
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Ends at 12 for M, resetting M down through A.
				case R.id.spell_m:
					key = 0;
					keyboard.keyM.setBackgroundResource(R.drawable.spell_m);
					key ++;//1
					keyboard.keyL.setBackgroundResource(R.drawable.spell_l);
					key ++;//2
					keyboard.keyK.setBackgroundResource(R.drawable.spell_k);
					key ++;//3
					keyboard.keyJ.setBackgroundResource(R.drawable.spell_j);
					key ++;//4
					keyboard.keyI.setBackgroundResource(R.drawable.spell_i);
					key ++;//5
					keyboard.keyH.setBackgroundResource(R.drawable.spell_h);
					key ++;//6
					keyboard.keyG.setBackgroundResource(R.drawable.spell_g);
					key ++;//7
					keyboard.keyF.setBackgroundResource(R.drawable.spell_f);
					key ++;//8
					keyboard.keyE.setBackgroundResource(R.drawable.spell_e);
					key ++;//9
					keyboard.keyD.setBackgroundResource(R.drawable.spell_d);
					key ++;//10
					keyboard.keyC.setBackgroundResource(R.drawable.spell_c);
					key ++;//11
					keyboard.keyB.setBackgroundResource(R.drawable.spell_b);
					key ++;//12
					keyboard.keyA.setBackgroundResource(R.drawable.spell_a);
					break;
				// Delete keeps key at -1, so it shortens the text and the filter state here and
				// then goes straight to the shared redisplay and message step.
				case R.id.spell_del:
					keyboard.spellDel.setBackgroundResource(R.drawable.spell_del);

					// A text of exactly one space is left as it is; any other text loses its last
					// character.
					if(!keyboard.text.equals(" "))
						keyboard.text = keyboard.text.substring(0, keyboard.text.length()-1);
					// spellInput is shortened on its own check, so an empty spellInput is left
					// alone; the shortened value is passed to RoomOrderHelper.updateFilterSlot
					// with slot 1.
					if(!AppState.spellInput.equals("")) {
						AppState.spellInput = AppState.spellInput.substring(0, AppState.spellInput.length() - 1);
						RoomOrderHelper.updateFilterSlot(1, AppState.spellInput);
					}
					// Activity 6 edits singerFilter's packed code, 21 edits searchPinyin, and any
					// other id edits searchFilter's packed code.
					if(AppState.currentActivityId==6) {
						// The state code is set to 1 on every delete in this branch, even when the
						// code is already empty.
						AppState.singerFilter.setStateCode((byte)1);
						// The spell code holds one letter per byte with the newest in the low
						// byte. Masking to the low 40 bits keeps at most five letters, and
						// shifting right by 8 drops the newest. Example: 0x414243 ("ABC") becomes
						// 0x4142.
						long spellCode = AppState.singerFilter.getSpellCode() & 0x000000ffffffffffl;
						if(spellCode!=0){
							spellCode = spellCode>>8;
						}
						AppState.singerFilter.setSpellCode(spellCode);
					}
					else if(AppState.currentActivityId==21){
						// For activity 21 the pinyin is taken from the already shortened text,
						// trimmed of surrounding spaces, instead of from a packed code.
						AppState.searchPinyin = keyboard.text.trim();
					}
					else{
						// Same byte drop as the singer branch, applied to searchFilter; for
						// example 0x41 ("A") becomes 0.
						AppState.searchFilter.setStateCode((byte)1);
						long spellCode = 0x000000ffffffffffl & AppState.searchFilter.getSpellCode();
						if(spellCode!=0){
							spellCode = spellCode>>8;
						}
						AppState.searchFilter.setSpellCode(spellCode);
					}
					break;
				default:
					// Unknown ids on release return without touching the text or the edit box and
					// without posting a message.
					return false;
			}
			// operations on other keys
			appendKey:
			if (key != -1) {
				// When the popup sets useNullSequence, the first letter after it empties the
				// packed code or searchPinyin and spellInput before appending, then clears the
				// flag so later letters append normally. keyboard.text is not reset by this step.
				if(keyboard.useNullSequence){
					if(AppState.currentActivityId==6){
						AppState.singerFilter.setSpellCode(0);
					}
					else if(AppState.currentActivityId==21){
						AppState.searchPinyin = "";
					}
					else{
						AppState.searchFilter.setSpellCode(0);
					}
					AppState.spellInput = "";
					// The emptied spellInput is passed on before the new letter is added, so
					// updateFilterSlot first receives an empty string.
					RoomOrderHelper.updateFilterSlot(1, AppState.spellInput);
					keyboard.useNullSequence = false;
				}
				// 65 is 'A' in ASCII, so key 0..25 maps to 'A'..'Z'; for example key 16 gives 'Q'.
				int value = key + 65;
				char ch = (char)value;
				// when the input is full, skip the code update but still refresh the text field
				if(AppState.currentActivityId==21){
					// Activity 21 caps text and spellInput at four letters. A letter arriving when
					// text is full changes neither and leaves appendKey, skipping the filter
					// update but not the redisplay below.
					if(keyboard.text.length()<4) {
						keyboard.text = keyboard.text + ch;
						// Checked apart from text. When spellInput already has four letters, the
						// new letter goes into text only and appendKey is left.
						if(AppState.spellInput.length()<4) {
							AppState.spellInput += ch;
							RoomOrderHelper.updateFilterSlot(1, AppState.spellInput);
						}
						else break appendKey;
					}else break appendKey;
				} else {
					// Other activities allow six letters in text and in spellInput, with the same
					// early exit when either is full.
					if (keyboard.text.length() < 6) {
						keyboard.text = keyboard.text + ch;
						if(AppState.spellInput.length()<6) {
							AppState.spellInput += ch;
							RoomOrderHelper.updateFilterSlot(1, AppState.spellInput);
						}
						else break appendKey;
					} else break appendKey;
				}
				// singerFilter gets state code 1 on each accepted letter, before its code is
				// rebuilt.
				if(AppState.currentActivityId==6){
					AppState.singerFilter.setStateCode((byte)1);
					long spellCode = AppState.singerFilter.getSpellCode() & 0x000000ffffffffffl;
						// The packed code holds at most five letters. When the fifth byte (bits 32
						// to 39) is set the code is kept as it is; otherwise it shifts left by 8
						// and the letter goes into the low byte. Example: 0x4142 ("AB") plus 'C'
						// (0x43) gives 0x414243, and text can still take a sixth letter that the
						// code does not.
						if((spellCode&0x00000000ff00000000l)!=0)
							;
						else
							spellCode = (spellCode<<8) | value;
					AppState.singerFilter.setSpellCode(spellCode);
					// The offset goes back to 0 whenever a letter reaches this point, including
					// when a full code was kept unchanged.
					AppState.singerFilter.setOffset(0);
				}
				else if(AppState.currentActivityId==21){
					// Activity 21 uses the trimmed text as searchPinyin and keeps no packed code.
					AppState.searchPinyin = keyboard.text.trim();
				}
				else{
					// Same five-letter packing as the singer branch, done on searchFilter, whose
					// offset is also reset to 0.
					AppState.searchFilter.setStateCode((byte)1);
					long spellCode = 0x000000ffffffffffl & AppState.searchFilter.getSpellCode();
					if((spellCode&0x00000000ff00000000l)!=0)
						;
					else
						spellCode = (spellCode<<8) | value;
					AppState.searchFilter.setSpellCode(spellCode);
					AppState.searchFilter.setOffset(0);
				}
			}
			// Reached after delete and after any letter key, even one rejected at the length cap,
			// so the edit box shows keyboard.text with the cursor after its last character.
			keyboard.infoEdit.setText(keyboard.text);
			keyboard.infoEdit.setSelection(keyboard.text.length());
			// The message code follows the same activity split as the filter edits: 43 for 6, 64
			// for 21 and 42 otherwise. Only the last branch calls refreshKeys, and it does so
			// before posting.
			if(AppState.currentActivityId==6){
				BroadCastServer.handler.sendEmptyMessage(43);
			}
			else if(AppState.currentActivityId==21){
				BroadCastServer.handler.sendEmptyMessage(64);
			}
			else {
				keyboard.refreshKeys();
				BroadCastServer.handler.sendEmptyMessage(42);
			}
		}
		// Down events and releases of letter or delete keys all end here with false.
		return false;
	}
}
