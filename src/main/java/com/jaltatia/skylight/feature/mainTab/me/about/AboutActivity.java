/*
 * Shows an about screen with a toolbar and back control, the app name with its version, a footer
 * string filled with the current year, and two rows that open the privacy policy and terms of
 * service screens. AboutActivity_ViewBinding stores the text views in appVersionTv and meAboutTv,
 * so initData must run after that binding or its setText calls meet null fields. Both row handlers
 * attach the same isInAbout extra set to true and pass 0 to startActivityWithAnim.
 */
package com.jaltatia.skylight.feature.mainTab.me.about;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.listeners.NavigationClickListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.privacyPolicy.PrivacyPolicyActivity;
import com.jaltatia.skylight.feature.termsOfService.TermsOfServiceActivity;

import java.util.Calendar;

import callbacks.WindowInsetsListener;

public class AboutActivity extends TPActivity {

    @BindView(R.id.about_app_version)
    TextView appVersionTv;

    @BindView(R.id.me_about_tv)
    TextView meAboutTv;

    @Override
    public final void initViews() {
    }

    @Override
    public final void initData() {
        final String APPNAME = getResources().getString(R.string.app_name);
        final String APPVERSION = AppContext.getAppVersionName();
        // The name and the version are joined with exactly one space between them.
        appVersionTv.setText(APPNAME + " " + APPVERSION);
        // The year is read from the device clock in the default time zone, turned into text, and
        // passed as the format argument of the me_about_bottom string.
        final String YEAR = Calendar.getInstance().get(Calendar.YEAR) + "";
        meAboutTv.setText(getString(R.string.me_about_bottom, YEAR));
    }

    @Override
    public final void setupContent() {
        // The layout has to be set first, because the toolbar lookup on the next line searches
        // this content view.
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A zero start inset puts the title right next to the navigation icon instead of leaving
        // the default gap.
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.me_about);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 25));
        // Window insets for the root layout are routed through a WindowInsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.me_about_layout), new WindowInsetsListener());
    }

    @OnClick(R.id.about_privacy_policy)
    public void onPPClick() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("isInAbout", true);
        startActivityWithAnim(intent, 0);
    }

    @OnClick(R.id.about_terms_of_service)
    public void onTOSClick() {
        Intent intent = new Intent(this, TermsOfServiceActivity.class);
        intent.putExtra("isInAbout", true);
        startActivityWithAnim(intent, 0);
    }
}
