/*
 * Moves the region list to the section for the letter touched on the side index. It searches the
 * adapter's section titles for the first case-insensitive match and scrolls so that the section's
 * start position sits at the top with no offset.
 */
package region;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltatia.skylight.feature.region.CloudRegionChooseActivity;
import com.jaltatia.skylight.feature.region.RegionListNewAdapter;
import com.jaltatia.widget.skin.SkinCompatWordIndexView;

public final class RegionIndexTouchListener implements SkinCompatWordIndexView.OnTouchingLetterChangedListener {
    public final CloudRegionChooseActivity activity;

    public RegionIndexTouchListener(CloudRegionChooseActivity cloudRegionChooseActivity) {
        this.activity = cloudRegionChooseActivity;
    }

    @Override // com.jaltatia.widget.skin.SkinCompatWordIndexView.OnTouchingLetterChangedListener
    public final void onTouchingLetterChanged(String letter) {
        CloudRegionChooseActivity cloudRegionChooseActivity = this.activity;
        RegionListNewAdapter regionListNewAdapter = cloudRegionChooseActivity.regionAdapter;
        // sectionTitles and sectionPositions are read as parallel arrays. For titles {A, B, C}
        // with positions {0, 5, 9}, touching "c" matches at i = 2 and gives index 9. If no title
        // matches, index stays -1 and the list does not move.
        int index = -1;
        int i = 0;
        while (true) {
            if (i < regionListNewAdapter.sectionTitles.length) {
                if (regionListNewAdapter.sectionTitles[i].equalsIgnoreCase(letter)) {
                    index = regionListNewAdapter.sectionPositions[i];
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (index >= 0) {
            ((LinearLayoutManager) cloudRegionChooseActivity.regionList.getLayoutManager()).scrollToPositionWithOffset(index, 0);
        }
    }
}
