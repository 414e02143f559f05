/*
 * Plays one rich-media courseware: a catalog of items that are either plain HTML pages or an FLV
 * audio/video track synchronised with HTML pages through cue points. Once the player service
 * binds, the catalog is fetched (or read from cache offline), an initial item is chosen and
 * loadContent routes it to loadHtmlData or loadHtmlAndFlvData. Player progress callbacks feed
 * showNextCuePoint, which swaps pages, highlights cue elements through injected JavaScript and
 * moves to the next catalog section. In parallel, a 5-second handler loop and RecordSyncHelper's
 * start/stop lists record learned intervals and durations into LearnRecordDBHelper.
 */
package com.telnevan.gaojijiao.activity.cws;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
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
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.User;
import com.telnevan.gaojijiao.bean.my_study.cws.Courseware;
import com.telnevan.gaojijiao.bean.my_study.cws.CoursewareInitResult;
import com.telnevan.gaojijiao.bean.my_study.cws.CuePoint;
import com.telnevan.gaojijiao.bean.my_study.cws.FlvCoreCuePoint;
import com.telnevan.gaojijiao.bean.my_study.cws.HtmlCatalogItem;
import com.telnevan.gaojijiao.bean.my_study.cws.HtmlCwCatalog;
import com.telnevan.gaojijiao.bean.my_study.cws.Token;
import com.telnevan.gaojijiao.courseware.CoursewareCatalogParse;
import com.telnevan.gaojijiao.courseware.CoursewarePlayHelper;
import com.telnevan.gaojijiao.courseware.CwUtils;
import com.telnevan.gaojijiao.courseware.HtmlCatalogDialog;
import com.telnevan.gaojijiao.courseware.HtmlPlayerModle;
import com.telnevan.gaojijiao.courseware.LearnRecordDBHelper;
import com.telnevan.gaojijiao.courseware.LearnTimeCulation;
import com.telnevan.gaojijiao.courseware.OnIjkPlayerListener;
import com.telnevan.gaojijiao.courseware.OnResponseListener;
import com.telnevan.gaojijiao.courseware.RecordSyncHelper;
import com.telnevan.gaojijiao.dao.cws.CwsPlayRecord;
import com.telnevan.gaojijiao.dao.cws.CwsTimeRecord;
import com.telnevan.gaojijiao.event.cws.HtmlPlayEvent;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.service.IjkPlayerService;
import com.telnevan.gaojijiao.utils.ACache;
import com.telnevan.gaojijiao.utils.FileUtils;
import com.telnevan.gaojijiao.utils.NetUtils;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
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
 * Description:富媒体课件播放
 */
public class HtmlCwPlayerActivity extends BaseFlvPlayerActivity {

    private static final String TAG = "HtmlPlayerActivity";

    /**
     * Catalog assetType values: "link" items are HTML-only pages, "video-sync" items point at a
     * cue-point XML that pairs a media URL with HTML pages.
     */
    public static final String ASSET_TYPE_LINK = "link";
    public static final String ASSET_TYPE_VIDEO = "video-sync";

    /**
     * Prefixes for ACache keys; the courseware id is appended so each courseware keeps its own
     * cached base URL and catalog text for offline start.
     */
    private static final String CACHE_KEY_CATALOG_BASE_URL = "html_catalog_url_";
    private static final String CACHE_KEY_CATALOG = "html_catalog_";
    WebView webView;
    MultiStatusLayout multiStatusLayout;

    View playerView;
    View lectureTitleView;
    SeekBar seekBar;
    TextView txtCurTime;
    TextView txtTotalTime;
    ImageView btnPlay;
    CheckBox checkSync;


    /**
     * Message code for the self-rescheduling learn-record loop handled by parseLearnRecords.
     */
    public static final int MSG_CAL_LRC = 2;

    private HtmlCwCatalog catalog;

    Toolbar toolbar;
    private HtmlCatalogDialog dialog;

    /**
     * Full URL of the cue-point XML of the section now playing; showNextCuePoint compares catalog
     * hrefs against it to find sibling sections.
     */
    private String currentXmlUrl;

    private String initItemId;
    private String initItemName;
    /**
     * Id of the item currently shown; empty until the first item loads, which lets loadContent
     * tell the first load apart from a later switch.
     */
    private String currentItemId = "";

    /**
     * Last accepted playback position in milliseconds, smoothed by updateProgress; drives the seek
     * bar, cue-point lookup and every saved record.
     */
    private int lastTime;
    private String localFolderPath;
    /**
     * HTML page URL now loaded in the WebView, compared by showNextCuePoint to avoid reloading the
     * same page.
     */
    private String currentHtmlUrl;
    private String currentFlvUrl;
    private String flvLocalPath;
    private SimpleDateFormat format;

    /**
     * Page state: START when a new section is being prepared, LOADED once loadHtmlData has issued
     * a load, END once page script calls initPlay; cue highlighting only happens in END.
     */
    private static int STATUS_START = 0;
    private static int STATUS_LOADED = 1;
    private static int STATUS_END = 2;

    /**
     * Seconds between learn-record ticks; also the duration credited per tick while audio plays.
     */
    private static final int SAVE_LEARN_TIME_DURATION = 5;
    /**
     * Section bounds in milliseconds on the media timeline; an endTime of -1 means the section
     * runs to the end of the media.
     */
    private long startTime;
    private long endTime;
    /**
     * Set when page script calls initPlay; used as the start of an HTML-only visit in
     * saveHtmlRecord, so it stays 0 if the page never calls it.
     */
    private long firstEnterTime = 0;
    private String userId;
    private long coursewareId;
    private long moduleUserId;
    private String catalogBaseUrl;
    /**
     * Parameter value of the cue point last applied; an empty value forces the next matching cue
     * point to be applied again.
     */
    private String curCuePointId = "";
    private FlvCoreCuePoint flvCoreCuePoint;
    /**
     * True when loadContent found a local download for the item; switches media, HTML, XML and
     * images from network to files under localFolderPath.
     */
    private boolean isFlvExist = false;
    /**
     * Start offset in whole seconds; streamed media is requested from this offset with an s
     * parameter, so player positions are relative to it.
     */
    private int currentTime = 0;
    private String curItemName;

