package com.pelmezo.pocketktv.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ItemViewHolder2;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.UserInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

public class SongGridAdapter extends BaseAdapter
{
    final NewSongActivity activity;

    public SongGridAdapter(NewSongActivity activity)
    {
        super();
        this.activity = activity;
    }

    public int getCount()
    {
        return 0x7fffffff;
    }

    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int groupPos, View convertView, ViewGroup parent)
    {
        View view = null;
        if(convertView == null)
        {
            if(AppState.highRes)
            {
                if(AppState.screenWidth == 800)
                    view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.newsong_itemnewfor4, null);
                else
                    view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.newsong_itemnew, null);
            } else
            {
                view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.newsong_itemnew, null);
            }
            ((NewSongActivity)activity).songLists = new ItemViewHolder2[9];
            for(int item = 0; item < 9; item++)
            {
                ((NewSongActivity)activity).songLists[item] = new ItemViewHolder2();
            }

            ((NewSongActivity)activity).songLists[0].labelView = ((TextView)view.findViewById(R.id.tv_SongName0));
            ((NewSongActivity)activity).songLists[0].valueView = ((TextView)view.findViewById(R.id.tv_ActorName0));
            ((NewSongActivity)activity).songLists[1].labelView = ((TextView)view.findViewById(R.id.tv_SongName1));
            ((NewSongActivity)activity).songLists[1].valueView = ((TextView)view.findViewById(R.id.tv_ActorName1));
            ((NewSongActivity)activity).songLists[2].labelView = ((TextView)view.findViewById(R.id.tv_SongName2));
            ((NewSongActivity)activity).songLists[2].valueView = ((TextView)view.findViewById(R.id.tv_ActorName2));
            ((NewSongActivity)activity).songLists[3].labelView = ((TextView)view.findViewById(R.id.tv_SongName3));
            ((NewSongActivity)activity).songLists[3].valueView = ((TextView)view.findViewById(R.id.tv_ActorName3));
            ((NewSongActivity)activity).songLists[4].labelView = ((TextView)view.findViewById(R.id.tv_SongName4));
            ((NewSongActivity)activity).songLists[4].valueView = ((TextView)view.findViewById(R.id.tv_ActorName4));
            ((NewSongActivity)activity).songLists[5].labelView = ((TextView)view.findViewById(R.id.tv_SongName5));
            ((NewSongActivity)activity).songLists[5].valueView = ((TextView)view.findViewById(R.id.tv_ActorName5));
            ((NewSongActivity)activity).songLists[6].labelView = ((TextView)view.findViewById(R.id.tv_SongName6));
            ((NewSongActivity)activity).songLists[6].valueView = ((TextView)view.findViewById(R.id.tv_ActorName6));
            ((NewSongActivity)activity).songLists[7].labelView = ((TextView)view.findViewById(R.id.tv_SongName7));
            ((NewSongActivity)activity).songLists[7].valueView = ((TextView)view.findViewById(R.id.tv_ActorName7));
            ((NewSongActivity)activity).songLists[8].labelView = ((TextView)view.findViewById(R.id.tv_SongName8));
            ((NewSongActivity)activity).songLists[8].valueView = ((TextView)view.findViewById(R.id.tv_ActorName8));
            for(int item = 0; item < 9; item++)
            {
                ((NewSongActivity)activity).songLayouts[item] = ((LinearLayout)view.findViewById(activity.songInfoIds[item]));
                ((NewSongActivity)activity).songLayouts[item].setVisibility(View.VISIBLE);
            }

            view.setTag((ItemViewHolder2[])((ItemViewHolder2[])activity.songLists));
        } else
        {
            ((NewSongActivity)activity).songLists = ((ItemViewHolder2[])(ItemViewHolder2[])convertView.getTag());
            view = convertView;
            for(int item = 0; item < 9; item++)
                ((NewSongActivity)activity).songLayouts[item] = ((LinearLayout)view.findViewById(activity.songInfoIds[item]));
        }

        for(int item = 0; item < 9; item++)
        {
            ((NewSongActivity)activity).songLayouts[item].setOnTouchListener(new SongItemTouchListener(this));
        }

        if(AppState.currentActivityId == 0 || AppState.currentActivityId == 1 || AppState.currentActivityId == 5 || AppState.currentActivityId == 4 || AppState.currentActivityId == 11 || AppState.currentActivityId == 3 && AppState.versionFlag == 0)
        {
            UserInfo userInfo = new UserInfo();
            for(int item = 0; item < 9; item++)
            {
                if(((NewSongActivity)activity).loaded)
                    userInfo = activity.getSongInPage(groupPos, item);
                else
                    userInfo = activity.getSongAt(groupPos, item);
                if(userInfo != null)
                {
                    ((NewSongActivity)activity).songLists[item].labelView.setText(userInfo.getAddress());
                    ((NewSongActivity)activity).songLists[item].valueView.setText(userInfo.getString(0));
                    ((NewSongActivity)activity).songLayouts[item].setVisibility(View.VISIBLE);
                    if(RoomOrderHelper.checkSongQueued(userInfo) == 1)
                        ((NewSongActivity)activity).songLayouts[item].setBackgroundResource(R.drawable.songbg_selected);
                    else
                    if(RoomOrderHelper.checkSongQueued(userInfo) == 2)
                        ((NewSongActivity)activity).songLayouts[item].setBackgroundResource(R.drawable.songbg_lastselected);
                    else
                        ((NewSongActivity)activity).songLayouts[item].setBackgroundResource(R.drawable.songbg_default);
                } else
                {
                    ((NewSongActivity)activity).songLayouts[item].setVisibility(View.INVISIBLE);
                }
            }

        } else if(AppState.currentActivityId == 2)
        {
            PacketHeader packetHeader_Movie = new PacketHeader();
            for(int item = 0; item < 9; item++)
            {
                packetHeader_Movie = activity.getMovieAt(groupPos, item);
                if(packetHeader_Movie != null)
                {
                    ((NewSongActivity)activity).songLists[item].labelView.setText(packetHeader_Movie.getTitle());
                    ((NewSongActivity)activity).songLists[item].valueView.setText(packetHeader_Movie.getExtra(0));
                    ((NewSongActivity)activity).songLayouts[item].setVisibility(View.VISIBLE);
                    if(RoomOrderHelper.checkSongQueued(packetHeader_Movie) == 1)
                        ((NewSongActivity)activity).songLayouts[item].setBackgroundResource(R.drawable.songbg_selected);
                    else
                    if(RoomOrderHelper.checkSongQueued(packetHeader_Movie) == 2)
                        ((NewSongActivity)activity).songLayouts[item].setBackgroundResource(R.drawable.songbg_lastselected);
                    else
                        ((NewSongActivity)activity).songLayouts[item].setBackgroundResource(R.drawable.songbg_default);
                } else
                {
                    ((NewSongActivity)activity).songLayouts[item].setVisibility(View.INVISIBLE);
                }
            }

        } else if(AppState.currentActivityId == 3 && AppState.versionFlag == 1)
        {
            PacketHeader packetHeader_Movie = new PacketHeader();
            int index = 0;
            if(AppState.favorites.size() != 0)
            {
                for(int item = 0; item < 9; item++)
                {
                    // Position 6000 is the first page; positions below it wrap back from the last page
                    if(groupPos >= 6000)
                    {
                        index = (groupPos - 6000) % activity.pageCount * 9 + item;
                        if(index < AppState.favorites.size())
                        {
                            System.out.println(index);
                            packetHeader_Movie = (PacketHeader)AppState.favorites.get(index);
                        } else
                        {
                            packetHeader_Movie = null;
                        }
                    } else
                    {
                        index = activity.pageCount - (6000 - groupPos) % activity.pageCount;
                        index = index % activity.pageCount * 9 + item;
                        if(index < AppState.favorites.size())
                            packetHeader_Movie = (PacketHeader)AppState.favorites.get(index);
                        else
                            packetHeader_Movie = null;
                    }
                    if(packetHeader_Movie != null)
                    {
                        ((NewSongActivity)activity).songLists[item].labelView.setText(packetHeader_Movie.getTitle());
                        ((NewSongActivity)activity).songLists[item].valueView.setText(packetHeader_Movie.getExtra(0));
                        ((NewSongActivity)activity).songLayouts[item].setVisibility(View.VISIBLE);
                        if(RoomOrderHelper.checkSongQueued(packetHeader_Movie) == 1)
                            ((NewSongActivity)activity).songLayouts[item].setBackgroundResource(R.drawable.songbg_selected);
                        else
                        if(RoomOrderHelper.checkSongQueued(packetHeader_Movie) == 2)
                            ((NewSongActivity)activity).songLayouts[item].setBackgroundResource(R.drawable.songbg_lastselected);
                        else
                            ((NewSongActivity)activity).songLayouts[item].setBackgroundResource(R.drawable.songbg_default);
                    } else
                    {
                        ((NewSongActivity)activity).songLayouts[item].setVisibility(View.INVISIBLE);
                    }
                }

            } else
            {
                for(int item = 0; item < 9; item++)
                {
                    ((NewSongActivity)activity).songLayouts[item].setVisibility(View.INVISIBLE);
                }

            }
        }
        return view;
    }
}
