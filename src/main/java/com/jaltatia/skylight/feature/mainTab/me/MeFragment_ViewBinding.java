/*
 * Connects MeFragment to its inflated layout under Butter Knife's Unbinder contract. The
 * constructor looks up each required view, stores the display views in the fragment's fields and
 * gives eight clickable rows a MeClickListener, and unbind undoes all of it. The clickable views
 * are kept in this object's fields so unbind can remove their listeners. After unbind the
 * fragment's view fields are null, which the null checks in MeFragment and AccountInfoHandler
 * allow for.
 */
package com.jaltatia.skylight.feature.mainTab.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import mainTab.me.handlers.MeClickListener;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it and uses that to detect a second call.
   */
  public MeFragment target;

  public View logoutView;

  public View versionView;

  public View preferenceView;

  public View faqView;

  public View feedBackView;

  public View rateUsView;

  public View personalProfileView;

  public View aboutView;

  /**
   * Must run on the UI thread, since it assigns views and sets click listeners.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // Each description string names the field or method that the view serves.
    target.nameTxv = ViewFinder.findRequiredViewAsType(source, R.id.me_name_txv, "field 'nameTxv'", TextView.class);
    target.emailTxv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.me_email_txv, "field 'emailTxv'"), R.id.me_email_txv, "field 'emailTxv'", TextView.class);
    target.regTime = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.me_reg_time_txv, "field 'regTime'"), R.id.me_reg_time_txv, "field 'regTime'", TextView.class);
    target.logoutTxv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.logout_txv, "field 'logoutTxv'"), R.id.logout_txv, "field 'logoutTxv'", TextView.class);
    target.versionStateTxv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.version_state_txv, "field 'versionStateTxv'"), R.id.version_state_txv, "field 'versionStateTxv'", TextView.class);
    target.profilePhoto = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.me_profile_photo, "field 'profilePhoto'"), R.id.me_profile_photo, "field 'profilePhoto'", ImageView.class);
    target.versionCodeTxv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.me_version_number, "field 'versionCodeTxv'"), R.id.me_version_number, "field 'versionCodeTxv'", TextView.class);
    target.profileArrow = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.me_profile_arrow, "field 'profileArrow'"), R.id.me_profile_arrow, "field 'profileArrow'", ImageView.class);
    // Each listener gets the fragment and an index. 0 goes to logout_ll, whose lookup names
    // logOutOrLogInClick, and 1 to 7 follow in order below: version, preference, FAQ, feedback,
    // rate-us, profile and about.
    view = ViewFinder.findRequiredView(source, R.id.logout_ll, "method 'logOutOrLogInClick'");
    logoutView = view;
    view.setOnClickListener(new MeClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.me_version_rll, "method 'versionClick'");
    versionView = view;
    view.setOnClickListener(new MeClickListener(target, 1));
    view = ViewFinder.findRequiredView(source, R.id.me_preference_rll, "method 'preferenceClick'");
    preferenceView = view;
    view.setOnClickListener(new MeClickListener(target, 2));
    view = ViewFinder.findRequiredView(source, R.id.me_faq_rll, "method 'faqClick'");
    faqView = view;
    view.setOnClickListener(new MeClickListener(target, 3));
    view = ViewFinder.findRequiredView(source, R.id.me_feed_back_rll, "method 'feedBackClick'");
    feedBackView = view;
    view.setOnClickListener(new MeClickListener(target, 4));
    view = ViewFinder.findRequiredView(source, R.id.me_rate_us_rll, "method 'rateUsClick'");
    rateUsView = view;
    view.setOnClickListener(new MeClickListener(target, 5));
    view = ViewFinder.findRequiredView(source, R.id.me_personal_profile, "method 'editProfile'");
    personalProfileView = view;
    view.setOnClickListener(new MeClickListener(target, 6));
    view = ViewFinder.findRequiredView(source, R.id.me_about_rll, "method 'onAboutClick'");
    aboutView = view;
    view.setOnClickListener(new MeClickListener(target, 7));
  }

  @Override
  public final void unbind() {
    MeFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets later callbacks see that the views are gone instead of touching
    // detached ones.
    target.nameTxv = null;
    target.emailTxv = null;
    target.regTime = null;
    target.logoutTxv = null;
    target.versionStateTxv = null;
    target.profilePhoto = null;
    target.versionCodeTxv = null;
    target.profileArrow = null;

    // Removing the listeners stops taps on the old views from reaching the fragment.
    logoutView.setOnClickListener(null);
    logoutView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    preferenceView.setOnClickListener(null);
    preferenceView = null;
    faqView.setOnClickListener(null);
    faqView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    personalProfileView.setOnClickListener(null);
    personalProfileView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
  }
}
