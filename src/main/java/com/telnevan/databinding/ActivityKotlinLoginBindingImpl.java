/*
 * Binds the login screen's views to a login view model in both directions. Name, password, school
 * name and a checkbox state flow from observable fields into the views, and text typed into the
 * name and password boxes is pushed back into the matching fields. setLoginViewModel,
 * invalidateAll and the onChange handlers reached through onFieldChange record changes as bits in
 * mDirtyFlags. Each requestRebind leads to executeBindings, which takes and clears those bits and
 * updates only the views whose masks match. It also re-registers the four observable fields under
 * local ids 0 to 3, so later changes to them come back through onFieldChange.
 */
package com.telnevan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telnevan.R;

public class ActivityKotlinLoginBindingImpl extends ActivityKotlinLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives each view that has no binding a fixed slot in the array filled by mapBindings:
        // slots 7 to 13 are these views, while slot 0 is the root and slots 1 to 6 are the bound
        // views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view, 7);
        sViewsWithIds.put(R.id.imageView, 8);
        sViewsWithIds.put(R.id.view2, 9);
        sViewsWithIds.put(R.id.linearLayout2, 10);
        sViewsWithIds.put(com.telnevan.hnzikao.R.id.linearLayout, 11);
        sViewsWithIds.put(R.id.relativeLayout, 12);
        sViewsWithIds.put(R.id.imageview_scan, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    // listeners
    private OnClickListenerImpl forgetPasswordClickListener;
    /**
     * Both click listener holders are created on the first bind with a non-null view model and
     * then reused, with setValue swapping in the current model.
     */
    private OnClickListenerImpl1 loginClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editNameTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs from the text watcher installed in executeBindings each time editName's text
        // changes; the text is copied into viewModel.name and is silently dropped when either the
        // view model or its name field is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.name.get()
            //         is viewModel.name.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editName);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.name != null
            boolean viewModelNameJavaLangObjectNull_1 = false;
            // viewModel
            cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel viewModel = mLoginViewModel;
            // viewModel.name
            androidx.databinding.ObservableField<java.lang.String> viewModelName = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelName = viewModel.getName();

                viewModelNameJavaLangObjectNull_1 = (viewModelName) != (null);
                if (viewModelNameJavaLangObjectNull_1) {



                    // ObservableField.set notifies the field's observers, and once executeBindings
                    // has registered this binding under local id 3, that sets bit 0x8 and the next
                    // bind writes the same text back to editName.
                    viewModelName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener editPasswordTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same flow as the name handler, but for editPassword and viewModel.password, which
        // executeBindings registers under local id 2.
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editPassword);
            // localize variables for thread safety
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel viewModel = mLoginViewModel;
            // viewModel.password
            androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {



                    viewModelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a 14-slot array, then hands it to the private constructor.
     */
    public ActivityKotlinLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityKotlinLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count, one registration slot per observable field tracked in
        // executeBindings (ids 0 to 3); the slots are cast in the superclass's parameter order,
        // not slot order, so slot 5 (the login button) goes first.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[5]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            );
        // The tags of the bound views and of the root are reset to null before setRootTag stores
        // this binding's tag on root.
        this.buttonLogin.setTag(null);
        this.checkboxPassword.setTag(null);
        this.editName.setTag(null);
        this.editPassword.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.textSchoolName.setTag(null);
        this.tvFindPwd.setTag(null);
        setRootTag(root);
        // Schedules the first bind; without it no view would get its values, click listeners or
        // text watchers until some later change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with 0x20 rather than ORing it in; every mask in executeBindings
        // includes 0x20, so one full pass runs each section, and only this bit installs the two
        // text watchers.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a bind is still owed; the read takes the same lock the writers use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 9 is accepted; any other id returns false and leaves the binding unchanged.
        boolean variableSet = true;
        // 9: loginViewModel
        if (9 == variableId) {
            setLoginViewModel((cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginViewModel(@Nullable cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel LoginViewModel) {
        // The model is stored before the flag is set, so the next bind reads it. Bit 0x10 is in
        // every section mask, so a new model, null included, refreshes the listeners, all four
        // fields and their registrations.
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that executeBindings passed to updateRegistration: 0 is
        // isChecked, 1 schoolName, 2 password and 3 name. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewModelIsChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeLoginViewModelSchoolName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLoginViewModelPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeLoginViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the field dirty (bit 0x1) and returns true; any other fieldId reports
     * no change.
     */
    private boolean onChangeLoginViewModelIsChecked(androidx.databinding.ObservableField<java.lang.Boolean> LoginViewModelIsChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern, using bit 0x2 for the school name field.
     */
    private boolean onChangeLoginViewModelSchoolName(androidx.databinding.ObservableField<java.lang.String> LoginViewModelSchoolName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern, using bit 0x4 for the password field.
     */
    private boolean onChangeLoginViewModelPassword(androidx.databinding.ObservableField<java.lang.String> LoginViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern, using bit 0x8 for the name field.
     */
    private boolean onChangeLoginViewModelName(androidx.databinding.ObservableField<java.lang.String> LoginViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String loginViewModelSchoolNameGet = null;
        java.lang.String loginViewModelPasswordGet = null;
        java.lang.String loginViewModelNameGet = null;
        cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel loginViewModel = mLoginViewModel;
        OnClickListenerImpl loginViewModelForgetForgetPasswordClickListener = null;
        androidx.databinding.ObservableField<java.lang.String> loginViewModelPassword = null;
        OnClickListenerImpl1 loginViewModelLoginLoginClickListener = null;
        java.lang.Boolean loginViewModelIsCheckedGet = null;
        androidx.databinding.ObservableField<java.lang.String> loginViewModelSchoolName = null;
        androidx.databinding.ObservableField<java.lang.String> loginViewModelName = null;
        androidx.databinding.ObservableField<java.lang.Boolean> loginViewModelIsChecked = null;
        boolean loginViewModelIsCheckedGetAndroidDatabindingViewDataBindingSafeUnboxLoginViewModelIsCheckedGet = false;

        // Each section runs when its own bit is set or when the shared bits 0x10 (new model) or
        // 0x20 (full invalidate) are set. For example, if only the name field changed, dirtyFlags
        // is 0x8: 0x8 & 0x38 is non-zero, so the name section runs, while 0x8 & 0x30 is zero, so
        // the listeners are left alone.
        if ((dirtyFlags & 0x3fL) != 0) {


                    // The listeners depend on the model reference, not its fields, so they refresh
                    // only for bits 0x10 and 0x20; with a null model both stay null and the views
                    // end up with no click listeners.
                    if ((dirtyFlags & 0x30L) != 0) {

                        if (loginViewModel != null) {
                            // read loginViewModel::forgetPassword (null)
                            loginViewModelForgetForgetPasswordClickListener = (((forgetPasswordClickListener == null) ? (forgetPasswordClickListener = new OnClickListenerImpl()) : forgetPasswordClickListener).setValue(loginViewModel));
                            // read loginViewModel::loginClick (null)
                            loginViewModelLoginLoginClickListener = (((loginClickListener == null) ? (loginClickListener = new OnClickListenerImpl1()) : loginClickListener).setValue(loginViewModel));
                        }
                    }
                    if ((dirtyFlags & 0x31L) != 0) {

                            if (loginViewModel != null) {
                                // read loginViewModel.isChecked()
                                loginViewModelIsChecked = loginViewModel.isChecked();
                            }
                            // Registering a null field drops any earlier registration in slot 0,
                            // so a replaced or missing field no longer reports into this binding.
                            updateRegistration(0, loginViewModelIsChecked);


                            if (loginViewModelIsChecked != null) {
                                // read loginViewModel.isChecked().get()
                                loginViewModelIsCheckedGet = loginViewModelIsChecked.get();
                            }

                            // safeUnbox turns a null Boolean, whether from a null model, field or
                            // value, into false, so the checkbox shows unchecked.
                            loginViewModelIsCheckedGetAndroidDatabindingViewDataBindingSafeUnboxLoginViewModelIsCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(loginViewModelIsCheckedGet);
                    }
                    if ((dirtyFlags & 0x32L) != 0) {

                            if (loginViewModel != null) {
                                // read loginViewModel.schoolName
                                loginViewModelSchoolName = loginViewModel.getSchoolName();
                            }
                            updateRegistration(1, loginViewModelSchoolName);


                            if (loginViewModelSchoolName != null) {
                                // read loginViewModel.schoolName.get()
                                loginViewModelSchoolNameGet = loginViewModelSchoolName.get();
                            }
                    }
                    if ((dirtyFlags & 0x34L) != 0) {

                            if (loginViewModel != null) {
                                // read loginViewModel.password
                                loginViewModelPassword = loginViewModel.getPassword();
                            }
                            updateRegistration(2, loginViewModelPassword);


                            if (loginViewModelPassword != null) {
                                // read loginViewModel.password.get()
                                loginViewModelPasswordGet = loginViewModelPassword.get();
                            }
                    }
                    if ((dirtyFlags & 0x38L) != 0) {

                            if (loginViewModel != null) {
                                // read loginViewModel.name
                                loginViewModelName = loginViewModel.getName();
                            }
                            updateRegistration(3, loginViewModelName);


                            if (loginViewModelName != null) {
                                // read loginViewModel.name.get()
                                loginViewModelNameGet = loginViewModelName.get();
                            }
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {

            this.buttonLogin.setOnClickListener(loginViewModelLoginLoginClickListener);
            this.tvFindPwd.setOnClickListener(loginViewModelForgetForgetPasswordClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxPassword, loginViewModelIsCheckedGetAndroidDatabindingViewDataBindingSafeUnboxLoginViewModelIsCheckedGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editName, loginViewModelNameGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The watchers are installed only on a full invalidate, not on a model change, because
            // the inverse handlers read mLoginViewModel at event time and so follow a new model
            // without being reinstalled.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editNameTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editPasswordTextAttrChanged);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editPassword, loginViewModelPasswordGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSchoolName, loginViewModelSchoolNameGet);
        }
    }
    // callback impls
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel value;
        /**
         * Returns null for a null model, so the caller sets no listener; otherwise it returns
         * itself after retargeting, which lets one instance serve every bind.
         */
        public OnClickListenerImpl1 setValue(cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.loginClick(arg0);
        }
    }
    /**
     * Same holder shape as OnClickListenerImpl1, but taps go to forgetPassword.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel value;
        public OnClickListenerImpl setValue(cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.forgetPassword(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginViewModel.isChecked
        flag 1 (0x2L): loginViewModel.schoolName
        flag 2 (0x4L): loginViewModel.password
        flag 3 (0x8L): loginViewModel.name
        flag 4 (0x10L): loginViewModel
        flag 5 (0x20L): initial binding of the text watchers
    flag mapping end*/
}
