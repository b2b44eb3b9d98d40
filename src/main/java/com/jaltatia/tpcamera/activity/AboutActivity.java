/*
 * Shows an about screen: initData resizes the root and title through LayoutHelper, fills the
 * version line and sends both clickable views to onClick. The back button finishes the screen with
 * transition code 1. The web-cite text opens a fixed web address in an outside viewer with
 * transition code 2.
 */
package com.jaltatia.tpcamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.about_layout_root)
    ViewGroup mRootView;
    @BindView(R.id.iv_about_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.textView)
    TextView mTextVers;
    @BindView(R.id.text_web_cite)
    TextView mTextAbout;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initData() {
        super.initData();
        // This reads the @BindView fields, so they must already be bound when initData runs.
        LayoutHelper.adjustLayout(this, mRootView);
        LayoutHelper.adjustLayout(this, mTitleTextView);
        // The app version is passed as the format argument of the about_skylight_lite string.
        String versionName = getString(R.string.about_skylight_lite, SystemUtil.getAppVersion());
        mTextVers.setText(versionName);
        mBtnBack.setOnClickListener(this);
        mTextAbout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Transition code 1 is applied after finish(), and tapping the back button also reaches
        // this path through onClick.
        ActivityNavigator.applyTransition(1, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_about_back:
                onBackPressed();
                break;
            case R.id.text_web_cite:
                // ACTION_VIEW on an https Uri lets the system pick a viewer, and this activity
                // stays open underneath, unlike on the back path.
                Uri uri = Uri.parse("https://www.cloudportal.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                ActivityNavigator.applyTransition(2, this);
                break;
            default:
                break;
        }
    }
}
