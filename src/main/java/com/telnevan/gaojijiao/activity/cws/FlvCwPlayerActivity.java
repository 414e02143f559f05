/*
 * Plays one lecture item of a courseware as a stream through a bound player service and records
 * how much of it the user studied. Once the service connects, it initializes the courseware
 * online, or reads the cached catalog base URL and catalog XML when offline. It then turns the
 * catalog into item/resource pairs, picks the starting item and passes it to loadFlvData.
 * loadFlvData resolves the item's XML to a stream address, adds token parameters and a start
 * offset, and loads it. The progress listener keeps lastTime as the shown position and opens or
 * closes study segments in the sync helper's start/stop lists. A handler message every five
 * seconds saves duration, time spans and last position locally, and pending records are submitted
 * on back, on completion and on item change.
 */
package com.telnevan.gaojijiao.activity.cws;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.User;
import com.telnevan.gaojijiao.bean.my_study.cws.Courseware;
import com.telnevan.gaojijiao.bean.my_study.cws.CoursewareInitResult;
import com.telnevan.gaojijiao.bean.my_study.cws.FlashCatalog;
import com.telnevan.gaojijiao.bean.my_study.cws.FlashCatalogItem;
import com.telnevan.gaojijiao.bean.my_study.cws.FlashCatalogRes;
import com.telnevan.gaojijiao.bean.my_study.cws.FlashResource;
import com.telnevan.gaojijiao.bean.my_study.cws.Token;
import com.telnevan.gaojijiao.courseware.CoursewareCatalogParse;
import com.telnevan.gaojijiao.courseware.CoursewarePlayHelper;
import com.telnevan.gaojijiao.courseware.FlashCwModle;
import com.telnevan.gaojijiao.courseware.FlvCatalogDialog;
import com.telnevan.gaojijiao.courseware.LearnRecordDBHelper;
import com.telnevan.gaojijiao.courseware.LearnTimeCulation;
import com.telnevan.gaojijiao.courseware.OnIjkPlayerListener;
import com.telnevan.gaojijiao.courseware.OnResponseListener;
import com.telnevan.gaojijiao.courseware.RecordSyncHelper;
import com.telnevan.gaojijiao.dao.cws.CwsPlayRecord;
import com.telnevan.gaojijiao.dao.cws.CwsTimeRecord;
import com.telnevan.gaojijiao.event.cws.FlvPlayEvent;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.service.IjkPlayerService;
import com.telnevan.gaojijiao.utils.ACache;
import com.telnevan.gaojijiao.utils.NetUtils;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Ijkplayer 播放
 */
public class FlvCwPlayerActivity extends BaseFlvPlayerActivity {
    /**
     * Tag passed to Logger for every log line of this screen.
     */
    private static String TAG = "FlvCwPlayerActivity";

    private TextView txtLectureTitle;
    private Toolbar toolbar;
    private String coursewareItemName;//课件名字
    private Token cwToken;//令牌信息
    /**
     * Stays true until the first buffering update of a locally stored file seeks it to
     * currentTime, so that seek happens once per activity.
     */
    private boolean isInitStartAudio = true;

    /**
     * Prefixes joined with the courseware id to form ACache keys; written when online and read by
     * the offline branch of startFlvCwPlay.
     */
    private static final String CACHE_KEY_CATALOG_BASE_URL = "flv_catalog_url_";
    private static final String CACHE_KEY_CATALOG = "flv_catalog_";
    /**
     * Catalog items paired with their resources, built by buildCatalogData; null when the catalog
     * could not be parsed. The same list is handed to the catalog dialog.
     */
    private List<FlashCatalogRes> flashCatalogRes; //课程目录信息：flv文件
    /**
     * Stream address returned by FlashCwModle.getFlvPath for the current item, before token and
     * offset parameters are added.
     */
    private String flvUrl;
    private String flvLocalPath;//本地flv地址

    private View mImgPlay;
    private ImageView btnPlay;
    private SeekBar seekBar;
    private FlvCatalogDialog dialog;
    private MultiStatusLayout multiStatusLayout;
    private View playerView;
    private TextView txtCurTime;
    private TextView txtTotalTime;
    private SimpleDateFormat format;

