/*
 * Shows a full-screen popup of up to five label, value and button rows, either for room privilege
 * info (modes 0 and 1) or for one drink item (modes 2 and 3). The constructor shows the popup,
 * binds views, and then calls applyModeLayout, which loads data through loadPrivilegeData and
 * fills the rows. A broadcast receiver registered on a fixed action later refreshes values or
 * reruns the layout. Data is shared through AppState: privilegeInfos serves modes 0 and 1, and the
 * first entry of tempDrinks serves modes 2 and 3. unregister ends every close path.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import logging.AppLog;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;
import com.pelmezo.pocketktv.model.ProgramDetail;
import com.pelmezo.pocketktv.model.SongInfo;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;

/*
*酒水特权
*/
public class Drinks_Privilege extends ListenerRegistration implements PopupWindow.OnDismissListener {

    private LayoutInflater inflater;
    private View contentView;
    private PopupWindow popupWindow;
    private ImageButton viewButton;        //TEXT:查看菜单
    private ImageView backgroundImage;  //ImageView:背景
    ImageButton enterButton; //TEXT:确定
    private ImageButton closeButton;
    /**
     * In mode 0 the rows show room and drinks discounts, and in mode 1 the giver and giftable
     * balance. Modes 2 and 3 show a drink item, and mode 3 also sends a message on finish.
     */
    int mode = 0;
    private TextView[] titleViews = new TextView[5];
    TextView[] contentViews = new TextView[5];
    ImageButton[] actionButtons = new ImageButton[5];
    private TableRow[] rows = new TableRow[5];
    /**
     * Drawable ids for each button slot, kept alongside pressedBackgrounds and set together with
     * the button background in applyModeLayout; a slot that is never set stays 0.
     */
    int[] normalBackgrounds = new int[5];   //BUTTON：正常背景
    private AbsoluteLayout infoLayout;
    int[] pressedBackgrounds = new int[5];  //BUTTON：点定背景
    Drinks_PrivilegeBroadcastReceiver receiver;
    boolean inputValid = true;
    Context context;

    /**
     * type becomes mode before applyModeLayout runs, because the layout and the data loading both
     * switch on it.
     */
    public Drinks_Privilege(Context c, View parent, int type) {

        context = c;
        mode = type;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.drinks_privilege, null, false);//这里的第三个参数一定要设置成false

