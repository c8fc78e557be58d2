/*
 * Shows the singer catalogue from the KTV server as a wrapping gallery of 12-singer pages. Singers
 * are fetched in blocks of 240 (20 pages) into up to three rotating slots of AppState.mediaLists.
 * reloadSingers sets totalCount, pageCount and the slot count, fills slot 0 and prefetches the
 * neighbouring blocks. prevPage and nextPage move listIndex and rowOffset, and for lists beyond
 * three blocks they refetch through loadNextBlock. getActorAt turns a gallery position around
 * centre 6000, plus a cell index, into a slot and offset, while the shared AppState.singerFilter
 * supplies the type and spelling filter for every fetch.
 */
package com.pelmezo.pocketktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.model.MyGallery;
import com.pelmezo.pocketktv.model.SongInfo2;
import com.pelmezo.pocketktv.model.StatusInfo;
import com.pelmezo.pocketktv.services.KtvSocketClient;
import com.pelmezo.pocketktv.services.MediaListLoader;

import java.util.ArrayList;

import logging.AppLog;

public class SingerActivity extends TopActivity
{
    MyGallery gallery;
    TextView curPageText;
    TextView totalPageText;
    SingerBroadcastReceiver receiver;
    private ImageButton prevPageButton;
    private ImageButton nextPageButton;
    private ImageButton pinyinButton;
    private ImageButton singerTypeButton;
    private ImageButton allSingersButton;
    ImageButton backButton;

    private TextView naviText;

    SingerAdapter galleryAdapter;

    Drawable maleDrawable, femaleDrawable, teamDrawable;

    /**
     * Twelve cell layout ids, the same count as singers per page.
     */
    int [] linearLayoutIds = {
            R.id.linearlayout00, R.id.linearlayout01, R.id.linearlayout02, R.id.linearlayout03,
            R.id.linearlayout04, R.id.linearlayout05, R.id.linearlayout06, R.id.linearlayout07,
            R.id.linearlayout08, R.id.linearlayout09, R.id.linearlayout10, R.id.linearlayout11
    };

    /**
     * In this class reloadSingers, prevPage and nextPage set it; loadNextBlock reads it to pick
     * which way rowOffset advances.
     */
    int scrollDirection = 0; // 0:向上 1:向下

    /**
     * Compared with currentPosition after integer division by 20: a different quotient means the
     * gallery crossed into another 20-page block, which makes prevPage and nextPage rotate slots.
     */
    int  lastPosition = 0;
    int  currentPosition = 0;

    /**
     * Pages of 12 singers, rounded up from totalCount by reloadSingers; every page wrap in the
     * paging math uses it.
     */
    int  pageCount = 0;

    /**
     * Overwritten by each server fetch with the count that fetch returns.
     */
    int totalCount = 0;     // 共有多少个歌手

    /**
     * 0, 1 or 2 for totals up to 240, up to 480, and above; chooses which blocks reloadSingers
     * prefetches.
     */
    private int blockIndex = 0;

    /**
     * Number of mediaLists slots in rotation, 1 to 3; slot indices are taken modulo it.
     */
    int blockSize = 0;

    /**
     * Slot holding the block currently on screen.
     */
    int listIndex = 0;

    /**
     * First page of the block most recently fetched; a server request starts at rowOffset * 12
     * singers.
     */
    int rowOffset = 0;

    /**
     * True after each reload, so the first prevPage or nextPage seeds rowOffset for its direction.
     */
    private boolean firstLoad = true;

    /**
     * Gallery positions start at 6000 so the list can scroll backwards as far as forwards;
     * getActorAt counts pages from this point.
     */
    int centerPosition = 6000;
    int selectedPosition = 6000;
    int touchedItemId = -1;

    private RelativeLayout bottomLayout;

