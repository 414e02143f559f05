/*
 * Binds a fragment layout whose root LinearLayout holds a times TextView, a SwipeRefreshLayout, a
 * MultiStatusLayout and a LoadMoreRecyclerView, and exposes those views through the parent
 * binding's fields. The layout has no binding expressions, so the model variable is only stored
 * and executeBindings does nothing but clear the dirty flags that invalidateAll sets. The
 * constructor runs mapBindings first and then hands the views it found to the superclass by slot
 * index.
 */
package com.telnevan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.hnzikao.R;
import com.telnevan.kotlin.home.viewModel.MyChoiceClassDetailModel;

public class FragmentMyChoiceClassDetailBindingImpl extends FragmentMyChoiceClassDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root view,
        // so these ids fill slots 1 to 4 of the 5 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_times, 1);
        sViewsWithIds.put(R.id.swipeLayout, 2);
        sViewsWithIds.put(R.id.multi_status_layout, 3);
        sViewsWithIds.put(R.id.recycle_view, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentMyChoiceClassDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMyChoiceClassDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the slots fixed in sViewsWithIds: slot 3 is the status layout, 4
        // the list, 2 the swipe layout and 1 the times text.
        super(bindingComponent, root, 0
            , (MultiStatusLayout) bindings[3]
            , (LoadMoreRecyclerView) bindings[4]
            , (SwipeRefreshLayout) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) marks the whole layout for rebinding and replaces the all-ones
                // start value; the next executeBindings resets it to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 11 is accepted, and any other id returns false so the caller knows it
        // was not handled.
        if (11 == variableId) {
            setMyChoiceClassDetailModel((MyChoiceClassDetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMyChoiceClassDetailModel(@Nullable MyChoiceClassDetailModel MyChoiceClassDetailModel) {
        // Only stores the model and sets no dirty flag or rebind, since executeBindings reads
        // nothing from it.
        this.mMyChoiceClassDetailModel = MyChoiceClassDetailModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
