/*
 * Receives the scanned preset list, sorts it and copies it into the adapter's items. If the result
 * has fewer than 8 entries and none of them has an empty file path, one new FileUtils.FileInfo is
 * appended. The adapter is then notified of the change.
 */
package app.play.ptz;

import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.play.control.ptzControl.PtzPreSettingAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * scan callback of loading ptz preset
 * update ptz preset list after callback
 */
public final class PtzPresetScanCallback implements FileUtils.FileScanCallback {
    public final PtzPreSettingAdapter adapter;

    public PtzPresetScanCallback(PtzPreSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScanned(ArrayList presetFromMemory) {
        // The caller's list is sorted in place by natural ordering, so its elements must be
        // mutually comparable or Collections.sort throws ClassCastException.
        Collections.sort(presetFromMemory);

        PtzPreSettingAdapter adapter = this.adapter;
        adapter.items.clear();
        if (presetFromMemory.size() > 0) {
            adapter.items.addAll(presetFromMemory);
        }
        ArrayList arrayList = adapter.items;
        // Example: 3 presets that all have paths become 4 items; 3 presets where one path is null
        // or empty stay at 3; 8 or more presets are never extended.
        if (arrayList.size() < 8) {
            Iterator iterator = arrayList.iterator();
            boolean addable;
            while (true) {
                if (iterator.hasNext()) {
                    // Each item is cast to FileUtils.FileInfo. StringUtils.isEmpty counts both
                    // null and "" as empty.
                    if (StringUtils.isEmpty(((FileUtils.FileInfo) iterator.next()).getFilePath())) {
                        // Here addable being true means an entry with an empty path is already
                        // present, so nothing is appended.
                        addable = true;
                        break;
                    }
                }
                else {
                    addable = false;
                    break;
                }
            }
            if (!addable) {
                arrayList.add(new FileUtils.FileInfo());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
