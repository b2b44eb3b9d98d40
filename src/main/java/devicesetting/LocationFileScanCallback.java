/*
 * Merges the image files found by a scan into the location screen's adapter and sets whether its
 * menu items show. Files already present under the same name are skipped, so repeated scans add
 * only new names. When anything is added, the selection array is replaced by a fresh one sized to
 * the new item count, which clears every selection, and the list is redrawn. The menu items show
 * when the scan returns at least one file and are hidden when it returns none.
 */
package devicesetting;

import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.LocationSettingActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public final class LocationFileScanCallback implements FileUtils.FileScanCallback {
   public final LocationSettingActivity activity;

   public LocationFileScanCallback(LocationSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onScanned(ArrayList list) {
      int size = list.size();
      int index = 0;
      LocationSettingActivity activity = this.activity;
      if (size > 0) {
         AvatarAdapter adapter = activity.locationAdapter;
         Iterator iterator = list.iterator();
         boolean added = false;
         ArrayList fileInfos;
         // Adds every scanned file whose name is not in the adapter yet.
         scan:
         while (true) {
            boolean hasNext = iterator.hasNext();
            // Re-read on each pass; the last read is the list used after the loop.
            fileInfos = adapter.fileInfos;
            if (!hasNext) {
               break;
            }
            FileUtils.FileInfo info = (FileUtils.FileInfo)iterator.next();
            for (FileUtils.FileInfo existing : (ArrayList<FileUtils.FileInfo>)fileInfos) {
               if (existing.getFileName().equals(info.getFileName())) {
                  continue scan;
               }
            }
            fileInfos.add(info);
            added = true;
         }

         if (added) {
            int[] nameResIds = adapter.presetNameResIds;
            int length = nameResIds.length;
            // Example: 3 files and 5 presets give 8 false flags.
            adapter.selectedStates = new boolean[fileInfos.size() + length];
            // StringUtils.isEmpty(null) is true, so this test is false and notifyDataSetChanged
            // redraws the list.
            if (!StringUtils.isEmpty(null)) {
               while (true) {
                  if (index >= nameResIds.length) {
                     index = -1;
                     break;
                  }
                  if (adapter.activity.getString(nameResIds[index]).equals(null)) {
                     break;
                  }
                  index++;
               }
               adapter.selectItem(fileInfos.size() + index);
            } else {
               adapter.notifyDataSetChanged();
            }
         }

         activity.setMenuItemsVisible(true);
         return;
      }

      activity.setMenuItemsVisible(false);
   }
}
