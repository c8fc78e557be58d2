/*
 * Shows a full-screen letter keyboard in a PopupWindow, slides it up into view and attaches a
 * touch listener to every key, to the text box and to the background views. It then asks the KTV
 * server which letters can still be chosen, and it enables or greys out each of the 26 letter keys
 * from the bits of the returned value. State is shared through static AppState fields: the current
 * activity id, the search and singer filters, the server mode, the room IP, the letter result list
 * and the popupShowing flag. Construction does the whole setup: inflate, show, bind and refresh
 * the keys, then slide in. slideOut runs at most once per instance, and unregister dismisses the
 * window.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;
import com.pelmezo.pocketktv.services.KtvSocketClient;

import java.util.ArrayList;

/**
 * A registration object whose unregister also closes the popup window and clears
 * AppState.popupShowing before the base class unregisters.
 */
public class SpellPopup extends ListenerRegistration {
    private LayoutInflater inflater;
    /**
     * Focusable full-screen window that holds rootView. It is created and shown in the constructor
     * and dismissed only in unregister.
     */
    private PopupWindow popup;
    /**
     * Inflated from R.layout.spell. Every key and layout field is looked up inside this view.
     */
    private View rootView;

    /**
     * Text box that shows the typed text. It starts with the single space that bindKeys writes
     * into it.
     */
    EditText infoEdit;
    /**
     * The 26 letter keys are held as keyA to keyT and spellU to spellZ. refreshKeys and
     * disableAllKeys address each of them by name, so a new letter key must be added to letterIds,
     * to both switches in refreshKeys and to disableAllKeys.
     */
    ImageButton keyA;
    ImageButton keyB;
    ImageButton keyC;
    ImageButton keyD;
    ImageButton keyE;
    ImageButton keyF;
    ImageButton keyG;
    ImageButton keyH;
    ImageButton keyI;
    ImageButton keyJ;
    ImageButton keyK;
    ImageButton keyL;
    ImageButton keyM;
    ImageButton keyN;
    ImageButton keyO;
    ImageButton keyP;
    ImageButton keyQ;
    ImageButton keyR;
    ImageButton keyS;
    ImageButton keyT;
    ImageButton spellU;
    ImageButton spellV;
    ImageButton spellW;
    ImageButton spellX;
    ImageButton spellY;
    ImageButton spellZ;
    /**
     * The blank and delete keys get touch listeners but are never enabled or disabled by this
     * class.
     */
    ImageButton spellBlank;
    ImageButton spellDel;
    /**
     * Background views that also get a KeyboardTouchListener, so touches outside the keys reach
     * the same kind of handler.
     */
    private ImageButton spellBg;
    private LinearLayout spellLinear;
    /**
     * The view that both slide animations move.
     */
    AbsoluteLayout spellLayout;
    /**
     * Assigned only when AppState.useBarOffset is true and stays null otherwise, so any other use
     * must check that flag first.
     */
    private FrameLayout spellFrame;
    /**
     * Typed text. It starts as one space, and refreshKeys counts that space when it checks the
     * length limit.
     */
    String text = " ";
    private int state = 0;
    /**
     * While true, refreshKeys always sends Sound_Sequence:NULL and discards the sound sequence it
     * decoded from the filter.
     */
    boolean useNullSequence = true;
    /**
     * Set by the first slideOut call so that later calls do not start a second slide-out. Nothing
     * shown here resets it.
     */
    boolean animating = false;
    /**
     * The order is A to Z and must stay so, because refreshKeys reads bit i of the server value
     * for letterIds[i]. Bit 0 is A and bit 25 is Z.
     */
    private int[] letterIds = {
            R.id.spell_a, R.id.spell_b, R.id.spell_c, R.id.spell_d, R.id.spell_e, R.id.spell_f, R.id.spell_g, R.id.spell_h,
            R.id.spell_i, R.id.spell_j, R.id.spell_k, R.id.spell_l, R.id.spell_m, R.id.spell_n, R.id.spell_o, R.id.spell_p,
            R.id.spell_q, R.id.spell_r, R.id.spell_s, R.id.spell_t, R.id.spell_u, R.id.spell_v, R.id.spell_w, R.id.spell_x,
            R.id.spell_y, R.id.spell_z
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the popup, which here
     * is the thread that shows the window.
     */
    Handler handler = new Handler();
    Runnable layoutAdjustTask = new KeyboardLayoutAdjuster(this);

    /**
     * Shows the window before doing any view setup, because the bar offset margin, key binding and
     * slide-in all work on views inside the shown rootView.
     */
    public SpellPopup(Context context, View parentView) {
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the window's MATCH_PARENT size passed on the
        // next line sets its dimensions.
        rootView = inflater.inflate(R.layout.spell, null, false);
        popup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Anchored at gravity LEFT with a 0,0 offset. Together with MATCH_PARENT this covers the
        // whole screen.
        popup.showAtLocation(rootView, Gravity.LEFT, 0, 0);
        if (AppState.useBarOffset) {
            spellFrame = (FrameLayout) rootView.findViewById(R.id.spell_frame);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) spellFrame.getLayoutParams();
            // Moves the frame up by the bar offset. For example, a top margin of 100 with a
            // barOffset of 25 becomes 75, and a larger offset can make the margin negative.
            lp.topMargin = lp.topMargin - AppState.barOffset;
            spellFrame.setLayoutParams(lp);
        }
        spellLayout = (AbsoluteLayout) rootView.findViewById(R.id.spell_layout);
        // Keys are bound, and refreshed from the server, before the slide-in starts, so the
        // correct enabled or greyed state is already shown as the keyboard rises.
        bindKeys(rootView);
        slideIn(spellLayout);
    }

