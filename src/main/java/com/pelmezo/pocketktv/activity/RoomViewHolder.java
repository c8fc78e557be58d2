/*
 * Groups one room row's number, opening-time, minimum-charge and drinks-charge views; only the
 * activity is set by the constructor.
 */
package com.pelmezo.pocketktv.activity;

import android.widget.TextView;

/**
 * 房间信息列表组件
 * **/
public class RoomViewHolder {
    final Drinks_RoomInfoActivity activity; // activity
    public TextView roomNumView; // 房间号名称
    public TextView startTimeView; // 开台时间
    public TextView lowestView; // 最低消费
    public TextView drinksView; // 饮酒消费

    public RoomViewHolder(final Drinks_RoomInfoActivity context) {
        activity = context;
    }
}
