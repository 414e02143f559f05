/*
 * Shows the chapter-and-video catalog of one video courseware and starts playback of the chosen
 * item in the hosting CCVideoPlayerActivity. Online, it initialises the courseware, downloads and
 * caches the catalog JSON, loads learning records, then fetches video info for the current item
 * and plays it. Offline, it rebuilds the catalog from the cached JSON and plays without video
 * info. mCatalog is the list the adapter renders, and the adapter rebuilds its rows whenever the
 * data or the playing item changes. VideoPlayEvent posts from row taps update which row is
 * highlighted.
 */
package com.telnevan.gaojijiao.fragment.cws;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.telnevan.R;
import com.telnevan.gaojijiao.activity.cws.CCVideoPlayerActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.base.BaseFragment;
import com.telnevan.gaojijiao.bean.User;
import com.telnevan.gaojijiao.bean.my_study.cws.CoursewareInitResult;
import com.telnevan.gaojijiao.bean.my_study.cws.LearnScoRecord;
import com.telnevan.gaojijiao.bean.my_study.cws.LearnScoRecordList;
import com.telnevan.gaojijiao.bean.my_study.cws.VideoCwCatalogItem;
import com.telnevan.gaojijiao.bean.my_study.cws.VideoInfo;
import com.telnevan.gaojijiao.courseware.CoursewareCatalogParse;
import com.telnevan.gaojijiao.courseware.CoursewarePlayHelper;
import com.telnevan.gaojijiao.courseware.LearnRecordDBHelper;
import com.telnevan.gaojijiao.courseware.OnResponseListener;
import com.telnevan.gaojijiao.dao.cws.CwsScoRecord;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.event.cws.VideoPlayEvent;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.ACache;
import com.telnevan.gaojijiao.utils.NetUtils;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;
import com.tonicartos.superslim.LayoutManager;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 说明：目录
 */
public class VideoCatalogFragment extends BaseFragment {
    /**
     * Argument keys; onCreate reads them with the same literal strings, so renaming a constant
     * also means changing those reads.
     */
    private static final String PARAM_CLASS_ID = "class_id";
    private static final String PARAM_COURSEWARE_ID = "courseware_id";
    private static final String PARAM_ITEM_ID = "item_id";
    private String classId;
    private String coursewareId;
    /**
     * When null, getCatalogItem picks the first item that has a video.
     */
    private String curItemId; // 当前播放视频id
    private RecyclerView recyclerView;
    private VideoCwCatalogAdapter adapter;
    public static final String TAG = "VideoCatalogFragment";
    private Subscription subPlay;
    private ACache aCache;
    /**
     * The same list instance is handed to adapter.setDatas, so clearing and refilling it changes
     * the adapter's source; the adapter only shows the change after its rows are rebuilt.
     */
    public List<VideoCwCatalogItem> mCatalog = new ArrayList<>();
    /**
     * Both prefixes get the courseware id appended; getManifest writes the catalog entry and the
     * offline branch of onViewCreated reads it.
     */
    private static final String CACHE_KEY_CATALOG = "video_catalog_";
    private static final String CACHE_KEY_RECORDS = "video_catalog_records_";
    /**
     * Keyed by scoId and rebuilt by updateCatalogRecord on every records response.
     */
    private Map<String, LearnScoRecord> records; // 课程学习记录

