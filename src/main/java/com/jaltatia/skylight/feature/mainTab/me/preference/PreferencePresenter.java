/*
 * Presenter for the preference screen, inheriting all behaviour from BasePresenter.
 */
package com.jaltatia.skylight.feature.mainTab.me.preference;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class PreferencePresenter extends BasePresenter<PreferenceView> {}
