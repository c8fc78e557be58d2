/*
 * Adapter for a gallery of song pages, each page a view of nine slots that show a title and a
 * second line. It reports Integer.MAX_VALUE items so the gallery can scroll endlessly, with
 * position 6000 as the first page. Each slot is filled by asking the activity, or
 * AppState.favorites, for the item at that page and slot. The adapter keeps no state of its own:
 * it writes the holders and layouts of the view being bound into the activity's songLists and
 * songLayouts arrays. AppState.currentActivityId and AppState.versionFlag choose the source.
 */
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

    /**
     * The huge count allows scrolling without an end. Page content comes from groupPos, not from a
     * backing list, so getItem and getItemId carry no data.
     */
    public int getCount()
    {
        return Integer.MAX_VALUE;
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
        // A fresh view gets nine new holders and is tagged with them. A recycled view reuses its
        // tagged holders, and its layouts are looked up again because the activity's arrays are
        // overwritten on every bind.
        if(convertView == null)
        {
            if(AppState.highRes)
            {
                // newsong_itemnewfor4 is used only on high-resolution screens exactly 800 wide;
                // every other case, including low resolution, uses newsong_itemnew.
                if(AppState.screenWidth == 800)
                    view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.newsong_itemnewfor4, null);
                else
                    view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.newsong_itemnew, null);
            } else
            {
                view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.newsong_itemnew, null);
            }
            activity.songLists = new ItemViewHolder2[9];
            for(int item = 0; item < 9; item++)
            {
                activity.songLists[item] = new ItemViewHolder2();
            }

            activity.songLists[0].labelView = ((TextView)view.findViewById(R.id.tv_SongName0));
            activity.songLists[0].valueView = ((TextView)view.findViewById(R.id.tv_ActorName0));
            activity.songLists[1].labelView = ((TextView)view.findViewById(R.id.tv_SongName1));
            activity.songLists[1].valueView = ((TextView)view.findViewById(R.id.tv_ActorName1));
            activity.songLists[2].labelView = ((TextView)view.findViewById(R.id.tv_SongName2));
            activity.songLists[2].valueView = ((TextView)view.findViewById(R.id.tv_ActorName2));
            activity.songLists[3].labelView = ((TextView)view.findViewById(R.id.tv_SongName3));
            activity.songLists[3].valueView = ((TextView)view.findViewById(R.id.tv_ActorName3));
            activity.songLists[4].labelView = ((TextView)view.findViewById(R.id.tv_SongName4));
            activity.songLists[4].valueView = ((TextView)view.findViewById(R.id.tv_ActorName4));
            activity.songLists[5].labelView = ((TextView)view.findViewById(R.id.tv_SongName5));
            activity.songLists[5].valueView = ((TextView)view.findViewById(R.id.tv_ActorName5));
            activity.songLists[6].labelView = ((TextView)view.findViewById(R.id.tv_SongName6));
            activity.songLists[6].valueView = ((TextView)view.findViewById(R.id.tv_ActorName6));
            activity.songLists[7].labelView = ((TextView)view.findViewById(R.id.tv_SongName7));
            activity.songLists[7].valueView = ((TextView)view.findViewById(R.id.tv_ActorName7));
            activity.songLists[8].labelView = ((TextView)view.findViewById(R.id.tv_SongName8));
            activity.songLists[8].valueView = ((TextView)view.findViewById(R.id.tv_ActorName8));
            // songInfoIds supplies each slot's container id. The containers start visible and are
            // hidden below when their slot has no item.
            for(int item = 0; item < 9; item++)
            {
                activity.songLayouts[item] = ((LinearLayout)view.findViewById(activity.songInfoIds[item]));
                activity.songLayouts[item].setVisibility(View.VISIBLE);
            }

            view.setTag(activity.songLists);
        } else
        {
            activity.songLists = (ItemViewHolder2[])convertView.getTag();
            view = convertView;
            for(int item = 0; item < 9; item++)
                activity.songLayouts[item] = ((LinearLayout)view.findViewById(activity.songInfoIds[item]));
        }

        // New touch listeners are attached on every bind, recycled or not, and each holds this
        // adapter so it can reach the activity.
        for(int item = 0; item < 9; item++)
        {
            activity.songLayouts[item].setOnTouchListener(new SongItemTouchListener(this));
        }

        // Because && binds tighter than ||, the versionFlag == 0 test applies only to id 3; ids 0,
        // 1, 4, 5 and 11 take this branch whatever versionFlag is. An id matched by none of the
        // three branches leaves the slots as they were.
        if(AppState.currentActivityId == 0 || AppState.currentActivityId == 1 || AppState.currentActivityId == 5 || AppState.currentActivityId == 4 || AppState.currentActivityId == 11 || AppState.currentActivityId == 3 && AppState.versionFlag == 0)
        {
            UserInfo userInfo = new UserInfo();
            for(int item = 0; item < 9; item++)
            {
                // Once activity.loaded is true the song comes from getSongInPage, otherwise from
                // getSongAt. A null result hides the slot, so a short final page shows blank
                // cells.
                if(activity.loaded)
                    userInfo = activity.getSongInPage(groupPos, item);
                else
                    userInfo = activity.getSongAt(groupPos, item);
                if(userInfo != null)
                {
                    activity.songLists[item].labelView.setText(userInfo.getAddress());
                    activity.songLists[item].valueView.setText(userInfo.getString(0));
                    activity.songLayouts[item].setVisibility(View.VISIBLE);
                    // A queue status of 1 gives the selected background, 2 the last-selected one,
                    // and any other value the default, so a recycled visible slot's earlier
                    // highlight is always replaced.
                    if(RoomOrderHelper.checkSongQueued(userInfo) == 1)
                        activity.songLayouts[item].setBackgroundResource(R.drawable.songbg_selected);
                    else
                    if(RoomOrderHelper.checkSongQueued(userInfo) == 2)
                        activity.songLayouts[item].setBackgroundResource(R.drawable.songbg_lastselected);
                    else
                        activity.songLayouts[item].setBackgroundResource(R.drawable.songbg_default);
                } else
                {
                    activity.songLayouts[item].setVisibility(View.INVISIBLE);
                }
            }

        } else if(AppState.currentActivityId == 2)
        {
            PacketHeader packetHeader_Movie = new PacketHeader();
            for(int item = 0; item < 9; item++)
            {
                // For id 2, slots are filled from getMovieAt and show the title and the first
                // extra field, with the same null and highlight rules as songs.
                packetHeader_Movie = activity.getMovieAt(groupPos, item);
                if(packetHeader_Movie != null)
                {
                    activity.songLists[item].labelView.setText(packetHeader_Movie.getTitle());
                    activity.songLists[item].valueView.setText(packetHeader_Movie.getExtra(0));
                    activity.songLayouts[item].setVisibility(View.VISIBLE);
                    if(RoomOrderHelper.checkSongQueued(packetHeader_Movie) == 1)
                        activity.songLayouts[item].setBackgroundResource(R.drawable.songbg_selected);
                    else
                    if(RoomOrderHelper.checkSongQueued(packetHeader_Movie) == 2)
                        activity.songLayouts[item].setBackgroundResource(R.drawable.songbg_lastselected);
                    else
                        activity.songLayouts[item].setBackgroundResource(R.drawable.songbg_default);
                } else
                {
                    activity.songLayouts[item].setVisibility(View.INVISIBLE);
                }
            }

        } else if(AppState.currentActivityId == 3 && AppState.versionFlag == 1)
        {
            PacketHeader packetHeader_Movie = new PacketHeader();
            int index = 0;
            // With no favorites every slot is hidden and no index is computed.
            if(AppState.favorites.size() != 0)
            {
                for(int item = 0; item < 9; item++)
                {
                    // Position 6000 is the first page; positions below it wrap back from the last page
                    if(groupPos >= 6000)
                    {
                        // Example with pageCount 3: groupPos 6004 gives (4 % 3) * 9 + item, so the
                        // slots read favorites 9 to 17, the second page. An index past the end of
                        // favorites yields null and hides the slot. pageCount must be nonzero
                        // here, since a zero makes the modulo throw ArithmeticException.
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
                        // Example with pageCount 3: groupPos 5999 gives 3 - 1 = 2, then 2 % 3 * 9
                        // = 18, the last page. groupPos 5997 gives 3 - 0 = 3, which the second
                        // modulo turns back into page 0.
                        index = activity.pageCount - (6000 - groupPos) % activity.pageCount;
                        index = index % activity.pageCount * 9 + item;
                        if(index < AppState.favorites.size())
                            packetHeader_Movie = (PacketHeader)AppState.favorites.get(index);
                        else
                            packetHeader_Movie = null;
                    }
                    if(packetHeader_Movie != null)
                    {
                        activity.songLists[item].labelView.setText(packetHeader_Movie.getTitle());
                        activity.songLists[item].valueView.setText(packetHeader_Movie.getExtra(0));
                        activity.songLayouts[item].setVisibility(View.VISIBLE);
                        if(RoomOrderHelper.checkSongQueued(packetHeader_Movie) == 1)
                            activity.songLayouts[item].setBackgroundResource(R.drawable.songbg_selected);
                        else
                        if(RoomOrderHelper.checkSongQueued(packetHeader_Movie) == 2)
                            activity.songLayouts[item].setBackgroundResource(R.drawable.songbg_lastselected);
                        else
                            activity.songLayouts[item].setBackgroundResource(R.drawable.songbg_default);
                    } else
                    {
                        activity.songLayouts[item].setVisibility(View.INVISIBLE);
                    }
                }

            } else
            {
                for(int item = 0; item < 9; item++)
                {
                    activity.songLayouts[item].setVisibility(View.INVISIBLE);
                }

            }
        }
        return view;
    }
}
