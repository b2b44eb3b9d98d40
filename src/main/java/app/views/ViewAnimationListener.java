package app.views;

import android.view.View;
import android.view.animation.Animation;

import com.jaltatia.skylight.feature.play.control.eventList.EventListFragment;
import com.jaltatia.skylight.feature.play.vod.VodRulerLayoutView;
import com.jaltatia.widget.calendar.scrollCalendar.ScrollCalendar;

import in.srain.cube.views.ptr.PtrUIHandlerHook;


// Shared animation listener; mode selects which kind of target is animated.
public final class ViewAnimationListener implements Animation.AnimationListener {
   /**
    * 0 animates a ScrollCalendar, 1 a PtrUIHandlerHook, 3 an EventListFragment, and any other
    * value a VodRulerLayoutView. The target must match the mode, or the casts in the callbacks
    * throw ClassCastException.
    */
   public final int mode;
   public final Object target;

   public ViewAnimationListener(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   private final void onCalendarAnimationRepeat(Animation animation) {
   }

   private final void onCalendarAnimationStart(Animation animation) {
   }

   private final void onRefreshAnimationRepeat(Animation animation) {
   }

   private final void onRefreshAnimationStart(Animation animation) {
   }

   private final void onEventListAnimationRepeat(Animation animation) {
   }

   private final void onRulerAnimationRepeat(Animation animation) {
   }

   private final void onRulerAnimationStart(Animation animation) {
   }

   /**
    * Runs when the animation finishes. Hidden views are set to View.GONE, so they also give up
    * their layout space.
    */
   public final void onAnimationEnd(Animation animation) {
      switch(this.mode) {
      case 0:
         ScrollCalendar calendar = (ScrollCalendar)this.target;
         calendar.setVisibility(View.GONE);
         break;
      case 1:
         // Runs the hook's resume action, if any, and marks the hook resumed.
         ((PtrUIHandlerHook)this.target).resume();
         break;
      case 3:
         EventListFragment fragment = (EventListFragment)this.target;
         // Clears the flag that onAnimationStart set for mode 3, so it holds only while the
         // animation runs.
         fragment.suppressEmpty = false;
         break;
      default:
         VodRulerLayoutView rulerLayout = (VodRulerLayoutView)this.target;
         rulerLayout.rulerViewLayout.setVisibility(View.GONE);
         // A checked play/pause box stays visible after the ruler is hidden; only an unchecked one
         // is hidden with it.
         if (!rulerLayout.resumePausePlayCheckBox.isChecked()) {
            rulerLayout.resumePausePlayCheckBox.setVisibility(View.GONE);
         }
      }

   }

   public final void onAnimationRepeat(Animation animation) {
      int currentMode = this.mode;
   }

   public final void onAnimationStart(Animation animation) {
      int currentMode = this.mode;
      switch(currentMode) {
      case 0:
         return;
      case 3:
         EventListFragment fragment = (EventListFragment)this.target;
         // Stays true until onAnimationEnd resets it for mode 3.
         fragment.suppressEmpty = true;
      case 1:
      case 2:
      default:
      }
   }
}