    /**
     * One task per activity instance, because an AsyncTask can be executed only once.
     */
    private SingerLoopTask loadTask = new SingerLoopTask(this);

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // 任务只能执行一次
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                // Started on the first focus gain; later focus changes find it no longer PENDING
                // and skip it.
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Fetches 240 singers starting at page rowOffset into slot listIndex, wrapping both arguments
     * by one lap so callers may pass listIndex plus or minus 1 or 2 and rowOffset past either end.
     */
    public void loadActorPage(int rowOffset, int listIndex)
    {
        if (listIndex < 0)
        {
            listIndex = blockSize + listIndex;
        }

        // With blockSize 3, -1 has become 2 above, and 3 becomes 0 here.
        listIndex = (listIndex >= blockSize ? listIndex - blockSize : listIndex) % blockSize;

        // With pageCount 50, -20 wraps to 30 here and 60 wraps to 10 in the next check.
        if (rowOffset < 0)
        {
            rowOffset = (pageCount + rowOffset) % pageCount;
        }

        if (rowOffset >= pageCount)
        {
            rowOffset = (rowOffset - pageCount) % pageCount;
        }

        String actorName = "NULL";

        int actorType = 0;

        long actorSS;
        // State code 0 means no filter: the shared filter is swapped for a fresh one with state 0
        // and actorType stays 0; otherwise the filter's actor type is sent.
        if (com.pelmezo.pocketktv.data.AppState.singerFilter.getStateCode() == 0)
        {
            if (AppState.singerFilter != null)
            {
                AppState.singerFilter = null;
            }

            AppState.singerFilter = new StatusInfo();
            AppState.singerFilter.setStateCode((byte) 0);
        }
        else
        {
            actorType = (int) AppState.singerFilter.getActorType();
        }

        // Keeps the low 40 bits, room for five one-byte letters.
        actorSS = AppState.singerFilter.getSpellCode() & 0xffffffffffL;

        if ((actorSS & 0xffffffffffL) != 0)
        {
            actorName = "";

            // 从高位依次取出字母
            while (actorSS != 0)
            {
                // Each pass reads bits 32 to 39 as a letter, then shifts the next lower byte up,
                // so letters come out highest byte first and zero bytes are skipped; bytes
                // 'Z','H',0,0,0 give "ZH". The loop ends once every set bit has left the 64-bit
                // long, after at most eight passes.
                if ((actorSS & 0xff00000000L) != 0)
                {
                    actorName += (char) ((actorSS & 0xff00000000L) >> 32);
                }

                actorSS <<= 8;
            }
        }

        // Actor type 8 goes to the server as 0, the value used when no filter is set.
        if (actorType == 8)
        {
            actorType = 0;
        }

        // Actor_Begin is a singer index, so page 20 asks from singer 240; Actor_Num 240 is one
        // block of 20 pages.
        String command = String.format("Lookup_Actors_Android Actor_ID:%d Actor_Name:%s ActorType_ID:%d Actor_SS:%s Type_ID:%d Actor_Begin:%d Actor_Num:%d\r\n\r\n",
                0,
                "NULL",
                actorType,
                actorName,
                1,
                rowOffset * 12,
                240);

                // The slot gets a new empty list before filling, so singers from the block it held
                // before are dropped.
                if (AppState.mediaLists[listIndex] != null)
                {
                    AppState.mediaLists[listIndex] = null;
                }

                AppState.mediaLists[listIndex] = new ArrayList<SongInfo2>();

                // Modes 1 and 3 query through KtvSocketClient and mode 2 through MediaListLoader;
                // any other mode leaves the slot empty and totalCount unchanged.
                switch (AppState.serverMode)
                {
                    case 1:
                        totalCount = KtvSocketClient.getSingers(command, AppState.mediaLists[listIndex], new SongInfo2());
                        break;
                    case 2:
                        totalCount = MediaListLoader.fillActors(command, AppState.mediaLists[listIndex], new SongInfo2());
                        break;
                    case 3:
                        totalCount = KtvSocketClient.getSingers(command, AppState.mediaLists[listIndex], new SongInfo2());
                        break;
                }
    }

