/*
 * Holds one catalog row, caching its child views, and fills it as a chapter header or a video row
 * according to the view type the adapter gave it. Tapping a video row fetches that video's info
 * and posts a VideoPlayEvent on RxBus, which VideoCatalogFragment uses to move the highlight.
 */
package com.telnevan.gaojijiao.fragment.cws;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevan.gaojijiao.bean.my_study.cws.VideoCwCatalogItem;
import com.telnevan.gaojijiao.bean.my_study.cws.VideoInfo;
import com.telnevan.gaojijiao.event.cws.VideoPlayEvent;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.NetUtils;
import com.telnevan.gaojijiao.utils.RxBus;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.brtc.R;

public class VideoCatalogViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "VideoCatalogViewHolder";
    private View rootView;
    /**
     * Caches findViewById results keyed by view id, so rebinding a recycled row does not search
     * the tree again.
     */
    private SparseArray<View> views;

    VideoCatalogViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.views = new SparseArray();
    }

    public View getRootView() {
        return this.rootView;
    }

    public View getView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.rootView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return view;
    }

    public void bindItem(final VideoCwCatalogItem item, boolean isPlay) {
        // The view type comes from VideoCwCatalogAdapter.getItemViewType, the same value that
        // chose the inflated layout.
        switch (getItemViewType()) {
            case VideoCwCatalogAdapter.VIEW_TYPE_CONTENT:
                TextView txtTitle = (TextView) getView(com.telnevan.R.id.txt_title);
                TextView txtLearned = (TextView) getView(com.telnevan.R.id.learned_time);
                View rootView = getView(com.telnevan.R.id.layout_content);
                txtTitle.setText(item.title);
                if (item.record != null) {
                    // Integer division truncates: a learnDuration of 150 shows as 2分钟.
                    String learnTime = item.record.learnDuration / 60 + "分钟";
                    txtLearned.setText("已学：" + learnTime);
                } else {
                    txtLearned.setText("已学：0分钟");
                }
                // The playing item's title uses colorPrimary and all others primary_text.
                if (isPlay) {
                    txtTitle.setTextColor(txtTitle.getResources().getColor(com.telnevan.R.color.colorPrimary));
                } else {
                    txtTitle.setTextColor(txtTitle.getResources().getColor(com.telnevan.R.color.primary_text));
                }
                // throttleFirst lets the first tap through and ignores further taps on this view
                // for 5 seconds.
                RxView.clicks(rootView)
                        .throttleFirst(5, TimeUnit.SECONDS)
                        .subscribe(aVoid -> {
                            // Offline taps do nothing because video info cannot be fetched.
                            if (!NetUtils.isConnected()) {
                                return;
                            }
                            VideoCatalogFragment.getVideoInfo(item, new JsonCallback<VideoInfo>() {
                                @Override
                                public void onSuccess(VideoInfo videoInfo, Call call, Response response) {
                                    // The event is posted only after the video info request
                                    // succeeds.
                                    RxBus.getDefault().post(new VideoPlayEvent(item, videoInfo));
                                }
                            });
                        });
                return;
            // Header rows only show the chapter title.
            case VideoCwCatalogAdapter.VIEW_TYPE_HEADER:
                ((TextView) getView(R.id.text)).setText(item.title);
                return;
            default:
                return;
        }
    }
}
