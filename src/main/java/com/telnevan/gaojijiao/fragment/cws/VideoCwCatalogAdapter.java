/*
 * Flattens the course catalog into rows for a SuperSLiM RecyclerView: items without media become
 * section headers, and the item whose id matches the playing id is marked. setDatas and
 * setIsPlayItemId both rebuild the rows through convertData but do not notify the RecyclerView, so
 * callers call notifyDataSetChanged afterwards. onBindViewHolder hands each row to
 * VideoCatalogViewHolder and sets the section layout params SuperSLiM uses to group rows under
 * their header.
 */
package com.telnevan.gaojijiao.fragment.cws;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.my_study.cws.VideoCwCatalogItem;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：视频课件目录
 */
public class VideoCwCatalogAdapter extends RecyclerView.Adapter<VideoCatalogViewHolder> {
    public static final int VIEW_TYPE_CONTENT = 0;
    public static final int VIEW_TYPE_HEADER = 1;
    private static final int LINEAR = 0;

    private List<LineItem> mLineItems;
    private Context context;
    private int mHeaderDisplay;
    private List<VideoCwCatalogItem> catalogDatas;
    /**
     * Compared with each item's id when rows are rebuilt; null marks no row as playing.
     */
    private String isPlayItemId; // 当前正在播放的视频目录ID

    public VideoCwCatalogAdapter(Context context, int headerDisplay) {
        this.context = context;
        this.mHeaderDisplay = headerDisplay;
        // 初始化数据
        catalogDatas = new ArrayList<>();
        mLineItems = new ArrayList<>();
    }

    @Override
    public VideoCatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        // The viewType comes from getItemViewType, so header rows and video rows use different
        // layouts.
        if (viewType == VIEW_TYPE_HEADER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_catalogue_header_item, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_catalogue_content_item, parent, false);
        }

        return new VideoCatalogViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoCatalogViewHolder holder, final int position) {
        final LineItem item = mLineItems.get(position);
        holder.bindItem(item.data, item.isPlay);
        // Setup the layout params for the header.
        final View view = holder.itemView;
        // Layout params are converted to GridSLM params every time, because SuperSLiM reads
        // section data from each child.
        final GridSLM.LayoutParams lp =
                GridSLM.LayoutParams.from(view.getLayoutParams());

        if (item.isHeader) {
            // The layout parameters specific to a header item.
            lp.headerDisplay = mHeaderDisplay;
            // An inline header takes the full width; other display modes wrap their content.
            if (lp.isHeaderInline()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // These are the section layout params that can be set for any view, header or not.
        lp.setSlm(item.sectionManager == LINEAR ? LinearSLM.ID : GridSLM.ID);
        lp.setColumnWidth(context.getResources().getDimensionPixelSize(R.dimen.grid_column_width));
        lp.setFirstPosition(item.sectionFirstPosition);

        view.setLayoutParams(lp);
    }

    @Override
    public int getItemViewType(int position) {
        return mLineItems.get(position).isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return mLineItems.size();
    }

    public void setIsPlayItemId(String itemId) {
        isPlayItemId = itemId;
        convertData();
    }

    public void setDatas(List<VideoCwCatalogItem> data) {
        // The list reference is stored as given, so the caller's list and this adapter share the
        // same items.
        catalogDatas = data;
        convertData();
    }

    public boolean isHeaderItem(int pos) {
        return mLineItems.get(pos).isHeader;
    }

    private static class LineItem {
        public int sectionFirstPosition;
        public VideoCwCatalogItem data;
        public boolean isHeader;
        public int sectionManager;
        public boolean isPlay;

        public LineItem(VideoCwCatalogItem text, boolean isHeader, int sectionManager, int sectionFirstPosition, boolean isPlay) {
            this.data = text;
            this.isHeader = isHeader;
            this.sectionManager = sectionManager;
            this.sectionFirstPosition = sectionFirstPosition;
            this.isPlay = isPlay;
        }
    }

    /**
     * Rebuilds every row from catalogDatas and isPlayItemId; it needs both the data and the
     * playing id to be current.
     */
    private void convertData() {
        if (mLineItems == null) {
            mLineItems = new ArrayList<>();
        } else {
            mLineItems.clear();
        }

        // 没有视频的目录项作为章节标题
        int sectionFirstPosition = 0;
        for (int i = 0; i < catalogDatas.size(); i++) {
            VideoCwCatalogItem catalogItem = catalogDatas.get(i);
            boolean isHeader = catalogItem.mediaId == 0 ? true : false;
            // Each item must have a non-null id, or equals throws.
            boolean isPlay = catalogItem.id.equals(isPlayItemId);
            if (isHeader) {
                sectionFirstPosition = i;
            }
            mLineItems.add(new LineItem(catalogItem, isHeader, VideoCwCatalogAdapter.LINEAR, sectionFirstPosition, isPlay));
        }
    }
}