    /**
     * Returns the singer in cell buddlePosition (0 to 11) of the page at a gallery position, or
     * null when the index passes totalCount or its slot is empty or too short. Pages are grouped
     * in blocks of 20, and the last partial block counts as padded to 20 pages, so each lap of
     * pageCount pages advances the slot by whole blocks.
     */
    public SongInfo2 getActorAt(int position, int buddlePosition)
    {
        SongInfo2 actor = null;

        if (totalCount > 0)
        {
            int curRowOffset = 0;
            int curListIndex = 0;
            int curOffset = 0;
            int offset = 0;

            if (position >= 6000)
            {
                curRowOffset = (position - 6000) % pageCount;

                // With pageCount 50 (padding 10) and blockSize 3, position 6045 gives page 45,
                // slot 2, in-slot offset 60 plus the cell and global offset 540 plus the cell; on
                // the second lap, 6055 gives page 5 and slot (55 + 10) / 20 % 3 = 0.
                curListIndex = ((0 + (position - 6000 + (position - 6000) / pageCount * ((20 - pageCount % 20) % 20)) / 20) % blockSize);

                curOffset = (curRowOffset % 20) * 12 + buddlePosition;

                offset = (curRowOffset / 20) * 20 * 12 + curOffset;

                curListIndex = (curListIndex + 0) % blockSize;
            }
            else
            {
                curRowOffset = (pageCount - ((6000 - position) % pageCount)) % pageCount;

                // Counting backwards with the same numbers, 5999 is page 49, and (1 + 10 + 19) /
                // 20 = 1 block back from slot 0 wraps to slot 2, with global offset 2 * 240 + 108
                // plus the cell.
                curListIndex = (0 + blockSize - ((6000 - position + ((6000 - position - 1) / pageCount + 1) * ((20 - pageCount % 20) % 20) + 20 - 1) / 20) % blockSize) % blockSize;

                curOffset = (curRowOffset % 20) * 12 + buddlePosition;

                offset = (curRowOffset / 20) * 20 * 12 + curOffset;

                curListIndex = (curListIndex + 0) % blockSize;
            }

            // offset is the singer's index in the whole list; curOffset is its index inside the
            // slot.
            if (offset < totalCount)
            {
                if (AppState.mediaLists[curListIndex] != null) {
                    if (curOffset < AppState.mediaLists[curListIndex].size()) {
                        actor = AppState.mediaLists[curListIndex].get(curOffset);
                    }
                }
            }
        }

        return actor;
    }

    /**
     * Marks this screen as activity 6, rebuilds the filter text, shows the navigation path and
     * refetches the whole list; onCreate relies on the id being set here before it builds the
     * broadcast action.
     */
    public void refreshSingerList() {

        AppState.currentActivityId = 6;

        RoomOrderHelper.buildFilterText("");

        naviText.setText(AppState.navigationPath);

        reloadSingers();
    }

    /**
     * Gives the gallery NewSongActivity as its target and attaches a SingerSelectionListener bound
     * to this activity.
     */
    public void bindGallery() {

        gallery.setTarget(this, NewSongActivity.class);

        gallery.setOnItemSelectedListener(new SingerSelectionListener(this));
    }

    /**
     * Acts only when the position crossed a 20-page block boundary. Moving up, rowOffset steps
     * back one block and fills listIndex + 2, which with three slots is the slot behind; moving
     * down, it steps forward and fills listIndex - 2, the slot ahead.
     */
    public void loadNextBlock() {


        if (lastPosition / 20 != currentPosition / 20) {
            if (scrollDirection == 0) {
                if (rowOffset <= 0)
                {
                    // The last block starts at pageCount rounded down to a multiple of 20, or 20
                    // pages earlier when it already is one: 70 pages give 60, 60 pages give 40.
                    rowOffset = pageCount % 20;

                    if (rowOffset == 0)
                    {
                        rowOffset = pageCount - 20;
                    }
                    else
                    {
                        rowOffset = pageCount - rowOffset;
                    }
                }
                else
                {
                    rowOffset -= 20;
                }

                loadActorPage(rowOffset, listIndex + 2);

            } else if (scrollDirection == 1) {
                int remainPages = pageCount % 20;

                int maxOffset = remainPages == 0 ? pageCount - 20 : pageCount - remainPages;

                // With 70 pages maxOffset is 60, so 60 wraps to 0.
                if (rowOffset >= maxOffset)
                {
                    rowOffset = 0;
                }
                else
                {
                    rowOffset += 20;
                }

                loadActorPage(rowOffset, listIndex - 2);

            }
        }

    }