    /**
     * Values go into the arguments Bundle so they survive fragment recreation.
     */
    public static VideoCatalogFragment newInstance(String classId, String coursewareId, String itemId) {
        VideoCatalogFragment fragment = new VideoCatalogFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CLASS_ID, classId);
        args.putString(PARAM_COURSEWARE_ID, coursewareId);
        args.putString(PARAM_ITEM_ID, itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getArguments().getString("class_id");
        coursewareId = getArguments().getString("courseware_id");
        curItemId = getArguments().getString("item_id");
        try {
            // If this fails aCache stays null, which turns off offline loading and makes
            // getManifest and refreshLearnRecords drop their responses.
            aCache = ACache.get(BaseApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalogue, container, false);
        bindView(view);
        initView();
        // Must run after initView because the handler uses adapter.
        iniRxBus();
        return view;
    }

    private void iniRxBus() {
        // Dropping the old subscription keeps a recreated view from stacking duplicate highlight
        // handlers.
        if (subPlay != null) {
            subPlay.unsubscribe();
        }
        subPlay = RxBus.getDefault().toObserverable(VideoPlayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoPlayEvent>() {
                    @Override
                    public void call(VideoPlayEvent catalogItemEvent) {
                        // setIsPlayItemId rebuilds the adapter rows, and the notify redraws them
                        // with the new highlight.
                        adapter.setIsPlayItemId(catalogItemEvent.catalogItem.id);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Offline, the catalog comes only from the cache; if there is no cache or no cached
        // catalog the list stays empty and nothing plays.
        if (!NetUtils.isConnected()) {
            if (aCache == null) {
                return;
            }
            String jsonString = aCache.getAsString(catalogCacheKey(coursewareId));
            // 没有缓存的目录
            if (jsonString == null) {
                return;
            }
            try {
                // The string is encoded back to UTF-8 bytes because the parser takes a stream.
                List<VideoCwCatalogItem> catalogList = CoursewareCatalogParse.parseVideoCwCatalog(new ByteArrayInputStream(jsonString.getBytes("UTF-8")));
                mCatalog.clear();
                mCatalog.addAll(catalogList);
                updateCatalogStatus(mCatalog);
                adapter.setDatas(mCatalog);
                // 标记当前播放项
                adapter.setIsPlayItemId(curItemId);

                adapter.notifyDataSetChanged();
                // 离线播放，不获取视频信息
                VideoCwCatalogItem catalogItem = getCatalogItem(curItemId);
                // Null video info tells the activity to play without fetching it.
                performPlay(catalogItem, null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return;
        }
        // 初始化，获取目录信息，并播放视频
        initAndGetManifest(new OnResponseListener<List<VideoCwCatalogItem>>() {
            @Override
            public void onSuccess(List<VideoCwCatalogItem> t, String orignalJson) {
                // Online path: show the catalog first, then load records and video info, each from
                // its own network response.
                mCatalog.clear();
                mCatalog.addAll(t);
                updateCatalogStatus(mCatalog);
                adapter.setDatas(mCatalog);
                adapter.notifyDataSetChanged();
                // 获取课件记录
                refreshLearnRecords(mCatalog);
                // 播放当前视频
                final VideoCwCatalogItem catalogItem = getCatalogItem(curItemId);
                // The highlight and playback happen only after the video info arrives; if
                // catalogItem is null getVideoInfo returns and nothing plays.
                getVideoInfo(catalogItem, new JsonCallback<VideoInfo>() {
                    @Override
                    public void onSuccess(VideoInfo videoInfo, Call call, Response response) {
                        adapter.setIsPlayItemId(catalogItem.id);
                        adapter.notifyDataSetChanged();
                        performPlay(catalogItem, videoInfo);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // subPlay is created in onCreateView.
        subPlay.unsubscribe();
        super.onDestroy();
    }

    private void initView() {
        // A SuperSLiM LayoutManager is needed because the adapter sets SuperSLiM section layout
        // params on every row.
        LayoutManager layoutManager = new LayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoCwCatalogAdapter(getActivity(), 17);
        recyclerView.setAdapter(adapter);
    }

    private void performPlay(VideoCwCatalogItem item, VideoInfo videoInfo) {
        // getActivity is null once detached, which can happen before a late network callback; the
        // cast requires the host to be CCVideoPlayerActivity.
        if (getActivity() != null) {
            ((CCVideoPlayerActivity) getActivity()).startPlay(new VideoPlayEvent(item, videoInfo));
        }
    }

    /**
     * 根据ID，获取当前目录；ID为空时取第一个视频
     */
    private VideoCwCatalogItem getCatalogItem(String itemId) {
        // Example: for ids [c1 (mediaId 0), v1, v2] and itemId null, the header c1 is skipped and
        // v1 is returned; itemId "v2" returns v2; an unknown id returns null.
        VideoCwCatalogItem catalogItem = null;
        for (VideoCwCatalogItem item : mCatalog) {
            if ((itemId == null && item.mediaId != 0) || (itemId != null && itemId.equals(item.id))) {
                catalogItem = item;
                break;
            }
        }
        return catalogItem;
    }

    private void updateCatalogStatus(List<VideoCwCatalogItem> catalog) {
        // 暂时没有完成的标志
    }

    public void notifyItemStatusChange(VideoCwCatalogItem item, int status) {

    }

    public void notifyItemStatusChange(String key, int status) {

    }

    /**
     * 获取视频信息
     */
    public static void getVideoInfo(VideoCwCatalogItem catalogItem, final JsonCallback<VideoInfo> stringCallback) {
        // With a null item the callback is never called.
        if (catalogItem == null) {
            return;
        }
        // The numeric mediaId becomes the last path segment.
        String url = String.format("https://cws.example/cws/home/couresware/play/video/info/%s", catalogItem.mediaId + "");
        OkGo.get(url).execute(stringCallback);
    }

    /**
     * 初始化课件，获取目录
     */
    private void initAndGetManifest(final OnResponseListener<List<VideoCwCatalogItem>> listener) {
        CoursewarePlayHelper.initCourseware(coursewareId, new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {
                // On failure only a toast is shown and the catalog is never requested.
                if (coursewareInitResult.success) {
                    getManifest(new OnResponseListener<List<VideoCwCatalogItem>>() {
                        @Override
                        public void onSuccess(List<VideoCwCatalogItem> t, String orignalJson) {
                            if (listener != null) {
                                listener.onSuccess(t, orignalJson);
                            }
                        }
                    });
                } else {
                    ToastUtils.showToastInUIQueue("课件初始化失败！");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network errors are posted on RxBus tagged for the player activity.
                RxBus.getDefault().post(new NetworkErrorEvent(e, "CCVideoPlayerActivityBus"));
            }
        });
    }

    private String catalogCacheKey(String coursewareId) {
        return CACHE_KEY_CATALOG + coursewareId;
    }

    /**
     * 获取目录
     */
    private void getManifest(final OnResponseListener<List<VideoCwCatalogItem>> listener) {
        CoursewarePlayHelper.getCatalog(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // With no cache the response is dropped and the listener never runs, so the
                    // catalog stays empty.
                    if (aCache == null) {
                        return;
                    }
                    Logger.t(TAG).i(s);
                    // The raw JSON is cached before parsing so the offline branch can rebuild the
                    // same catalog later.
                    aCache.put(catalogCacheKey(coursewareId), s);
                    List<VideoCwCatalogItem> videoCwCatalogs = CoursewareCatalogParse.parseVideoCwCatalog(new ByteArrayInputStream(s.getBytes("UTF-8")));
                    if (listener != null) {
                        listener.onSuccess(videoCwCatalogs, s);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Fetches the courseware's learning records, caches the raw response, merges them into the
     * catalog items and redraws the list.
     */
    protected void refreshLearnRecords(final List<VideoCwCatalogItem> catalog) {
        CoursewarePlayHelper.requestCwRecord(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (aCache == null) {
                    return;
                }
                try {
                    // This key equals CACHE_KEY_RECORDS plus the courseware id.
                    aCache.put("video_catalog_records_" + coursewareId, s);
                    LearnScoRecordList learnScoRecordList = JSON.parseObject(s, LearnScoRecordList.class);
                    // A parse error or a non-numeric coursewareId lands in the catch below and the
                    // list keeps its earlier state.
                    updateCatalogRecord(catalog, learnScoRecordList);
                    adapter.setDatas(catalog);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 更新每一个目录的学习记录
     */
    private void updateCatalogRecord(List<VideoCwCatalogItem> catalog, LearnScoRecordList learnScoRecordList) {
        // The map is cleared, not recreated, so each response replaces all earlier server records.
        if (records == null) {
            records = new HashMap<>();
        } else {
            records.clear();
        }
        if (learnScoRecordList.records != null) {
            for (LearnScoRecord record : learnScoRecordList.records) {
                // If two records share a scoId, the later one wins.
                records.put(record.scoId, record);
            }
        }
        // 增加本地待同步数据
        String userId = ((User) BaseApplication.getInstance().getUserData()).id;
        // Unsynced local records are read before the synced rows are deleted.
        List<CwsScoRecord> unSyncLearnRecords = LearnRecordDBHelper.getInstance().listNotSyncScoRecords(userId, Long.parseLong(coursewareId));
        // 删除已同步数据
        LearnRecordDBHelper.getInstance().delHasSyncScoRecord(userId, Long.parseLong(coursewareId));
        if (records != null && unSyncLearnRecords != null) {
            for (String key : records.keySet()) {
                // Local durations are added only to scoIds the server returned; a local record
                // with no server record is not shown. Example: server 300 plus local 120 gives 420
                // for that sco.
                for (int i = 0; i < unSyncLearnRecords.size(); i++) {
                    CwsScoRecord cwsScoRecord = unSyncLearnRecords.get(i);
                    if (key.equals(cwsScoRecord.getScoId())) {
                        LearnScoRecord learnScoRecord = records.get(key);
                        learnScoRecord.learnDuration += cwsScoRecord.getLearnDuration();
                    }
                }
            }
        }
        // Items with no matching record keep whatever record they already had.
        for (VideoCwCatalogItem item : catalog) {
            String id = item.id;
            LearnScoRecord record = records.get(id);
            if (record != null) {
                item.record = record;
            }
        }
    }

    private void bindView(View sourceView) {
        // The id must exist in fragment_catalogue or recyclerView is null when initView runs.
        recyclerView = sourceView.findViewById(R.id.recycler_view);
    }
}
