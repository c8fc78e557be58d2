/*
 * Shows a full-screen popup for stroke input that slides up from 345 px below its place. The
 * constructor shows the window, optionally lifts the spell frame by the bar offset, binds every
 * button and the container to its own BihuaTouchListener holding this object, clears the input
 * text and starts the slide-in. slideOut plays the reverse move with a PopupAnimListener and runs
 * only once. unregister dismisses the window and clears AppState.popupShowing.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class StrokePopup extends ListenerRegistration{

    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private View rootView;
    AbsoluteLayout layout;
    private FrameLayout spellFrame;
    ImageButton delButton;
    ImageButton pieButton;
    ImageButton dianButton;
    ImageButton hengButton;
    ImageButton hengzhewangouButton;
    ImageButton shuButton;
    ImageButton clearButton;
    EditText strokeInfo;
    private LinearLayout container;
    private ImageButton backgroundButton;
    
    /**
     * The current stroke text; bindViews resets it each time the popup is built, so every search
     * starts fresh.
     */
    String input = "";
    /**
     * Set only in slideOut, so after the first slide-out starts, later calls do nothing for this
     * instance.
     */
    boolean animating = false;

    /**
     * 窗口构造函数
     * **/
    @SuppressWarnings("deprecation")
	public StrokePopup(Context context,View parentView){
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = inflater.inflate(R.layout.bihua,null,false);

        // Focusable and full-size, so touches outside the stroke panel still land in this popup.
        popupWindow = new PopupWindow(this.rootView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popupWindow.showAtLocation(this.rootView, Gravity.LEFT, 0, 0);

        if(AppState.useBarOffset){
            spellFrame = (FrameLayout)this.rootView.findViewById(R.id.spell_frame);
            LinearLayout.LayoutParams spell_params = (LinearLayout.LayoutParams)spellFrame.getLayoutParams();
            // Example: a topMargin of 40 with a barOffset of 10 becomes 30, moving the frame up by
            // the offset.
            spell_params.topMargin -= AppState.barOffset;
            spellFrame.setLayoutParams(spell_params);
        }
        // This layout is the part that slides in and out; the window itself does not animate.
        layout = (AbsoluteLayout)this.rootView.findViewById(R.id.bihua_layout);
        bindViews(this.rootView);
        slideIn(layout);
    }

    /**
     * 窗口进入出去动画
     * **/
    @SuppressWarnings("deprecation")
	private void slideIn(AbsoluteLayout layout){
        AnimationSet animationSet = new AnimationSet(true);
        // Moves from 345 px below to the final place. The distance is fixed here, while Tune uses
        // the layout's height.
        TranslateAnimation ta = new TranslateAnimation(0, 0,345,0);
        animationSet.addAnimation(ta);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(350);
        layout.startAnimation(animationSet);
    }

    @SuppressWarnings("deprecation")
	final void slideOut(AbsoluteLayout layout){
        if(!animating){
            animating = true;
            AnimationSet animationSet = new AnimationSet(true);

            TranslateAnimation ta = new TranslateAnimation(0, 0,0,345);
            // The listener receives this popup, so it can act on it once the slide-out ends.
            ta.setAnimationListener(new PopupAnimListener(this));

            animationSet.addAnimation(ta);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSet.setDuration(350);
            // fillAfter keeps the layout at its lowered end position, so it does not jump back
            // before the listener runs.
            animationSet.setFillAfter(true);
            layout.startAnimation(animationSet);
        }
    }
    
    @Override
    public void unregister() {
    	// No receiver is registered in this class, so closing only dismisses the window and resets
    	// the shared flag.
    	popupWindow.dismiss();
    	AppState.popupShowing = false;
        super.unregister();
    }
    
    public void bindViews(View rootView) {
        delButton = (ImageButton)rootView.findViewById(R.id.bihua_del);
        clearButton = (ImageButton)rootView.findViewById(R.id.bihua_clear);
        hengButton = (ImageButton)rootView.findViewById(R.id.bihua_heng);
        dianButton = (ImageButton)rootView.findViewById(R.id.bihua_dian);
        pieButton = (ImageButton)rootView.findViewById(R.id.bihua_pie);
        hengzhewangouButton = (ImageButton)rootView.findViewById(R.id.bihua_hengzhewangou);
        shuButton = (ImageButton)rootView.findViewById(R.id.bihua_shu);
        strokeInfo = (EditText)rootView.findViewById(R.id.bihua_info);
        container = (LinearLayout)rootView.findViewById(R.id.bihua_linear);
        backgroundButton = (ImageButton)rootView.findViewById(R.id.bihua_bg);

        // Each control gets its own listener instance, but every instance refers to this same
        // popup.
        delButton.setOnTouchListener(new BihuaTouchListener(this));
        clearButton.setOnTouchListener(new BihuaTouchListener(this));
        hengButton.setOnTouchListener(new BihuaTouchListener(this));
        hengzhewangouButton.setOnTouchListener(new BihuaTouchListener(this));
        dianButton.setOnTouchListener(new BihuaTouchListener(this));
        pieButton.setOnTouchListener(new BihuaTouchListener(this));
        shuButton.setOnTouchListener(new BihuaTouchListener(this));
        container.setOnTouchListener(new BihuaTouchListener(this));
        backgroundButton.setOnTouchListener(new BihuaTouchListener(this));

        /**
         * 刚显示笔画窗口的时候，输入框的检索条件要清除掉
         * 保证每次输入笔画是新的笔画
         * **/
        input = "";
        strokeInfo.setText(input);
        // Puts the cursor at the end of the text; with the empty input that is position 0.
        strokeInfo.setSelection(input.length());
    }
}