    /**
     * Clears the slots, fetches the first block into slot 0, derives page and slot counts from the
     * returned total, then prefetches neighbouring blocks and resets paging state.
     */
    public void reloadSingers() {
        String actorName = "NULL";
        int actorType = 0;
        long actorSS;

        // All three slots are cleared even when fewer will be used, so no earlier list lingers.
        for (int i=0; i < 3; i++)
        {
            if (AppState.mediaLists[i] != null)
            {
                AppState.mediaLists[i] = null;
            }

            AppState.mediaLists[i] = new ArrayList<SongInfo2>();
        }

        if (com.pelmezo.pocketktv.data.AppState.singerFilter.getStateCode() == 0)
        {
            if (AppState.singerFilter != null)
            {
                AppState.singerFilter = null;
            }

            AppState.singerFilter = new StatusInfo();
            AppState.singerFilter.setStateCode((byte) 0);
        }
        else
        {
            actorType = (int) AppState.singerFilter.getActorType();
        }

        actorSS = AppState.singerFilter.getSpellCode() & 0xffffffffffL;

        if ((actorSS & 0xffffffffffL) != 0)
        {
            actorName = "";

            // 从高位依次取出字母
            while (actorSS != 0)
            {
                if ((actorSS & 0xff00000000L) != 0)
                {
                    actorName += (char) ((actorSS & 0xff00000000L) >> 32);
                }

                actorSS <<= 8;
            }
        }

        // Resets the position before the command is built, so the first request starts at singer
        // 0.
        listIndex = 0;

        currentPosition = 0;
        lastPosition = 0;

        firstLoad = true;

        if (actorType == 8)
        {
            actorType = 0;
        }

        String command = String.format("Lookup_Actors_Android Actor_ID:%d Actor_Name:%s ActorType_ID:%d Actor_SS:%s Type_ID:%d Actor_Begin:%d Actor_Num:%d\r\n\r\n",
                0,
                "NULL",
                actorType,
                actorName,
                1,
                currentPosition * 12,
                240);

        if (AppState.mediaLists[listIndex] != null)
        {
            AppState.mediaLists[listIndex] = null;
        }

        AppState.mediaLists[listIndex] = new ArrayList<SongInfo2>();

        switch (AppState.serverMode)
        {
            case 1:
                totalCount = KtvSocketClient.getSingers(command, AppState.mediaLists[listIndex], new SongInfo2());
                break;
            case 2:
                totalCount = MediaListLoader.fillActors(command, AppState.mediaLists[listIndex], new SongInfo2());
                break;
            case 3:
                totalCount = KtvSocketClient.getSingers(command, AppState.mediaLists[listIndex], new SongInfo2());
                break;
        }

        // Singers on the final page, 0 when it is full: 25 singers give 1.
        AppState.lastPageItemCount = totalCount % 12;

        AppLog.log("AndroidKTV", "mediaNum:" + AppState.mediaLists[listIndex].size() + " " + totalCount);

        // Ceiling division: 25 singers give 3 pages, 0 give 0.
        pageCount = (totalCount + 12 - 1) / 12;


        // With at most one page there is nothing to scroll to.
        if (pageCount <= 1)
        {
            gallery.setMoveable(false);
        }
        else
        {
            gallery.setMoveable(true);
        }

        // One slot for up to one block, two for up to two, three beyond; with three slots, lists
        // over 720 singers are refetched as the user pages.
        if (totalCount >= 0 && totalCount <= 240)
        {
            blockIndex = 0;
            currentPosition = 0;
            listIndex = 0;
            blockSize = 1;
        }
        else if (totalCount > 240 && totalCount <= 480)
        {
            blockIndex = 1;
            currentPosition = 0;
            listIndex = 0;
            blockSize = 2;
        }
        else if (totalCount > 480)
        {
            blockIndex = 2;
            currentPosition = 0;
            listIndex = 0;
            blockSize = 3;
        }

        switch (blockIndex)
        {
            case 0:
                break;

            case 1:
                    // Two blocks: pages from 20 onward fill slot 1.
                    loadActorPage(currentPosition + 20, listIndex + 1);
                break;

            case 2:
                    // Three or more blocks: slot 1 gets the second block, and slot -1, wrapped to
                    // 2, gets the last block, so paging back from page 0 finds data.
                    loadActorPage(currentPosition + 20, listIndex + 1);


                    rowOffset = pageCount % 20;

                    if (rowOffset == 0)
                    {
                        rowOffset = pageCount - 20;
                    }
                    else
                    {
                        rowOffset = pageCount - rowOffset;
                    }

                    loadActorPage(rowOffset, listIndex - 1);
                break;
        }

        // Leaves paging set up as if moving down, with the second block already fetched.
        scrollDirection = 1;

        rowOffset = 20;

    }

