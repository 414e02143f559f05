/*
 * Shows a list of items in a drop-down popup under an anchor view, with a callback that fills each
 * row's text, receives item clicks and learns of dismissal. showList also acts as a toggle: if
 * this instance already has a popup open, the call closes it and shows nothing. The popup
 * reference is the only shared state; both dismissPop and the dismiss listener clear it, and
 * isDismissPop reports whether it is empty.
 */
package com.telnevan.gaojijiao.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.view.Solve7PopupWindow;

import java.util.List;

/**
 * 下拉列表
 *
 * @param <T>
 */

public class PopupWindowList<T> {
    private Solve7PopupWindow popupWindow;
    private PopupWindowListCallBack mCallBack;

    public PopupWindowList(PopupWindowListCallBack callBack) {
        mCallBack = callBack;
    }

    public void showList(Context context, View clickView, final List<T> list, int popWidth, int maxItemSize) {
        showList(context, clickView, list, popWidth, maxItemSize, false);
    }

    public void showList(Context context, View clickView, final List<T> list, int popWidth, int maxItemSize, boolean shelter) {
        // dismissPop runs first, so an open popup is closed even when the new list is null or
        // empty.
        if (dismissPop() || null == list || list.isEmpty()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(com.telnevan.hnzikao.R.id.recycle_view);

        CommonAdapter<T> adapter = new CommonAdapter<T>(context, R.layout.layout_text_item) {
            @Override
            protected void convert(BaseViewHolder viewHolder, T item, int position) {
                TextView textView = (TextView) viewHolder.getView(R.id.text_view_item);
                mCallBack.setItemContent(textView, item);
            }
        };
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener((position, itemView, holder) -> {
            // Item clicks do not close the popup; the callback must call dismissPop if it should
            // close.
            mCallBack.onItemClick(position, list.get(position));
        });

        // Row height is the item dimension plus 1dp; for example a 40px item at density 3 gives
        // 43px, so 8 items with maxItemSize 5 give popH 215px, while 3 items give 129px.
        int itemH = (int) context.getResources().getDimension(R.dimen.text_item_layout_height) + DensityUtils.dp2px(1);
        if (popWidth == 0) {
            // A popWidth of 0 means the popup takes the anchor's width.
            popWidth = clickView.getWidth();
        }
        int popH;
        if (list.size() > maxItemSize) {
            popH = itemH * maxItemSize;
        } else {
            popH = itemH * list.size();
        }
        optionShelter(shelter, view, recyclerView, popH);

        // With shelter the popup is -1 (match parent) tall and only the list is limited to popH,
        // leaving the shelter view to fill the rest; without it the popup itself is popH tall.
        popupWindow = new Solve7PopupWindow(view, popWidth, shelter ? -1 : popH, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);

        popupWindow.setOnDismissListener(() -> {
            popupWindow = null;
            mCallBack.onDismissCallback();
        });

        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The x offset centres the popup under the anchor: a 300px anchor and a 200px popup give
        // 50, and a popup wider than the anchor gives a negative offset.
        popupWindow.showAsDropDown(clickView, (clickView.getWidth() - popWidth) / 2);

    }

    private void optionShelter(boolean shelter, View view, RecyclerView recyclerView, int popH) {
        View view_shelter = view.findViewById(R.id.view_shelter);
        // The lambda reads the popupWindow field at click time, so it works even though the popup
        // is created after this call.
        view_shelter.setOnClickListener(v -> popupWindow.dismiss());

        if (shelter) {
            view_shelter.setVisibility(View.VISIBLE);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, popH));
        } else {
            view_shelter.setVisibility(View.GONE);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * 隐藏pop
     *
     * @return true：隐藏成功，资源不为空
     */
    public boolean dismissPop() {
        boolean result = false;
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
            result = true;
        }
        return result;
    }

    public boolean isDismissPop() {
        return null == popupWindow;
    }

    public interface PopupWindowListCallBack<T> {
        void onItemClick(int position, T item);

        void setItemContent(TextView textView, T item);

        void onDismissCallback();
    }
}
