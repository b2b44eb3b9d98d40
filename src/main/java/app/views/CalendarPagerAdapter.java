/*
 * Serves 50 MonthDateView pages to a ViewPager, one month each; the last page holds the base month
 * and each earlier page steps back one month. Views and their month infos are cached under the
 * position as a string, which is also the key for marked days. updateMarkedDays pushes new marks
 * into every cached page.
 */
package app.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.jaltatia.widget.calendar.MonthDateClickListener;
import com.jaltatia.widget.calendar.MonthDateView;
import com.jaltatia.widget.calendar.OneDayInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CalendarPagerAdapter extends PagerAdapter {
   public Context context;
   public MonthDateClickListener dateClickListener;
   /**
    * Keyed by String.valueOf(position), like viewCache and markedDays.
    */
   public HashMap dayInfoCache;
   public Map markedDays;
   public OneDayInfo baseDay;
   public OneDayInfo selectedDayInfo;
   public int selectedPosition;
   public HashMap viewCache;

   public final void updateMarkedDays(HashMap newMarkedDays) {
      if (newMarkedDays == null) {
         Map current = this.markedDays;
         // A null argument empties the current map in place instead of replacing it.
         current.clear();
      } else {
         this.markedDays = newMarkedDays;
      }

      Iterator iterator = this.viewCache.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         MonthDateView view = (MonthDateView)entry.getValue();
         // null clears the marks of a cached page that has none in the current map.
         view.setMarkedDays((List)this.markedDays.get(entry.getKey()));
      }

      this.notifyDataSetChanged();
   }

   public final void destroyItem(ViewGroup container, int position, Object object) {
      String key = String.valueOf(position);
      HashMap cache = this.viewCache;
      MonthDateView view = (MonthDateView)cache.remove(key);
      if (view != null) {
         // Detaching the listener stops a removed page from reporting clicks.
         view.setMonthDateClickListener((MonthDateClickListener)null);
         container.removeView(view);
      }

      // Dropping the month info as well makes the next instantiateItem for this position recompute
      // it from baseDay.
      cache = this.dayInfoCache;
      cache.remove(key);
   }

   public final int getCount() {
      return 50;
   }

   public final boolean isViewFromObject(View view, Object object) {
      boolean same;
      // instantiateItem returns the view itself, so identity decides the match.
      if (view == object) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   public final Object instantiateItem(ViewGroup container, int position) {
      String key = String.valueOf(position);
      HashMap views = this.viewCache;
      MonthDateView view;
      if (views.containsKey(key)) {
         // Removed here and put back at the end, so the cache holds the view again only once it is
         // set up.
         view = (MonthDateView)views.remove(key);
      } else {
         view = new MonthDateView(this.context);
      }

      HashMap dayInfos = this.dayInfoCache;
      OneDayInfo info;
      if (dayInfos.containsKey(key)) {
         info = (OneDayInfo)dayInfos.get(key);
      } else {
         info = this.baseDay.clone();

         // The last page shows the base month; each earlier page goes back one month.
         int step = 0;
         // With base month 2 of year Y, position 47 takes two steps, to month 1 and then to month
         // 12 of year Y-1, with the day reset to 1; position 49 takes no steps and keeps baseDay's
         // day.
         for(int steps = 49 - position; step < steps; ++step) {
            if (info.month == 1) {
               --info.year;
               info.month = 12;
            } else {
               OneDayInfo previous = info;
               int month = info.month;
               previous.month = month - 1;
            }

            info.day = 1;
         }
      }

      // Only the selected page gets the full selected day; the other pages show just their year
      // and month.
      if (position == this.selectedPosition) {
         OneDayInfo selected = this.selectedDayInfo;
         view.setSelectedDayInfo(selected);
      } else {
         view.setSelectedMonth(info.getYear(), info.getMonth());
      }

      if (this.markedDays.containsKey(key)) {
         List days = (List)this.markedDays.get(key);
         view.setMarkedDays(days);
      } else {
         view.setMarkedDays((List)null);
      }

      view.setTag(position);
      MonthDateClickListener listener = this.dateClickListener;
      view.setMonthDateClickListener(listener);
      container.addView(view);
      // Cached after use, so a position that is shown again reuses the computed month instead of
      // stepping back again.
      dayInfos.put(key, info);
      views = this.viewCache;
      views.put(key, view);
      return view;
   }
}