    public void prevPage() {
        if (firstLoad)
        {
            scrollDirection = 0;

            rowOffset = pageCount % 20;

            if (rowOffset == 0)
            {
                rowOffset = pageCount - 20;
            }
            else
            {
                rowOffset = pageCount - rowOffset;
            }

            firstLoad = false;
        }


        // Reversing from down to up moves rowOffset back two blocks, wrapping at each step: with
        // 70 pages, 20 becomes 0 and then 60.
        if (scrollDirection == 1)
        {
            rowOffset -= 20;

            if (rowOffset < 0)
            {
                rowOffset = pageCount % 20;

                if (rowOffset == 0)
                {
                    rowOffset = pageCount - 20;
                }
                else
                {
                    rowOffset = pageCount - rowOffset;
                }
            }


            rowOffset -= 20;

            if (rowOffset < 0)
            {
                rowOffset = pageCount % 20;

                if (rowOffset == 0)
                {
                    rowOffset = pageCount - 20;
                }
                else
                {
                    rowOffset = pageCount - rowOffset;
                }
            }
        }

        scrollDirection = 0;

        // 向上翻页，继续拉取新的数据源
        if (lastPosition / 20 != currentPosition / 20) {

            listIndex = listIndex == 0 ? blockSize - 1 : listIndex - 1;

                // Up to 720 singers fit in the three slots filled by reloadSingers, so only larger
                // lists need the block behind refetched.
                if (blockIndex == 2 && totalCount > 720) {
                    loadNextBlock();
                }
        }
    }

