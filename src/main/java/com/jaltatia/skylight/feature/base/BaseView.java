package com.jaltatia.skylight.feature.base;

import mvp.MvpView;

/**
 * base mvp view
 */
public interface BaseView extends MvpView {
}
