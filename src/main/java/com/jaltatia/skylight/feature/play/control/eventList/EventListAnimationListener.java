/*
 * Used as the listener for an event-list animation: when the animation ends it hides the
 * fragment's calendar, shows the event list, and shows the loading indicator or empty-list text
 * only if the fragment's loading or empty flag is set at that moment.
 */
package com.jaltatia.skylight.feature.play.control.eventList;

import android.view.View;
import android.view.animation.Animation;

public final class EventListAnimationListener implements Animation.AnimationListener {

    public final EventListFragment fragment;

    public EventListAnimationListener(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.calendarView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        // The flags are read when the animation ends, not when it starts, so a change made while
        // it runs is reflected.
        if (fragment.loading) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
        if (fragment.empty) {
            fragment.emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
