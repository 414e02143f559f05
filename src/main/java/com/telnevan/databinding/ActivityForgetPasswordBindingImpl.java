/*
 * Keeps a layout's three EditTexts and a RegisterViewModel's phone, password and password2
 * ObservableFields in step in both directions, and routes clicks on forgotpasswordQueren to the
 * view model's restPassword. executeBindings reads the fields and pushes their text into the
 * views. The three InverseBindingListeners copy user edits back into the same fields. mDirtyFlags
 * is the shared state, guarded by synchronized(this): setForgetViewModel, onFieldChange and
 * invalidateAll set bits and request a rebind. executeBindings takes and clears those bits, then
 * touches only the views whose bits were set.
 */
package com.telnevan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.telnevan.R;

public class ActivityForgetPasswordBindingImpl extends ActivityForgetPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives slots 5 to 7 of the bindings array to views that carry no binding expression, so
        // mapBindings can still find them by id; sIncludes is null because the layout includes no
        // other layouts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView2, 5);
        sViewsWithIds.put(R.id.textView4, 6);
        sViewsWithIds.put(R.id.textView5, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mRestPasswordClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener forgotpasswordPsandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change of forgotpasswordPs, through the watcher attached in
        // executeBindings. It copies the current text into the view model's password field, and
        // the edit is dropped when either the view model or that field is null.
        @Override
        public void onChange() {
            // Inverse of forgetViewModel.password.get()
            //         is forgetViewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(forgotpasswordPs);
            // localize variables for thread safety
            // forgetViewModel.password != null
            boolean forgetViewModelPasswordJavaLangObjectNull = false;
            // forgetViewModel
            cn.com.belterio.hnzikao.kotlin.login.viewModel.RegisterViewModel forgetViewModel = mForgetViewModel;
            // forgetViewModel.password
            androidx.databinding.ObservableField<java.lang.String> forgetViewModelPassword = null;



            forgetViewModelPasswordJavaLangObjectNull = (forgetViewModel) != (null);
            if (forgetViewModelPasswordJavaLangObjectNull) {


                forgetViewModelPassword = forgetViewModel.getPassword();

                forgetViewModelPasswordJavaLangObjectNull = (forgetViewModelPassword) != (null);
                if (forgetViewModelPasswordJavaLangObjectNull) {




                    // Setting the field fires onFieldChange with local id 0, which raises flag 0x1
                    // and schedules a rebind that writes the same text back into forgotpasswordPs.
                    forgetViewModelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener forgotpasswordPs2androidTextAttrChanged = new InverseBindingListener() {
        // Same round trip as the password listener, but from forgotpasswordPs2 into password2,
        // which feeds back through flag 0x2.
        @Override
        public void onChange() {
            // Inverse of forgetViewModel.password2.get()
            //         is forgetViewModel.password2.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(forgotpasswordPs2);
            // localize variables for thread safety
            // forgetViewModel
            cn.com.belterio.hnzikao.kotlin.login.viewModel.RegisterViewModel forgetViewModel = mForgetViewModel;
            // forgetViewModel.password2 != null
            boolean forgetViewModelPassword2JavaLangObjectNull = false;
            // forgetViewModel.password2
            androidx.databinding.ObservableField<java.lang.String> forgetViewModelPassword2 = null;



            forgetViewModelPassword2JavaLangObjectNull = (forgetViewModel) != (null);
            if (forgetViewModelPassword2JavaLangObjectNull) {


                forgetViewModelPassword2 = forgetViewModel.getPassword2();

                forgetViewModelPassword2JavaLangObjectNull = (forgetViewModelPassword2) != (null);
                if (forgetViewModelPassword2JavaLangObjectNull) {




                    forgetViewModelPassword2.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener forgotpasswordYhmandroidTextAttrChanged = new InverseBindingListener() {
        // Same round trip again, from forgotpasswordYhm into phone, which feeds back through flag
        // 0x4.
        @Override
        public void onChange() {
            // Inverse of forgetViewModel.phone.get()
            //         is forgetViewModel.phone.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(forgotpasswordYhm);
            // localize variables for thread safety
            // forgetViewModel.phone != null
            boolean forgetViewModelPhoneJavaLangObjectNull = false;
            // forgetViewModel
            cn.com.belterio.hnzikao.kotlin.login.viewModel.RegisterViewModel forgetViewModel = mForgetViewModel;
            // forgetViewModel.phone
            androidx.databinding.ObservableField<java.lang.String> forgetViewModelPhone = null;


            forgetViewModelPhoneJavaLangObjectNull = (forgetViewModel) != (null);
            if (forgetViewModelPhoneJavaLangObjectNull) {


                forgetViewModelPhone = forgetViewModel.getPhone();

                forgetViewModelPhoneJavaLangObjectNull = (forgetViewModelPhone) != (null);
                if (forgetViewModelPhoneJavaLangObjectNull) {




                    forgetViewModelPhone.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public ActivityForgetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an 8-slot array: slots 0 to 4 come from tagged
        // views and slots 5 to 7 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityForgetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable local slots, matching ids 0 to 2 in updateRegistration and
        // onFieldChange; the array slots are passed in the order the superclass declares its view
        // fields.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags that mapBindings used to locate these views, so the views end up
        // untagged.
        this.forgotpasswordPs.setTag(null);
        this.forgotpasswordPs2.setTag(null);
        this.forgotpasswordQueren.setTag(null);
        this.forgotpasswordYhm.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the all-ones start value with flag 4
                // (0x10). Every mask in executeBindings contains 0x10, so this still refreshes
                // every view, and it is the only case that attaches the text watchers.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag still waits for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this layout has no such variable.
        if (5 == variableId) {
            setForgetViewModel((cn.com.belterio.hnzikao.kotlin.login.viewModel.RegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setForgetViewModel(@Nullable cn.com.belterio.hnzikao.kotlin.login.viewModel.RegisterViewModel ForgetViewModel) {
        this.mForgetViewModel = ForgetViewModel;
        synchronized(this) {
            // Flag 3 (0x8) appears in masks 0x19, 0x1a, 0x1c and 0x18. The next pass therefore
            // rereads all three fields, moves their registrations to the new view model, and
            // rebinds the click listener.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeForgetViewModelPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeForgetViewModelPassword2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeForgetViewModelPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeForgetViewModelPassword(androidx.databinding.ObservableField<java.lang.String> ForgetViewModelPassword, int fieldId) {
        // ObservableField reports a value change with field id 0, so any other id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeForgetViewModelPassword2(androidx.databinding.ObservableField<java.lang.String> ForgetViewModelPassword2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeForgetViewModelPhone(androidx.databinding.ObservableField<java.lang.String> ForgetViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock means a change that arrives during this
            // pass sets fresh bits and gets its own rebind, instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // forgetViewModel.password2.get()
        java.lang.String forgetViewModelPassword2Get = null;
        // forgetViewModel.password.get()
        java.lang.String forgetViewModelPasswordGet = null;
        // forgetViewModel.password
        androidx.databinding.ObservableField<java.lang.String> forgetViewModelPassword = null;
        // forgetViewModel.phone.get()
        java.lang.String forgetViewModelPhoneGet = null;
        com.telnevan.databinding.ActivityForgetPasswordBindingImpl.OnClickListenerImpl forgetViewModelRestPasswordAndroidViewViewOnClickListener = null;
        // forgetViewModel
        cn.com.belterio.hnzikao.kotlin.login.viewModel.RegisterViewModel forgetViewModel = mForgetViewModel;
        // forgetViewModel.password2
        androidx.databinding.ObservableField<java.lang.String> forgetViewModelPassword2 = null;
        // forgetViewModel.phone
        androidx.databinding.ObservableField<java.lang.String> forgetViewModelPhone = null;

        // 0x1f covers all five flags, so no view model reads happen when nothing relevant is
        // dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: after only phone changes, dirtyFlags is 0x4. Both 0x4 & 0x19 and 0x4 & 0x1a
            // are zero, while 0x4 & 0x1c is 0x4, so only phone is reread and only
            // forgotpasswordYhm gets new text.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (forgetViewModel != null) {
                        // read forgetViewModel.password
                        forgetViewModelPassword = forgetViewModel.getPassword();
                    }
                    // Moves slot 0's listener onto whichever field is current and unregisters it
                    // when that is null, so later set calls on the field reach onFieldChange.
                    updateRegistration(0, forgetViewModelPassword);


                    if (forgetViewModelPassword != null) {
                        // read forgetViewModel.password.get()
                        forgetViewModelPasswordGet = forgetViewModelPassword.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (forgetViewModel != null) {
                        // read forgetViewModel.password2
                        forgetViewModelPassword2 = forgetViewModel.getPassword2();
                    }
                    updateRegistration(1, forgetViewModelPassword2);


                    if (forgetViewModelPassword2 != null) {
                        // read forgetViewModel.password2.get()
                        forgetViewModelPassword2Get = forgetViewModelPassword2.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (forgetViewModel != null) {
                        // read forgetViewModel.phone
                        forgetViewModelPhone = forgetViewModel.getPhone();
                    }
                    updateRegistration(2, forgetViewModelPhone);


                    if (forgetViewModelPhone != null) {
                        // read forgetViewModel.phone.get()
                        forgetViewModelPhoneGet = forgetViewModelPhone.get();
                    }
            }
            if ((dirtyFlags & 0x18L) != 0) {



                    if (forgetViewModel != null) {
                        // read forgetViewModel::restPassword
                        forgetViewModelRestPasswordAndroidViewViewOnClickListener = (mRestPasswordClickListener == null) ? (mRestPasswordClickListener = new OnClickListenerImpl()) : mRestPasswordClickListener;
                        // One OnClickListenerImpl is created lazily and reused on every pass;
                        // setValue only repoints it at the current view model.
                        forgetViewModelRestPasswordAndroidViewViewOnClickListener = forgetViewModelRestPasswordAndroidViewViewOnClickListener.setValue(forgetViewModel);
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // When the view model or its field is null, the value stays null and that null is what
            // the view receives.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.forgotpasswordPs, forgetViewModelPasswordGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on flag 0x10, that is after invalidateAll. A view model swap needs no new
            // watchers, because the listeners read mForgetViewModel on each change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.forgotpasswordPs, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, forgotpasswordPsandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.forgotpasswordPs2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, forgotpasswordPs2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.forgotpasswordYhm, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, forgotpasswordYhmandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.forgotpasswordPs2, forgetViewModelPassword2Get);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // With no view model the listener variable stays null, so any previous click listener
            // is removed.
            this.forgotpasswordQueren.setOnClickListener(forgetViewModelRestPasswordAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.forgotpasswordYhm, forgetViewModelPhoneGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The view model whose restPassword receives the clicked view.
         */
        private cn.com.belterio.hnzikao.kotlin.login.viewModel.RegisterViewModel value;
        // returns null when no view model is bound, so the click listener gets cleared
        public OnClickListenerImpl setValue(cn.com.belterio.hnzikao.kotlin.login.viewModel.RegisterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this instance is attached, because setValue returns null
            // for a null model and executeBindings calls it only with a non-null one.
            this.value.restPassword(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): forgetViewModel.password
        flag 1 (0x2L): forgetViewModel.password2
        flag 2 (0x4L): forgetViewModel.phone
        flag 3 (0x8L): forgetViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
