package main;

import com.jaltatia.skylight.feature.base.BasePresenter;

/**
 * MainActivity's presenter: all behaviour comes from BasePresenter.
 */
public final class MainPresenter extends BasePresenter {
}
