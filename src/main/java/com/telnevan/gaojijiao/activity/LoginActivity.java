/*
 * Student login screen that shows the selected school, lets the user switch between stored schools
 * through a popup or open a scanner, and passes the typed credentials to a presenter. The
 * presenter reports back through loginOK or loginError. initView builds the toolbar, the school
 * model and the presenter. initEvent then refreshes the school header and runs again whenever the
 * selected school may have changed: after a successful scan or after a pick from the list. On
 * success the screen opens MainActivity and finishes.
 */
package com.telnevan.gaojijiao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.LoginInfo;
import com.telnevan.gaojijiao.contract.LoginContract;
import com.telnevan.gaojijiao.dao.SchoolInfo;
import com.telnevan.gaojijiao.model.SchoolInfoModel;
import com.telnevan.gaojijiao.presenter.LoginPresenter;
import com.telnevan.gaojijiao.utils.PopupWindowList;
import com.telnevan.gaojijiao.utils.ScreenUtils;
import com.telnevan.gaojijiao.utils.Urls;
import com.telnevan.gaojijiao.view.MenuTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LoginActivity extends BaseActivity implements LoginContract.View, PopupWindowList.PopupWindowListCallBack<SchoolInfo> {

    private EditText text_view_user_name;
    private EditText text_view_password;
    private TextView text_school_name;
    private SimpleDraweeView image_top_article;
    private ImageView image_arrows;
    private View mBtnLogin;
    LoginContract.Presenter mPresenter;
    private PopupWindowList<SchoolInfo> popupWindowList;
    private SchoolInfoModel model;
    private List<SchoolInfo> schoolInfos;

    /**
     * Request code for the scanner; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    private final int code = 1001;
    public static final String MESSAGE_KEY = "message_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        bindView(getWindow().getDecorView());
        initView();
        initEvent();
    }

    private void initView() {
        // An optional message passed in MESSAGE_KEY is shown once as a toast.
        String message = getIntent().getStringExtra(MESSAGE_KEY);
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        toolbar = findViewById(com.telnevan.hnzikao.R.id.toolbar);
        ((TextView) toolbar.findViewById(com.telnevan.hnzikao.R.id.toolbar_title)).
                setText("学生登录");
        toolbar.inflateMenu(R.menu.menu_item);
        MenuTextView menuTextView = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_item).getActionView();
        menuTextView.setMenuTextView(getString(R.string.icon_scan), view -> {
            Intent intent = new Intent(this, ScannerActivity.class);
            startActivityForResult(intent, code);
        });
        model = new SchoolInfoModel(BaseApplication.getInstance().getDaoSession().getSchoolInfoDao());
        // The presenter is not kept here; mPresenter is filled only through setPresenter, and
        // onLogin depends on it being set.
        new LoginPresenter(this);
    }

    private void initEvent() {
        // With no selected school, nothing on screen changes and schoolInfos keeps its previous
        // value.
        SchoolInfo schoolInfo = BaseApplication.getInstance().getSchoolInfo();
        if (schoolInfo != null) {
            text_school_name.setText(schoolInfo.getCname());
            // The "?" in the logo path is replaced by the school's ename, so ename abc gives
            // /login/images/qrcode/abc_logo.png, which Urls then resolves against the base
            // address.
            image_top_article.setImageURI(Uri.parse(Urls.getBaseUrlPathNoTooken("/login/images/qrcode/?_logo.png".replace("?", schoolInfo.getEname()))));
            schoolInfos = model.loadAll();
            // Switching is offered only when more than one school is stored; otherwise the
            // listeners are cleared so taps do nothing.
            if (schoolInfos.size() > 1) {
                image_arrows.setVisibility(View.VISIBLE);
                image_top_article.setOnClickListener(view -> showSchoolList());
                text_school_name.setOnClickListener(view -> showSchoolList());
            } else {
                image_arrows.setVisibility(View.GONE);
                image_top_article.setOnClickListener(null);
                text_school_name.setOnClickListener(null);
            }
        }
    }

    /**
     * Tracks whether the list counts as open; showSchoolList flips it and onItemClick resets it to
     * false.
     */
    private boolean isPopShow = false;

    private void showSchoolList() {
        if (!isPopShow) {
            isPopShow = true;
            if (popupWindowList == null)
                popupWindowList = new PopupWindowList<>(this);
            // The width is three quarters of the screen, with the integer division done first:
            // 1080 px gives 1080/4 = 270, times 3 = 810.
            popupWindowList.showList(this, text_school_name, schoolInfos, ScreenUtils.getScreenWidth() / 4 * 3, 4);
        } else {
            isPopShow = false;
        }
    }

    private void onLogin() {
        // Both fields are trimmed, so leading or trailing spaces never reach the presenter.
        mPresenter.onLogin(text_view_user_name.getText().toString().trim(), text_view_password.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == code && resultCode == RESULT_OK) {
            initEvent();
        }
    }

    @Override
    public void showLoading() {
        super.showLoadingDialog();
    }

    @Override
    public void closeLoading() {
        super.disMissLoadingDialog();
    }

    @Override
    public void loginOK(LoginInfo loginInfo) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void loginError(LoginInfo loginInfo) {
        showToast(loginInfo.message);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onItemClick(int position, SchoolInfo schoolInfo) {
        // Picking a school marks it as used in the model, makes it the application's current
        // school and redraws the header through initEvent.
        popupWindowList.dismissPop();
        model.upSchoolInfoUsedState(schoolInfo);
        BaseApplication.getInstance().setSchoolInfo(schoolInfo);
        initEvent();
        isPopShow = false;
    }

    @Override
    public void setItemContent(TextView textView, SchoolInfo schoolInfo) {
        textView.setText(schoolInfo.getCname());
    }

    @Override
    public void onDismissCallback() {

    }

    private void bindView(View view) {
        text_view_user_name = view.findViewById(R.id.text_view_user_name);
        text_view_password = view.findViewById(R.id.text_view_password);
        text_school_name = view.findViewById(R.id.text_school_name);
        image_top_article = view.findViewById(R.id.image_top_article);
        image_arrows = view.findViewById(R.id.image_arrows);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(view1 -> onLogin());
    }
}
