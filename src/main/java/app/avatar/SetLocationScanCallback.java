/*
 * Merges the avatar files found by a scan into the set-location adapter and tells the onboarding
 * flow whether to show the location step. A non-empty scan appends unseen files, resets the
 * selection and shows the step with the fragment's menu listener. An empty scan leaves the adapter
 * as it is and hides the step.
 */
package app.avatar;

import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.skylight.feature.onBoarding.setLocation.SetLocationFragment;

import java.util.ArrayList;
import java.util.Iterator;

public final class SetLocationScanCallback implements FileUtils.FileScanCallback {
    public final SetLocationFragment fragment;

    public SetLocationScanCallback(SetLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScanned(ArrayList list) {
        int size = list.size();
        SetLocationFragment fragment = this.fragment;
        if (size > 0) {
            DeviceAvatarAdapter adapter = fragment.adapter;
            Iterator iterator = list.iterator();
            ArrayList fileInfos;
            // Adds scanned files whose names are not listed yet.
            nextItem: while (true) {
                boolean hasNext = iterator.hasNext();
                fileInfos = adapter.fileInfos;
                if (!hasNext) {
                    break;
                }
                FileUtils.FileInfo info = (FileUtils.FileInfo) iterator.next();
                for (FileUtils.FileInfo shownInfo : (ArrayList<FileUtils.FileInfo>) fileInfos) {
                    if (shownInfo.getFileName().equals(info.getFileName())) {
                        // Files are matched by name only, so a name already shown, or repeated
                        // within the scan, is skipped.
                        continue nextItem;
                    }
                }
                fileInfos.add(info);
            }
            int length = adapter.avatarNameResIds.length;
            // The new array is all false, so any earlier selection is dropped and no item is
            // selected.
            adapter.selectedFlags = new boolean[fileInfos.size() + length];
            adapter.notifyDataSetChanged();
            OnBoardingStepShowCallBack callback = fragment.callback;
            // A null callback skips the step change, but the adapter is still updated.
            if (callback != null) {
                callback.showLocationStep(true, fragment.menuListener);
            }
            return;
        }
        OnBoardingStepShowCallBack callback = fragment.callback;
        if (callback != null) {
            callback.showLocationStep(false, null);
        }
    }
}
