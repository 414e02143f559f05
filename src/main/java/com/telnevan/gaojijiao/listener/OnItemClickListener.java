package com.telnevan.gaojijiao.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click on a recycler item: its adapter position, the clicked view and its holder.
 */
public interface OnItemClickListener {

    void onItemClick(int position, View view, RecyclerView.ViewHolder holder);
}
