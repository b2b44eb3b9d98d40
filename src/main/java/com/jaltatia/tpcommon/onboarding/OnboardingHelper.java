/*
 * Declares only a static logger named after this class and has no other members.
 */
package com.jaltatia.tpcommon.onboarding;

import com.jaltatia.common.logging.SDKLogger;

public class OnboardingHelper {

    private static final SDKLogger logger = SDKLogger.getInstance(OnboardingHelper.class.getName());

}
