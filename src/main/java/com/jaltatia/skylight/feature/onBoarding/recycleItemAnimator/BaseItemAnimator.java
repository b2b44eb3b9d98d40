/*
 * Runs RecyclerView item animations in timed stages on top of SimpleItemAnimator. During a layout
 * pass RecyclerView calls the animate methods, which only queue the holder and set its starting
 * look. runPendingAnimations then starts removals at once and posts the move, change and addition
 * batches on recyclerView with delays. Each started animation keeps its holder in a tracking list
 * until its end listener removes it and calls dispatchFinishedWhenDone, which reports the run
 * finished once every list is empty. endAnimation and endAnimations cut this short, putting views
 * at their end look and sending finished callbacks for anything still queued.
 */
package com.jaltatia.skylight.feature.onBoarding.recycleItemAnimator;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

import app.animation.BackgroundTask;
import itemanimator.ItemChangeInfo;

/**
 * Item animator whose work lists are public fields that the owner creates before attaching it.
 * Removals run first, then moves and changes, then additions; the pending lists collect one layout
 * pass, the *List fields hold the batches being started, the *Animations fields the holders
 * animating. Subclasses give the add and remove animations.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {
    /**
     * Every list must be set before the first animate call, since no method checks for null.
     * pendingMoves and pendingChanges hold ItemChangeInfo entries; the other pending lists hold
     * holders.
     */
    public ArrayList pendingRemovals;
    public ArrayList pendingAdditions;
    public ArrayList pendingMoves;
    public ArrayList pendingChanges;
    /**
     * Each entry here is one posted batch, itself an ArrayList. It is kept until its runnable has
     * started it, so endAnimation can still reach holders waiting on the delay.
     */
    public ArrayList additionsList;
    public ArrayList movesList;
    public ArrayList changesList;
    /**
     * These hold the holders whose animation has started and has not yet reached its end listener.
     */
    public ArrayList addAnimations;
    public ArrayList moveAnimations;
    public ArrayList removeAnimations;
    public ArrayList changeAnimations;
    /**
     * The view the batches are posted on; it must be set before runPendingAnimations is called
     * with moves, changes or additions pending.
     */
    public RecyclerView recyclerView;

    /** Puts a new item's view where its add animation starts. */
    public abstract void prepareAdd(View view);

    /** The animation that brings a new item's view to rest. */
    public abstract ViewPropertyAnimatorCompat animateAddImpl(View view);

    /** The animation that takes a removed item's view away. */
    public abstract ViewPropertyAnimatorCompat animateRemoveImpl(View view);

    /** Undoes what the add and remove animations change on a view. */
    public abstract void resetView(View view);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Any earlier queued or running work for this holder is finished first, so it is not
        // queued twice.
        endAnimation(holder);
        pendingRemovals.add(holder);
        // Returning true asks RecyclerView to call runPendingAnimations.
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // The start look is set now, so the view shows it while the add waits behind removals,
        // moves and changes.
        prepareAdd(holder.itemView);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adding the current translation makes an interrupted move start from where the view is
        // drawn: fromX 100 with translation 20 becomes 120.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        // With no distance to cover, the move is reported finished at once, and false means
        // nothing waits for runPendingAnimations.
        if (fromX == toX && fromY == toY) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view is already laid out at toX; this offset draws it at its old place, and runMove
        // slides it back to 0. fromX 120 and toX 40 give an offset of 80.
        view.setTranslationX(fromX - toX);
        view.setTranslationY(fromY - toY);
        pendingMoves.add(new ItemChangeInfo(holder, null, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            // The same holder on both sides is animated as a plain move.
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        View oldView = oldHolder.itemView;
        float translationX = oldView.getTranslationX();
        float translationY = oldView.getTranslationY();
        float alpha = oldView.getAlpha();
        // endAnimation may reset translation and alpha, so they are saved before and put back
        // after, letting the change start from the view's current look.
        endAnimation(oldHolder);
        oldView.setTranslationX(translationX);
        oldView.setTranslationY(translationY);
        oldView.setAlpha(alpha);
        if (newHolder != null) {
            endAnimation(newHolder);
            // The new view starts over the old one's drawn place, fully transparent, and the
            // change batch takes it from there.
            newHolder.itemView.setTranslationX(fromX - toX + translationX);
            newHolder.itemView.setTranslationY(fromY - toY + translationY);
            newHolder.itemView.setAlpha(0.0f);
        }
        // The entry is queued even when there is no new holder.
        pendingChanges.add(new ItemChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // The flags are read before any list is cleared, because the delays below depend on which
        // kinds were pending.
        boolean removals = !pendingRemovals.isEmpty();
        boolean moves = !pendingMoves.isEmpty();
        boolean changes = !pendingChanges.isEmpty();
        boolean additions = !pendingAdditions.isEmpty();
        for (Object holder : pendingRemovals) {
            runRemove((RecyclerView.ViewHolder) holder);
        }
        pendingRemovals.clear();
        // Moves and changes wait one remove duration, but only when removals ran.
        long removeDelay = removals ? getRemoveDuration() : 0L;
        if (moves) {
            // The batch is a copy because pendingMoves is cleared here and may fill again before
            // the delayed runnable runs.
            ArrayList batch = new ArrayList(pendingMoves);
            movesList.add(batch);
            pendingMoves.clear();
            ViewCompat.postOnAnimationDelayed(recyclerView, () -> {
                for (Object move : batch) {
                    runMove((ItemChangeInfo) move);
                }
                // Once started, the moves are tracked in moveAnimations, so the batch is emptied
                // and dropped.
                batch.clear();
                movesList.remove(batch);
            }, removeDelay);
        }
        if (changes) {
            ArrayList batch = new ArrayList(pendingChanges);
            changesList.add(batch);
            pendingChanges.clear();
            // The change batch goes to a BackgroundTask, posted with the same delay as the moves.
            ViewCompat.postOnAnimationDelayed(recyclerView, new BackgroundTask(8, this, batch), removeDelay);
        }
        if (additions) {
            ArrayList batch = new ArrayList(pendingAdditions);
            additionsList.add(batch);
            pendingAdditions.clear();
            // Additions wait for removals plus the longer of the move and change stages. With
            // remove 100, move 200 and change 300 ms and all kinds pending, the delay is 100 +
            // max(200, 300) = 400 ms.
            long delay = removeDelay + Math.max(moves ? getMoveDuration() : 0L, changes ? getChangeDuration() : 0L);
            ViewCompat.postOnAnimationDelayed(recyclerView, () -> {
                for (Object holder : batch) {
                    runAdd((RecyclerView.ViewHolder) holder);
                }
                batch.clear();
                additionsList.remove(batch);
            }, removals || moves || changes ? delay : 0L);
        }
    }

    public final void runRemove(RecyclerView.ViewHolder holder) {
        ViewPropertyAnimatorCompat animation = animateRemoveImpl(holder.itemView);
        // The holder stays here until the end listener runs, which keeps isRunning true in the
        // meantime.
        removeAnimations.add(holder);
        animation.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                // The listener is cleared so a later animation on the same animator does not run
                // these callbacks again.
                animation.setListener(null);
                // resetView undoes the remove look before the holder is reported finished and can
                // be reused.
                resetView(view);
                dispatchRemoveFinished(holder);
                removeAnimations.remove(holder);
                // If this was the last animation of any kind, the whole run is reported finished.
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    public final void runAdd(RecyclerView.ViewHolder holder) {
        ViewPropertyAnimatorCompat animation = animateAddImpl(holder.itemView);
        addAnimations.add(holder);
        animation.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                animation.setListener(null);
                resetView(view);
                dispatchAddFinished(holder);
                addAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    public final void runMove(ItemChangeInfo move) {
        RecyclerView.ViewHolder holder = move.oldHolder;
        ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        moveAnimations.add(holder);
        // The move slides the offset set in animateMove back to 0 over the move duration.
        animation.translationX(0.0f).translationY(0.0f).setDuration(getMoveDuration()).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                dispatchMoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                // ViewCompat.animate hands back the same animator for a view each time, so this
                // listener must not outlive the move.
                animation.setListener(null);
                // Set directly because a cancelled move reaches this callback before the
                // translation gets to 0.
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                dispatchMoveFinished(holder);
                moveAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancelling a running animation ends it through its listener.
        ViewCompat.animate(view).cancel();
        // A holder still in a pending list never started, so it gets its end look and finished
        // callback here rather than from a listener.
        if (pendingRemovals.remove(holder)) {
            resetView(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            resetView(view);
            dispatchAddFinished(holder);
        }
        endMoves(holder, pendingMoves);
        // Batches already posted but not yet run are searched too, and the same is done below for
        // changes and additions.
        for (Object batch : new ArrayList(movesList)) {
            endMoves(holder, (ArrayList) batch);
        }
        endChanges(holder, pendingChanges);
        for (Object batch : new ArrayList(changesList)) {
            endChanges(holder, (ArrayList) batch);
        }
        for (Object batch : new ArrayList(additionsList)) {
            if (((ArrayList) batch).remove(holder)) {
                resetView(view);
                dispatchAddFinished(holder);
            }
        }
        dispatchFinishedWhenDone();
    }

    public final void endMoves(RecyclerView.ViewHolder holder, ArrayList moves) {
        // Walking backwards lets entries be removed by index without skipping the next one.
        for (int i = moves.size() - 1; i >= 0; i--) {
            ItemChangeInfo move = (ItemChangeInfo) moves.get(i);
            if (move.oldHolder == holder) {
                holder.itemView.setTranslationX(0.0f);
                holder.itemView.setTranslationY(0.0f);
                dispatchMoveFinished(holder);
                moves.remove(i);
            }
        }
    }

    public final void endChanges(RecyclerView.ViewHolder holder, ArrayList changes) {
        for (int i = changes.size() - 1; i >= 0; i--) {
            ItemChangeInfo change = (ItemChangeInfo) changes.get(i);
            // A change entry holds two holders that are ended one at a time; the entry is dropped
            // only when both slots are null.
            boolean oldItem = change.oldHolder == holder;
            if (oldItem || change.newHolder == holder) {
                holder.itemView.setAlpha(1.0f);
                holder.itemView.setTranslationX(0.0f);
                holder.itemView.setTranslationY(0.0f);
                // oldItem tells listeners whether this was the outgoing or the incoming holder.
                dispatchChangeFinished(holder, oldItem);
                if (oldItem) {
                    change.oldHolder = null;
                } else {
                    change.newHolder = null;
                }
                if (change.oldHolder == null && change.newHolder == null) {
                    changes.remove(i);
                }
            }
        }
    }

    @Override
    public void endAnimations() {
        // Each list is copied first, because ending a holder removes it from these lists while the
        // loop runs.
        for (Object list : new Object[]{pendingRemovals, pendingAdditions, addAnimations, moveAnimations, removeAnimations, changeAnimations}) {
            for (Object holder : new ArrayList((ArrayList) list)) {
                endAnimation((RecyclerView.ViewHolder) holder);
            }
        }
        // Move and change entries are ended through their holders, old and new alike.
        for (Object list : new Object[]{pendingMoves, pendingChanges}) {
            for (Object info : new ArrayList((ArrayList) list)) {
                ItemChangeInfo item = (ItemChangeInfo) info;
                endHolders(item);
            }
        }
        for (Object list : new Object[]{movesList, changesList}) {
            for (Object batch : new ArrayList((ArrayList) list)) {
                for (Object info : new ArrayList((ArrayList) batch)) {
                    endHolders((ItemChangeInfo) info);
                }
            }
        }
        for (Object batch : new ArrayList(additionsList)) {
            for (Object holder : new ArrayList((ArrayList) batch)) {
                endAnimation((RecyclerView.ViewHolder) holder);
            }
        }
        dispatchAnimationsFinished();
    }

    public final void endHolders(ItemChangeInfo info) {
        if (info.oldHolder != null) {
            endAnimation(info.oldHolder);
        }
        if (info.newHolder != null) {
            endAnimation(info.newHolder);
        }
    }

    @Override
    public boolean isRunning() {
        // Any entry in any queue, batch list or tracking list counts as running.
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !pendingChanges.isEmpty() || !additionsList.isEmpty() || !movesList.isEmpty()
                || !changesList.isEmpty() || !addAnimations.isEmpty() || !moveAnimations.isEmpty()
                || !removeAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    public final void dispatchFinishedWhenDone() {
        // The end listeners and endAnimation call this, and the callback goes out only once
        // nothing is left in any list.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