    /**
     * In seconds; used both as the handler delay (times 1000) and as the study seconds credited
     * per tick.
     */
    private static final int SAVE_LEARN_TIME_DURATION = 5;//记录课程的学习时长间隔
    public static final int MSG_CAL_LRC = 3;

    private long coursewareId;
    private String coursewareName;
    private String classId;
    private String initItemId;
    private String initItemName;
    private int coursewareType;
    private long moduleUserId;
    /**
     * Taken from the "last_play_time" extra and moved into currentTime once by
     * getFlashCatalogItem, which then zeroes it.
     */
    private int playRecordedTime; // milliseconds
    /**
     * Empty until the first item is loaded; loadFlvData compares against it to skip reloading the
     * same item and to decide whether to read a stored position.
     */
    private String currentItemId = "";
    private FlashCatalogRes currentItem;
    /**
     * Start offset in seconds; for streams the server starts the file at this second, so reported
     * positions are shifted by it in updateProgress.
     */
    public int currentTime = 0;//第一次播放录播的起始时间，默认为0
    /**
     * Set when the user releases the seek bar, so that the next large position jump in
     * updateProgress is accepted instead of smoothed.
     */
    private boolean hasSeektoProgress;

    private String catalogBaseUrl;
    /**
     * Set when an item is chosen from the catalog event, with the same effect on the next position
     * jump as hasSeektoProgress.
     */
    private boolean isSelectedItem = false;
    private boolean isFlvExist = false;//目录中录播是否需要下载 true 无需下载


    /**
     * Earlier learn-time string from recordSyncHelper.getLearnTimeString, merged into the span
     * saved by saveTimeSpan.
     */
    protected String learnTimeString = "";
    private Subscription subPlay;
    private String initUserId;
    private RecordSyncHelper recordSyncHelper;

