/*
 * Binds the views of a user-details screen to a UserInfoViewModel and to the
 * ObservableField<UserInfo> it exposes. Setting the model or changing that field sets bits in
 * mDirtyFlags and requests a rebind, and executeBindings later reads those bits, pulls each value
 * from the current UserInfo and writes texts, visibilities and click handlers. Bit 0x1 marks a
 * change of the observed UserInfo field, 0x2 a newly set view model, and 0x4 a full invalidation.
 * The constructor resolves every view from the mapped bindings array before invalidateAll
 * schedules the first pass, and seven small listener classes, reused across passes, forward clicks
 * to the current view model.
 */
package com.telnevan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.telnevan.R;
import com.telnevan.kotlin.home.model.UserInfo;
import com.telnevan.kotlin.home.viewModel.UserInfoViewModel;

/**
 * Concrete binding behind FragmentInfoBinding: the parent holds the public view fields and
 * mUserViewModel, and this class fills them and keeps them in sync with the model.
 */
public class FragmentInfoBindingImpl extends FragmentInfoBinding  {

    /**
     * Null because the layout maps no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the resource ids of views that have an id but no binding expression to their slots in
     * the bindings array; they take slots 20 to 30, while views carrying expressions fill slots 0
     * to 19, which gives the 31 slots passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 20);
        sViewsWithIds.put(R.id.sd_mine_userpic, 21);
        sViewsWithIds.put(R.id.layout_face, 22);
        sViewsWithIds.put(R.id.iv_state, 23);
        sViewsWithIds.put(R.id.layout_xjxx, 24);
        sViewsWithIds.put(com.telnevan.hnzikao.R.id.tv_jw, 25);
        sViewsWithIds.put(R.id.image_jw1, 26);
        sViewsWithIds.put(R.id.image_jw2, 27);
        sViewsWithIds.put(R.id.image_grxx, 28);
        sViewsWithIds.put(R.id.image6, 29);
        sViewsWithIds.put(R.id.image5, 30);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * mboundView11 and the other mboundView fields hold views that carry binding expressions but
     * are not public fields of the parent; each is assigned once in the constructor from its
     * bindings slot.
     */
    @NonNull
    private final android.widget.ImageView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.view.View mboundView17;
    @NonNull
    private final android.widget.RelativeLayout mboundView18;
    @NonNull
    private final android.widget.RelativeLayout mboundView19;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // listeners
    private OnClickListenerImpl6 mUserViewModelOnChangeImageAndroidViewViewOnClickListener;
    /**
     * These cached listeners are created lazily in executeBindings and kept across passes, so a
     * rebind only points them at the current view model instead of allocating new ones.
     */
    private OnClickListenerImpl2 mUserViewModelOnChangePhoneAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mUserViewModelOnGrxxAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mUserViewModelOnLiveAndroidViewViewOnClickListener;
    private OnClickListenerImpl mUserViewModelOnSetupAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mUserViewModelOnWQZXCHAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mUserViewModelOnZYKCAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated hierarchy under root and fills a 31-slot array with the views
     * found by tag or by the id table above.
     */
    public FragmentInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 reserves one observable slot, local field 0, which executeBindings uses for
        // the userInfo field; the remaining arguments hand the parent its public views by slot.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[20]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[24]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[21]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (com.telnevan.kotlin.view.MarqueeTextView) bindings[6]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags that marked bound views leaves those views' tags free for other code
        // once mapping is finished.
        this.ivFaceScan.setTag(null);
        this.ivFaceScanTop.setTag(null);
        this.ivFaceTest.setTag(null);
        this.layoutChangeImage.setTag(null);
        this.layoutJwGrxx.setTag(null);
        this.layoutJwKc.setTag(null);
        this.layoutJwWqzxcj.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView17 = (android.view.View) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.RelativeLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.RelativeLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        this.tvGkPrompt.setTag(null);
        this.tvMinePersonID.setTag(null);
        this.tvMineUsername.setTag(null);
        // setRootTag links this binding to the root view, and invalidateAll must come last because
        // the first executeBindings touches every view field assigned above.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x4; since 0x4 falls inside both the 0x7 and 0x6 masks, the
     * next pass reapplies every value and every click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still set, that is from a model change or field change until
     * executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 16, the same id notified by setUserViewModel, is accepted; any other id
     * returns false so the caller knows this layout has no such variable, and a
     * non-UserInfoViewModel object under id 16 fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setUserViewModel((UserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable UserInfoViewModel UserViewModel) {
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Called when an observable registered through updateRegistration reports a change; returning
     * true tells the caller a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserViewModelUserInfo((androidx.databinding.ObservableField<com.telnevan.kotlin.home.model.UserInfo>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField.set reports field id 0, so only a replacement of the whole UserInfo marks
     * bit 0x1; any other id is ignored and returns false.
     */
    private boolean onChangeUserViewModelUserInfo(androidx.databinding.ObservableField<com.telnevan.kotlin.home.model.UserInfo> UserViewModelUserInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the rebind request and applies only the groups of updates whose dirty bits are set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserInfoViewModel userViewModel = mUserViewModel;
        android.view.View.OnClickListener userViewModelOnChangePhoneAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener userViewModelOnSetupAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener userViewModelOnLiveAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener userViewModelOnGrxxAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener userViewModelOnWQZXCHAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener userViewModelOnZYKCAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener userViewModelOnChangeImageAndroidViewViewOnClickListener = null;
        ObservableField<UserInfo> userViewModelUserInfo = null;
        UserInfo userViewModelUserInfoGetValue = null;
        java.lang.String userViewModelUserInfoGetEmail = null;
        java.lang.String userViewModelUserInfoName = null;
        java.lang.String userViewModelUserInfoGetGkPrompt = null;
        java.lang.String userViewModelUserInfoPersonID = null;
        java.lang.String userViewModelUserInfoGetPhone = null;
        java.lang.String userViewModelUserInfoImgMessage = null;
        java.lang.Boolean userViewModelUserInfoIsShowAnalogFaceMatch = null;
        java.lang.Integer userViewModelUserInfoIsShowDirectBroadcast = null;
        java.lang.Boolean userViewModelUserInfoIsShowFaceQRCode = null;
        java.lang.Integer userViewModelUserInfoIsUploadMultiplePhoto = null;
        java.lang.Integer userViewModelUserInfoIsUpdateCellPhone = null;
        boolean userViewModelUserInfoShowGkPrompt = false;
        boolean userViewModelUserInfoShowUpload = false;
        boolean userViewModelUserInfoIsUploadMultiplePhotoInt1 = false;
        int userViewModelUserInfoShowGkPromptViewVISIBLEViewINVISIBLE = 0;
        int userViewModelUserInfoShowUploadViewVISIBLEViewGONE = 0;
        int userViewModelUserInfoIsShowAnalogFaceMatchViewVISIBLEViewGONE = 0;
        int userViewModelUserInfoIsShowFaceQRCodeViewVISIBLEViewGONE = 0;
        int userViewModelUserInfoIsUploadMultiplePhotoInt0ViewGONEViewVISIBLE = 0;
        int userViewModelUserInfoIsUpdateCellPhoneInt0ViewGONEViewVISIBLE = 0;
        int userViewModelUserInfoIsShowDirectBroadcastInt0ViewGONEViewVISIBLE = 0;

        // Any of bits 0x1, 0x2 or 0x4 means the UserInfo values must be read again.
        if ((dirtyFlags & 0x7L) != 0) {

            // Six of the seven listeners depend only on the model object, so they are rebuilt only
            // when the model was replaced or everything was invalidated.
            if ((dirtyFlags & 0x6L) != 0) {
                // With a null model these listener locals stay null, and the views below receive
                // no click handler.
                if (userViewModel != null) {
                    // read userViewModel::onSetup
                    userViewModelOnSetupAndroidViewViewOnClickListener = (((mUserViewModelOnSetupAndroidViewViewOnClickListener == null) ? (mUserViewModelOnSetupAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mUserViewModelOnSetupAndroidViewViewOnClickListener).setValue(userViewModel));
                    // read userViewModel::onLive
                    userViewModelOnLiveAndroidViewViewOnClickListener = (((mUserViewModelOnLiveAndroidViewViewOnClickListener == null) ? (mUserViewModelOnLiveAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mUserViewModelOnLiveAndroidViewViewOnClickListener).setValue(userViewModel));
                    // read userViewModel::onGrxx
                    userViewModelOnGrxxAndroidViewViewOnClickListener = (((mUserViewModelOnGrxxAndroidViewViewOnClickListener == null) ? (mUserViewModelOnGrxxAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mUserViewModelOnGrxxAndroidViewViewOnClickListener).setValue(userViewModel));
                    // read userViewModel::onWQZXCH
                    userViewModelOnWQZXCHAndroidViewViewOnClickListener = (((mUserViewModelOnWQZXCHAndroidViewViewOnClickListener == null) ? (mUserViewModelOnWQZXCHAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mUserViewModelOnWQZXCHAndroidViewViewOnClickListener).setValue(userViewModel));
                    // read userViewModel::onZYKC
                    userViewModelOnZYKCAndroidViewViewOnClickListener = (((mUserViewModelOnZYKCAndroidViewViewOnClickListener == null) ? (mUserViewModelOnZYKCAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mUserViewModelOnZYKCAndroidViewViewOnClickListener).setValue(userViewModel));
                    // read userViewModel::onChangeImage
                    userViewModelOnChangeImageAndroidViewViewOnClickListener = (((mUserViewModelOnChangeImageAndroidViewViewOnClickListener == null) ? (mUserViewModelOnChangeImageAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mUserViewModelOnChangeImageAndroidViewViewOnClickListener).setValue(userViewModel));
                }
            }

                // Runs for any of the three low bits, so even a lone userInfo change (bit 0x1)
                // re-reads the phone listener and the userInfo field.
                if (userViewModel != null) {
                    // read userViewModel::onChangePhone
                    userViewModelOnChangePhoneAndroidViewViewOnClickListener = (((mUserViewModelOnChangePhoneAndroidViewViewOnClickListener == null) ? (mUserViewModelOnChangePhoneAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mUserViewModelOnChangePhoneAndroidViewViewOnClickListener).setValue(userViewModel));
                    // read userViewModel.userInfo
                    userViewModelUserInfo = userViewModel.getUserInfo();
                }
            // Moves the observation on local field 0 to the current ObservableField, or drops it
            // when that is null, so a later set() on it reaches onFieldChange.
            updateRegistration(0, userViewModelUserInfo);


                // A null field leaves the UserInfo null, and every value below then keeps its
                // null, false or 0 default.
                if (userViewModelUserInfo != null) {
                    // read userViewModel.userInfo.get()
                    userViewModelUserInfoGetValue = userViewModelUserInfo.get();
                }


                if (userViewModelUserInfoGetValue != null) {
                    userViewModelUserInfoIsShowAnalogFaceMatch = userViewModelUserInfoGetValue.isShowAnalogFaceMatch();
                    userViewModelUserInfoGetEmail = userViewModelUserInfoGetValue.getEmail();
                    userViewModelUserInfoIsShowDirectBroadcast = userViewModelUserInfoGetValue.getIsShowDirectBroadcast();
                    userViewModelUserInfoIsShowFaceQRCode = userViewModelUserInfoGetValue.getIsShowFaceQRCode();
                    userViewModelUserInfoName = userViewModelUserInfoGetValue.getName();
                    userViewModelUserInfoGetGkPrompt = userViewModelUserInfoGetValue.getGkPrompt();
                    userViewModelUserInfoPersonID = userViewModelUserInfoGetValue.getPersonID();
                    userViewModelUserInfoShowGkPrompt = userViewModelUserInfoGetValue.showGkPrompt();
                    userViewModelUserInfoShowUpload = userViewModelUserInfoGetValue.showUpload();
                    userViewModelUserInfoIsUploadMultiplePhoto = userViewModelUserInfoGetValue.getIsUploadMultiplePhoto();
                    userViewModelUserInfoGetPhone = userViewModelUserInfoGetValue.getPhone();
                    userViewModelUserInfoIsUpdateCellPhone = userViewModelUserInfoGetValue.getIsUpdateCellPhone();
                    userViewModelUserInfoImgMessage = userViewModelUserInfoGetValue.getImgMessage();
                }

                // the higher dirty bits record which branch of each condition was taken
                if((dirtyFlags & 0x7L) != 0) {
                    if(userViewModelUserInfoShowGkPrompt) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(userViewModelUserInfoShowUpload) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                // safeUnbox turns a null Boolean into false and a null Integer into 0, so a
                // missing flag behaves like an explicit false or 0.
                boolean safeUnboxUserViewModelUserInfoIsShowAnalogFaceMatch = ViewDataBinding.safeUnbox(userViewModelUserInfoIsShowAnalogFaceMatch);
                int safeUnboxUserViewModelUserInfoIsShowDirectBroadcast = ViewDataBinding.safeUnbox(userViewModelUserInfoIsShowDirectBroadcast);
                boolean safeUnboxUserViewModelUserInfoIsShowFaceQRCode = ViewDataBinding.safeUnbox(userViewModelUserInfoIsShowFaceQRCode);
                // read userViewModel.userInfo.showGkPrompt() ? View.VISIBLE : View.INVISIBLE
                userViewModelUserInfoShowGkPromptViewVISIBLEViewINVISIBLE = ((userViewModelUserInfoShowGkPrompt) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read userViewModel.userInfo.showUpload() ? View.VISIBLE : View.GONE
                userViewModelUserInfoShowUploadViewVISIBLEViewGONE = ((userViewModelUserInfoShowUpload) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                int safeUnboxUserViewModelUserInfoIsUploadMultiplePhoto = ViewDataBinding.safeUnbox(userViewModelUserInfoIsUploadMultiplePhoto);
                int safeUnboxUserViewModelUserInfoIsUpdateCellPhone = ViewDataBinding.safeUnbox(userViewModelUserInfoIsUpdateCellPhone);

                if((dirtyFlags & 0x7L) != 0) {
                    if(safeUnboxUserViewModelUserInfoIsShowAnalogFaceMatch) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(safeUnboxUserViewModelUserInfoIsShowFaceQRCode) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read userViewModel.userInfo.isShowAnalogFaceMatch ? View.VISIBLE : View.GONE
                userViewModelUserInfoIsShowAnalogFaceMatchViewVISIBLEViewGONE = ((safeUnboxUserViewModelUserInfoIsShowAnalogFaceMatch) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Example: isShowDirectBroadcast null unboxes to 0, this becomes true, and
                // mboundView17 and mboundView18 are set GONE; any nonzero value shows them.
                boolean userViewModelUserInfoIsShowDirectBroadcastInt0 = ((safeUnboxUserViewModelUserInfoIsShowDirectBroadcast) == (0));
                // read userViewModel.userInfo.isShowFaceQRCode ? View.VISIBLE : View.GONE
                userViewModelUserInfoIsShowFaceQRCodeViewVISIBLEViewGONE = ((safeUnboxUserViewModelUserInfoIsShowFaceQRCode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Used only as the clickable flag for mboundView8, so that view accepts clicks
                // only when isUploadMultiplePhoto is exactly 1.
                userViewModelUserInfoIsUploadMultiplePhotoInt1 = ((safeUnboxUserViewModelUserInfoIsUploadMultiplePhoto) == (1));
                // Example: isUploadMultiplePhoto 0 hides layoutChangeImage; 1 shows it and makes
                // mboundView8 clickable; 2 shows it but leaves mboundView8 not clickable.
                boolean userViewModelUserInfoIsUploadMultiplePhotoInt0 = ((safeUnboxUserViewModelUserInfoIsUploadMultiplePhoto) == (0));
                // isUpdateCellPhone 0 or null hides mboundView10 and mboundView11; any other value
                // shows both.
                boolean userViewModelUserInfoIsUpdateCellPhoneInt0 = ((safeUnboxUserViewModelUserInfoIsUpdateCellPhone) == (0));

                if((dirtyFlags & 0x7L) != 0) {
                    if(userViewModelUserInfoIsShowDirectBroadcastInt0) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(userViewModelUserInfoIsUploadMultiplePhotoInt0) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(userViewModelUserInfoIsUpdateCellPhoneInt0) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                // read (userViewModel.userInfo.isUploadMultiplePhoto == 0) ? View.GONE : View.VISIBLE
                userViewModelUserInfoIsUploadMultiplePhotoInt0ViewGONEViewVISIBLE = ((userViewModelUserInfoIsUploadMultiplePhotoInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (userViewModel.userInfo.isUpdateCellPhone == 0) ? View.GONE : View.VISIBLE
                userViewModelUserInfoIsUpdateCellPhoneInt0ViewGONEViewVISIBLE = ((userViewModelUserInfoIsUpdateCellPhoneInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (userViewModel.userInfo.isShowDirectBroadcast == 0) ? View.GONE : View.VISIBLE
                userViewModelUserInfoIsShowDirectBroadcastInt0ViewGONEViewVISIBLE = ((userViewModelUserInfoIsShowDirectBroadcastInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // All value-driven updates are grouped under the same three bits, so one changed UserInfo
        // rewrites every text and visibility together.
        if ((dirtyFlags & 0x7L) != 0) {

            this.ivFaceScan.setVisibility(userViewModelUserInfoIsShowFaceQRCodeViewVISIBLEViewGONE);
            this.ivFaceScanTop.setVisibility(userViewModelUserInfoIsShowFaceQRCodeViewVISIBLEViewGONE);
            this.ivFaceTest.setVisibility(userViewModelUserInfoIsShowAnalogFaceMatchViewVISIBLEViewGONE);
            this.layoutChangeImage.setVisibility(userViewModelUserInfoIsUploadMultiplePhotoInt0ViewGONEViewVISIBLE);
            this.mboundView10.setVisibility(userViewModelUserInfoIsUpdateCellPhoneInt0ViewGONEViewVISIBLE);
            this.mboundView11.setVisibility(userViewModelUserInfoIsUpdateCellPhoneInt0ViewGONEViewVISIBLE);
            // TextViewBindingAdapter.setText leaves the text alone when the new value equals the
            // current one, so repeated passes do not reset an unchanged text.
            TextViewBindingAdapter.setText(this.mboundView12, userViewModelUserInfoGetEmail);
            this.mboundView17.setVisibility(userViewModelUserInfoIsShowDirectBroadcastInt0ViewGONEViewVISIBLE);
            this.mboundView18.setVisibility(userViewModelUserInfoIsShowDirectBroadcastInt0ViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView7, userViewModelUserInfoName);
            // setOnClick installs the phone listener and sets the clickable state from the
            // isUploadMultiplePhoto == 1 check in one call; this listener is applied on every data
            // pass, unlike the six below.
            ViewBindingAdapter.setOnClick(this.mboundView8, userViewModelOnChangePhoneAndroidViewViewOnClickListener, userViewModelUserInfoIsUploadMultiplePhotoInt1);
            TextViewBindingAdapter.setText(this.mboundView9, userViewModelUserInfoGetPhone);
            TextViewBindingAdapter.setText(this.tvGkPrompt, userViewModelUserInfoGetGkPrompt);
            // INVISIBLE rather than GONE keeps the prompt's layout space reserved while it is
            // hidden.
            this.tvGkPrompt.setVisibility(userViewModelUserInfoShowGkPromptViewVISIBLEViewINVISIBLE);
            TextViewBindingAdapter.setText(this.tvMinePersonID, userViewModelUserInfoPersonID);
            TextViewBindingAdapter.setText(this.tvMineUsername, userViewModelUserInfoImgMessage);
            this.tvMineUsername.setVisibility(userViewModelUserInfoShowUploadViewVISIBLEViewGONE);
        }
        // These six listeners change only with the model object, so a userInfo change alone (bit
        // 0x1) leaves them in place.
        if ((dirtyFlags & 0x6L) != 0) {

            this.layoutChangeImage.setOnClickListener(userViewModelOnChangeImageAndroidViewViewOnClickListener);
            this.layoutJwGrxx.setOnClickListener(userViewModelOnGrxxAndroidViewViewOnClickListener);
            this.layoutJwKc.setOnClickListener(userViewModelOnZYKCAndroidViewViewOnClickListener);
            this.layoutJwWqzxcj.setOnClickListener(userViewModelOnWQZXCHAndroidViewViewOnClickListener);
            this.mboundView18.setOnClickListener(userViewModelOnLiveAndroidViewViewOnClickListener);
            this.mboundView19.setOnClickListener(userViewModelOnSetupAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        /**
         * setValue returns null for a null model so callers hand the view no listener;
         * executeBindings only calls it with a non-null model, so value is set whenever this
         * listener is attached.
         */
        private UserInfoViewModel value;
        public OnClickListenerImpl6 setValue(UserInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The view is passed through so the model method receives the clicked view.
            value.onChangeImage(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks to onZYKC; attached to layoutJwKc.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private UserInfoViewModel value;
        public OnClickListenerImpl5 setValue(UserInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onZYKC(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks to onWQZXCH; attached to layoutJwWqzxcj.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private UserInfoViewModel value;
        public OnClickListenerImpl4 setValue(UserInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onWQZXCH(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks to onGrxx; attached to layoutJwGrxx.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private UserInfoViewModel value;
        public OnClickListenerImpl3 setValue(UserInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onGrxx(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks to onChangePhone; attached to mboundView8 together with its
     * clickable state.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private UserInfoViewModel value;
        public OnClickListenerImpl2 setValue(UserInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onChangePhone(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks to onLive; attached to mboundView18, which is also hidden
     * when direct broadcast is 0.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private UserInfoViewModel value;
        public OnClickListenerImpl1 setValue(UserInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onLive(arg0); 
        }
    }
    /**
     * Same pattern, forwarding clicks to onSetup; attached to mboundView19.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private UserInfoViewModel value;
        public OnClickListenerImpl setValue(UserInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onSetup(arg0); 
        }
    }
}
