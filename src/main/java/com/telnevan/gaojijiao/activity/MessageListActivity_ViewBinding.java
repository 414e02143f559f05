/*
 * Binds four views for MessageListActivity using Butter Knife: the toolbar, the list, the status
 * layout and the refresh layout. Both constructors fill these fields, and unbind resets them to
 * null. After the first unbind, any further call throws.
 */
package com.telnevan.gaojijiao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevan.R;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

public class MessageListActivity_ViewBinding implements Unbinder {
    private MessageListActivity target;

    @UiThread
    public MessageListActivity_ViewBinding(MessageListActivity target) {
        // This form searches the activity window's decor view. The content view must already be
        // set there, or the required lookups below find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The toolbar ID comes from one R class and the other three IDs come from another. Each ID
        // has to exist in the R class named on its own line.
        target.recyclerView = Utils.findRequiredViewAsType(source, com.telnevan.hnzikao.R.id.recycle_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
        target.multi_status_layout = Utils.findRequiredViewAsType(source, com.telnevan.hnzikao.R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.telnevan.hnzikao.R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageListActivity target = this.target;
        // A repeated unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.multi_status_layout = null;
        target.swipeRefreshLayout = null;
    }
}
