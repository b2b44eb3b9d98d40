package com.jaltatia.tpcamera.business.onboarding.presenter;

import com.jaltatia.tpcamera.model.CameraBeen;

import java.util.ArrayList;

/**
 * The sound setup screen as its controller drives it.
 */
public interface OnboardingView {
    void onSendingAudio();

    void onBindingStarted();

    /** The user may try again or choose another setup. */
    void onBindingEnabled();

    void showCameras(ArrayList<CameraBeen> cameras);

    void onBindFailed();
}
