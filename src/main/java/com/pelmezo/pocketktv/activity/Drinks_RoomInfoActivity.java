/*
 * Lists the booking rooms for the current staff number, fetched by a StaffBookingRoomInfo command
 * into the shared AppState.bookingRoomList. onCreate queries once, wires the list and back button,
 * pushes a navigation entry with a fixed label and registers a receiver keyed by the activity id.
 * onResume shows the navigation path. A child's result code of -2 just finishes this screen
 * without passing a result on.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.StreamRecord;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;

public class Drinks_RoomInfoActivity extends TopActivity {
 	private RoomAdapter adapter;
	private TextView naviText;
	private RelativeLayout bottomLayout;
	Drinks_RoomInfoBroadcastReceiver receiver;
	private ImageButton backButton;
	ListView listView;
	/**
	 * Scroll and touch tracking fields, package-private and not read here; the list listeners and
	 * listRunnable are built from this activity.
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
	 * Read from AppState.lastActivityId in onCreate and written back in onDestroy; it is also the
	 * suffix of the receiver's action.
	 */
	private  int activityId=0;
	final Handler handler=new Handler();
	Runnable listRunnable=new RoomScrollRunnable(this);
 
	private void findViews(){

      // Uses the same 800-pixel margin tweak as the recipe screens and looks up the bottom bar by
      // the same view id.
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
		 naviText=(TextView)findViewById(R.id.drinks_roominfo_navi);

 		backButton=(ImageButton)findViewById(R.id.drinks_roominfo_back);
		backButton.setOnTouchListener(new RoomButtonListener(this));
 		listView=(ListView)findViewById(R.id.drinks_roominfo_list);
  		if(AppState.sdkVersion>=9)
 		{
 			   RoomOrderHelper.setOverscrollEffect(this,listView,"mEdgeGlowBottom");
 	 		   RoomOrderHelper.setOverscrollEffect(this,listView,"mEdgeGlowTop");
 	    }

 		
		adapter=new RoomAdapter(this);
		listView.setSelector(R.drawable.toplist_selector);
		listView.setAdapter(adapter);
   		listView.setOnItemClickListener(new RoomItemClickListener(this));
   		listView.setOnTouchListener(new RoomTouchListener(this));
   		listView.setOnScrollListener(new RoomScrollListener(this));
 		
 		
	}
	/**
	 * The label is a fixed string, not a value from the intent.
	 */
	public void setActivityTitle(int activityId){
		RoomOrderHelper.pushNavigation(activityId, "代订房台", "");
	}
	/**
	 * Stores the extras without reading any key from them.
	 */
	public void readExtras() {
 		{
 	    		 extras=this.getIntent().getExtras();
 	    	}
 	}
	
	/**
	 * Replaces AppState.bookingRoomList with a new list on each call; Sign is 1 when signFlag is 1
	 * and 0 otherwise.
	 */
	public void queryBookingRooms(){
 		
	    int ss =(AppState.signFlag==1?(1):(0));
  	    String szCommand=String.format("StaffBookingRoomInfo StaffNo:%s Sign:%d",
  	    		      AppState.staffNo,
  	    		      ss);
  	    if(AppState.bookingRoomList!=null){
	    	AppState.bookingRoomList=null;
	    }
		AppState.bookingRoomList=new ArrayList<StreamRecord>();
	    int nTmp=TcpDataClient.fetchTagStaffBookingRoomInfos(szCommand,AppState.bookingRoomList,new StreamRecord());
		// pad the list with empty rows up to six entries
		if(nTmp<6){
			// Placeholder rows have an empty name and fill the list up to six; with one result,
			// five are added at indexes 1 to 5.
			for(int i=0;i<6-nTmp;++i){
			   StreamRecord t=new StreamRecord();
			   t.setName("");
			   AppState.bookingRoomList.add(nTmp+i,t);
			}
		}
    }
     
    @Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	
	     // This class never calls setResult, so its caller gets the default cancelled result.
	     if(resultCode ==-2)
		 {
		   this.finish();
		 }
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		activityId=AppState.lastActivityId;
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
 	    setContentView(R.layout.drinks_roominfo);
        super.onCreate(savedInstanceState);
        readExtras();
        // The list is fetched before findViews creates the adapter; the navigation path is first
        // shown in onResume, not here.
        queryBookingRooms();
 	    findViews();
  		setActivityTitle(activityId);
 	    IntentFilter Broadcast=  new IntentFilter("com.pelmezo.pocketktv.activity."+activityId);
    	receiver=new  Drinks_RoomInfoBroadcastReceiver (this);
    	this.registerReceiver(receiver, Broadcast);
    	if(AppState.screenHeight==800){
    			listTop=127;
     	}
	}

    @Override
    protected void onDestroy() {
 	  	AppState.lastActivityId=activityId;
 	  	AppState.activityLocked=false;
    	// Pairs with registerReceiver in onCreate.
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
