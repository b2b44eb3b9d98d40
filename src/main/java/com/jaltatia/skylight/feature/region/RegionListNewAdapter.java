package com.jaltatia.skylight.feature.region;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import region.RegionButtonViewHolder;
import region.RegionState;
import region.RegionViewHolder;
import app.device2.DeviceHelper;

/**
 * Shows regions either as a flat list or grouped under letter headers. items is the row list the
 * RecyclerView sees. A region row's count indexes into regions, and a header row carries its title
 * in text.
 */
public class RegionListNewAdapter extends RecyclerView.Adapter {
    public ArrayList<Region> regions;
    /**
     * A flag of true marks a header row, which is rendered as view type 1.
     */
    public ArrayList<RegionState> items;
    public String[] sectionTitles;
    /**
     * For each sectionTitles entry, the item index of that section's header, used to jump to a
     * letter.
     */
    public int[] sectionPositions;
    /**
     * Item index of each region's row. Only the sectioned branch of setRegions fills it.
     */
    public int[] regionPositions;
    public ItemClickListener itemClickListener;
    /**
     * Item index of the selected region. It keeps its old value when no region is selected.
     */
    public int selectPosition;

    public interface ItemClickListener {
        void onRegionSelected(String selectedRegionName, String selectedRegionCode);
    }

    /**
     * Returns "" for an index past the end of regions or for an empty name.
     */
    public final String getSectionTitle(int i) {
        if (i >= this.regions.size()) {
            return "";
        }
        String cloudRegion = this.regions.get(i).getRegionName();
        if (cloudRegion == null || cloudRegion.length() == 0) {
            return "";
        }
        return Region.toSectionLetter(cloudRegion.substring(0, 1));
    }

    public RegionListNewAdapter(String[] sectionTitles, ItemClickListener listener) {
        ArrayList<Region> arrayList = new ArrayList<>();
        this.regions = arrayList;
        arrayList.clear();
        this.sectionTitles = sectionTitles;
        this.sectionPositions = new int[sectionTitles.length];
        this.items = new ArrayList<>();
        this.itemClickListener = listener;
    }

    @Override
    public final int getItemViewType(int i) {
        if (this.items.get(i).flag) {
            return 1;
        }
        return super.getItemViewType(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new RegionViewHolder(DeviceHelper.inflateView(viewGroup, R.layout.item_region_list_title, viewGroup,
                                                                 false));
        }
        return new RegionButtonViewHolder(DeviceHelper.inflateView(viewGroup, R.layout.item_region_list_content,
                                                                   viewGroup, false));
    }

    /**
     * z picks sectioned rows (true) or flat rows. Sorting must happen before the rows are built,
     * because a header is added only where adjacent regions' section letters differ.
     */
    public final void updateRegions(List<Region> list, boolean z) {
        this.regions.clear();
        this.regions.addAll(list);
        this.regionPositions = new int[list.size()];
        Collections.sort(this.regions, (a, b) -> Region.getDisplayName(a.getRegionName())
                .compareToIgnoreCase(Region.getDisplayName(b.getRegionName())));
        if (!z) {
            this.items.clear();
            int i2 = 0;
            for (int i3 = 0; i3 < this.regions.size(); i3++) {
                RegionState regionState = new RegionState();
                regionState.flag = false;
                regionState.count = i3;
                if (this.regions.get(i3).selected) {
                    this.selectPosition = i2;
                }
                this.items.add(regionState);
                i2++;
            }
        } else {
            this.items.clear();
            int i2 = 0;
            int i5 = 0;
            boolean z2 = true;
            int i6 = 0;
            while (i2 < this.regions.size()) {
                if (z2) {
                    String sectionTitle = getSectionTitle(i2);
                    RegionState regionState2 = new RegionState();
                    regionState2.flag = true;
                    regionState2.text = sectionTitle;
                    this.items.add(regionState2);
                    // Titles that have no regions and come before this one point at this header,
                    // which is the next section that is present. For example, with titles A, B, C
                    // and regions Albania and Chad under A and C, items are A-header 0, Albania 1,
                    // C-header 2, Chad 3. sectionPositions then become A=0, B=2, C=2.
                    while (i5 < this.sectionTitles.length && !this.sectionTitles[i5].equalsIgnoreCase(sectionTitle)) {
                        this.sectionPositions[i5] = i6;
                        i5++;
                    }
                    if (i5 < this.sectionTitles.length) {
                        this.sectionPositions[i5] = i6;
                        i5++;
                    }
                    i6++;
                    z2 = false;
                }
                RegionState regionState3 = new RegionState();
                regionState3.flag = false;
                regionState3.count = i2;
                // Schedules a header before the next region when its letter differs. The last
                // region never schedules one.
                z2 = i2 != this.regions.size() + -1 && !getSectionTitle(i2).equalsIgnoreCase(getSectionTitle(i2 + 1));
                if (this.regions.get(i2).selected) {
                    this.selectPosition = i6;
                }
                this.items.add(regionState3);
                this.regionPositions[i2] = i6;
                i6++;
                i2++;
            }
            // Titles after the last present section point at the last row. With no regions, that
            // position is -1.
            while (i5 < this.sectionTitles.length) {
                this.sectionPositions[i5] = this.items.size() - 1;
                i5++;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof RegionButtonViewHolder) {
            Region region = this.regions.get(this.items.get(i).count);
            String regionName = region.getRegionName();
            RegionListItemViewModel regionConfig = new RegionListItemViewModel(regionName,
                                                                               region.getRegionCode(), region.selected);
            ((RegionButtonViewHolder) viewHolder).regionToggle.setChecked(region.selected);
            ((RegionButtonViewHolder) viewHolder).regionNameText.setText(regionName);
            viewHolder.itemView.setTag(regionConfig);
            viewHolder.itemView.setOnClickListener(v -> itemClickListener.onRegionSelected(regionConfig.name, regionConfig.code));
        } else if (viewHolder instanceof RegionViewHolder) {
            ((RegionViewHolder) viewHolder).regionText.setText(this.items.get(i).text);
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<RegionState> arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    public int getSelectPosition() {
        return this.selectPosition;
    }

    /**
     * Matches by display name, ignoring case, and clears every other selection. It reads
     * regionPositions, so it relies on an earlier sectioned setRegions.
     */
    public void setCurrentRegion(String str) {
        for (int i = 0; i < this.regions.size(); i++) {
            this.regions.get(i)
                    .setSelect(false);
            if (this.regions.get(i)
                    .getRegionName()
                    .equalsIgnoreCase(str)) {
                this.regions.get(i)
                        .setSelect(true);
                this.selectPosition = this.regionPositions[i];
            }
        }
        notifyDataSetChanged();
    }
}
