/*
 * Shows a full-screen, focusable popup of singer-type buttons that slides up into place when built
 * and slides down before closing. The constructor inflates the layout, optionally lifts it by
 * AppState.barOffset, shows the window, then wires a SingerTypeTouchListener onto every button and
 * container. slideOutAndNotify runs the exit animation one at a time, and its
 * SingerTypeAnimListener later calls unregister, which dismisses the window and clears
 * AppState.popupShowing.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;

public class SingerTypePopup extends ListenerRegistration {

    private LayoutInflater inflater;
    private View rootView;
    private PopupWindow popupWindow;
    private ImageButton backgroundButton;
    private LinearLayout linearLayout;
    ImageButton hkFemaleButton;
    ImageButton hkMaleButton;
    ImageButton femaleButton;
    ImageButton maleButton;
    ImageButton foreignButton;
    ImageButton foreignComboButton;
    ImageButton chinaComboButton;
    ImageButton allButton;
    private String label = "";

    private FrameLayout frameLayout;
    /**
     * Set by slideOutAndNotify and reset by SingerTypeAnimListener when the exit animation ends;
     * while it is true, further slide-out requests are ignored.
     */
    boolean animating = false;
    /**
     * The animated content area; both slide animations move this view, not the popup window
     * itself.
     */
    AbsoluteLayout layout;

    public SingerTypePopup(Context context, View parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.singertype, null, false);

        // The last argument makes the popup focusable, so it takes focus away from the parent
        // window while shown.
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);

        if (AppState.useBarOffset) {
            frameLayout = (FrameLayout) rootView.findViewById(R.id.singertype_frame);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            // Subtracting moves the frame up: a topMargin of 60 with a barOffset of 25 becomes 35.
            params.topMargin -= AppState.barOffset;
            frameLayout.setLayoutParams(params);
        }

        popupWindow.showAtLocation(rootView, Gravity.LEFT, 0, 0);
        layout = (AbsoluteLayout) rootView.findViewById(R.id.singertype_layout);

        bindViews(rootView);
        slideIn(layout);
    }

    private void slideIn(AbsoluteLayout layout) {
        AnimationSet anim = new AnimationSet(true);

        // Vertical slide from 220 pixels below the resting position up to 0, over 260 ms.
        Animation translate = new TranslateAnimation(0.0f, 0.0f, 220.0f, 0.0f);
        anim.addAnimation(translate);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(260);

        layout.startAnimation(anim);
    }

    final void slideOutAndNotify(AbsoluteLayout layout, int action) {
        // Stops a second exit animation, and a second listener callback, from starting while one
        // is already running.
        if (animating == false) {
            animating = true;
            AnimationSet anim = new AnimationSet(true);

            Animation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, 220.0f);
            // The listener sits on the inner translate; the set's 250 ms duration is pushed down
            // to it, so onAnimationEnd fires when the slide finishes.
            translate.setAnimationListener(new SingerTypeAnimListener(this, action));
            anim.addAnimation(translate);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(250);
            // Keeps the layout at its lowered end position until the window is dismissed, instead
            // of snapping back.
            anim.setFillAfter(true);

            layout.startAnimation(anim);
        }
    }

    @Override
    public void unregister() {
        // The window is dismissed before the shared popupShowing flag is cleared and the base
        // unregister runs.
        popupWindow.dismiss();
        AppState.popupShowing = false;
        super.unregister();
    }

    /**
     * Each view gets its own SingerTypeTouchListener holding this popup; the findViewById results
     * are used directly, so any id missing from the singertype layout causes a
     * NullPointerException here.
     */
    public void bindViews(View view) {
        hkFemaleButton = (ImageButton) view.findViewById(R.id.singertype_hkfemale);
        hkMaleButton = (ImageButton) view.findViewById(R.id.singertype_hkmale);
        femaleButton = (ImageButton) view.findViewById(R.id.singertype_female);
        maleButton = (ImageButton) view.findViewById(R.id.singertype_male);
        foreignButton = (ImageButton) view.findViewById(R.id.singertype_foreign);
        foreignComboButton = (ImageButton) view.findViewById(R.id.singertype_foreignzuhe);
        chinaComboButton = (ImageButton) view.findViewById(R.id.singertype_chinazuhe);
        allButton = (ImageButton) view.findViewById(R.id.singertype_all);
        backgroundButton = (ImageButton) view.findViewById(R.id.singertype_bg);
        linearLayout = (LinearLayout) view.findViewById(R.id.singertype_linear);

        hkFemaleButton.setOnTouchListener(new SingerTypeTouchListener(this));
        hkMaleButton.setOnTouchListener(new SingerTypeTouchListener(this));
        femaleButton.setOnTouchListener(new SingerTypeTouchListener(this));
        maleButton.setOnTouchListener(new SingerTypeTouchListener(this));
        foreignButton.setOnTouchListener(new SingerTypeTouchListener(this));
        foreignComboButton.setOnTouchListener(new SingerTypeTouchListener(this));
        chinaComboButton.setOnTouchListener(new SingerTypeTouchListener(this));
        allButton.setOnTouchListener(new SingerTypeTouchListener(this));
        backgroundButton.setOnTouchListener(new SingerTypeTouchListener(this));
        linearLayout.setOnTouchListener(new SingerTypeTouchListener(this));
    }

}
