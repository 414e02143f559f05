/*
 * Binds HtmlCatalogItem entries into the same row layout as the flash catalog, showing an optional
 * order label before the title, a learned-duration line and a play icon. Taps go through
 * NoMultiClickListener and, when the network is connected, post an HtmlPlayEvent with the item and
 * position on the RxBus. setIsPlayItemId marks one item as playing and redraws all rows. That row
 * is highlighted and disabled so it cannot be started again, and rows without an href are disabled
 * and lose the learned line and icon.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.my_study.cws.HtmlCatalogItem;
import com.telnevan.gaojijiao.event.cws.HtmlPlayEvent;
import com.telnevan.gaojijiao.listener.NoMultiClickListener;
import com.telnevan.gaojijiao.utils.NetUtils;
import com.telnevan.gaojijiao.utils.RxBus;

public class HtmlCatalogAdapter extends CommonAdapter<HtmlCatalogItem> {
    public static final String TAG = "HtmlCatalogAdapter";

    /**
     * Empty means nothing is playing; an empty value is treated as no match, so no row is
     * highlighted.
     */
    private String isPlayItemId = "";

    public HtmlCatalogAdapter(Context context) {
        super(context, R.layout.layout_flv_catalog_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final HtmlCatalogItem item, final int position) {

        ImageView playView = holder.getView(R.id.play);
        final View contentView = holder.getView(R.id.layout_content);
        final TextView titleView = holder.getView(R.id.text);
        final TextView learnedView = holder.getView(R.id.learned_time);

        // Replaced on every bind so that a recycled row posts the item and position of the data it
        // now shows.
        contentView.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View view) {
                if(!NetUtils.isConnected()){
                    return;
                }
                HtmlPlayEvent event = new HtmlPlayEvent();
                event.item = item;
                event.position = position;
                RxBus.getDefault().post(event);
            }
        });

        // Example: orderLabel "1.2" and title "Intro" give "1.2 Intro"; with an empty or null
        // label only the title shows.
        titleView.setText(TextUtils.isEmpty(item.orderLabel) ? item.title : (item.orderLabel + " " +item.title));

        // Color and enabled state are set in both branches so that a recycled holder never keeps
        // the previous row's highlight.
        if(TextUtils.isEmpty(isPlayItemId) || !isPlayItemId.equals(item.id)){
            titleView.setTextColor(titleView.getResources().getColor(R.color.primary_text));
            contentView.setEnabled(true);
        }else{
            titleView.setTextColor(titleView.getResources().getColor(R.color.colorPrimary));
            contentView.setEnabled(false);
        }

        // A null or empty href means nothing to open, so the row is disabled whether or not it is
        // the playing one.
        if(TextUtils.isEmpty(item.href)){
            learnedView.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
            contentView.setEnabled(false);
        }else{
            learnedView.setVisibility(View.VISIBLE);

            if(item.record != null){
                learnedView.setText("已学："+item.record.formatLearnDuration);
            }else{
                learnedView.setText("已学：0分钟");
            }
            playView.setVisibility(View.VISIBLE);
            // Playable rows stay enabled unless they are the one now playing, so tapping the
            // current item posts no second event.
            contentView.setEnabled(TextUtils.isEmpty(isPlayItemId) || !isPlayItemId.equals(item.id));
        }
    }

    public void setIsPlayItemId(String itemId){
        this.isPlayItemId = itemId;
        notifyDataSetChanged();
    }
}
