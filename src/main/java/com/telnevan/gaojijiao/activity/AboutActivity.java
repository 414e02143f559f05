/*
 * Shows the about screen: it sets the title, loads a bundled logo, writes a fixed version label
 * and makes the phone row open the dialer. bindView must run before the version text is set,
 * because it is what assigns text_company_version.
 */
package com.telnevan.gaojijiao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class AboutActivity extends BaseActivity {
    private View mLayoutPhone;
    private TextView text_company_version;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        bindView();
        setTitleAndBackspace("关于我们");

        try {
            SimpleDraweeView mLogo = (SimpleDraweeView) findViewById(R.id.portrait);
            mLogo.setImageURI(Uri.parse("res:///" + R.mipmap.ic_about_us));
        } catch (Exception e) {
            e.printStackTrace();
        }
        text_company_version.setText("版本信息 : 5.8.1");
    }

    private void toPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The number comes from the string resources; ACTION_VIEW with a tel: URI opens the dialer
        // rather than placing the call.
        intent.setData(Uri.parse("tel:" + getString(R.string.phone)));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindView() {
        text_company_version = findViewById(R.id.text_company_version);
        mLayoutPhone = findViewById(R.id.layout_phone);
        mLayoutPhone.setOnClickListener(view -> toPhone());
    }
}