    public void nextPage() {

        int maxOffset;

        int remainPages = pageCount % 20;

        // maxOffset is the last block's start page, 60 for 70 pages.
        maxOffset = remainPages == 0 ? pageCount - 20 : pageCount - remainPages;

        if (firstLoad)
        {
            scrollDirection = 1;

            rowOffset = 20;

            firstLoad = false;
        }

        // Reversing from up to down moves rowOffset forward two blocks, wrapping past maxOffset to
        // 0: with 70 pages, 60 becomes 0 and then 20.
        if (scrollDirection == 0)
        {


            rowOffset += 20;

            if (rowOffset > maxOffset)
            {
                rowOffset = 0;
            }

            rowOffset += 20;

            if (rowOffset > maxOffset)
            {
                rowOffset = 0;
            }
        }

        scrollDirection = 1;

        // 向下翻页， 继续拉取新的数据源
        if (lastPosition / 20 != currentPosition / 20) {

            // Advances to the next slot circularly.
            listIndex = listIndex == blockSize - 1 ? 0 : listIndex + 1;

                if (blockIndex == 2 && totalCount > 720) {
                    loadNextBlock();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RESULT_OK from a screen started here closes this screen as well.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log("SingerActivity","OnCreat");
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.singerview);

        super.onCreate(savedInstanceState);

        gallery = (MyGallery) findViewById(R.id.singerview_gallery);
        galleryAdapter = new SingerAdapter(this);

        // 设置适配器
        gallery.setAdapter(galleryAdapter);

        gallery.setAnimationDuration(500);

        gallery.setAnimationCacheEnabled(true);

        nextPageButton = (ImageButton)findViewById(R.id.singerview_nextpage);
        prevPageButton = (ImageButton)findViewById(R.id.singerview_prevpage);
        singerTypeButton = (ImageButton)findViewById(R.id.singerview_singertype);
        backButton = (ImageButton) findViewById(R.id.singerview_back);
        curPageText = (TextView) findViewById(R.id.singerview_curpage);
        totalPageText = (TextView) findViewById(R.id.singerview_totalpage);
        pinyinButton = (ImageButton) findViewById(R.id.singerview_pinyin);
        allSingersButton = (ImageButton) findViewById(R.id.singerview_allsingers);
        naviText = (TextView) findViewById(R.id.singerview_navi);

        // Only 800-pixel-high screens get new margins; on others the existing params are set back
        // unchanged.
        if (AppState.adjustLayout)
        {
            bottomLayout = (RelativeLayout) findViewById(R.id.singerview_bottom);
            LinearLayout toptext = (LinearLayout) findViewById(R.id.toptext);
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)toptext.getLayoutParams();


            if (AppState.screenHeight == 800)
            {
                topParams.height = 20;
                topParams.topMargin = -5;
                bottomParams.topMargin = 0;
                bottomParams.bottomMargin = -8;
            }

            toptext.setLayoutParams(topParams);
            bottomLayout.setLayoutParams(bottomParams);
        }

        maleDrawable = getResources().getDrawable(R.drawable.malephoto);
        femaleDrawable = getResources().getDrawable(R.drawable.femalephoto);
        teamDrawable = getResources().getDrawable(R.drawable.teamphoto);

        // 给控件设置事件监听
        nextPageButton.setOnTouchListener(new SingerActivityTouchListener(this));
        prevPageButton.setOnTouchListener(new SingerActivityTouchListener(this));
        pinyinButton.setOnTouchListener(new SingerActivityTouchListener(this));
        backButton.setOnTouchListener(new SingerActivityTouchListener(this));
        allSingersButton.setOnTouchListener(new SingerActivityTouchListener(this));
        singerTypeButton.setOnTouchListener(new SingerActivityTouchListener(this));

        // Starting at 6000 leaves room to scroll in both directions.
        gallery.setSelection(6000);

        refreshSingerList();

        // pageCount is known only after refreshSingerList has fetched the list.
        totalPageText.setText("" + pageCount);

        bindGallery();

        // The action includes currentActivityId, which refreshSingerList has just set to 6.
        String diffActivityIntentAction = "com.pelmezo.pocketktv.activity." + com.pelmezo.pocketktv.data.AppState.currentActivityId;
        IntentFilter broadcastFilter = new IntentFilter(diffActivityIntentAction);
        receiver = new SingerBroadcastReceiver(this);
        registerReceiver(receiver, broadcastFilter);

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);

        RoomOrderHelper.resetFilters();

        // A new filter, not null, is left behind because loadActorPage and reloadSingers call
        // singerFilter.getStateCode() before any null check.
        if (com.pelmezo.pocketktv.data.AppState.singerFilter != null)
        {
            com.pelmezo.pocketktv.data.AppState.singerFilter = null;
        }

        com.pelmezo.pocketktv.data.AppState.singerFilter = new StatusInfo();

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Reclaims activity id 6 and restores the filters each time the screen resumes, including
        // after another screen closes.
        AppState.currentActivityId = 6;

        RoomOrderHelper.restoreFilters();

        super.onResume();
    }

    @Override
    protected void onStart() {

        RoomOrderHelper.sendStbCommand(1, 0);

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private Handler handler = new Handler();
    Runnable refreshTask = new AutoScrollRunnable(this);
    private final String tag = "SingerActivity";
}