    /**
     * Lets onBufferingUpdate perform a single initial seek for local media, which always starts at
     * zero.
     */
    private boolean isInitStartAudio = true;
    private int htmlStatus;
    /**
     * Set when an item is picked; lets initAndLoadAudio reload the same media URL and lets
     * updateProgress accept a large position jump.
     */
    private boolean isSelectedItem = false;
    private RecordSyncHelper recordSyncHelper;
    private String htmlBaseUrl;
    private Subscription subPlay;
    private String classId;
    private int playRecordedTime;
    /**
     * Set by a user seek so updateProgress takes the new position at once instead of creeping
     * toward it; cleared once the page reports END.
     */
    private boolean hasSeektoProgress = false;
    private String coursewareName;
    private int coursewareType;
    /**
     * True for HTML-only items; controls loading-dialog dismissal and whether saveHtmlRecord
     * records a visit.
     */
    private boolean isOnlyHaveHtml = false;
    /**
     * Media access token; it arrives asynchronously and may still be null when media first loads,
     * which addTokenToUrl tolerates.
     */
    private Token cwToken;
    /**
     * Set on an automatic move to the next section so the resulting position jump is not recorded
     * as a learning gap; cleared by a user seek.
     */
    private boolean toOtherHtml = false;

    /**
     * Created on the main thread, so its messages, including the learn-record loop, run on the
     * main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CAL_LRC:
                    parseLearnRecords();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be bound before receiveIntent and initView use views and
        // intent data, and the service is bound last since its connection starts playback.
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_html_player);
        bindView(getWindow().getDecorView());
        receiveIntent();
        recordSyncHelper = new RecordSyncHelper();
        userId = ((User) BaseApplication.getInstance().getUserData()).id;

        initView();
        initRxBus();
        doBindService();
    }

    @Override
    protected void onPause() {
        // Pausing here makes the player listener cancel its timer task and switch the play button
        // icon.
        if (playTasker != null) {
            playTasker.pauseAudio();
        }
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Each touch while audio plays calls startTimerTask again.
        if (playTasker != null && playTasker.isPlaying()) {
            startTimerTask();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initRxBus() {

        // Catalog selections arrive as HtmlPlayEvent on the bus; the current position is saved and
        // pending records submitted before switching to the item at the event's position.
        subPlay = RxBus.getDefault().toObserverable(HtmlPlayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HtmlPlayEvent>() {
                    @Override
                    public void call(HtmlPlayEvent htmlPlayEvent) {

                        if (playTasker != null && playTasker.isPlaying()) {
                            playTasker.pauseAudio();
                        }
                        // Saves the old item's position before loadContent changes currentItemId,
                        // so the record goes to the item being left.
                        saveLastTime();
                        toSubmitSurplusRecourd();

                        // The 200 ms pause on the main thread gives the background submission a
                        // head start before the next item resets record lists.
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        HtmlCatalogItem item = catalog.coursewareCata.get(htmlPlayEvent.position);
                        loadContent(item);
                    }
                });

    }


    /**
     * Builds a semicolon-separated list of URLs the item needs: for a link item, the image URLs
     * found in its page; for a video item, the XML URL, then the navigation page's image URLs,
     * then the media URL. The result is passed to listener.onSuccess with null call and response.
     */
    private void requestDownloadUrls(HtmlCatalogItem htmlCatalogItem, final StringCallback listener) {

        final StringBuilder urls = new StringBuilder();
        if (ASSET_TYPE_LINK.equals(htmlCatalogItem.assetType)) {
            final String htmlUrl = catalogBaseUrl + htmlCatalogItem.href;
            OkGo.get(htmlUrl)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            urls.append(HtmlPlayerModle.getImgResUrls(s, htmlUrl));
                            listener.onSuccess(urls.toString(), null, null);
                        }
                    });
        } else if (ASSET_TYPE_VIDEO.equals(htmlCatalogItem.assetType)) {
            final String xmlUrl = catalogBaseUrl + htmlCatalogItem.href;
            urls.append(xmlUrl).append(";");
            // Base directory of the XML, without trailing slash; File.separator adds it back when
            // the navigation page path is joined.
            final String htmlBaseUrl = xmlUrl.substring(0, xmlUrl.lastIndexOf("/"));

            requestCoreCuePoint(xmlUrl, new OnResponseListener<FlvCoreCuePoint>() {
                @Override
                public void onSuccess(FlvCoreCuePoint tFlvCoreCuePoint, String body) {
                    String navUrl = "";
                    // Only the first navigation cue point is used; if none exists navUrl stays
                    // empty.
                    for (int i = 0; i < tFlvCoreCuePoint.items.size(); i++) {
                        CuePoint item = tFlvCoreCuePoint.items.get(i);
                        if ("navigation".equals(item.type)) {
                            navUrl = htmlBaseUrl + File.separator + item.parameterValue;
                            break;
                        }
                    }
                    final String flvUrl = tFlvCoreCuePoint.flvUrl;
                    final String finalNavUrl = navUrl;
                    OkGo.get(navUrl)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String response, Call call, Response response1) {
                                    urls.append(HtmlPlayerModle.getImgResUrls(response, finalNavUrl));
                                    urls.append(";").append(flvUrl);
                                    listener.onSuccess(urls.toString(), null, null);
                                }
                            });

                }

            });
        }
    }

    @Override
    public void setTitleAndBackspace(String title) {

        toolbar = (Toolbar) findViewById(com.telnevan.hnzikao.R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle(title);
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
                    HtmlCwPlayerActivity.this.finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key submits pending records, then stores an HTML-only visit before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toSubmitSurplusRecourd();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            saveHtmlRecord();
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        if (playTasker!=null && playTasker.isPlaying())
            playTasker.pauseAudio();
        super.finish();
    }

    /**
     * Toggles playback; the player listener callbacks then update the icon and timer task.
     */
    private void changePlayStatus() {
        if (playTasker == null) {
            return;
        }
        if (playTasker.isPlaying()) {
            playTasker.pauseAudio();
        } else {
            playTasker.startAudio();
        }

    }

    /**
     * The formatter renders millisecond counts as HH:mm:ss for the current and total time labels,
     * e.g. 65000 shows as 00:01:05.
     */
    private void initFormat() {
        format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        TimeZone t = TimeZone.getTimeZone("Asia/BeiJing");
        format.setTimeZone(t);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the sync task and removing MSG_CAL_LRC ends the 5-second loop, which otherwise
        // reschedules itself forever.
        recordSyncHelper.stopSyncTask();
        handler.removeMessages(MSG_CAL_LRC);
        if (subPlay != null) {
            subPlay.unsubscribe();
        }
    }

    @Override
    protected void onServiceConnected(IjkPlayerService.PlayTasker playTasker) {
        initPlayTasker(playTasker);
        startHtmlCwPlay();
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
     * Offline, the catalog and base URL come from ACache; online, the courseware is initialised,
     * the token and catalog are requested, and the catalog is cached for later offline use.
     */
    private void startHtmlCwPlay() {
        showLoadingDialog();
        if (!NetUtils.isConnected()) {
            catalogBaseUrl = ACache.get(BaseApplication.getInstance()).getAsString(catalogBaseUrlKey(coursewareId + ""));
            String catalogContent = ACache.get(BaseApplication.getInstance()).getAsString(catalogCacheKey(coursewareId + ""));
            // Nothing cached for this courseware means there is no way to start offline, so the
            // no-network view is shown.
            if (catalogContent == null) {
                disMissLoadingDialog();
                multiStatusLayout.showNoNetwork();
                return;
            }
            try {
                catalog = CoursewareCatalogParse.parseHtmlCwCatalog(new ByteArrayInputStream(catalogContent.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            loadContent(catalog.coursewareCata.get(getInitItemPosition()));
            return;
        }
        //根据课件id等参数,获取课件下载路径
        CoursewarePlayHelper.initCourseware(String.valueOf(coursewareId), new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {

                // A failed init leaves the loading dialog up and the content view unchanged.
                if (coursewareInitResult == null || !coursewareInitResult.success) {
                    return;
                }

                String baseUrl = (String) coursewareInitResult.ctx.coursewareHtmlUrl;
                int index = baseUrl.lastIndexOf("/");
                catalogBaseUrl = baseUrl.substring(0, index + 1);
                ACache.get(BaseApplication.getInstance()).put(catalogBaseUrlKey(coursewareId + ""), catalogBaseUrl);

                // The token request runs alongside the catalog request; if the catalog wins, early
                // media URLs are built without token parameters.
                CoursewarePlayHelper.loadToken(new JsonCallback<Token>() {
                    @Override
                    public void onSuccess(Token token, Call call, Response response) {
                        if (token == null || !token.success) {
                            return;
                        }
                        cwToken = token;
                    }

                });
                //请求课件目录..
                CoursewarePlayHelper.getCatalog(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, okhttp3.Response response1) {
                        if (TextUtils.isEmpty(response))
                            return;

                        multiStatusLayout.showContent();
                        try {
                            Logger.t(TAG).i(response);
                            // Normalises ampersands so the XML parser accepts them: "a&b&amp;c"
                            // first becomes "a&b&c", then "a&amp;b&amp;c", so raw and
                            // already-escaped forms end up escaped once.
                            response = response.replaceAll("&amp;", "&").replaceAll("&", "&amp;");

                            ACache.get(BaseApplication.getInstance()).put(catalogCacheKey(coursewareId + ""), response);

                            catalog = CoursewareCatalogParse.parseHtmlCwCatalog(new ByteArrayInputStream(response.getBytes("UTF-8")));
                            HtmlCatalogItem item = catalog.coursewareCata.get(getInitItemPosition());
                            loadContent(item);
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
     * Builds the ACache key for the catalog base URL, e.g. courseware 42 gives the prefix followed
     * by "42".
     */
    private String catalogBaseUrlKey(String coursewareId) {
        return CACHE_KEY_CATALOG_BASE_URL + coursewareId;
    }

    private String catalogCacheKey(String coursewareId) {
        return CACHE_KEY_CATALOG + coursewareId;
    }

    /**
     * The initial toolbar listener only finishes; setTitleAndBackspace later replaces it once an
     * item has loaded.
     */
    private void initView() {

        initFormat();
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retry restarts the whole load, including the offline cache check.
        multiStatusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHtmlCwPlay();
            }
        });

        initWebView();

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changePlayStatus();
            }
        });

        // Disabled until the player reports progress or buffering, so no seek happens before media
        // is loaded.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar sek) {
                // Progress is in milliseconds on the media timeline, the same scale as lastTime.
                final int progress = sek.getProgress();
                // Local media seeks inside the player; streamed media is requested again from the
                // new offset, e.g. progress 95400 gives currentTime 95 and an s=95 parameter.
                if (isFlvExist) {
                    playTasker.seekTo(progress);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            btnPlay.setImageResource(R.mipmap.audio_pause_file);
                        }
                    });
                } else {
                    sek.setProgress(progress);
                    currentTime = progress / 1000;
                    HtmlCwPlayerActivity.this.loadWebAudio(currentFlvUrl, cwToken, currentTime);
                }
                // Flags the jump as user-driven so updateProgress adopts it immediately and
                // showNextCuePoint can update the page at once.
                hasSeektoProgress = true;
                if (toOtherHtml)
                    toOtherHtml = false;
                showNextCuePoint(progress);
            }
        });

        checkSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the applied cue id makes the next progress tick reapply the current cue
                // point, which now also scrolls to it.
                if (checkSync.isChecked()) {
                    curCuePointId = "";
                }
            }
        });

    }

    /**
     * Set when buffering starts during playback, so the end of buffering re-enables the seek bar.
     */
    private boolean isStart;

    /**
     * Wires the service's callbacks: start/pause/stop drive the timer task and play icon, progress
     * drives position smoothing, seek bar and cue points, buffering handles the initial local
     * seek, and completion submits records.
     */
    private void initPlayTasker(final IjkPlayerService.PlayTasker playTasker) {
        playTasker.setOnIjkPlayerListener(new OnIjkPlayerListener() {
            @Override
            public void onStartAudio() {
                startTimerTask();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnPlay.setImageResource(R.mipmap.audio_pause_file);
                    }
                });
            }

            @Override
            public void onPauseAudio() {
                cancleTimerTask();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnPlay.setImageResource(R.mipmap.audio_play_file);
                    }
                });
            }

            @Override
            public void onStopAudio() {
                cancleTimerTask();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnPlay.setImageResource(R.mipmap.audio_play_file);
                    }
                });
            }
        });
        playTasker.setOnProgressListener(new IjkPlayerService.UpdateProgressListener() {

            @Override
            public void updateProgress(long currentPosition, long duration) {
                // Position 0 reports are ignored, so a freshly reset player does not wipe
                // lastTime.
                if (currentPosition > 0) {
                    int position;
                    // Streamed media restarts at 0 from the requested offset, so the offset is
                    // added back, e.g. currentPosition 2000 with currentTime 30 gives 32000.
                    if (!isFlvExist) {
                        position = (int) currentPosition + currentTime * 1000;
                    } else {
                        position = (int) currentPosition;
                    }
                    // A jump over 5 seconds closes the current learned interval at lastTime and
                    // opens a new one at the new position, unless the jump comes from an automatic
                    // section change.
                    if (Math.abs(position - lastTime) > 5000) {
                        if (!toOtherHtml) {
                            recordSyncHelper.startTimeList.add(position / 1000);
                            recordSyncHelper.stopTimeList.add(lastTime / 1000);
                        }
                    }

                    // Smoothing: without a seek or selection, a backward move or a forward jump of
                    // 2 seconds or more only advances lastTime by one second, e.g. lastTime 10000
                    // and position 15000 give 11000; otherwise the position is taken as is.
                    if (lastTime > 0 && (lastTime - position > 0 || position - lastTime >= 2000)) {
                        if (isSelectedItem || hasSeektoProgress) {
                            lastTime = position;
                        } else {
                            lastTime += 1000;
                        }
                    } else {
                        lastTime = position;
                    }
                    if (htmlStatus == STATUS_END)
                        hasSeektoProgress = false;
                    seekBar.setEnabled(true);
                    // Progress and max share one millisecond scale, so the bar position maps
                    // directly onto the media duration.
                    seekBar.setProgress(lastTime);
                    seekBar.setMax((int) duration);
                    txtCurTime.setText(format.format(Integer.valueOf(lastTime)));
                    txtTotalTime.setText(format.format(duration));

                    showNextCuePoint(lastTime);
                }
            }

        });

        playTasker.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {

            }
        });

        playTasker.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                if (i >= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only local media needs this one-time seek to the resume offset,
                            // since streamed media already starts there through the s parameter.
                            if (isFlvExist && isInitStartAudio && currentTime > 0) {
                                playTasker.seekTo(currentTime * 1000);
                                isInitStartAudio = false;
                            }
                            seekBar.setEnabled(true);
                        }
                    });

                    // Duration may only be known after buffering starts, so the maximum is
                    // refreshed on each update.
                    seekBar.setMax((int) playTasker.getDuration());
                }
            }
        });

        playTasker.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {

                switch (i) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (playTasker.isPlaying()) {
                            isStart = true;
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (isStart) {
                            HtmlCwPlayerActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    seekBar.setEnabled(true);
                                }
                            });
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_BYTES_UPDATE:
                        break;
                    default:
                        break;
                }

                // Returning true marks every info event as handled.
                return true;
            }
        });

        playTasker.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {

                // currentTime is reset so any later stream request starts from the beginning
                // rather than the old resume offset.
                toSubmitSurplusRecourd();
                currentTime = 0;
            }
        });
    }

    private void initWebView() {
        webView.resumeTimers();
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new HtmlCwWebViewClient());
        webView.setWebChromeClient(new HtmlCwWebChromeClient());
        webView.addJavascriptInterface(new WebviewModel(), "webviewModel");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Serves a bundled asset in place of a page resource, with the MIME type taken from the file
     * extension; if the asset cannot be opened the response carries a null stream.
     */
    public WebResourceResponse replaceResponse(String assetName, String path) {

        String extension = FileUtils.getFilenameExtension(assetName);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        InputStream open = null;
        try {
            open = this.getAssets().open(path + assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new WebResourceResponse(mime, "UTF-8", open);
    }

    /**
     * Looks up every view once; some ids come from a different R class, so they must exist in the
     * inflated layout under those resources.
     */
    private void bindView(View rootView) {
        toolbar = (Toolbar) rootView.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        multiStatusLayout = (MultiStatusLayout) rootView.findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
        webView = (WebView) rootView.findViewById(com.telnevan.hnzikao.R.id.webview);
        playerView = rootView.findViewById(R.id.layout_flv_player);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        btnPlay = (ImageView) rootView.findViewById(R.id.img_play);
        txtCurTime = (TextView) rootView.findViewById(R.id.txtCurTime);
        txtTotalTime = (TextView) rootView.findViewById(R.id.txtTotalTime);
        lectureTitleView = rootView.findViewById(R.id.layout_lecture_title);
        checkSync = (CheckBox) rootView.findViewById(R.id.checkSync);
    }

    /**
     * Methods here are called by page script through the JavaScript interface, not on the main
     * thread.
     */
    private class WebviewModel {
        @JavascriptInterface
        public void initPlay() {
            // Marks the page as ready so showNextCuePoint may highlight cue elements, starts the
            // HTML visit clock, then loads the section's media.
            htmlStatus = STATUS_END;
            firstEnterTime = System.currentTimeMillis();
            HtmlCwPlayerActivity.this.initAndLoadAudio(currentFlvUrl);
        }

    }

    class HtmlCwWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // The alert text is shown as a toast and confirmed at once, so page script continues
            // without a blocking dialog.
            ToastUtils.showToastInUIQueue(message);

            result.confirm();
            return true;
        }

    }

    class HtmlCwWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Video items keep the loading dialog after the page finishes; only HTML-only items
            // end loading here.
            if (isOnlyHaveHtml)
                disMissLoadingDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Keeps every link inside this WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        /**
         * On API 21 and later this overload matches on the URL path, so query strings do not stop
         * the bundled stylesheets and scripts from replacing the remote ones; e.g.
         * ".../x/cws/content.css" is served from asset "cws/content.css".
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {

            try {
                String path = request.getUrl().getPath();
                Logger.t(TAG).i(path);

                if (path.endsWith("cws/content.css")) {
                    return replaceResponse("cws/content.css", "");
                } else if (path.endsWith("cws/quiz.css")) {
                    return replaceResponse("cws/quiz.css", "");
                } else if (path.endsWith("jquery.js")) {
                    return replaceResponse("jquery.js", "");
                } else if (path.endsWith("cws/framework_client.js")) {
                    return replaceResponse("cws/framework_client.js", "");
                } else if (path.endsWith("cws/framework_quiz.js")) {
                    return replaceResponse("cws/framework_quiz.js", "");
                } else if (isFlvExist) {
                    WebResourceResponse img = replaceImgResponse(path);
                    if (img != null) {
                        return img;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return super.shouldInterceptRequest(webView, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            try {
                if (url.endsWith("cws/content.css")) {
                    return replaceResponse("cws/content.css", "");
                } else if (url.endsWith("cws/quiz.css")) {
                    return replaceResponse("cws/quiz.css", "");
                } else if (url.endsWith("jquery.js")) {
                    return replaceResponse("jquery.js", "");
                } else if (url.endsWith("cws/framework_client.js")) {
                    return replaceResponse("cws/framework_client.js", "");
                } else if (url.endsWith("cws/framework_quiz.js")) {
                    return replaceResponse("cws/framework_quiz.js", "");
                } else if (isFlvExist) {
                    WebResourceResponse img = replaceImgResponse(url);
                    if (img != null) {
                        return img;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldInterceptRequest(view, url);
        }

    }


    private WebResourceResponse replaceImgResponse(String url) {

        // Only the file name of the URL is kept and looked up directly in localFolderPath, so
        // subdirectories in the URL are ignored.
        url = CwUtils.getNetFileName(url);
        File imgFile = new File(localFolderPath, url);
        if (imgFile.exists()) {
            String imgExtension = FileUtils.getFilenameExtension(url);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(imgExtension);

            FileInputStream fin = null;
            try {
                fin = new FileInputStream(imgFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return new WebResourceResponse(mime, "UTF-8", fin);
        }
        return null;
    }


    /**
     * Called from page script once a page is ready; it starts media only when the URL changed or
     * an item was just selected, so later page loads within the same section do not restart
     * playback.
     */
    public void initAndLoadAudio(String flvUrl) {

        if (TextUtils.isEmpty(flvUrl))
            return;

        // Seeds the interval list with the starting second so the first learned interval has a
        // start.
        if (recordSyncHelper.startTimeList.size() == 0) {
            recordSyncHelper.startTimeList.add(currentTime);
        }

        if (!flvUrl.equals(currentFlvUrl)) {
            currentFlvUrl = flvUrl;
            loadWebAudio(currentFlvUrl, cwToken, currentTime);

        } else {

            // Same media as before: reload only after a catalog selection, consuming the flag so
            // the next page load leaves playback alone.
            if (isSelectedItem) {
                seekBar.setProgress((int) startTime);
                isSelectedItem = false;
                if (isFlvExist) {
                    loadLocalAudio(flvLocalPath);
                } else {
                    loadWebAudio(currentFlvUrl, cwToken, currentTime);
                }

            }
        }
    }


    private String addTokenToUrl(String url, Token cwToken) {
        return addTokenToUrl(url, cwToken, -1);
    }

    private String addTokenToUrl(String url, Token cwToken, int currentTime) {

        String uid = cwToken == null ? "" : cwToken.uid + ""; // the token reply may come after the catalog
        List<Token.TokenBean> tokenBeans = cwToken == null ? null : cwToken.token;
        List<String> videoAuthInfos = this.catalog.videoAuthInfo;
        boolean isAdd = false;
        if (tokenBeans != null && tokenBeans.size() > 0 && videoAuthInfos != null && videoAuthInfos.size() > 0)
        for (int i = 0; i < videoAuthInfos.size(); i++) {
            String videoAuthInfo = videoAuthInfos.get(i);
            if (videoAuthInfo.contains("stream")) {
                for (int j = 0; j < tokenBeans.size(); j++) {
                    Token.TokenBean tokenBean = tokenBeans.get(j);
                    String domain = tokenBean.domain;
                    if (videoAuthInfo.equals(domain)) {
                        String time = tokenBean.dur;
                        String token = tokenBean.token + "";
                        String base = tokenBean.base + "";
                        url += ("?uid=" + uid + "&due=" + time + "&base=" + base + "&token=" + token);
                        if(currentTime>=0)
                            url += ("&s=" + currentTime);
                        isAdd = true;
                    }
                }
            }
        }
        if (!isAdd&&currentTime>=0) {
            url += ("?s=" + currentTime);
        }
        return url;
    }

    private void loadWebAudio(String url, Token cwToken, int currentTime) {
        loadAudio(url, cwToken, null, currentTime);
    }

    private void loadLocalAudio(String path) {
        loadAudio(null, null, path, -1);
    }

    /**
     * Synchronised on the base class's connection object; an empty path means streaming, so the
     * URL is extended with token and offset parameters and used as the path.
     */
    private void loadAudio(String url, Token cwToken, String path, int currentTime) {

        synchronized (connection) {
            if (playTasker == null)
                return;
            if (TextUtils.isEmpty(path)) {

                url = addTokenToUrl(url, cwToken, currentTime);
                path = url;
            }
            try {
                playTasker.loadAudio(path);
            } catch (Exception e) {
                ToastUtils.showToastInUIQueue("音频文件错误！");
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    btnPlay.setImageResource(R.mipmap.audio_pause_file);
                }
            });
            // Removing any pending tick before scheduling keeps a single 5-second learn-record
            // loop running.
            if (handler.hasMessages(MSG_CAL_LRC)) {
                handler.removeMessages(MSG_CAL_LRC);
            }
            sendParseLearnRecordsMessage();
        }
    }

    /**
     * Reads the whole stream in 1024-byte chunks until read returns 0 or less and decodes it as
     * UTF-8; a null stream or any read failure yields an empty string.
     */
    public static String decodeUTF8String(InputStream asset) {
        if (asset != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                byte[] by = new byte[1024];
                while (true) {
                    int len = asset.read(by, 0, 1024);
                    if (len <= 0) {
                        break;
                    }

                    baos.write(by, 0, len);
                }

                return new String(baos.toByteArray(), "utf-8");
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Injects two bundled stylesheets and a bundled script before "</head>", appends a call to
     * initPlay() before the first "</body>" in any case, and strips every width="N" attribute.
     * Without a "</head>" nothing is added to the head; an empty input stays empty.
     */
    public String convertHtmlData(String data) {

        String bootstrapCss = "<link href=\"file:///android_asset/cws/theme.css\" " +
                "rel=\"stylesheet\" " +
                "type=\"text/css\" />";

        String pageCss = "<link href=\"file:///android_asset/cws/layouts_mobile.css\" " +
                "rel=\"stylesheet\" " +
                "type=\"text/css\" />";

        String bsInit = "<script type=\"text/javascript\" src=\"file:///android_asset/cws/comm.js\" " +
                "charset=\"UTF-8\"/></script>";

        String initPlay = "<script type=\"text/javascript\">initPlay();</script>";

        return data.replace("</head>", bootstrapCss + pageCss + bsInit + "</head>")
                .replaceFirst("(?i)</body>", initPlay + "</body>")
                .replaceAll("width=\"\\d+\"", "");
    }

    public String convertHtmlData(InputStream data) {

        return convertHtmlData(decodeUTF8String(data));
    }

    /**
     * A missing courseware extra leaves coursewareId and related fields at their defaults;
     * last_play_time is in milliseconds.
     */
    private void receiveIntent() {

        Intent intent = getIntent();
        classId = intent.getStringExtra("classId");
        Courseware cw = (Courseware) intent.getSerializableExtra("courseware");
        if (cw != null) {
            coursewareName = cw.coursewareName;
            coursewareId = cw.tenantCoursewareId;
            coursewareType = cw.coursewareType;
            moduleUserId = cw.moduleUserId;
        }
        initItemId = intent.getStringExtra("courseware_item_id");
        initItemName = intent.getStringExtra("courseware_item_name");
        playRecordedTime = intent.getIntExtra("last_play_time", 0);
    }

    /**
     * Besides returning an index, sets currentTime: a recorded play time (ms) is converted to
     * seconds and consumed once; otherwise startTime / 1000 is used. Returns the first item with a
     * non-empty href whose id matches initItemId, or the first such item when no id was given, and
     * 0 when nothing matches.
     */
    private int getInitItemPosition() {
        List<HtmlCatalogItem> cataItems = catalog.coursewareCata;
        if (cataItems == null)
            return 0;

        if (playRecordedTime == 0 && !hasSeektoProgress) {
            currentTime = (int) (startTime / 1000);
        } else {
            currentTime = playRecordedTime / 1000;
            playRecordedTime = 0;
        }

        for (int i = 0; i < cataItems.size(); i++) {
            HtmlCatalogItem item = cataItems.get(i);
            if (item != null && !TextUtils.isEmpty(item.href)) {
                if (TextUtils.isEmpty(initItemId) || initItemId.equals(item.id))
                    return i;
            }
        }

        return 0;
    }

    private String curItemId;

    private void showPlayer() {

        playerView.setVisibility(View.VISIBLE);
        lectureTitleView.setVisibility(View.VISIBLE);
    }

    private void hidePlayer() {

        playerView.setVisibility(View.GONE);
        lectureTitleView.setVisibility(View.GONE);
    }

    /**
     * Switches to a catalog item: reselecting the current item only closes the dialog; otherwise
     * the resume second comes from the stored play record (ms to s), the player is stopped, local
     * files are checked, and the item is routed by asset type.
     */
    public void loadContent(final HtmlCatalogItem cateItem) {

        showLoadingDialog();
        // A null item returns with the loading dialog still shown.
        if (cateItem == null)
            return;
        if (!TextUtils.isEmpty(currentItemId)) {
            if (currentItemId.equals(cateItem.id)) {
                disMissLoadingDialog();
                return;
            }
            // Records are stored in milliseconds by saveLastTime, e.g. 125000 resumes at second
            // 125.
            CwsPlayRecord playRecord = LearnRecordDBHelper.getInstance().queryItemPlayRecord(userId, String.valueOf(coursewareId), cateItem.id);
            if (playRecord != null) {
                currentTime = playRecord.getLastPlatingTime() / 1000;
            } else {
                currentTime = 0;
            }
        }
        if (playTasker != null) {
            playTasker.pauseAudio();
            playTasker.stopAudio();
        }
        flvLocalPath = checkItemHasDownload(cateItem.id);
        isFlvExist = !TextUtils.isEmpty(flvLocalPath);
        if (isFlvExist) {
            localFolderPath = flvLocalPath.substring(0, flvLocalPath.lastIndexOf("/"));
        }
        // Resetting lastTime makes updateProgress accept the first position of the new media
        // without smoothing.
        lastTime = 0;
        setTitleAndBackspace(cateItem.title);
        curItemId = cateItem.id;

        if (cateItem.href != null) {
            if (ASSET_TYPE_LINK.equals(cateItem.assetType)) {
                hidePlayer();
                isOnlyHaveHtml = true;
                currentItemId = cateItem.id;
                playTasker.resetTimer();
                loadHtmlData(catalogBaseUrl, cateItem.href);

            } else if (ASSET_TYPE_VIDEO.equals(cateItem.assetType)) {
                showPlayer();
                handler.removeMessages(MSG_CAL_LRC);
                // Runs before isOnlyHaveHtml is cleared so an HTML-only item being left still gets
                // its visit recorded.
                saveHtmlRecord();
                isOnlyHaveHtml = false;
                isSelectedItem = true;
                isInitStartAudio = true;
                // 这里只有播放章节下视频时才初始化record
                loadHtmlAndFlvData(catalogBaseUrl + cateItem.href, cateItem.id, cateItem.startTime, cateItem.endTime, cateItem.orderLabel + " " + cateItem.title);
            }
        }

    }

    /**
     * Sets htmlStatus to LOADED before loading, so cue highlighting waits until the page calls
     * initPlay. Remote pages are fetched, converted and loaded with their directory as base URL so
     * relative links resolve; an empty conversion falls back to loading the URL directly.
     */
    private void loadHtmlData(final String baseUrl, final String path) {

        htmlStatus = STATUS_LOADED;
        currentHtmlUrl = baseUrl + path;
        Logger.t(TAG).i(currentHtmlUrl);
        htmlBaseUrl = currentHtmlUrl.substring(0, currentHtmlUrl.lastIndexOf("/") + 1);

        if (!isFlvExist) {
            OkGo.get(currentHtmlUrl)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String html, Call call, Response response) {

                            html = convertHtmlData(new ByteArrayInputStream(html.getBytes()));
                            if (TextUtils.isEmpty(html))
                                webView.loadUrl(currentHtmlUrl);
                            else
                                webView.loadDataWithBaseURL(htmlBaseUrl, html, "text/html", "UTF-8", null);

                        }
                    });
        } else {
            String htmlFileName = CwUtils.getNetFileName(currentHtmlUrl);
            try {
                String html = convertHtmlData(new FileInputStream(new File(localFolderPath, htmlFileName)));
                webView.loadDataWithBaseURL(htmlBaseUrl, html, "text/html", "UTF-8", null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts a section of a video item: stores its bounds, restarts interval tracking and the sync
     * task for this item id, fetches the learn-time baseline, then loads the cue points from the
     * network or a local file.
     */
    private void loadHtmlAndFlvData(final String xmlUrl, final String scoId, long startTime, long endTime, String curItemName) {

        currentXmlUrl = xmlUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        currentItemId = scoId;
        this.curItemName = curItemName;
        recordSyncHelper.startTimeList.clear();
        recordSyncHelper.stopTimeList.clear();
        recordSyncHelper.stopSyncTask();
        recordSyncHelper.startSyncTask(userId, coursewareId, scoId);
        initRecord();
        if (!isFlvExist) {
            requestCoreCuePoint(currentXmlUrl, new OnResponseListener<FlvCoreCuePoint>() {
                @Override
                public void onSuccess(FlvCoreCuePoint tFlvCoreCuePoint, String body) {
                    flvCoreCuePoint = tFlvCoreCuePoint;
                    currentFlvUrl = flvCoreCuePoint.flvUrl;
                    parseCuePointsAndLoadHtml(flvCoreCuePoint);
                }
            });
        } else {
            String xmlFileName = CwUtils.getNetFileName(currentXmlUrl);
            try {
                flvCoreCuePoint = CoursewareCatalogParse.parseFLVCoreCuePoint(new FileInputStream(new File(localFolderPath, xmlFileName)));
                currentFlvUrl = flvCoreCuePoint.flvUrl;
                parseCuePointsAndLoadHtml(flvCoreCuePoint);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only success is handled; the body is decoded with the platform charset and parsed into cue
     * points.
     */
    private void requestCoreCuePoint(String xmlUrl, final OnResponseListener<FlvCoreCuePoint> listener) {

        OkGo.get(xmlUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {

                        FlvCoreCuePoint tFlvCoreCuePoint = CoursewareCatalogParse.parseFLVCoreCuePoint(new ByteArrayInputStream(body.getBytes()));

                        listener.onSuccess(tFlvCoreCuePoint, body);

                    }
                });
    }

    /**
     * Picks the page to show at the section's start: with startTime 0, the first navigation cue
     * point; otherwise the last one starting at or before startTime. E.g. navigation at 0, 60000
     * and 120000 with startTime 90000 gives the second page. Without any navigation cue point
     * nothing is loaded.
     */
    public void parseCuePointsAndLoadHtml(FlvCoreCuePoint tFlvCoreCuePoint) {

        List<CuePoint> cuePoints = tFlvCoreCuePoint.items;
        String htmlPath = null;

        if (cuePoints == null) {
            return;
        }
        // Page paths in cue points are relative to the XML's directory, kept with its trailing
        // slash.
        int hsi = currentXmlUrl.lastIndexOf("/");
        final String baseUrl = currentXmlUrl.substring(0, hsi + 1);
        htmlBaseUrl = baseUrl;

        for (int i = 0; i < cuePoints.size(); i++) {

            CuePoint cuePoint = cuePoints.get(i);
            if ("navigation".equals(cuePoint.type)) {
                if (startTime == 0) {
                    htmlPath = cuePoint.parameterValue;
                    break;
                } else {
                    if (cuePoint.startTime > startTime) {
                        break;
                    } else {
                        htmlPath = cuePoint.parameterValue;
                    }
                }
            }
        }
        if (htmlPath != null) {
            loadHtmlData(baseUrl, htmlPath);
        }
    }

    /**
     * All three JavaScript calls pass the id through toJsStringLiteral so it is always a single
     * quoted string literal in the script.
     */
    public void scrollToCuePoint(String k) {
        webView.loadUrl("javascript:setScroll(" + toJsStringLiteral(k) + ")");
    }

    public void setCurrentCuePoint(String k) {
        webView.loadUrl("javascript:setAct(" + toJsStringLiteral(k) + ")");
        curCuePointId = k;
    }

    public void cancleCurrentCuePoint(String k) {
        webView.loadUrl("javascript:unSetAct(" + toJsStringLiteral(k) + ")");
    }

    private static String toJsStringLiteral(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2).append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Inside the section, finds the last cue point at or before the position and applies it: a
     * navigation cue swaps the page, an event cue highlights and optionally scrolls to its element
     * once the page is ready. Past the section, it moves on to the next catalog section sharing
     * the same XML.
     */
    public void showNextCuePoint(long position) {

        if (flvCoreCuePoint == null) {
            return;
        }

        // With endTime -1 the second test is always false, so an open-ended section only needs
        // position at or after startTime.
        if ((position >= startTime && endTime == -1) || position < endTime) {

            String k = "";
            String type = "";
            String htmlPath = "";
            List<CuePoint> cuePoints = flvCoreCuePoint.items;
            // The scan stops at the first cue point starting after the position, so cue points
            // must be in ascending start order; e.g. navigation at 0, events at 5000 and 12000
            // with position 8000 give the first event.
            for (int i = 0; i < cuePoints.size(); i++) {

                CuePoint cuePoint = cuePoints.get(i);
                if (position < cuePoint.startTime) {
                    break;
                } else {
                    type = cuePoint.type;
                    k = cuePoint.parameterValue;
                    if ("navigation".equals(type)) {
                        htmlPath = cuePoint.parameterValue;
                    }
                }
            }

            // The cue already applied is skipped, so each tick only acts on a change.
            if (k.equals(curCuePointId))
                return;

            if ("navigation".equals(type)) {
                curCuePointId = k;
                if ((!currentHtmlUrl.equals(htmlBaseUrl + htmlPath))) {
                    loadHtmlData(htmlBaseUrl, htmlPath);
                }
                return;
            } else {
                if ("event".equals(type)) {
                    if (!currentHtmlUrl.equals(htmlBaseUrl + htmlPath)) {
                        // While a page is still loading it is not requested again; returning
                        // without updating curCuePointId lets a later tick retry.
                        if (htmlStatus != STATUS_LOADED)
                            loadHtmlData(htmlBaseUrl, htmlPath);
                        return;
                    } else {
                        // Highlighting needs the page scripts, which are ready only after initPlay
                        // set END; otherwise the same cue is retried on the next tick.
                        if (htmlStatus == STATUS_END) {
                            if (!TextUtils.isEmpty(curCuePointId)) {
                                cancleCurrentCuePoint(curCuePointId);
                            }
                            setCurrentCuePoint(k);
                            if (checkSync.isChecked()) {
                                scrollToCuePoint("#" + k);
                            }
                        } else {
                            return;
                        }
                    }
                }
            }
        } else {
            //find next
            long st = 0;
            long et = -1;
            String scoId = null;
            String scoIdName = "";

            // The last catalog item with the same XML whose startTime is at or before the position
            // wins, so items are expected in ascending start order.
            List<HtmlCatalogItem> cataItems = catalog.coursewareCata;
            for (int i = 0; i < cataItems.size(); i++) {

                HtmlCatalogItem item = cataItems.get(i);
                String href = item.href;
                if (currentXmlUrl.equals(catalogBaseUrl + href)) {
                    if (position >= item.startTime) {
                        scoId = item.id;
                        st = item.startTime;
                        et = item.endTime;
                        scoIdName = item.orderLabel + " " + item.title;
                    }
                }
            }
            if (scoId != null) {
                String u_id = ((User) BaseApplication.getInstance().getUserData()).id;
                // The section being left is marked complete with status 1 before its id is
                // replaced.
                LearnRecordDBHelper.getInstance().saveScoCompleteStatus(moduleUserId, u_id, coursewareId, currentItemId, 1);

                htmlStatus = STATUS_START;
                toOtherHtml = true;
                loadHtmlAndFlvData(currentXmlUrl, scoId, st, et, scoIdName);
            }
        }

    }

    /**
     * Creates the dialog once with the full catalog, marks the playing item, and shows it only if
     * it is not already among the manager's fragments; any failure is swallowed.
     */
    public void showCatalogDialog() {


        try {
            if (catalog == null) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            if (dialog == null) {

                List<HtmlCatalogItem> cataItems = catalog.coursewareCata;
                dialog = HtmlCatalogDialog.newInstance(classId, String.valueOf(coursewareId), cataItems);
            }
            dialog.setIsPlayItemId(curItemId);
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && !fragments.contains(dialog))
                dialog.show(fm, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs every 5 seconds: while audio plays it credits 5 seconds of learning, stores the merged
     * time span, and opens a new interval at the current second, pairing with the stop added in
     * saveTimeSpan.
     */
    protected void parseLearnRecords() {

        try {
            if (playTasker != null && playTasker.isPlaying()) {
                LearnRecordDBHelper.getInstance().saveScoLearnDuration(userId, Long.valueOf(moduleUserId), coursewareId, currentItemId, SAVE_LEARN_TIME_DURATION, LearnRecordDBHelper.NOT_SYNC);
                // 保存学习时长
                saveTimeSpan();
                recordSyncHelper.startTimeList.add(lastTime / 1000);
            }

            // 5s 循环一次
            sendParseLearnRecordsMessage();
        } catch (Exception e) {
            sendParseLearnRecordsMessage();
        }
    }

    protected void sendParseLearnRecordsMessage() {

        if (handler == null)
            return;
        Message msg = handler.obtainMessage(MSG_CAL_LRC);
        handler.sendMessageDelayed(msg, SAVE_LEARN_TIME_DURATION * 1000);
    }


    /**
     * Learn-time baseline fetched by initRecord; used when no local time record exists for the
     * item.
     */
    private String learnTimeString = "";

    /**
     * Closes the current interval at lastTime, merges all intervals with the stored or fetched
     * span, and saves it with the section length in seconds, e.g. startTime 60000 and endTime
     * 180000 give 120; for an open section the media duration minus startTime is used.
     */
    private void saveTimeSpan() {
        if (playTasker != null && playTasker.getDuration() > 0) {
            recordSyncHelper.stopTimeList.add(lastTime / 1000);

            // 已经学习的项目当天的时长更新
            CwsTimeRecord timeRecord = LearnRecordDBHelper.getInstance().getItemTimeRecord(userId, coursewareId, currentItemId, LearnRecordDBHelper.NOT_SYNC);
            String learnTimeSpan = "";
            if (timeRecord != null && !TextUtils.isEmpty(timeRecord.getTimeSpan())) {
                learnTimeSpan = LearnTimeCulation.getTimeSpan(timeRecord.getTimeSpan(), recordSyncHelper.startTimeList, recordSyncHelper.stopTimeList);
                learnTimeSpan = LearnTimeCulation.getTimeSpan(learnTimeSpan, learnTimeString);
            } else {
                learnTimeSpan = LearnTimeCulation.getTimeSpan(learnTimeString, recordSyncHelper.startTimeList, recordSyncHelper.stopTimeList);
            }
            int totalTime = 0;
            if (endTime != -1) {
                totalTime = (int) (endTime - startTime) / 1000;
            } else if (endTime == -1) {
                totalTime = (int) (playTasker.getDuration() / 1000) - (int) (startTime / 1000);
            }
            LearnRecordDBHelper.getInstance().saveTimeRecord(userId, coursewareId, currentItemId, learnTimeSpan, totalTime, lastTime / 1000, LearnRecordDBHelper.NOT_SYNC);
            saveLastTime();
        }
    }

    /**
     * Stores lastTime in milliseconds once cue points are known and some progress exists;
     * loadContent later reads it back as the resume point.
     */
    private void saveLastTime() {

        if(flvCoreCuePoint == null)
            return;
        if (lastTime > 0) {
            LearnRecordDBHelper.getInstance().savePlayRecord(userId, coursewareId, coursewareName, coursewareType, currentItemId, moduleUserId, LearnRecordDBHelper.NOT_SYNC, lastTime);
        }
    }

    /**
     * HTML-only visits are synced at once when online and stored locally otherwise, spanning from
     * firstEnterTime to now.
     */
    private void saveHtmlRecord() {

        if (isOnlyHaveHtml) {

            if (NetUtils.isConnected()) {
                recordSyncHelper.syncOnlyHaveHtmlCourseware(-1, coursewareId, currentItemId, firstEnterTime, System.currentTimeMillis());
            } else {
                LearnRecordDBHelper.getInstance().saveHtmlReacordStatus((int) coursewareId, currentItemId, firstEnterTime, System.currentTimeMillis());
            }

        }
    }

    /**
     * Each call starts its own thread, so submission never blocks the caller.
     */
    public void toSubmitSurplusRecourd() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                recordSyncHelper.submitSurplusRecourd();
            }
        }).start();
    }

    /**
     * The callback replaces learnTimeString whenever it arrives; saveTimeSpan uses whatever value
     * is there at the time.
     */
    private void initRecord() {

        recordSyncHelper.getLearnTimeString(new OnResponseListener<String>() {
            @Override
            public void onSuccess(String json, String string) {
                learnTimeString = json;
            }
        });
    }

    /**
     * An empty path means no local copy, so loadContent sets isFlvExist to false and everything is
     * loaded over the network.
     */
    private String checkItemHasDownload(String itemId) {
        return "";
    }
}
