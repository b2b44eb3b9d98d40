/*
 * Holds the per-row state that the expandable and swipeable managers read and write through the
 * ExpandableItemViewHolder and SwipeableItemViewHolder interfaces, keeping each value in a public
 * field behind a plain getter and setter. Subclasses supply the state objects and the view that
 * slides, and may override onSlideAmountUpdated to react while a row moves. Setters store values
 * as given, with no range or sign check.
 */
package com.jaltatia.widget.swipeRecyclerView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemState;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemViewHolder;

public abstract class ExpandableSwipeItemViewHolder extends RecyclerView.ViewHolder implements ExpandableItemViewHolder, SwipeableItemViewHolder {
    /**
     * Bit flags set by the expandable manager and only stored here.
     */
    public int expandStateFlags;
    /**
     * Bit flags set by the swipe manager and only stored here.
     */
    public int swipeStateFlags;
    /**
     * Current slide of the swipeable container, written and read back by the swipe manager; its
     * units follow proportionalSwipeAmountModeEnabled.
     */
    public float swipeItemHorizontalSlideAmount;
    public float swipeItemVerticalSlideAmount;
    /**
     * Result and reaction of the last swipe, 0 until the swipe manager sets them.
     */
    public int swipeResult = 0;
    public int afterSwipeReaction = 0;
    /**
     * Defaults to true, and the getter is final, so subclasses change the mode only through the
     * setter.
     */
    public boolean proportionalSwipeAmountModeEnabled = true;
    /**
     * Left and up limits default to negative values, right and down to positive ones, and the
     * setters accept any float.
     */
    public float maxLeftSwipeAmount = -65536.0F;
    public float maxUpSwipeAmount = -65537.0F;
    public float maxRightSwipeAmount = 65536.0F;
    public float maxDownSwipeAmount = 65537.0F;

    public ExpandableSwipeItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Must not return null, per the annotation.
     */
    @NonNull
    public abstract ExpandableItemState getExpandState();

    /**
     * Same non-null rule for the swipe state.
     */
    @NonNull
    public abstract SwipeableItemState getSwipeState();

    /**
     * The child view that moves during a swipe; the slide amounts above apply to it.
     */
    @Override
    public abstract View getSwipeableContainerView();

    @Override
    public final boolean isProportionalSwipeAmountModeEnabled() {
        return proportionalSwipeAmountModeEnabled;
    }

    @Override
    public int getAfterSwipeReaction() {
        return afterSwipeReaction;
    }

    @Override
    public int getExpandStateFlags() {
        return expandStateFlags;
    }

    @Override
    public float getMaxDownSwipeAmount() {
        return maxDownSwipeAmount;
    }

    @Override
    public float getMaxLeftSwipeAmount() {
        return maxLeftSwipeAmount;
    }

    @Override
    public float getMaxRightSwipeAmount() {
        return maxRightSwipeAmount;
    }

    @Override
    public float getMaxUpSwipeAmount() {
        return maxUpSwipeAmount;
    }

    @Override
    public float getSwipeItemHorizontalSlideAmount() {
        return swipeItemHorizontalSlideAmount;
    }

    @Override
    public float getSwipeItemVerticalSlideAmount() {
        return swipeItemVerticalSlideAmount;
    }

    @Override
    public int getSwipeResult() {
        return swipeResult;
    }

    @Override
    public int getSwipeStateFlags() {
        return swipeStateFlags;
    }

    @Override
    public void setAfterSwipeReaction(int afterSwipeReaction) {
        this.afterSwipeReaction = afterSwipeReaction;
    }

    @Override
    public void setExpandStateFlags(int expandStateFlags) {
        this.expandStateFlags = expandStateFlags;
    }

    public void setMaxDownSwipeAmount(float maxDownSwipeAmount) {
        this.maxDownSwipeAmount = maxDownSwipeAmount;
    }

    public void setMaxLeftSwipeAmount(float maxLeftSwipeAmount) {
        this.maxLeftSwipeAmount = maxLeftSwipeAmount;
    }

    public void setMaxRightSwipeAmount(float maxRightSwipeAmount) {
        this.maxRightSwipeAmount = maxRightSwipeAmount;
    }

    public void setMaxUpSwipeAmount(float maxUpSwipeAmount) {
        this.maxUpSwipeAmount = maxUpSwipeAmount;
    }

    @Override
    public void setProportionalSwipeAmountModeEnabled(boolean proportionalSwipeAmountModeEnabled) {
        this.proportionalSwipeAmountModeEnabled = proportionalSwipeAmountModeEnabled;
    }

    @Override
    public void setSwipeItemHorizontalSlideAmount(float swipeItemHorizontalSlideAmount) {
        this.swipeItemHorizontalSlideAmount = swipeItemHorizontalSlideAmount;
    }

    @Override
    public void setSwipeItemVerticalSlideAmount(float swipeItemVerticalSlideAmount) {
        this.swipeItemVerticalSlideAmount = swipeItemVerticalSlideAmount;
    }

    @Override
    public void setSwipeResult(int swipeResult) {
        this.swipeResult = swipeResult;
    }

    @Override
    public void setSwipeStateFlags(int swipeStateFlags) {
        this.swipeStateFlags = swipeStateFlags;
    }

    /**
     * Empty hook called with the current amounts and whether a swipe is in progress; override it
     * to restyle the row as it slides.
     */
    @Override
    public void onSlideAmountUpdated(float horizontalAmount, float verticalAmount, boolean isSwiping) {
    }
}
