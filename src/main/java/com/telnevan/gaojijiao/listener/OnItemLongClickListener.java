package com.telnevan.gaojijiao.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long click on a recycler item: its adapter position, the clicked view and its holder.
 */
public interface OnItemLongClickListener {

    void onItemLongClick(int position, View view, RecyclerView.ViewHolder holder);
}