    /**
     * Runs parseLearnRecords on the main thread; since parseLearnRecords reposts the message, this
     * forms a five-second loop that lasts until onDestroy removes pending messages.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CAL_LRC) {
                parseLearnRecords();
            }
        }
    };

    /**
     * Views are bound before initView uses toolbar and seekBar, and the intent is read before the
     * service is bound, because playback only starts in onServiceConnected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_flash_player);

        bindView(getWindow().getDecorView());
        recordSyncHelper = new RecordSyncHelper();
        // User id kept for play-record queries and for the sync task started per item.
        initUserId = ((User) BaseApplication.getInstance().getUserData()).id;
        receiveIntent();
        initView();
        initRxBus();
        doBindService();

    }

    /**
     * Playback is paused whenever the activity leaves the foreground; onResume does not restart
     * it.
     */
    @Override
    protected void onPause() {
        if (playTasker != null) {
            playTasker.pauseAudio();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * While playing, each touch anywhere on the screen calls startTimerTask again before normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (playTasker != null && playTasker.isPlaying()) {
            startTimerTask();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Toggles play/pause only after the service has connected.
     */
    private void play(){
        if(playTasker!=null){
            changePlayStatus();
        }
    }

    /**
     * On a catalog selection event, the current item's position is saved and its pending records
     * are submitted before switching. The thread then waits 200 ms while the submit runs in the
     * background. isSelectedItem lets updateProgress accept the first jump to the new item's
     * position.
     */
    private void initRxBus() {
        subPlay = RxBus.getDefault().toObserverable(FlvPlayEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FlvPlayEvent>() {
                    @Override
                    public void call(FlvPlayEvent flvPlayEvent) {
                        saveLastTime();
                        toSubmitSurplusRecourd();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        isSelectedItem = true;
                        loadFlvData(flvPlayEvent.catalogRes);
                    }
                });
    }

    /**
     * Stops the five-second save loop, the sync task and the event subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_CAL_LRC);
        recordSyncHelper.stopSyncTask();
        if (subPlay != null) {
            subPlay.unsubscribe();
        }
    }

    /**
     * Listeners are installed before startFlvCwPlay so that the first loaded item already reports
     * progress to this screen.
     */
    @Override
    protected void onServiceConnected(IjkPlayerService.PlayTasker playTasker) {
        initPlayTask(playTasker);
        startFlvCwPlay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flash_player, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_catalog) {
            showCatalogDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called on every item load; replaces the navigation listener set in initView so the back
     * arrow also submits pending records before finishing.
     */
    @Override
    public void setTitleAndBackspace(String classname) {
        toolbar = (Toolbar) findViewById(com.telnevan.hnzikao.R.id.toolbar);
        if (null != toolbar) {
            toolbar.setTitle(classname);//标题
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toSubmitSurplusRecourd();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    FlvCwPlayerActivity.this.finish();
                }
            });
        }
    }

    /**
     * The back key submits pending records, waits 200 ms, then finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toSubmitSurplusRecourd();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses playback before closing so the service does not keep playing.
     */
    @Override
    public void finish() {
        if (playTasker != null && playTasker.isPlaying()) {
            playTasker.pauseAudio();
        }
        super.finish();
    }

    /**
     * Formats millisecond positions as hours, minutes and seconds for the two time labels;
     * recreated on every startFlvCwPlay.
     */
    private void initFormat() {
        format = new SimpleDateFormat("HH:mm:ss",
                Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("Asia/BeiJing"));
    }

    private void initView() {
        setSupportActionBar(toolbar);
        // Temporary handler; setTitleAndBackspace installs the one used once an item is loaded.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlvCwPlayerActivity.this.finish();
            }
        });

        // The seek bar stays disabled until the first progress or buffering update enables it.
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // For a stored file the player seeks directly. For a stream, the offset is sent to the
            // server instead: progress 95400 ms gives currentTime 95, and the stream is reloaded
            // from that second.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (isFlvExist) {
                    playTasker.seekTo(progress);
                    btnPlay.setImageResource(R.mipmap.audio_pause_file);
                } else {
                    seekBar.setProgress(progress);
                    currentTime = progress / 1000;
                    initAudio(cwToken, flvUrl);
                }
                hasSeektoProgress = true;
            }
        });

        multiStatusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFlvCwPlay();
            }
        });
    }

    /**
     * Synchronized on connection so the playTasker check and the load happen together. Returns
     * early if the service is not yet connected.
     */
    private void initAudio(Token token, String flvurl) {
        showLoadingDialog();
        synchronized (connection) {
            if (playTasker == null) {
                return;
            }
            String currentUrl;//当前音频地址
            if (isFlvExist) {
                currentUrl = flvLocalPath;
            } else {
                currentUrl = addTokenToUrl(flvurl, token, currentTime);
            }
            // A failed load shows a toast, but the save loop is still restarted and the content
            // view shown.
            try {
                playTasker.loadAudio(currentUrl);
                btnPlay.setImageResource(R.mipmap.audio_pause_file);
            } catch (Exception e) {
                ToastUtils.showToastInUIQueue("音频文件错误！");
            }
            // Pending messages are removed first so only one five-second loop runs after each
            // load.
            if (handler.hasMessages(MSG_CAL_LRC)) {
                handler.removeMessages(MSG_CAL_LRC);
            }
            sendParseLearnRecordsMessage();
            multiStatusLayout.showContent(); // 无论怎样都设置 content 可见
        }
    }

    /**
     * Public form without an offset: -1 means no "s" parameter is added.
     */
    public String addTokenToUrl(String currentUrl, Token token) {
        return addTokenToUrl(currentUrl, token, -1);
    }

    /**
     * Takes query parameters from a token whose domain is "stream" and appends the offset when ts
     * >= 0. With url ".../a.flv", uid 7, dur "3600", base "b", token "t" and ts 95, the result is
     * ".../a.flv?uid=7&due=3600&base=b&token=t&s=95".
     */
    private String addTokenToUrl(String currentUrl, Token token, int ts) {
        String uid = token == null ? "" : "" + token.uid; // the token reply may come after the catalog
        //如果获得了播流的令牌参数，则使用令牌播放，否则使用固定地址播放
        boolean hasStreamToken = false;

        List<Token.TokenBean> tokenBeanList = token == null ? null : token.token;
        if (tokenBeanList != null && tokenBeanList.size() > 0) {
            for (int i = 0; i < tokenBeanList.size(); i++) {
                Token.TokenBean tokenBean = tokenBeanList.get(i);
                if ("stream".equals(tokenBean.domain)) {
                    String dur = tokenBean.dur;
                    String t = "" + tokenBean.token;
                    String base = "" + tokenBean.base;
                    String paramUrl = "uid=" + uid + "&due=" + dur + "&base=" + base + "&token=" + t;
                    currentUrl = currentUrl + "?" + paramUrl;
                    if (ts >= 0) {
                        currentUrl += "&s=" + ts;
                    }
                    hasStreamToken = true;
                }
            }
            Logger.t(TAG).i(currentUrl);
        }
        // Without a stream token, only the offset is added, taken from the currentTime field
        // rather than ts; initAudio passes currentTime as ts, so both agree there.
        if (!hasStreamToken) {
            if (ts >= 0) {
                currentUrl = currentUrl + "?s=" + currentTime;
            }
            Logger.t(TAG).i(currentUrl);
        }
        return currentUrl;
    }

    /**
     * Returns the first entry whose id matches itemId, or the first entry when itemId is empty,
     * among those with a non-empty refId. If none matches, the loop ends on the last entry and
     * that entry is returned; an empty list gives null.
     */
    private FlashCatalogRes getFlashCatalogItem(String itemId) {
        if (flashCatalogRes == null) {
            return null;
        }
        FlashCatalogRes currentCatalogRes = null;
        for (int i = 0; i < flashCatalogRes.size(); i++) {
            currentCatalogRes = flashCatalogRes.get(i);
            if (TextUtils.isEmpty(itemId) || itemId.equals(currentCatalogRes.item.id)) {
                if (!TextUtils.isEmpty(currentCatalogRes.item.refId))
                    break;
            }
        }
        // Applies the intent's start position once: 125000 ms becomes currentTime 125, and the
        // zeroing keeps later calls from applying it again.
        if (playRecordedTime != 0) {
            currentTime = playRecordedTime / 1000;
            playRecordedTime = 0;
        }
        return currentCatalogRes;
    }

    /**
     * The courseware extra is optional; without it, id, type and module user id keep their default
     * zero values and the name stays null.
     */
    private void receiveIntent() {
        Courseware tmp = (Courseware) getIntent().getSerializableExtra("courseware");
        if (tmp != null) {
            coursewareName = tmp.coursewareName;
            coursewareId = tmp.tenantCoursewareId;
            coursewareType = tmp.coursewareType;
            moduleUserId = tmp.moduleUserId;
        }
        classId = getIntent().getStringExtra("classId");
        initItemId = getIntent().getStringExtra("courseware_item_id");
        initItemName = getIntent().getStringExtra("courseware_item_name");
        playRecordedTime = getIntent().getIntExtra("last_play_time", 0);
    }

    /**
     * Requires a connected playTasker; the caller checks for null.
     */
    private void changePlayStatus() {
        if (playTasker.isPlaying()) {
            playTasker.pauseAudio();
        } else {
            playTasker.startAudio();
        }
    }

    /**
     * Offline, the cached base URL and catalog XML are used, and with no cached catalog the
     * no-network view is shown. Online, the courseware is initialized, the base URL derived and
     * cached, and the token and catalog requested in parallel.
     */
    private void startFlvCwPlay() {
        showLoadingDialog();
        initFormat();
        if (!NetUtils.isConnected()) {
            multiStatusLayout.showContent();

            catalogBaseUrl = ACache.get(BaseApplication.getInstance()).getAsString(catalogBaseUrlKey("" + coursewareId));
            String tmp = ACache.get(BaseApplication.getInstance()).getAsString(catalogCacheKey("" + coursewareId));
            if (tmp == null) {
                disMissLoadingDialog();
                multiStatusLayout.showNoNetwork();
                return;
            }
            FlashCatalog flashCatalog = null;
            try {
                // Only the encoding exception is caught here. A null catalog makes
                // buildCatalogData return null, getFlashCatalogItem then returns null, and
                // loadFlvData returns at its null check.
                flashCatalog = CoursewareCatalogParse.parseFlashCatalog(new ByteArrayInputStream(tmp.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            flashCatalogRes = buildCatalogData(flashCatalog);
            currentItem = getFlashCatalogItem(initItemId);
            loadFlvData(currentItem);
            return;
        }

        CoursewarePlayHelper.initCourseware("" + coursewareId, new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult result, Call call, Response response) {
                multiStatusLayout.showContent();

                if (result == null || !result.success) {
                    ToastUtils.showToastInUIQueue("课件初始化失败！");
                    return;
                }
                //课件目录地址 index.xml 地址
                catalogBaseUrl = (String) result.ctx.coursewareHtmlUrl;
                Logger.t(TAG).i(catalogBaseUrl);
                if (catalogBaseUrl.contains("?")) {
                    catalogBaseUrl = catalogBaseUrl.substring(0, catalogBaseUrl.indexOf("?"));
                }
                if (catalogBaseUrl.endsWith(".xml")) {
                    int separatorPosition = catalogBaseUrl.lastIndexOf("/");
                    catalogBaseUrl = catalogBaseUrl.substring(0, separatorPosition + 1);
                } else {
                    catalogBaseUrl = catalogBaseUrl + "/";
                }
                ACache.get(BaseApplication.getInstance()).put(catalogBaseUrlKey("" + coursewareId), catalogBaseUrl);
                //加载令牌数据
                CoursewarePlayHelper.loadToken(new JsonCallback<Token>() {
                    @Override
                    public void onSuccess(Token token, Call call, Response response) {
                        cwToken = token;
                    }
                });

                //加载目录数据 index.xml
                CoursewarePlayHelper.getCatalog(new StringCallback() {
                    @Override
                    public void onSuccess(final String catalogString, Call call, Response response) {
                        if (TextUtils.isEmpty(catalogString)) {
                            return;
                        }
                        try {
                            Logger.t(TAG).i(catalogString);
                            ACache.get(BaseApplication.getInstance()).put(catalogCacheKey("" + coursewareId), catalogString);
                            FlashCatalog flashCatalog = CoursewareCatalogParse.parseFlashCatalog(new ByteArrayInputStream(catalogString.getBytes("UTF-8")));
                            flashCatalogRes = buildCatalogData(flashCatalog);
                            //解析播放数据，初始化当前播放内容
                            currentItem = getFlashCatalogItem(initItemId);
                            loadFlvData(currentItem);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                multiStatusLayout.showNoNetwork();
            }
        });
    }

    /**
     * Example: coursewareId 42 gives the key "flv_catalog_url_42".
     */
    private String catalogBaseUrlKey(final String coursewareId) {
        return CACHE_KEY_CATALOG_BASE_URL + coursewareId;
    }

    private String catalogCacheKey(final String coursewareId) {
        return CACHE_KEY_CATALOG + coursewareId;
    }

    /**
     * Pairs each catalog item with the resource whose id equals the item's refId. Items with a
     * null refId are dropped. An item with no matching resource is kept with res null, which
     * loadFlvData treats as not playable here. A null catalog or item list returns null, not an
     * empty list.
     */
    private List<FlashCatalogRes> buildCatalogData(FlashCatalog flashCatalog) {
        List<FlashCatalogRes> list = new ArrayList<>();
        if (flashCatalog == null) {
            return null;
        }
        List<FlashCatalogItem> flashCataItems = flashCatalog.flashCataItems;
        List<FlashResource> flashResources = flashCatalog.flashRes;
        if (flashCataItems == null) {
            return null;
        }
        for (FlashCatalogItem item : flashCataItems) {
            FlashCatalogRes res = new FlashCatalogRes();
            res.item = item;
            String refId = item.refId;
            if (refId == null) continue;
            for (FlashResource r : flashResources) {
                if (r != null) {
                    if (refId.equals(r.id)) {
                        res.res = r;
                        break;
                    }
                }
            }
            list.add(res);
        }
        return list;
    }

    /**
     * Connects the player service's callbacks to the play button, seek bar, time labels and record
     * lists.
     */
    private void initPlayTask(final IjkPlayerService.PlayTasker task) {
        task.setOnIjkPlayerListener(new OnIjkPlayerListener() {
            @Override
            public void onStartAudio() {
                startTimerTask();
                btnPlay.setImageResource(R.mipmap.audio_pause_file);
            }

            @Override
            public void onPauseAudio() {
                cancleTimerTask();
                btnPlay.setImageResource(R.mipmap.audio_play_file);
            }

            @Override
            public void onStopAudio() {
                cancleTimerTask();
                btnPlay.setImageResource(R.mipmap.audio_play_file);
            }
        });

        // Each update turns the player position into a position in the whole lecture and updates
        // the seek bar and labels from lastTime.
        task.setOnProgressListener(new IjkPlayerService.UpdateProgressListener() {
            @Override
            public void updateProgress(long curPosition, final long max) {
                if (curPosition < 0) return;
                final int realCurPosition;
                // Example for a stream started at currentTime 95 with curPosition 3000:
                // realCurPosition is 98000.
                if (!isFlvExist) {
                    // 修正实际时间位置，服务器裁剪的文件，时间起始位置归零
                    realCurPosition = (int) (curPosition + (currentTime * 1000));
                } else {
                    realCurPosition = (int) curPosition;
                }
                // A jump of more than 5 s closes the segment at the old second and opens one at
                // the new second: lastTime 60000 and real 180000 add start 180 and stop 60.
                if (lastTime > 0 && Math.abs(realCurPosition - lastTime) > 5000) {
                    //用户拖动滚动条等，记录播放记录
                    recordSyncHelper.startTimeList.add(realCurPosition / 1000);
                    recordSyncHelper.stopTimeList.add(lastTime / 1000);
                }

                // A backward move, or a forward move of 2 s or more, is taken as the new position
                // only right after a user seek or an item selection. Otherwise lastTime advances
                // by 1000 ms, so lastTime 10000 with real 13000 becomes 11000.
                if (lastTime > 0 && (lastTime - realCurPosition > 0 || realCurPosition - lastTime >= 2000)) {
                    //播放错误的地方，进度条回到播放位置
                    if (hasSeektoProgress) {
                        lastTime = realCurPosition;
                        hasSeektoProgress = false;
                    } else if (isSelectedItem) {
                        lastTime = realCurPosition;
                        isSelectedItem = false;
                    } else {
                        lastTime += 1000;
                    }
                } else {
                    lastTime = realCurPosition;
                }
                seekBar.setEnabled(true);
                seekBar.setProgress(lastTime);
                seekBar.setMax((int) max);
                txtCurTime.setText(format.format(lastTime));
                txtTotalTime.setText(format.format(max));
            }
        });

        // For a stored file, the first buffering update seeks once to currentTime; streams already
        // start at that offset through the URL's "s" parameter.
        task.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
                if (percent >= 0) {
                    FlvCwPlayerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFlvExist && isInitStartAudio) {//第一次装载完成，seek到currentTime
                                if (currentTime > 0) {
                                    task.seekTo(currentTime * 1000);
                                    isInitStartAudio = false;
                                }
                            }
                            seekBar.setEnabled(true);
                            seekBar.setMax((int) task.getDuration());
                        }
                    }
                    );
                }
            }
        });

        // isStart records that buffering began during playback, and buffering end then re-enables
        // the seek bar. Returning true marks each info event as handled.
        task.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:  //701
                        if (task.isPlaying()) {//缓冲开始时正在播放，标记播放已开始
                            isStart = true;
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END: //702
                        if (isStart) {//缓冲结束，恢复进度条
                            FlvCwPlayerActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    seekBar.setEnabled(true);
                                }
                            });
                        }
                        break;
                }

                return true;
            }
        });

        // Submits pending records and resets currentTime so the next load starts at 0 unless a
        // stored position is read.
        task.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mediaPlayer) {
                toSubmitSurplusRecourd();
                btnPlay.setImageResource(R.mipmap.audio_play_file);
                currentTime = 0; //播放完，当前指针归零
            }
        });
    }

    /**
     * Set by the buffering-start event and read by buffering-end; never cleared.
     */
    private boolean isStart;//判断播放是否已经开始

    /**
     * Loads the catalog entry pauRes: null or the already loaded item returns early. Otherwise it
     * stops current playback and resets the record lists, then resolves and plays the item.
     */
    public void loadFlvData(final FlashCatalogRes pauRes) {
        showLoadingDialog();
        if (pauRes == null) {
            return;
        }
        if (!TextUtils.isEmpty(currentItemId)) {
            if (currentItemId.equals(pauRes.item.id)) {
                disMissLoadingDialog();
                return;
            } else { //切换课程时，读取该课程上次的播放位置
                CwsPlayRecord cwsPlayRecord = LearnRecordDBHelper.getInstance().queryItemPlayRecord(initUserId, String.valueOf(coursewareId), pauRes.item.id);
                if (cwsPlayRecord != null) {
                    currentTime = cwsPlayRecord.getLastPlatingTime() / 1000;
                } else {
                    currentTime = 0;
                }
            }
        }
        if (playTasker != null) {
            playTasker.pauseAudio();
            playTasker.stopAudio();
        }
        currentItem = pauRes;
        currentItemId = pauRes.item.id;
        coursewareItemName = currentItem.item.title;
        // lastTime is reset so the previous item's position is neither saved for the new item nor
        // treated as a jump.
        lastTime = 0;
        setTitleAndBackspace(coursewareItemName);

        // The sync task is restarted per item with fresh lists whose first segment starts at
        // currentTime.
        recordSyncHelper.stopSyncTask();
        recordSyncHelper.startTimeList.clear();
        recordSyncHelper.stopTimeList.clear();
        recordSyncHelper.startTimeList.add(currentTime);
        recordSyncHelper.startSyncTask(initUserId, coursewareId, currentItemId);

        // Only resources whose href ends with ".xml" are played. With no resource, or any other
        // href, the player is hidden and a toast tells the user to use the PC.
        String path = pauRes.res == null ? null : catalogBaseUrl + pauRes.res.fileHref;
        if (path == null || !path.endsWith(".xml")) {
            multiStatusLayout.showContent();
            playerView.setVisibility(View.GONE);
            txtLectureTitle.setVisibility(View.GONE);
            ToastUtils.showToastInUIQueue("请到PC端查看该课件。");
            return;
        }
        playerView.setVisibility(View.VISIBLE);
        txtLectureTitle.setVisibility(View.VISIBLE);
        Logger.t(TAG).i(path);
        String item_id = currentItemId;
        // isFlvExist is true when this returns a non-empty path; it chooses between the local path
        // and the tokened stream in initAudio and changes seek and progress handling.
        String flvRealPath = checkItemHasDownload(item_id);
        isFlvExist = !TextUtils.isEmpty(flvRealPath);
        this.flvLocalPath = flvRealPath;
        if (isFlvExist) {
            initAudio(cwToken, flvUrl);
        } else {
            // The stream address is resolved asynchronously from the item's XML, then stored on
            // the entry and in flvUrl before loading.
            FlashCwModle.getFlvPath(path, new StringCallback() {
                @Override
                public void onSuccess(String flv, Call call, Response response) {
                    pauRes.flvUrl = flvUrl = flv;
                    initAudio(cwToken, flvUrl);
                }
            });
        }
        // Refreshes learnTimeString asynchronously for the spans saved later.
        initRecord();
    }

    /**
     * The dialog is created once with the list current at that time; later calls only update its
     * highlighted item.
     */
    public void showCatalogDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (dialog == null)
            dialog = FlvCatalogDialog.newInstance(classId, String.valueOf(coursewareId), flashCatalogRes);
        dialog.setCurCatalogItem(currentItem);
        dialog.show(fm, "catalog");
    }

    //时间切片
    private int lastTime; // 播放位置，用于记录播放时间，毫秒
    //保存段时间
    private void saveTimeSpan() {
        // The local lastTime declared below shadows the field, which is read as
        // FlvCwPlayerActivity.this.lastTime.
        String userId = ((User) BaseApplication.getInstance().getUserData()).id;
        // Runs only once the player knows a duration. It closes the open segment at the current
        // second, merges the lists with an unsynced stored span or with learnTimeString, and saves
        // the span with duration and position in seconds.
        if (playTasker != null && playTasker.getDuration() > 0) {
            recordSyncHelper.stopTimeList.add(lastTime / 1000);
            CwsTimeRecord cwsTimeRecord = LearnRecordDBHelper.getInstance().getItemTimeRecord(userId, coursewareId, currentItemId, LearnRecordDBHelper.NOT_SYNC);
            String lastTime = null;
            if (cwsTimeRecord != null && !TextUtils.isEmpty(cwsTimeRecord.getTimeSpan())) { // 原先有播放记录
                lastTime = LearnTimeCulation.getTimeSpan(cwsTimeRecord.getTimeSpan(), recordSyncHelper.startTimeList, recordSyncHelper.stopTimeList);
                lastTime = LearnTimeCulation.getTimeSpan(lastTime, learnTimeString);
            } else { // 第一次播放记录
                lastTime = LearnTimeCulation.getTimeSpan(learnTimeString, recordSyncHelper.startTimeList, recordSyncHelper.stopTimeList);
            }
            LearnRecordDBHelper.getInstance().saveTimeRecord(userId, coursewareId, currentItemId, lastTime, (int) (playTasker.getDuration() / 1000), FlvCwPlayerActivity.this.lastTime / 1000, LearnRecordDBHelper.NOT_SYNC);
            saveLastTime();
        }
    }

    public void saveLastTime() {
        // Skipped while the position is 0 or no item is loaded; the value is stored in
        // milliseconds and divided by 1000 when loadFlvData reads it back.
        if (lastTime > 0 && !TextUtils.isEmpty(currentItemId)) {
            LearnRecordDBHelper.getInstance().savePlayRecord(((User) BaseApplication.getInstance().getUserData()).id, coursewareId, coursewareName, coursewareType, currentItemId, moduleUserId, LearnRecordDBHelper.NOT_SYNC, lastTime);
        }
    }

    /**
     * 五秒更新学习进度
     */
    protected void parseLearnRecords() {
        // Each tick while playing credits 5 s of study, saves the span (which closes the open
        // segment), then opens a new segment at the current second. The next tick is scheduled in
        // every case, including after an exception, so the loop keeps running.
        try {
            String userId = ((User) BaseApplication.getInstance().getUserData()).id;
            if (playTasker != null && playTasker.isPlaying()) {
                LearnRecordDBHelper.getInstance().saveScoLearnDuration(userId, moduleUserId, coursewareId, currentItemId, SAVE_LEARN_TIME_DURATION, LearnRecordDBHelper.NOT_SYNC);
                saveTimeSpan();
                recordSyncHelper.startTimeList.add(lastTime / 1000);
            }
            sendParseLearnRecordsMessage();
        } catch (Exception e) {
            sendParseLearnRecordsMessage();
        }
    }

    /**
     * Delay is 5 * 1000 = 5000 ms.
     */
    protected void sendParseLearnRecordsMessage() {
        if (handler == null) return;
        Message message = handler.obtainMessage(MSG_CAL_LRC);
        handler.sendMessageDelayed(message, SAVE_LEARN_TIME_DURATION * 1000);
    }

    private void initRecord() {
        // Until this responds, learnTimeString keeps its previous value.
        recordSyncHelper.getLearnTimeString(new OnResponseListener<String>() {
            @Override
            public void onSuccess(String result, String note) {
                learnTimeString = result;
            }
        });
    }

    /**
     * Each call starts a new thread for the submit, and the caller does not wait for it to finish.
     */
    public void toSubmitSurplusRecourd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                recordSyncHelper.submitSurplusRecourd();
            }
        }).start();
    }

    private void bindView(View sourceView) {
        toolbar = (Toolbar) sourceView.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        btnPlay = (ImageView) sourceView.findViewById(R.id.img_play);
        seekBar = (SeekBar) sourceView.findViewById(R.id.seekbar);
        txtCurTime = (TextView) sourceView.findViewById(R.id.txtCurTime);
        txtTotalTime = (TextView) sourceView.findViewById(R.id.txtTotalTime);
        multiStatusLayout = (MultiStatusLayout) sourceView.findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
        playerView = sourceView.findViewById(R.id.layout_flv_player);
        txtLectureTitle = (TextView) sourceView.findViewById(R.id.txt_lecture_title);

        // mImgPlay and btnPlay are the same view; clicks toggle play/pause and btnPlay's icon is
        // switched by the player listeners.
        mImgPlay = sourceView.findViewById(R.id.img_play);
        mImgPlay.setOnClickListener(view -> play());
    }

    /**
     * loadFlvData treats an empty result as no local file and streams the item.
     */
    private String checkItemHasDownload(String item_id) {
        /*******判断录播是否需要下载********/
        return "";
    }
}
