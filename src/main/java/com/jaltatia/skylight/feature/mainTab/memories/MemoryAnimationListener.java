/*
 * Animation-end callback that, once the edit bar's show animation finishes, sets the memory list's
 * bottom margin to 48dp so the list ends above the bar. The mode tells how target is read: 0 means
 * a MemoriesToolbarMenuListener, whose fragment is used, and any other value means a
 * MemoriesFragment itself. Both paths do the same work.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.jaltatia.skylight.common.utils.SystemTools;

public final class MemoryAnimationListener implements Animation.AnimationListener {

    public final Object target;
    public final RelativeLayout.LayoutParams params;
    public final int mode;

    public MemoryAnimationListener(Object target, RelativeLayout.LayoutParams params, int mode) {
        this.mode = mode;
        this.target = target;
        this.params = params;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0: {
                MemoriesToolbarMenuListener listener = (MemoriesToolbarMenuListener) target;
                params.bottomMargin = SystemTools.dp2px(listener.fragment.getContext(), 48.0F);
                // setLayoutParams is called so the view lays out again with the new margin.
                listener.fragment.swipeRecyclerView.setLayoutParams(params);
                break;
            }
            default: {
                MemoriesFragment fragment = (MemoriesFragment) target;
                params.bottomMargin = SystemTools.dp2px(fragment.getContext(), 48.0F);
                fragment.swipeRecyclerView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
