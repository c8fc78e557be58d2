/*
 * Shows a full-screen tuning popup with volume, mic and tone controls plus scene buttons.
 * bindViews inflates the tune and scene layouts, applies the bar offset, wires every button to its
 * own TuneTouchListener holding this object, fills the value texts from AppState.playerState, puts
 * the tune part into the container and slides it in. The constructor then registers a
 * TuneBroadcastReceiver that updates those texts later. unregister releases the receiver,
 * dismisses the window and clears AppState.popupShowing.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;

public class Tune extends ListenerRegistration{
	/**
	 * 界面加载 LayoutInflater
	 * Context
	 * rootView 弹出窗口的根视图
	 *  
	 **/
	private LayoutInflater inflater;
	private Context context;
	private PopupWindow popupWindow;
	private FrameLayout spellFrameScene;
	private FrameLayout spellFrameTune;
	AbsoluteLayout layout;
	private View rootView;              //弹出窗口的根视图
	/**
	 * tunePartView调音子窗口
	 * sceneView场景子窗口
	 * unusedSceneView
	 * 
	 * **/
	View tunePartView;     
	/**
	 * Inflated in bindViews, and its buttons get listeners there, but bindViews adds only
	 * tunePartView to the container.
	 */
	View sceneView;
	private View unusedSceneView;  
	
	
	
	private LinearLayout childContainer;  //子窗口父容器
	/**
	 * Package-visible; bindViews empties it and adds the tune part.
	 */
	LinearLayout container;			//窗口容器
	
	private ImageButton bgButton;  
	
	private ImageButton sceneButton;      //场景按钮  
	
	/**
	 * 调节音量按钮组件
	 * **/
	private ImageButton volUpButton;   
	private ImageButton volDownButton;
	TextView volumeText;    
	/**
	 * 音量值
	 * **/
	private String volumeValue = "0";
	
	/**
	 * 调节MIC按钮组件
	 * **/
	private ImageButton micUpButton;
	private ImageButton micDownButton;
	TextView micText;
	/**
	 * MIC值
	 * **/
	private String micValue = "0";

	/**
	 * 调节音调的按钮组件
	 * **/
	private ImageButton tonesUpButton;
	private ImageButton tonesDownButton;
	TextView tonesText;
	/**
	 * 音调值
	 * **/
	private String tonesValue = "0";
	
	/**
	 * 选择场景的按钮组件
	 * **/
	private ImageButton changjiangButton;
	private ImageButton rockButton;
	private ImageButton jazzButton;
	private ImageButton popButton;
	
	private ImageButton tuneSceneButton;
	ImageButton chezhanButton;
	ImageButton majiangButton;
	ImageButton chaoshiButton;
	ImageButton maluButton;
	
	/**
	 * 退出动画是否已经开始
	 * **/
	boolean animating;
	
	/**
	 * Non-null only while registered; unregister sets it to null after releasing it.
	 */
	TuneBroadcastReceiver receiver;

	public Tune(Context context, View parentView) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = inflater.inflate(R.layout.tune, null, false);
		// Focusable and full-size, like the other popups in this package.
		popupWindow = new PopupWindow(this.rootView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.showAtLocation(this.rootView, Gravity.LEFT, 0, 0);
		// Views are bound before the receiver is registered, so the text views exist before any
		// broadcast can update them.
		bindViews(this.rootView);

		// This action differs from the top-list popup's, so each receiver gets only its own
		// broadcasts.
		IntentFilter intentFilter = new IntentFilter("com.pelmezo.pocketktv.popwindow.tune");
		receiver = new TuneBroadcastReceiver(this);
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 调音窗口的进入和外出动画
	 * **/
	private void slideIn(AbsoluteLayout layout){
		AnimationSet animationSet = new AnimationSet(true);
		// The slide distance is the layout's declared height rather than a fixed number, so the
		// panel starts just out of view below its final place.
		TranslateAnimation ta = new TranslateAnimation(0, 0,layout.getLayoutParams().height,0);
		animationSet.addAnimation(ta);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.setDuration(350);
		layout.startAnimation(animationSet);
	}

	@SuppressWarnings("deprecation")
	final void slideOut(AbsoluteLayout layout){
		// The flag is set only here, so a second call during or after the exit animation does
		// nothing.
		if(!animating){
			animating = true;
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation ta = new TranslateAnimation(0, 0,0,layout.getLayoutParams().height);
			ta.setAnimationListener(new TuneAnimationListener(this));
			animationSet.addAnimation(ta);
			animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
			animationSet.setDuration(350);
			// Keeps the panel at its lowered position until the TuneAnimationListener acts.
			animationSet.setFillAfter(true);
			layout.startAnimation(animationSet);
		}
	}

	@Override
	public void unregister() {
		// The null check lets unregister run more than once without unregistering twice.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		popupWindow.dismiss();
		AppState.popupShowing = false;
		super.unregister();
	}

	public void bindViews(View parent){
		// Inflated without a parent; tunePartView is attached to the container only at the end of
		// bindViews.
		sceneView = inflater.inflate(R.layout.scene, null);
		tunePartView = inflater.inflate(R.layout.tune_part, null);
		unusedSceneView = inflater.inflate(R.layout.scene, null);
		/**
		 * 设置自定义按键边距
		 * **/
		if(AppState.useBarOffset){
			// The tune frame and the scene frame are both lifted by the same barOffset, so the two
			// layouts stay aligned.
			spellFrameTune = (FrameLayout)tunePartView.findViewById(R.id.spell_frame);
			LinearLayout.LayoutParams spell_params = (LinearLayout.LayoutParams)spellFrameTune.getLayoutParams();
			spell_params.topMargin -= AppState.barOffset;
			spellFrameTune.setLayoutParams(spell_params);

			spellFrameScene = (FrameLayout)sceneView.findViewById(R.id.spell_frame);
			LinearLayout.LayoutParams scene_params = (LinearLayout.LayoutParams)spellFrameScene.getLayoutParams();
			scene_params.topMargin -= AppState.barOffset;
			spellFrameScene.setLayoutParams(scene_params);
		}

		// Only the two containers come from the popup root; every button and text view is looked
		// up in the child layouts.
		container = (LinearLayout)parent.findViewById(R.id.tune_linear);
		childContainer = (LinearLayout)parent.findViewById(R.id.tune_child);
		/**
		 * 背景按钮和场景按钮
		 * **/
		bgButton = (ImageButton)tunePartView.findViewById(R.id.tune_bg);
		sceneButton = (ImageButton)tunePartView.findViewById(R.id.tune_scene);
		
		/**
		 * 音量按钮和文本组件
		 * **/
		volUpButton = (ImageButton)tunePartView.findViewById(R.id.tune_volup);
		volDownButton = (ImageButton)tunePartView.findViewById(R.id.tune_voldown);

		/**
		 * MIC按钮和文本组件
		 * **/
		micDownButton = (ImageButton)tunePartView.findViewById(R.id.tune_micdown);
		micUpButton = (ImageButton)tunePartView.findViewById(R.id.tune_micup);

		/**
		 * 音调按钮和音调文本
		 * **/
		tonesUpButton = (ImageButton)tunePartView.findViewById(R.id.tune_tonesup);
		tonesDownButton = (ImageButton)tunePartView.findViewById(R.id.tune_tonesdown);
		volumeText = (TextView)tunePartView.findViewById(R.id.tune_vol);
		micText = (TextView)tunePartView.findViewById(R.id.tune_mic);
		tonesText = (TextView)tunePartView.findViewById(R.id.tune_tones);
		/**
		 * 场景选择按钮，4个按钮代表4个场景
		 * **/
		changjiangButton = (ImageButton)tunePartView.findViewById(R.id.tune_changjiang);
		rockButton = (ImageButton)tunePartView.findViewById(R.id.tune_rock);
		jazzButton = (ImageButton)tunePartView.findViewById(R.id.tune_jazz);
		popButton = (ImageButton)tunePartView.findViewById(R.id.tune_pop);


		/**
		 * 场景布局中的按钮
		 * **/
		tuneSceneButton = (ImageButton)sceneView.findViewById(R.id.scene_tune);
		chezhanButton = (ImageButton)sceneView.findViewById(R.id.scene_chezhan);
		majiangButton = (ImageButton)sceneView.findViewById(R.id.scene_majiang);
		maluButton = (ImageButton)sceneView.findViewById(R.id.scene_malu);
		chaoshiButton = (ImageButton)sceneView.findViewById(R.id.scene_chaoshi);

		// Every control gets a separate listener instance, each holding this popup.
		container.setOnTouchListener(new TuneTouchListener(this));
		bgButton.setOnTouchListener(new TuneTouchListener(this));
		sceneButton.setOnTouchListener(new TuneTouchListener(this));
		tuneSceneButton.setOnTouchListener(new TuneTouchListener(this));


		micDownButton.setOnTouchListener(new TuneTouchListener(this));
		micUpButton.setOnTouchListener(new TuneTouchListener(this));
		volDownButton.setOnTouchListener(new TuneTouchListener(this));
		volUpButton.setOnTouchListener(new TuneTouchListener(this));
		tonesDownButton.setOnTouchListener(new TuneTouchListener(this));
		tonesUpButton.setOnTouchListener(new TuneTouchListener(this));

		changjiangButton.setOnTouchListener(new TuneTouchListener(this));
		rockButton.setOnTouchListener(new TuneTouchListener(this));
		jazzButton.setOnTouchListener(new TuneTouchListener(this));
		popButton.setOnTouchListener(new TuneTouchListener(this));

		chezhanButton.setOnTouchListener(new TuneTouchListener(this));
		majiangButton.setOnTouchListener(new TuneTouchListener(this));
		maluButton.setOnTouchListener(new TuneTouchListener(this));
		chaoshiButton.setOnTouchListener(new TuneTouchListener(this));

		// Volume and tones are shown as numbers, while the mic field shows only the direction of
		// the last change.
		volumeText.setText(AppState.playerState.getVolume() + "");
		tonesText.setText(AppState.playerState.getTones() + "");
		
		/**
		 * 根据大于就降，小于就升提示语
		 * **/
		if(AppState.lastMic == AppState.playerState.getMic() || AppState.lastMic == 0){
			// Shows "*" when the mic level is unchanged or when lastMic is 0; for example, lastMic
			// 0 and mic 5 give "*".
			micText.setText("*");
		}else if(AppState.lastMic < AppState.playerState.getMic()){
			// Example: lastMic 3 and mic 5 give "+"; lastMic 5 and mic 3 give "-".
			micText.setText("+");
		}else{
			micText.setText("-");
		}
		// Storing the current level means the next comparison, here or in the receiver, starts
		// from this value.
		AppState.lastMic = AppState.playerState.getMic();


		// Emptying the container first means it holds only the tune part, even if bindViews runs
		// again.
		container.removeAllViews();
		container.addView(tunePartView);
		// Looked up after the view is added; slideIn uses its layout height as the slide distance.
		layout = (AbsoluteLayout)tunePartView.findViewById(R.id.tune_layout);
		slideIn(layout);
	}
}
