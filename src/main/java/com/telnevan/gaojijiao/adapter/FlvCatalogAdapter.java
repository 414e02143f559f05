/*
 * Binds FlashCatalogRes entries into catalog rows, each with a title, a learned-duration line and
 * a play icon. The row whose item id equals isPlayItemId gets the primary color, and
 * setIsPlayItemId changes that id and redraws every row. Tapping a playable row while the network
 * is connected posts an FlvPlayEvent with the item and its position on the RxBus, so listeners
 * react without holding this adapter. Rows whose item has an empty refId lose the learned line and
 * play icon and stop taking clicks.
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
import com.telnevan.gaojijiao.bean.my_study.cws.FlashCatalogRes;
import com.telnevan.gaojijiao.event.cws.FlvPlayEvent;
import com.telnevan.gaojijiao.utils.NetUtils;
import com.telnevan.gaojijiao.utils.RxBus;

public class FlvCatalogAdapter extends CommonAdapter<FlashCatalogRes> {


    /**
     * Id of the item now playing; it starts empty, so no row is highlighted until setIsPlayItemId
     * is called. It must not be null, since convert calls equals on it.
     */
    private String isPlayItemId="";

    public FlvCatalogAdapter(Context context) {
        super(context, R.layout.layout_flv_catalog_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final FlashCatalogRes item, final int position) {

        ImageView playView = holder.getView(R.id.play);
        final View contentView = holder.getView(R.id.layout_content);

        final TextView titleView = holder.getView(R.id.text);
        final TextView learnedView = holder.getView(R.id.learned_time);

        titleView.setText(item.item.title);

        // Both branches set a color because holders are recycled; without the else, a row that was
        // highlighted earlier would keep the primary color.
        if(isPlayItemId.equals(item.item.id)){
            titleView.setTextColor(titleView.getResources().getColor(R.color.colorPrimary));
        }else{
            titleView.setTextColor(titleView.getResources().getColor(R.color.primary_text));
        }


        // A new listener is attached on every bind, replacing the one from a recycled row, so it
        // posts this bind's item and position; with no network the tap is dropped silently.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetUtils.isConnected()){
                    return;
                }
                FlvPlayEvent event = new FlvPlayEvent(item,position);
                RxBus.getDefault().post(event);
            }
        });

        // Disabling comes after setOnClickListener because attaching a listener makes the view
        // clickable again; an empty or null refId leaves the row with nothing to play.
        if(TextUtils.isEmpty(item.item.refId)){
            learnedView.setVisibility(View.GONE);
            contentView.setEnabled(false);
            contentView.setClickable(false);
            playView.setVisibility(View.GONE);
        }else{
            learnedView.setVisibility(View.VISIBLE);

            // A missing record shows zero minutes instead of a formatted duration.
            if(item.record != null){
                learnedView.setText("已学："+item.record.formatLearnDuration);
            }else{
                learnedView.setText("已学：0分钟");
            }

            contentView.setEnabled(true);
            contentView.setClickable(true);
            playView.setVisibility(View.VISIBLE);
        }
    }

    public void setIsPlayItemId(String itemId){
        this.isPlayItemId = itemId;
        notifyDataSetChanged();
    }
}