    /**
     * Plays a 350 ms entry animation on the keyboard layout with ease-in-out timing. No listener
     * is attached and fillAfter is not set.
     */
    private void slideIn(AbsoluteLayout keyboardLayout) {
        AnimationSet animSet = new AnimationSet(true);
        // The float constructor uses absolute pixels, so the layout starts 300 px below its
        // resting place and moves up to 0.
        TranslateAnimation translate = new TranslateAnimation(0f, 0f, 300f, 0f);
        animSet.addAnimation(translate);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.setDuration(350);
        keyboardLayout.startAnimation(animSet);
    }

    /**
     * Plays the 300 px downward slide over 350 ms and hands the end of the animation to a
     * KeyboardAnimationListener that is given this popup.
     */
    final void slideOut(final AbsoluteLayout keyboardLayout) {
        // Calls made while the flag is already true do nothing, so repeated touches cannot start
        // several slide-outs or register several listeners.
        if (!this.animating) {
            this.animating = true;
            AnimationSet animSet = new AnimationSet(true);
            TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, 300f);
            // The listener goes on the inner translate rather than on the set, so its callbacks
            // follow that single animation.
            translate.setAnimationListener(new KeyboardAnimationListener(this));
            animSet.addAnimation(translate);
            animSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animSet.setDuration(350);
            // Keeps the layout drawn at its final position, 300 px down, after the animation ends,
            // so it does not jump back before whatever runs next.
            animSet.setFillAfter(true);
            keyboardLayout.startAnimation(animSet);
        }
    }

    @Override
    public void unregister() {
        // The window is closed and the shared flag cleared before the base unregister runs.
        popup.dismiss();
        AppState.popupShowing = false;
        super.unregister();
    }

    /**
     * Looks up every key and background view in the given view and gives each one its own
     * KeyboardTouchListener bound to this popup. It then refreshes letter availability and resets
     * the text to a single space with the caret after it.
     */
    public void bindKeys(View view) {
        keyA = (ImageButton) view.findViewById(R.id.spell_a);
        keyB = (ImageButton) view.findViewById(R.id.spell_b);
        keyC = (ImageButton) view.findViewById(R.id.spell_c);
        keyD = (ImageButton) view.findViewById(R.id.spell_d);
        keyE = (ImageButton) view.findViewById(R.id.spell_e);
        keyF = (ImageButton) view.findViewById(R.id.spell_f);
        keyG = (ImageButton) view.findViewById(R.id.spell_g);
        keyH = (ImageButton) view.findViewById(R.id.spell_h);
        keyI = (ImageButton) view.findViewById(R.id.spell_i);
        keyJ = (ImageButton) view.findViewById(R.id.spell_j);
        keyK = (ImageButton) view.findViewById(R.id.spell_k);
        keyL = (ImageButton) view.findViewById(R.id.spell_l);
        keyM = (ImageButton) view.findViewById(R.id.spell_m);
        keyN = (ImageButton) view.findViewById(R.id.spell_n);
        keyO = (ImageButton) view.findViewById(R.id.spell_o);
        keyP = (ImageButton) view.findViewById(R.id.spell_p);
        keyQ = (ImageButton) view.findViewById(R.id.spell_q);
        keyR = (ImageButton) view.findViewById(R.id.spell_r);
        keyS = (ImageButton) view.findViewById(R.id.spell_s);
        keyT = (ImageButton) view.findViewById(R.id.spell_t);
        spellU = (ImageButton) view.findViewById(R.id.spell_u);
        spellV = (ImageButton) view.findViewById(R.id.spell_v);
        spellW = (ImageButton) view.findViewById(R.id.spell_w);
        spellX = (ImageButton) view.findViewById(R.id.spell_x);
        spellY = (ImageButton) view.findViewById(R.id.spell_y);
        spellZ = (ImageButton) view.findViewById(R.id.spell_z);
        spellBlank = (ImageButton) view.findViewById(R.id.spell_blank);
        spellDel = (ImageButton) view.findViewById(R.id.spell_del);
        infoEdit = (EditText) view.findViewById(R.id.spell_info);
        spellLinear = (LinearLayout) view.findViewById(R.id.spell_linear);
        spellBg = (ImageButton) view.findViewById(R.id.spell_bg);

        // Each view gets a separate listener instance, so one listener's state cannot leak into
        // another key's.
        keyA.setOnTouchListener(new KeyboardTouchListener(this));
        keyB.setOnTouchListener(new KeyboardTouchListener(this));
        keyC.setOnTouchListener(new KeyboardTouchListener(this));
        keyD.setOnTouchListener(new KeyboardTouchListener(this));
        keyE.setOnTouchListener(new KeyboardTouchListener(this));
        keyF.setOnTouchListener(new KeyboardTouchListener(this));
        keyG.setOnTouchListener(new KeyboardTouchListener(this));
        keyH.setOnTouchListener(new KeyboardTouchListener(this));
        keyI.setOnTouchListener(new KeyboardTouchListener(this));
        keyJ.setOnTouchListener(new KeyboardTouchListener(this));
        keyK.setOnTouchListener(new KeyboardTouchListener(this));
        keyL.setOnTouchListener(new KeyboardTouchListener(this));
        keyM.setOnTouchListener(new KeyboardTouchListener(this));
        keyN.setOnTouchListener(new KeyboardTouchListener(this));
        keyO.setOnTouchListener(new KeyboardTouchListener(this));
        keyP.setOnTouchListener(new KeyboardTouchListener(this));
        keyQ.setOnTouchListener(new KeyboardTouchListener(this));
        keyR.setOnTouchListener(new KeyboardTouchListener(this));
        keyS.setOnTouchListener(new KeyboardTouchListener(this));
        keyT.setOnTouchListener(new KeyboardTouchListener(this));
        spellU.setOnTouchListener(new KeyboardTouchListener(this));
        spellV.setOnTouchListener(new KeyboardTouchListener(this));
        spellW.setOnTouchListener(new KeyboardTouchListener(this));
        spellX.setOnTouchListener(new KeyboardTouchListener(this));
        spellY.setOnTouchListener(new KeyboardTouchListener(this));
        spellZ.setOnTouchListener(new KeyboardTouchListener(this));
        spellBlank.setOnTouchListener(new KeyboardTouchListener(this));
        spellDel.setOnTouchListener(new KeyboardTouchListener(this));
        infoEdit.setOnTouchListener(new KeyboardTouchListener(this));
        spellLinear.setOnTouchListener(new KeyboardTouchListener(this));
        spellBg.setOnTouchListener(new KeyboardTouchListener(this));
        // The server refresh is skipped when the current activity id is 6 or 21. In that case the
        // keys keep the look they have in the layout.
        if (AppState.currentActivityId != 6 && AppState.currentActivityId != 21) {
            refreshKeys();
        }
        // The text reset happens after refreshKeys, so the length check in refreshKeys sees the
        // text as it was before this call.
        text = " ";
        infoEdit.setText(text);
        // Places the caret after the leading space, at index 1.
        infoEdit.setSelection(text.length());
    }

    /**
     * Builds a Lookup_CanSelectLetter_WINPHONE request from the active filter and sends it when
     * the server mode is 1 or 3. It then sets each letter key's drawable and enabled state from
     * the first long in AppState.letterResults, and disables every letter once the text reaches
     * six characters.
     */
    public void refreshKeys() {
        long temp;
        // Both sequences stay as the literal NULL when the filter's code is zero.
        String sound = "NULL";
        String headStroke = "NULL";
        int languageId = 0;
        int filterId = 0;
        int hot = 0;
        int length;
        // Sequences are packed into the low five bytes, read from the highest byte down
        if (AppState.currentActivityId == 6) {
            // Only bits 0 to 39 are kept. For example, a code with 'A' in byte 4, 'B' in byte 3
            // and zero in bytes 2 to 0 decodes to "AB", because zero bytes are skipped.
            temp = AppState.singerFilter.getSpellCode() & 0x000000FFFFFFFFFFL;
            if ((temp & 0x000000FFFFFFFFFFL) != 0) {
                sound = "";
                while (temp != 0) {
                    if ((temp & 0x000000FF00000000L) != 0) {
                        // The byte currently at bits 32 to 39 is appended as a character. Each
                        // left shift moves the next lower byte into that slot, and the loop ends
                        // once every set bit has been shifted out of the 64-bit value.
                        sound += (char) ((temp & 0x000000FF00000000L) >> 32);
                    }
                    temp = temp << 8;
                }
            }
            // Stroke bytes are decoded with the same walk as the sound bytes, but each byte is
            // written as a decimal number instead of a character.
            temp = AppState.singerFilter.getStrokeCode() & 0x000000FFFFFFFFFFL;
            if ((temp & 0x000000FFFFFFFFFFL) != 0) {
                headStroke = "";
                while (temp != 0) {
                    if ((temp & 0x000000FF00000000L) != 0) {
                        // A byte equal to 10 is dropped, along with zero bytes. For example, bytes
                        // 2, 10 and 5 from high to low give "25".
                        if ((int) ((temp & 0x000000FFFFFFFFFFL) >> 32) != 10) {
                            // The shifted long is appended as a decimal string, so a byte of 12
                            // adds the two characters "12" and the result has no separators.
                            headStroke += ((temp & 0x000000FFFFFFFFFFL) >> 32);
                        }
                    }
                    temp = temp << 8;
                }
            }
            // The language id and hot value are copied only when non-zero. Otherwise they stay at
            // the default of 0.
            if (AppState.singerFilter.getLanguageId() != 0) {
                languageId = AppState.singerFilter.getLanguageId();
            }
            if (AppState.singerFilter.getHot() != 0) {
                hot = AppState.singerFilter.getHot();
            }
        } else {
            // Any activity id other than 6 decodes from the search filter, in the same way as the
            // singer branch above.
            temp = AppState.searchFilter.getSpellCode() & 0x000000FFFFFFFFFFL;
            if ((temp & 0x000000FFFFFFFFFFL) != 0) {
                sound = "";
                while (temp != 0) {
                    if ((temp & 0x000000FF00000000L) != 0) {
                        sound += (char) ((temp & 0x000000FF00000000L) >> 32);
                    }
                    temp = temp << 8;
                }
            }
            temp = AppState.searchFilter.getStrokeCode() & 0x000000FFFFFFFFFFL;
            if ((temp & 0x000000FFFFFFFFFFL) != 0) {
                headStroke = "";
                while (temp != 0) {
                    if ((temp & 0x000000FF00000000L) != 0) {
                        if ((int) ((temp & 0x000000FFFFFFFFFFL) >> 32) != 10) {
                            headStroke += ((temp & 0x000000FFFFFFFFFFL) >> 32);
                        }
                    }
                    temp = temp << 8;
                }
            }
            if (AppState.searchFilter.getLanguageId() != 0) {
                languageId = AppState.searchFilter.getLanguageId();
            }
            if (AppState.searchFilter.getHot() != 0) {
                hot = AppState.searchFilter.getHot();
            }
        }
        String request;
        // This runs after decoding, so while the flag is true the decoded sound is replaced by
        // NULL whatever the filter holds.
        if (useNullSequence) {
            sound = "NULL";
        }
        // The activity id chooses the request variant. Ids 0, 1, 4, 11 and 5 each build a line
        // ending in a blank line, and every other id leaves the request empty.
        if (AppState.currentActivityId == 0) {
            length = AppState.searchFilter.getLength();
            // Only id 0 sends IsNewSong:1. The other variants send 0.
            request = String.format("Lookup_CanSelectLetter_WINPHONE Length:%d Sound_Sequence:%s IsNewSong:1 LanguageID:%d TypeID:0 ActorID:0 HeadStroke_Sequence:%s nHot:%d STB_IP:%s\r\n\r\n", new Object[]{
                    Integer.valueOf(length), sound, Integer.valueOf(languageId), headStroke, Integer.valueOf(hot), AppState.roomIp
            });
        } else if (AppState.currentActivityId == 1) {
            length = AppState.searchFilter.getLength();
            request = String.format("Lookup_CanSelectLetter_WINPHONE Length:%d Sound_Sequence:%s IsNewSong:0 LanguageID:%d TypeID:0 ActorID:0 HeadStroke_Sequence:%s nHot:%d STB_IP:%s\r\n\r\n", new Object[]{
                    Integer.valueOf(length), sound, Integer.valueOf(languageId), headStroke, Integer.valueOf(hot), AppState.roomIp
            });
        } else if (AppState.currentActivityId == 4) {
            // For id 4 the filter id is sent as TypeID, while for id 5 it is sent as ActorID. Each
            // request sets only one of the two.
            filterId = AppState.searchFilter.getFilterId();
            length = AppState.searchFilter.getLength();
            request = String.format("Lookup_CanSelectLetter_WINPHONE Length:%d Sound_Sequence:%s IsNewSong:0 LanguageID:%d TypeID:%d ActorID:0 HeadStroke_Sequence:%s nHot:%d STB_IP:%s\r\n\r\n", new Object[]{
                    Integer.valueOf(length), sound, Integer.valueOf(languageId), Integer.valueOf(filterId), headStroke, Integer.valueOf(hot), AppState.roomIp
            });
        } else if (AppState.currentActivityId == 11) {
            // Id 11 reads the language id from the search filter directly, zero included, so it
            // overrides the value decoded above.
            languageId = AppState.searchFilter.getLanguageId();
            length = AppState.searchFilter.getLength();
            request = String.format("Lookup_CanSelectLetter_WINPHONE Length:%d Sound_Sequence:%s IsNewSong:0 LanguageID:%d TypeID:0 ActorID:0 HeadStroke_Sequence:%s nHot:%d STB_IP:%s\r\n\r\n", new Object[]{
                    Integer.valueOf(length), sound, Integer.valueOf(languageId), headStroke, Integer.valueOf(hot), AppState.roomIp
            });
        } else if (AppState.currentActivityId == 5) {
            filterId = AppState.searchFilter.getFilterId();
            length = AppState.searchFilter.getLength();
            request = String.format("Lookup_CanSelectLetter_WINPHONE Length:%d Sound_Sequence:%s IsNewSong:0 LanguageID:%d TypeID:0 ActorID:%d HeadStroke_Sequence:%s nHot:%d STB_IP:%s\r\n\r\n", new Object[]{
                    Integer.valueOf(length), sound, Integer.valueOf(languageId), Integer.valueOf(filterId), headStroke, Integer.valueOf(hot), AppState.roomIp
            });
        } else {
            // For any other id, including 6, the request is an empty string. It is still passed to
            // the client when the server mode is 1 or 3.
            request = "";
        }
        if (AppState.letterResults != null) {
            AppState.letterResults = null;
        }
        // A new list is created on every refresh, so letter results from an earlier request are
        // never read again.
        AppState.letterResults = new ArrayList();
        int res = 0;
        // Only server modes 1 and 3 send the request. For any other mode res stays 0 and the keys
        // are left unchanged.
        switch (AppState.serverMode) {
            case 1:
            case 3:
                // The client fills AppState.letterResults. A non-zero return value is treated as
                // success by the check below.
                res = KtvSocketClient.getLongData(request, AppState.letterResults, Long.valueOf(0));
                break;
            default:
                break;
        }
        // On a zero result, or an empty list, the method returns with every key keeping its
        // previous state.
        if (res != 0) {
            if (AppState.letterResults.size() == 0) {
                return;
            }
            // Bit i of the first result tells whether letter i can still be selected
            for (int i = 0; i < letterIds.length; i++) {
                // For example, if the first value is binary 101, A and C are enabled, B is greyed
                // out, and D to Z are greyed out because their bits are zero.
                if (((AppState.letterResults.get(0).longValue() >> i) & 0x0001L) == 0) {
                    // Each case switches the key to its disabled drawable and blocks touches, so
                    // the key looks and behaves unavailable.
                    switch (letterIds[i]) {
                        case R.id.spell_a:
                            keyA.setBackgroundResource(R.drawable.spell_a_disable);
                            keyA.setEnabled(false);
                            break;
                        case R.id.spell_b:
                            keyB.setBackgroundResource(R.drawable.spell_b_disable);
                            keyB.setEnabled(false);
                            break;
                        case R.id.spell_c:
                            keyC.setBackgroundResource(R.drawable.spell_c_disable);
                            keyC.setEnabled(false);
                            break;
                        case R.id.spell_d:
                            keyD.setBackgroundResource(R.drawable.spell_d_disable);
                            keyD.setEnabled(false);
                            break;
                        case R.id.spell_e:
                            keyE.setBackgroundResource(R.drawable.spell_e_disable);
                            keyE.setEnabled(false);
                            break;
                        case R.id.spell_f:
                            keyF.setBackgroundResource(R.drawable.spell_f_disable);
                            keyF.setEnabled(false);
                            break;
                        case R.id.spell_g:
                            keyG.setBackgroundResource(R.drawable.spell_g_disable);
                            keyG.setEnabled(false);
                            break;
                        case R.id.spell_h:
                            keyH.setBackgroundResource(R.drawable.spell_h_disable);
                            keyH.setEnabled(false);
                            break;
                        case R.id.spell_i:
                            keyI.setBackgroundResource(R.drawable.spell_i_disable);
                            keyI.setEnabled(false);
                            break;
                        case R.id.spell_j:
                            keyJ.setBackgroundResource(R.drawable.spell_j_disable);
                            keyJ.setEnabled(false);
                            break;
                        case R.id.spell_k:
                            keyK.setBackgroundResource(R.drawable.spell_k_disable);
                            keyK.setEnabled(false);
                            break;
                        case R.id.spell_l:
                            keyL.setBackgroundResource(R.drawable.spell_l_disable);
                            keyL.setEnabled(false);
                            break;
                        case R.id.spell_m:
                            keyM.setBackgroundResource(R.drawable.spell_m_disable);
                            keyM.setEnabled(false);
                            break;
                        case R.id.spell_n:
                            keyN.setBackgroundResource(R.drawable.spell_n_disable);
                            keyN.setEnabled(false);
                            break;
                        case R.id.spell_o:
                            keyO.setBackgroundResource(R.drawable.spell_o_disable);
                            keyO.setEnabled(false);
                            break;
                        case R.id.spell_p:
                            keyP.setBackgroundResource(R.drawable.spell_p_disable);
                            keyP.setEnabled(false);
                            break;
                        case R.id.spell_q:
                            keyQ.setBackgroundResource(R.drawable.spell_q_disable);
                            keyQ.setEnabled(false);
                            break;
                        case R.id.spell_r:
                            keyR.setBackgroundResource(R.drawable.spell_r_disable);
                            keyR.setEnabled(false);
                            break;
                        case R.id.spell_s:
                            keyS.setBackgroundResource(R.drawable.spell_s_disable);
                            keyS.setEnabled(false);
                            break;
                        case R.id.spell_t:
                            keyT.setBackgroundResource(R.drawable.spell_t_disable);
                            keyT.setEnabled(false);
                            break;
                        case R.id.spell_u:
                            spellU.setBackgroundResource(R.drawable.spell_u_disable);
                            spellU.setEnabled(false);
                            break;
                        case R.id.spell_v:
                            spellV.setBackgroundResource(R.drawable.spell_v_disable);
                            spellV.setEnabled(false);
                            break;
                        case R.id.spell_w:
                            spellW.setBackgroundResource(R.drawable.spell_w_disable);
                            spellW.setEnabled(false);
                            break;
                        case R.id.spell_x:
                            spellX.setBackgroundResource(R.drawable.spell_x_disable);
                            spellX.setEnabled(false);
                            break;
                        case R.id.spell_y:
                            spellY.setBackgroundResource(R.drawable.spell_y_disable);
                            spellY.setEnabled(false);
                            break;
                        case R.id.spell_z:
                            spellZ.setBackgroundResource(R.drawable.spell_z_disable);
                            spellZ.setEnabled(false);
                            break;
                        default:
                            break;
                    }
                }else {
                    // A set bit restores the key's normal drawable and enables it, so a letter
                    // greyed out by an earlier refresh can come back.
                    switch (letterIds[i]) {
                        case R.id.spell_a:
                            keyA.setBackgroundResource(R.drawable.spell_a);
                            keyA.setEnabled(true);
                            break;
                        case R.id.spell_b:
                            keyB.setBackgroundResource(R.drawable.spell_b);
                            keyB.setEnabled(true);
                            break;
                        case R.id.spell_c:
                            keyC.setBackgroundResource(R.drawable.spell_c);
                            keyC.setEnabled(true);
                            break;
                        case R.id.spell_d:
                            keyD.setBackgroundResource(R.drawable.spell_d);
                            keyD.setEnabled(true);
                            break;
                        case R.id.spell_e:
                            keyE.setBackgroundResource(R.drawable.spell_e);
                            keyE.setEnabled(true);
                            break;
                        case R.id.spell_f:
                            keyF.setBackgroundResource(R.drawable.spell_f);
                            keyF.setEnabled(true);
                            break;
                        case R.id.spell_g:
                            keyG.setBackgroundResource(R.drawable.spell_g);
                            keyG.setEnabled(true);
                            break;
                        case R.id.spell_h:
                            keyH.setBackgroundResource(R.drawable.spell_h);
                            keyH.setEnabled(true);
                            break;
                        case R.id.spell_i:
                            keyI.setBackgroundResource(R.drawable.spell_i);
                            keyI.setEnabled(true);
                            break;
                        case R.id.spell_j:
                            keyJ.setBackgroundResource(R.drawable.spell_j);
                            keyJ.setEnabled(true);
                            break;
                        case R.id.spell_k:
                            keyK.setBackgroundResource(R.drawable.spell_k);
                            keyK.setEnabled(true);
                            break;
                        case R.id.spell_l:
                            keyL.setBackgroundResource(R.drawable.spell_l);
                            keyL.setEnabled(true);
                            break;
                        case R.id.spell_m:
                            keyM.setBackgroundResource(R.drawable.spell_m);
                            keyM.setEnabled(true);
                            break;
                        case R.id.spell_n:
                            keyN.setBackgroundResource(R.drawable.spell_n);
                            keyN.setEnabled(true);
                            break;
                        case R.id.spell_o:
                            keyO.setBackgroundResource(R.drawable.spell_o);
                            keyO.setEnabled(true);
                            break;
                        case R.id.spell_p:
                            keyP.setBackgroundResource(R.drawable.spell_p);
                            keyP.setEnabled(true);
                            break;
                        case R.id.spell_q:
                            keyQ.setBackgroundResource(R.drawable.spell_q);
                            keyQ.setEnabled(true);
                            break;
                        case R.id.spell_r:
                            keyR.setBackgroundResource(R.drawable.spell_r);
                            keyR.setEnabled(true);
                            break;
                        case R.id.spell_s:
                            keyS.setBackgroundResource(R.drawable.spell_s);
                            keyS.setEnabled(true);
                            break;
                        case R.id.spell_t:
                            keyT.setBackgroundResource(R.drawable.spell_t);
                            keyT.setEnabled(true);
                            break;
                        case R.id.spell_u:
                            spellU.setBackgroundResource(R.drawable.spell_u);
                            spellU.setEnabled(true);
                            break;
                        case R.id.spell_v:
                            spellV.setBackgroundResource(R.drawable.spell_v);
                            spellV.setEnabled(true);
                            break;
                        case R.id.spell_w:
                            spellW.setBackgroundResource(R.drawable.spell_w);
                            spellW.setEnabled(true);
                            break;
                        case R.id.spell_x:
                            spellX.setBackgroundResource(R.drawable.spell_x);
                            spellX.setEnabled(true);
                            break;
                        case R.id.spell_y:
                            spellY.setBackgroundResource(R.drawable.spell_y);
                            spellY.setEnabled(true);
                            break;
                        case R.id.spell_z:
                            spellZ.setBackgroundResource(R.drawable.spell_z);
                            spellZ.setEnabled(true);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Runs after the per-letter loop, so the length limit overrides whatever the server
            // allowed. Because of the leading space, six characters means five more after it.
            if (text.length() >= 6) {
                disableAllKeys();
            }
        }
    }

    /**
     * Greys out and disables all 26 letter keys from Z down to A. The blank and delete keys are
     * left as they were.
     */
    public void disableAllKeys() {
        spellZ.setBackgroundResource(R.drawable.spell_z_disable);
        spellZ.setEnabled(false);
        spellY.setBackgroundResource(R.drawable.spell_y_disable);
        spellY.setEnabled(false);
        spellX.setBackgroundResource(R.drawable.spell_x_disable);
        spellX.setEnabled(false);
        spellW.setBackgroundResource(R.drawable.spell_w_disable);
        spellW.setEnabled(false);
        spellV.setBackgroundResource(R.drawable.spell_v_disable);
        spellV.setEnabled(false);
        spellU.setBackgroundResource(R.drawable.spell_u_disable);
        spellU.setEnabled(false);
        keyT.setBackgroundResource(R.drawable.spell_t_disable);
        keyT.setEnabled(false);
        keyS.setBackgroundResource(R.drawable.spell_s_disable);
        keyS.setEnabled(false);
        keyR.setBackgroundResource(R.drawable.spell_r_disable);
        keyR.setEnabled(false);
        keyQ.setBackgroundResource(R.drawable.spell_q_disable);
        keyQ.setEnabled(false);
        keyP.setBackgroundResource(R.drawable.spell_p_disable);
        keyP.setEnabled(false);
        keyO.setBackgroundResource(R.drawable.spell_o_disable);
        keyO.setEnabled(false);
        keyN.setBackgroundResource(R.drawable.spell_n_disable);
        keyN.setEnabled(false);
        keyM.setBackgroundResource(R.drawable.spell_m_disable);
        keyM.setEnabled(false);
        keyL.setBackgroundResource(R.drawable.spell_l_disable);
        keyL.setEnabled(false);
        keyK.setBackgroundResource(R.drawable.spell_k_disable);
        keyK.setEnabled(false);
        keyJ.setBackgroundResource(R.drawable.spell_j_disable);
        keyJ.setEnabled(false);
        keyI.setBackgroundResource(R.drawable.spell_i_disable);
        keyI.setEnabled(false);
        keyH.setBackgroundResource(R.drawable.spell_h_disable);
        keyH.setEnabled(false);
        keyG.setBackgroundResource(R.drawable.spell_g_disable);
        keyG.setEnabled(false);
        keyF.setBackgroundResource(R.drawable.spell_f_disable);
        keyF.setEnabled(false);
        keyE.setBackgroundResource(R.drawable.spell_e_disable);
        keyE.setEnabled(false);
        keyD.setBackgroundResource(R.drawable.spell_d_disable);
        keyD.setEnabled(false);
        keyC.setBackgroundResource(R.drawable.spell_c_disable);
        keyC.setEnabled(false);
        keyB.setBackgroundResource(R.drawable.spell_b_disable);
        keyB.setEnabled(false);
        this.keyA.setBackgroundResource(R.drawable.spell_a_disable);
        this.keyA.setEnabled(false);
    }
}
