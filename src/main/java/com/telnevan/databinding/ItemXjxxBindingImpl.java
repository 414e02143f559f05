/*
 * Fills the item_xjxx row from a UserInfo. setUserInfo stores the user, sets dirty flag 0 and
 * requests a rebind, and executeBindings later copies six UserInfo getters into six TextViews.
 * mDirtyFlags, guarded by synchronized(this), links the setter and invalidateAll to
 * executeBindings, and hasPendingBindings only reports whether it is non-zero. The title TextView
 * is found by id and is never written here.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telnevan.R;
import com.telnevan.kotlin.home.model.UserInfo;

public class ItemXjxxBindingImpl extends ItemXjxxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the title has an id. The other six text views are found by their binding tags, and
        // slot 7 is the last of the 8 slots passed to mapBindings.
        sViewsWithIds.put(R.id.text_title, 7);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ItemXjxxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemXjxxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes follow the layout's binding tags, not the argument order. For example,
        // textBkLevel is slot 1 and textPlanYear is slot 6.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags once the views are mapped. textTitle is not cleared, since it
        // was mapped by id.
        this.textBatch.setTag(null);
        this.textBkLevel.setTag(null);
        this.textCompanyName.setTag(null);
        this.textMajorName.setTag(null);
        this.textPlanYear.setTag(null);
        this.textZhukaoyuanxiao.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) means rebind everything. It falls inside the 0x3 mask, so the next
                // executeBindings rewrites all six texts.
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
        if (15 == variableId) {
            setUserInfo((UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable UserInfo UserInfo) {
        this.mUserInfo = UserInfo;
        synchronized(this) {
            // Flag 0 marks the user as changed. notifyPropertyChanged(15) tells listeners of the
            // bindable property, using the same id that setVariable accepts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and clears them under the lock, so a setUserInfo call made during
        // binding sets a fresh flag that is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userInfoEducationName = null;
        java.lang.String userInfoEnterDate = null;
        java.lang.String userInfoBkSchoolName = null;
        java.lang.String userInfoSubSchoolName = null;
        java.lang.String userInfoExamineeNo = null;
        java.lang.String userInfoMajorName = null;
        UserInfo userInfo = mUserInfo;

        // Either flag passes the 0x3 mask: after setUserInfo the flags are 0x1 and 0x1 & 0x3 = 1,
        // and after invalidateAll 0x2 & 0x3 = 2. With a null user the six strings stay null and
        // every text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (userInfo != null) {
                    // read userInfo.educationName
                    userInfoEducationName = userInfo.getEducationName();
                    // read userInfo.enterDate
                    userInfoEnterDate = userInfo.getEnterDate();
                    // read userInfo.bkSchoolName
                    userInfoBkSchoolName = userInfo.getBkSchoolName();
                    // read userInfo.subSchoolName
                    userInfoSubSchoolName = userInfo.getSubSchoolName();
                    // read userInfo.examineeNo
                    userInfoExamineeNo = userInfo.getExamineeNo();
                    // read userInfo.majorName
                    userInfoMajorName = userInfo.getMajorName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The pairing is fixed: enterDate goes to textBatch, examineeNo to textPlanYear,
            // subSchoolName to textCompanyName and bkSchoolName to textZhukaoyuanxiao.
            TextViewBindingAdapter.setText(this.textBatch, userInfoEnterDate);
            TextViewBindingAdapter.setText(this.textBkLevel, userInfoEducationName);
            TextViewBindingAdapter.setText(this.textCompanyName, userInfoSubSchoolName);
            TextViewBindingAdapter.setText(this.textMajorName, userInfoMajorName);
            TextViewBindingAdapter.setText(this.textPlanYear, userInfoExamineeNo);
            TextViewBindingAdapter.setText(this.textZhukaoyuanxiao, userInfoBkSchoolName);
        }
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
