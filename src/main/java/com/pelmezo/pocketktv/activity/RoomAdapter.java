/*
 * Lists the rooms in AppState.bookingRoomList, one row per StreamRecord showing its name, date and
 * two amounts. The adapter is built over that shared list and getView reads it by position, while
 * getRoom and getItem return the same entry cast to StreamRecord. Row views are recycled through a
 * RoomViewHolder stored as the view tag, and a record with an empty name renders as a blank row.
 */
package com.pelmezo.pocketktv.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.StreamRecord;

class RoomAdapter extends ArrayAdapter {
    final Drinks_RoomInfoActivity activity;
    RoomViewHolder holder; //列表具体节目的显示和功能

    /**
     * 房间列表适配器初始化函数
     * @param context
     */
    RoomAdapter(final Drinks_RoomInfoActivity context) {
        super(context, R.layout.drinks_roominfo_item, AppState.bookingRoomList);
        activity = context;
    }

    /**
     * 根据position获取相应的item
     * @param position
     *
     * @return 返回列表对应位置的房间信息
     */
    public StreamRecord getRoom(int position) {
        return (StreamRecord) super.getItem(position);
    }

    /**
     * 根据position获取相应的item
     * @param position
     *
     * @return 返回列表对应位置的房间信息
     */
    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    /**
     * 设置列表显示的房间信息
     * @param position 列表索引
     * @param convertView 复用的view
     * @param parent 父View组件
     *
     * @return 返回列表项目View对象，以显示每个列表条目
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row needs its four text views looked up. Recycled rows reuse the
        // holder attached to them here.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.drinks_roominfo_item, parent, false);
            holder = new RoomViewHolder(activity);

            //房间名显示
            holder.roomNumView = (TextView) convertView.findViewById(R.id.drinks_roominfo_rommnum);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.drinks_roominfo_starttime);
            holder.lowestView = (TextView) convertView.findViewById(R.id.drinks_roominfo_lowestconsume);
            holder.drinksView = (TextView) convertView.findViewById(R.id.drinks_roominfo_drinksconsume);

            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }
        StreamRecord sRecord = AppState.bookingRoomList.get(position);
        if (sRecord != null){
            // An empty name marks a placeholder record, and all four fields are cleared to empty
            // text so no earlier row's values remain.
            if (!sRecord.getName().equals("")){
                    holder.roomNumView.setText(sRecord.getName());
                    holder.startTimeView.setText(sRecord.getDate());
                    // getPrice and getDiscount fill lowestView and drinksView with two decimals in
                    // the default locale, e.g. 88 becomes "88.00".
                    holder.lowestView.setText(String.format("%.2f", sRecord.getPrice()));
                    holder.drinksView.setText(String.format("%.2f", sRecord.getDiscount()));
            }
            else {
                holder.roomNumView.setText("");
                holder.startTimeView.setText("");
                holder.lowestView.setText("");
                holder.drinksView.setText("");
            }
        }
        return convertView;
    }
}
