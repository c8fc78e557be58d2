/*
 * Shows the recipes of one recipe type as a list, filled by a lookup command sent through
 * TcpDataClient into the shared AppState.recipeList. onCreate reads the channel and type ids from
 * the launching intent, queries, wires the views, pushes a navigation entry and registers a
 * receiver keyed by the activity id. onResume queries again and refreshes the adapter and
 * navigation path, and the paired broadcast receiver does the same on request. A child's result
 * code of -2 is passed upward, and the id is written back to AppState on destroy.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProfileInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;

public class Drinks_RecipeInfoActivity extends TopActivity {
 
	private int recipeChannelId;
	private String recipeChannelName;
	private int recipeTypeId;
	String recipeTypeName;
	TextView naviText;
	private RelativeLayout bottomLayout;
 	DrinksRecipeInfoAdapter adapter;
	Drinks_RecipeInfoBroadcastReceiver receiver;
  	/**
  	 * Three column titles, all forced visible in findViews.
  	 */
  	private TextView [] titleViews = new TextView[3];
	private ImageButton backButton;
	ListView listView;
	/**
	 * Scroll and touch tracking fields, not read in this class; they are package-private, and the
	 * list's touch and scroll listeners and listRunnable are all constructed with this activity.
	 */
	int firstVisiblePosition=0;
	int scrollDistance=0;
	int listTop=0;
	int[] location=new int[2];
	int touchDownY=0;
	int touchUpY=0;
	int scrollDirection=0;
	ImageButton inquireButton;
	ImageButton selectMenuButton;
	private Bundle extras=new Bundle();
	/**
	 * Copied from AppState.lastActivityId at creation; it is the suffix of the broadcast action
	 * this instance listens to and is written back to AppState on destroy.
	 */
	private  int activityId=0;
	/**
	 * Created along with the activity object, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	final Handler handler=new Handler();
	Runnable listRunnable=new RecipeScrollRunnable(this);
	 
	private void findViews(){
		
		// Layout tweaks run only when AppState.adjustLayout is set; on screens that are not 800
		// pixels high the params are set back unchanged.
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

		titleViews[0]=(TextView)findViewById(R.id.drinks_recipeinfo_title_1);
		titleViews[1]=(TextView)findViewById(R.id.drinks_recipeinfo_title_2);
		titleViews[2]=(TextView)findViewById(R.id.drinks_recipeinfo_title_3);
		titleViews[0].setVisibility(View.VISIBLE);
		titleViews[1].setVisibility(View.VISIBLE);
		titleViews[2].setVisibility(View.VISIBLE);
		inquireButton = (ImageButton)findViewById(R.id.drinks_recipeinfo_inquire);
		inquireButton.setVisibility(View.VISIBLE);
		inquireButton.setOnTouchListener(new RecipeButtonTouchListener(this));
		naviText=(TextView)findViewById(R.id.drinks_recipeinfo_navi);
 		backButton=(ImageButton)findViewById(R.id.drinks_recipeinfo_back);
		backButton.setOnTouchListener(new RecipeButtonTouchListener(this));
		selectMenuButton=(ImageButton)findViewById(R.id.drinks_recipeinfo_selectandmenu);
		selectMenuButton.setOnTouchListener(new RecipeButtonTouchListener(this));
		// INVISIBLE rather than GONE keeps the button's space, so the bottom bar does not shift
		// when orderRoomFlag is 1.
		if(AppState.orderRoomFlag==1)
		{
			selectMenuButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			selectMenuButton.setVisibility(View.VISIBLE);
		}
 		listView=(ListView)findViewById(R.id.drinks_recipeinfo_list);
 		// The overscroll calls run only on SDK level 9 or higher, once for each edge field name.
 		if(AppState.sdkVersion>=9)
 		{
 			RoomOrderHelper.setOverscrollEffect(this,listView,"mEdgeGlowBottom");
 	 		RoomOrderHelper.setOverscrollEffect(this,listView,"mEdgeGlowTop");
 	   }

 		
		// onCreate has already run queryRecipes by now, so AppState.recipeList is filled before
		// the adapter is attached.
		adapter=new DrinksRecipeInfoAdapter(this);
 		listView.setSelector(R.drawable.toplist_selector);
		listView.setAdapter(adapter);
   		listView.setOnItemClickListener(new RecipeItemClickListener(this));
   		listView.setOnTouchListener(new RecipeTouchListener(this));
   		listView.setOnScrollListener(new RecipeScrollListener(this));

		
	}
	/**
	 * Pushes a navigation entry for this activity id labelled with the type name, so readExtras
	 * must have run first.
	 */
	public void setActivityTitle(int activityId){
		RoomOrderHelper.pushNavigation(activityId, recipeTypeName,"");		
	}
	/**
	 * Expects the launching intent to carry extras; ids read with getInt come back as 0 when a key
	 * is missing.
	 */
	public void readExtras() {
		 
		extras=this.getIntent().getExtras();
    	recipeChannelId=extras.getInt("dwRecipeChannelID");
    	recipeChannelName=extras.getString("szRecipeChannelName");
    	recipeTypeId=extras.getInt("dwRecipeTypesID");
    	recipeTypeName=extras.getString("szRecipeTypesName");
  		 
	}
	/**
	 * Refills AppState.recipeList in place, emptying the same list object from the front instead
	 * of replacing it. Sign is 1 when signFlag is 1 and 0 otherwise, IsGetPresent is 4 when
	 * giftMode is 1 and 0 otherwise, and RoomIpAddress uses orderRoomIp when orderRoomFlag is 1.
	 */
	public void queryRecipes(){
		
		int nTmp=0;
		int ss = (AppState.signFlag==1?(1):(0));
		int sss=(AppState.giftMode==1?(4):(0));
    	String szCommand=String.format("Lookup_Recipes MachineIpAddress:%s RoomIpAddress:%s RecipeChannelID:%d RecipeType_ID:%d Search:%s StaffNo:%s Sign:%d IsGetPresent:%d",
    	 AppState.roomIp,
    	(AppState.orderRoomFlag==1?(AppState.orderRoomIp):(AppState.roomIp)),
     	recipeChannelId,
     	recipeTypeId,
     	AppState.searchPinyin,
     	AppState.staffNo,
     	ss,
     	sss);
     	if(AppState.recipeList!=null){
    	    while(AppState.recipeList.size()>0){
 				AppState.recipeList.remove(0);             		
    	    }
    	}
    	else
    		 AppState.recipeList=new ArrayList<ProfileInfo>();
    	// nTmp is the count the fetch reports; padding below assumes the list holds that many
    	// entries.
    	nTmp=TcpDataClient.fetchTagRecipes(szCommand,AppState.recipeList,new ProfileInfo());
    	// pad the list with empty rows up to six entries
    	if(nTmp<6){
    		// Placeholders carry recipe id -1 and go in at index nTmp onward; for example, nTmp 2
    		// adds four rows at indexes 2 to 5, giving six. With six or more results nothing is
    		// added.
    		for(int i=0;i<6-nTmp;++i){
    		     ProfileInfo t=new ProfileInfo();
    		     t.setRecipeId(-1);
    			 AppState.recipeList.add(nTmp+i,t);
    		}
    	}
  	}
    @Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	
	     // A result of -2 unwinds the stack: this activity hands -2 on to its own caller, with an
	     // intent naming the type screen, and finishes. Other result codes are ignored.
	     if(resultCode == -2)
		 {
	    	    Intent intent = new Intent();  
	    	    intent.setClass(Drinks_RecipeInfoActivity.this, Drinks_RecipeTypeInfoActivity.class);
	    	    this.setResult(-2 ,intent);
	    	    this.finish();
		 }
	}
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// The id must be read before the receiver filter and navigation calls below, which are
		// keyed by it.
		activityId=AppState.lastActivityId;
		// Clearing the search here means the first navigation update in onResume gets no
		// pinyin-prefixed label.
		AppState.searchPinyin="";
 		// requestWindowFeature must come before setContentView, or Android throws.
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 	 	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
 	  	setContentView(R.layout.drinks_recipeinfo);
        super.onCreate(savedInstanceState);
 	 	// Order matters: the extras give the ids the query needs, the query fills the list before
 	 	// findViews attaches the adapter, and the title uses the type name from the extras.
 	 	readExtras();
	 	queryRecipes();
	 	findViews();
	 	setActivityTitle(activityId);

		RoomOrderHelper.showNavigationPath(activityId,naviText);
 
    	// The action string ends with this activity's id, so a sender must build the same string
    	// to reach this receiver.
    	IntentFilter Broadcast=  new IntentFilter("com.pelmezo.pocketktv.activity."+activityId);
    	receiver=new  Drinks_RecipeInfoBroadcastReceiver (this);
    	this.registerReceiver(receiver, Broadcast);
    	 
    	// listTop is 127 only on 800-pixel-high screens and stays 0 elsewhere.
    	if(AppState.screenHeight==800){
   			listTop=127;
    	}
  
    }
    
    @Override
    protected void onDestroy() {
 	  	// Hands the id back through AppState.lastActivityId, then removes the receiver registered
 	  	// in onCreate so it does not outlive the activity.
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
         // Marks this activity as current, so the navigation updates below and in the receiver use
         // its id.
         AppState.currentActivityId=activityId;
	     // The list is fetched on every resume, including the first one right after onCreate, so
	     // the query always uses the current searchPinyin.
	     queryRecipes();
 		adapter.notifyDataSetChanged();
  		    // A non-empty search adds a pinyin-prefixed label to the navigation entry; an empty
  		    // one clears that label.
  		    if(!AppState.searchPinyin.equals(""))
		      {
		    	RoomOrderHelper.updateNavigation(AppState.currentActivityId,this.recipeTypeName,"拼音:"+AppState.searchPinyin);

		      }
		    else{
		    	RoomOrderHelper.updateNavigation(AppState.currentActivityId, this.recipeTypeName,"");

		    }

		RoomOrderHelper.showNavigationPath(AppState.currentActivityId,naviText);

    	super.onResume();
    }
	
}