        //popupWindow的宽高必须写上去，不然不显示
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setBackgroundDrawable(c.getResources().getDrawable(R.color.viewbackground));//为了使用back等得到相应，必须要设置背景
        // The popup is placed 150 px right and 30 px down from the top-left corner.
        popupWindow.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, 150, 30);
        popupWindow.setOnDismissListener(this);
        // Views must be bound before applyModeLayout writes text and visibility into them.
        bindViews(contentView);
        applyModeLayout();
        // Only widths 800 and 1024 shift the info block. At 1024, an origin (x, y) becomes (x+150,
        // y+30); at any other width the layout position is kept.
        if (AppState.screenWidth == 800) {

            infoLayout = (AbsoluteLayout) contentView.findViewById(R.id.drinks_privilege_info);
            AbsoluteLayout.LayoutParams sourceLayout = (AbsoluteLayout.LayoutParams) infoLayout.getLayoutParams();
            infoLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(sourceLayout.width, sourceLayout.height, sourceLayout.x + 125, sourceLayout.y + 10));

        } else if (AppState.screenWidth == 1024) {

            infoLayout = (AbsoluteLayout) contentView.findViewById(R.id.drinks_privilege_info);
            AbsoluteLayout.LayoutParams sourceLayout = (AbsoluteLayout.LayoutParams) infoLayout.getLayoutParams();
            infoLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(sourceLayout.width, sourceLayout.height, sourceLayout.x + 150, sourceLayout.y + 30));

        }

        IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.popupwindow.Drinks_Privilege_Popupwindow");
        receiver = new Drinks_PrivilegeBroadcastReceiver(this);
        // The receiver is registered on the context passed in, so unregister must remove it from
        // that same context.
        c.registerReceiver(receiver, filter);
    }

    @Override
    public void unregister() {
        // unregister can run twice, because dismiss below fires onDismiss, which calls unregister
        // again; setting receiver to null keeps the second pass from unregistering it again.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        popupWindow.dismiss();
        AppState.drinksPrivilegeShowing = false;
        super.unregister();
    }

    /** Back or a touch outside closed the popup */
    @Override
    public void onDismiss() {
        // finishAndNotify also reaches this method, since its call to unregister dismisses the
        // popup.
        unregister();
    }

    /**
     * TEXT:绑定菜单View
     *
     * @param v
     */
    public void bindViews(View v) {
        titleViews[0] = (TextView) v.findViewById(R.id.drinks_privilege_title_1);
        titleViews[1] = (TextView) v.findViewById(R.id.drinks_privilege_title_2);
        titleViews[2] = (TextView) v.findViewById(R.id.drinks_privilege_title_3);
        titleViews[3] = (TextView) v.findViewById(R.id.drinks_privilege_title_4);
        titleViews[4] = (TextView) v.findViewById(R.id.drinks_privilege_title_5);

        contentViews[0] = (TextView) v.findViewById(R.id.drinks_privilege_content_1);
        contentViews[1] = (TextView) v.findViewById(R.id.drinks_privilege_content_2);
        contentViews[2] = (TextView) v.findViewById(R.id.drinks_privilege_content_3);
        contentViews[3] = (TextView) v.findViewById(R.id.drinks_privilege_content_4);
        contentViews[4] = (TextView) v.findViewById(R.id.drinks_privilege_content_5);

        actionButtons[0] = (ImageButton) v.findViewById(R.id.drinks_privilege_button_1);
        actionButtons[1] = (ImageButton) v.findViewById(R.id.drinks_privilege_button_2);
        actionButtons[2] = (ImageButton) v.findViewById(R.id.drinks_privilege_button_3);
        actionButtons[3] = (ImageButton) v.findViewById(R.id.drinks_privilege_button_4);
        actionButtons[4] = (ImageButton) v.findViewById(R.id.drinks_privilege_button_5);

        rows[0] = (TableRow) v.findViewById(R.id.drinks_privilege_row_1);
        rows[1] = (TableRow) v.findViewById(R.id.drinks_privilege_row_2);
        rows[2] = (TableRow) v.findViewById(R.id.drinks_privilege_row_3);
        rows[3] = (TableRow) v.findViewById(R.id.drinks_privilege_row_4);
        rows[4] = (TableRow) v.findViewById(R.id.drinks_privilege_row_5);

        viewButton = (ImageButton) v.findViewById(R.id.drinks_privilege_view);
        backgroundImage = (ImageView) v.findViewById(R.id.drinks_privilege_backgrount);
        closeButton = (ImageButton) v.findViewById(R.id.drinks_privilege_close);
        enterButton = (ImageButton) v.findViewById(R.id.drinks_privilege_enter);

        // Each action button, the close, enter and view buttons and the background image each get
        // their own PrivilegeTouchListener bound to this popup.
        for (int i = 0; i < actionButtons.length; i++) {
            actionButtons[i].setOnTouchListener(new PrivilegeTouchListener(this));
        }
        closeButton.setOnTouchListener(new PrivilegeTouchListener(this));
        enterButton.setOnTouchListener(new PrivilegeTouchListener(this));
        viewButton.setOnTouchListener(new PrivilegeTouchListener(this));
        backgroundImage.setOnTouchListener(new PrivilegeTouchListener(this));
    }

    /**
     * Fetches data first, then sets row titles, values, button visibility and backgrounds for the
     * current mode; unknown modes change nothing.
     */
    public void applyModeLayout() {
        switch (mode) {
            case 0:
            case 1:
                loadPrivilegeData();
                // Modes 0 and 1 use four rows: row 5 is hidden, and the second button is made
                // invisible but keeps its space.
                rows[4].setVisibility(View.GONE);
                actionButtons[0].setVisibility(View.VISIBLE);
                normalBackgrounds[0] = R.drawable.drinks_privilege_otherroom;
                pressedBackgrounds[0] = R.drawable.drinks_privilege_otherroom_down;
                actionButtons[0].setBackgroundResource(normalBackgrounds[0]);

                actionButtons[1].setVisibility(View.INVISIBLE);

                titleViews[0].setText("房台号:");
                titleViews[1].setText("房台总计:");

                // Mode 1 shows read-only giver data, so the two discount edit buttons are hidden.
                if (mode == 1) {
                    titleViews[2].setText("赠送人:");
                    titleViews[3].setText("可赠余额:");
                    actionButtons[2].setVisibility(View.INVISIBLE);
                    actionButtons[3].setVisibility(View.INVISIBLE);
                } else {
                    titleViews[2].setText("房台折扣:");
                    titleViews[3].setText("酒水折扣:");
                    actionButtons[2].setVisibility(View.VISIBLE);
                    normalBackgrounds[2] = R.drawable.drinks_privilege_editdiscount;
                    pressedBackgrounds[2] = R.drawable.drinks_privilege_editdiscount_down;
                    actionButtons[2].setBackgroundResource(normalBackgrounds[2]);

                    actionButtons[3].setVisibility(View.VISIBLE);
                    normalBackgrounds[3] = R.drawable.drinks_privilege_editdiscount;
                    pressedBackgrounds[3] = R.drawable.drinks_privilege_editdiscount_down;
                    actionButtons[3].setBackgroundResource(normalBackgrounds[3]);
                }

                // Only the first record is shown. loadPrivilegeData has just replaced the list, so
                // an empty fetch blanks all four values.
                if (AppState.privilegeInfos.size() > 0) {
                    SongInfo s = AppState.privilegeInfos.get(0);
                    if (s != null) {
                        contentViews[0].setText(s.getTitle());
                        String numberString;
                        // A total above 99999.99 shows an overflow text instead of a number. For
                        // example, 123456.0 shows 数据溢出, while 120.5 shows "120.50 (元)".
                        if (s.getRatio() > 99999.99) {
                            numberString = "数据溢出";
                        } else {
                            numberString = String.format("%.2f (元)", s.getRatio());
                        }
                        contentViews[1].setText(numberString);

                        if (mode == 1) {
                            contentViews[2].setText(s.getCode());
                            numberString = String.format("%.2f (元)", s.getVolume());
                            contentViews[3].setText(numberString);
                        } else {
                            // Priority and duration are shown as percentages; for example, 85
                            // becomes " 85 % ".
                            numberString = String.format(" %d %s ", s.getPriority(), "%");
                            contentViews[2].setText(numberString);
                            numberString = String.format(" %d %s", s.getDuration(), "%");
                            contentViews[3].setText(numberString);
                        }
                    }
                } else {
                    contentViews[0].setText("");
                    contentViews[1].setText("");
                    contentViews[2].setText("");
                    contentViews[3].setText("");
                }
                break;
            case 2:
            case 3:
                loadPrivilegeData();
                // Only the first tempDrinks item is shown, and loadPrivilegeData has already
                // raised a zero quantity to 1.
                ProgramDetail p = AppState.tempDrinks.getAt(0);

                //第1项不能修改商品名称
                titleViews[0].setText("品名：");
                contentViews[0].setText(p.getTitle());
                actionButtons[0].setVisibility(View.INVISIBLE);
                //第2项不能修改商品单价
                titleViews[1].setText("单价：");
                if (p.getRate() > 99999.99) {
                    contentViews[1].setText("数据溢出");
                } else {
                    contentViews[1].setText(String.format("%.2f (元)", p.getRate()));
                }
                actionButtons[1].setVisibility(View.INVISIBLE);
                //默认为数量1,可修改数量
                titleViews[2].setText("数量：");
                // The quantity comes from getIndex and the unit text from getArtist; index 2 with
                // artist A shows "2 (A)".
                contentViews[2].setText(String.format("%d (%s)", p.getIndex(), p.getArtist()));
                actionButtons[2].setVisibility(View.VISIBLE);
                normalBackgrounds[2] = R.drawable.drinks_privilege_editnum;
                pressedBackgrounds[2] = R.drawable.drinks_privilege_editnum_down;
                actionButtons[2].setBackgroundResource(normalBackgrounds[2]);
                //口味
                titleViews[3].setText("口味：");
                // A note longer than 6 characters is cut to its first 6 plus "..", so an
                // 8-character note shows 6 characters and then "..".
                if (p.getNote().length() > 0) {
                    //实现口味截取
                    if (p.getNote().length() > 6) {
                        contentViews[3].setText(p.getNote().substring(0, 6) + "..");
                    } else {
                        contentViews[3].setText(p.getNote());
                    }
                } else {
                    contentViews[3].setText("默认");
                }
                if (p.getLevel() == 0x17) { //套餐不允许修改口味
                    actionButtons[3].setVisibility(View.GONE);
                } else {
                    actionButtons[3].setVisibility(View.VISIBLE);
                    normalBackgrounds[3] = R.drawable.drinks_privilege_tasteselect;
                    pressedBackgrounds[3] = R.drawable.drinks_privilege_tasteselect_down;
                    actionButtons[3].setBackgroundResource(normalBackgrounds[3]);
                }
                //商品明细处理
                if ((p.getLevel() == 0x16) || (p.getLevel() == 0x17)) {
                    if (p.getIndex() <= 0) {//数量不大于0时隐藏商品明细选项
                        rows[4].setVisibility(View.GONE);
                    } else {
                        rows[4].setVisibility(View.VISIBLE);
                        if (p.getLevel() == 0x16) {
                            titleViews[4].setText("配送：");
                        } else if (p.getLevel() == 0x17) {
                            titleViews[4].setText("套餐：");
                        }
                        actionButtons[4].setVisibility(View.VISIBLE);
                        normalBackgrounds[4] = R.drawable.drinks_privilege_lookandselect;
                        pressedBackgrounds[4] = R.drawable.drinks_privilege_lookandselect_down;
                        actionButtons[4].setBackgroundResource(normalBackgrounds[4]);
                    }
                } else {
                    rows[4].setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Prepares the data that applyModeLayout shows. Modes 0 and 1 query the server for the room,
     * and modes 2 and 3 normalise the item quantity.
     */
    public void loadPrivilegeData() {
        switch (mode) {
            case 0:
            case 1:
                // The room is named by roomNote when roomSelected is 1, otherwise by roomIp. Sign
                // is 1 only when presentSign is 1, and 0 for any other value.
                String s = String.format("PresentOrDiscountInfo RoomIpAddress:%s StaffNo:%s Sign:%d",//返回当前房台折扣，当前试听歌曲的酒水折扣(，可赠余额)
                        AppState.roomSelected == 1 ? AppState.roomNote : AppState.roomIp, AppState.staffNo, AppState.presentSign == 1 ? 1 : 0);
                if (AppState.privilegeInfos != null) {
                    // The old list is dropped, and a fresh list is created, so records from an
                    // earlier fetch are never shown again.
                    AppState.privilegeInfos = null;
                }
                AppState.privilegeInfos = new ArrayList<SongInfo>();
                // The returned count is only used for the debug log; the list contents decide what
                // the rows display.
                int count = TcpDataClient.fetchTagPresentOrDiscountInfos(s, AppState.privilegeInfos, new SongInfo());
                if (count > 0) {
                    AppLog.debug("AndroidKTV", "当前房台最后折扣:" + AppState.privilegeInfos.get(0).getPriority() + "当前酒水最后折扣: " + AppState.privilegeInfos.get(0).getDuration());
                }
                break;
            case 2:
            case 3:

                //商品主记录
                if (AppState.tempDrinks.getAt(0).getIndex() == 0) {
                    // A quantity of 0 becomes 1. Any other value, including a negative one, is
                    // kept as is.
                    AppState.tempDrinks.getAt(0).setIndex(1);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Closes the popup first. Only mode 3 then sends empty message 0x3d to
     * BroadCastServer.handler; other modes just close.
     */
    public void finishAndNotify() {
        unregister();
        switch (mode) {
            case 3:
                BroadCastServer.handler.sendEmptyMessage(0x3d);
                break;
        }
    }
}
