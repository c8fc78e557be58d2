/*
 * Shows the recipe types of one channel as a list, fetched by a lookup command into the shared
 * AppState.recipeTypeList. onCreate reads the channel id and name from the launching intent,
 * queries once, wires the views and listeners, pushes a navigation entry labelled with the channel
 * name and registers a receiver on an action keyed by the activity id. Unlike the recipe screen,
 * onResume only shows the navigation path again and does not re-query. A child's result code of -2
 * is passed upward and the activity finishes.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.TitleInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;

public class Drinks_RecipeTypeInfoActivity extends TopActivity{

	int recipeChannelId;
	String recipeChannelName;
  	private RecipeTypeAdapter adapter;
	private TextView naviText;
    private RelativeLayout bottomLayout;
	private ImageButton backButton;
 	ListView listView;
	Drinks_RecipeTypeInfoBroadcastReceiver receiver;
  	ImageButton selectMenuButton;
  	/**
  	 * Scroll and touch tracking fields, not read here; they are package-private, and the touch and
  	 * scroll listeners and listRunnable are built from this activity.
  	 */
  	int firstVisiblePosition=0;
  	int scrollDistance=0;
  	int listTop=0;
	int[] location=new int[2];
	int touchDownY=0;
	int touchUpY=0;
	int scrollDirection=0;
	private Bundle extras=new Bundle();
	/**
	 * Taken from AppState.lastActivityId in onCreate, used as the receiver action suffix and
	 * navigation key, and written back on destroy.
	 */
	private  int activityId=0;
	final Handler handler=new Handler();
	Runnable listRunnable=new RecipeTypeScrollRunnable(this);
 
	private void findViews(){
		// Same 800-pixel-height margin tweak as the recipe screen, applied only when adjustLayout
		// is set.
		if(AppState.adjustLayout)
  		  {
  		      bottomLayout = (RelativeLayout)findViewById(R.id.drinks_recipeinfo_bottom);
  		      LinearLayout ackbar=(LinearLayout)findViewById(R.id.toptext);

  		      RelativeLayout.LayoutParams ll=(RelativeLayout.LayoutParams)ackbar.getLayoutParams();
  		      RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
  		      // tighter margins on 800-pixel screens
  		       if(AppState.screenHeight==800)
  		       {
  		    	   ll.height=20;
  		    	   ll.topMargin=-5;
  		    	   rl.topMargin=0;
  		    	   rl.bottomMargin=-8;
  		       }

  		        ackbar.setLayoutParams(ll);
  		 	    bottomLayout.setLayoutParams(rl);
  		 	    
  		  }

		naviText=(TextView)findViewById(R.id.drinks_recipeinfo_navi);
 		backButton=(ImageButton)findViewById(R.id.drinks_recipeinfo_back);
		backButton.setOnTouchListener(new RecipeTypeButtonListener(this));
		selectMenuButton=(ImageButton)findViewById(R.id.drinks_recipeinfo_selectandmenu);
		selectMenuButton.setOnTouchListener(new RecipeTypeButtonListener(this));
		// The button is hidden but still takes its space when orderRoomFlag is 1.
		if(AppState.orderRoomFlag==1)
		{
			selectMenuButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			selectMenuButton.setVisibility(View.VISIBLE);
		}
 		listView=(ListView)findViewById(R.id.drinks_recipeinfo_list);
 		if(AppState.sdkVersion>=9)
 		{
 			RoomOrderHelper.setOverscrollEffect(this,listView,"mEdgeGlowBottom");
 	 		RoomOrderHelper.setOverscrollEffect(this,listView,"mEdgeGlowTop");
 	   }

 		
		adapter=new RecipeTypeAdapter(this);
 		listView.setSelector(R.drawable.toplist_selector);
		listView.setAdapter(adapter);
   		listView.setOnItemClickListener(new RecipeTypeItemClickListener(this));
   		listView.setOnTouchListener(new RecipeTypeTouchListener(this));
   		listView.setOnScrollListener(new RecipeTypeScrollListener(this));
 		
 		
	}
	/**
	 * Needs readExtras to have set recipeChannelName first.
	 */
	public void setActivityTitle(int activityId){
		RoomOrderHelper.pushNavigation(activityId, recipeChannelName, "");
	}
	public void readExtras() {
 		{
 	    		// Missing keys come back as 0 from getInt and null from getString; both values are
 	    		// logged at debug level.
 	    		extras=this.getIntent().getExtras();
 	        	recipeChannelId=extras.getInt("dwRecipeChannelID");
 	        	recipeChannelName=extras.getString("szRecipeChannelName");

 	        	Log.d("AndroidKTV","点击:"+recipeChannelId+"  "+recipeChannelName);

 	    } 
	}
	/**
	 * Unlike queryRecipes, this drops the old list and fetches into a new ArrayList, so a
	 * reference taken earlier still points at the previous list. Sign is 1 or 0 from signFlag, and
	 * IsGetPresent is 4 or 0 from giftMode.
	 */
	public void queryRecipeTypes(){
 		
		int ss=(AppState.signFlag==1?(1):(0));
		int sss=(AppState.giftMode==1?(4):(0));
	    String szCommand=String.format("Lookup_RecipeTypes MachineIpAddress:%s RoomIpAddress:%s RecipeChannelID:%d StafflNo:%s Sign:%d IsGetPresent:%d",
	    	 AppState.roomIp,
	    	(AppState.orderRoomFlag==1?(AppState.orderRoomIp):(AppState.roomIp)),
	    	recipeChannelId,
	     	AppState.staffNo,
	     	ss,
	     	sss);
	    if(AppState.recipeTypeList!=null){
	    	AppState.recipeTypeList=null;
	    }
		AppState.recipeTypeList=new ArrayList<TitleInfo>();
		int nTmp=TcpDataClient.fetchTagRecipeTypes(szCommand,AppState.recipeTypeList,new TitleInfo());
		// pad the list with empty rows up to six entries
		if(nTmp<6){
			// Placeholders have index -1 and fill positions nTmp to 5; three results, for example,
			// get three empty rows.
			for(int i=0;i<6-nTmp;++i){
			   TitleInfo t=new TitleInfo();
			   t.setIndex(-1);
 			   AppState.recipeTypeList.add(nTmp+i,t);
			}
		}
 	}
	
    @Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	
	     // A result of -2 is passed to this activity's own caller with an intent naming the
	     // channel screen, and then the activity finishes, so the -2 reaches the next level up.
	     if(resultCode ==-2)
		 {
	    	    Intent intent = new Intent();  
	    	    intent.setClass(Drinks_RecipeTypeInfoActivity.this, Drinks_RecipeChannelInfoActivity.class);
	    	    this.setResult(-2 ,intent);
	    	    this.finish();

		 }
	}
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		activityId=AppState.lastActivityId;
 
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
 	 		    setContentView(R.layout.drinks_recipeinfo);
        super.onCreate(savedInstanceState);
        // Extras come first, since the query and the title both read the channel fields; the list
        // is filled before findViews attaches the adapter.
        readExtras();
        queryRecipeTypes();
 	    findViews();
  		setActivityTitle(activityId);
 
 		RoomOrderHelper.showNavigationPath(activityId,naviText);
 
    	IntentFilter Broadcast=  new IntentFilter("com.pelmezo.pocketktv.activity."+activityId);
    	receiver=new  Drinks_RecipeTypeInfoBroadcastReceiver (this);
    	this.registerReceiver(receiver, Broadcast);
    	if(AppState.screenHeight==800){
    			listTop=127;
     	}
	}

 
    @Override
    protected void onDestroy() {
 	  	AppState.lastActivityId=activityId;
 	  	AppState.activityLocked=false;
     	unregisterReceiver(receiver);
		super.onDestroy();
    }
    
    @Override
    protected void onStart() {
     	super.onStart();

    }
 
    @Override
    protected void onResume() {
         AppState.currentActivityId=activityId;
  		 RoomOrderHelper.showNavigationPath(AppState.currentActivityId,naviText);

    	super.onResume();
    }

}
