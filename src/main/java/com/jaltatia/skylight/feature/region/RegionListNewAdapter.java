/*
 * Backs a RecyclerView of selectable regions, either as a flat list or split into lettered
 * sections. updateRegions sorts the regions, then builds items, a parallel list of row descriptors
 * in which flag marks a header carrying its text and count holds a region's index; it also fills
 * sectionPositions for jumping to a letter and regionPositions for finding a region's row. Binding
 * reads the sorted regions through count, and a click hands name and code to the
 * ItemClickListener, which in CloudRegionSelectListener calls back into setCurrentRegion.
 */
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

public class RegionListNewAdapter extends RecyclerView.Adapter {
    public ArrayList<Region> regions;
    public ArrayList<RegionState> items;
    public String[] sectionTitles;
    public int[] sectionPositions;
    /**
     * Item index of each region's row. Only the sectioned branch of updateRegions fills it.
     */
    public int[] regionPositions;
    public ItemClickListener itemClickListener;
    /**
     * Row index of the selected region; left unchanged when no region is selected.
     */
    public int selectPosition;

    public interface ItemClickListener {
        void onRegionSelected(String selectedRegionName, String selectedRegionCode);
    }

    public final String getSectionTitle(int regionIndex) {
        // Indexes at or past the end and empty names give an empty title rather than throwing.
        if (regionIndex >= this.regions.size()) {
            return "";
        }
        String cloudRegion = this.regions.get(regionIndex).getRegionName();
        if (cloudRegion == null || cloudRegion.length() == 0) {
            return "";
        }
        return Region.toSectionLetter(cloudRegion.substring(0, 1));
    }

    public RegionListNewAdapter(String[] sectionTitles, ItemClickListener listener) {
        this.regions = new ArrayList<>();
        this.sectionTitles = sectionTitles;
        // One slot per section title; updateRegions fills each with the row of the header to jump
        // to.
        this.sectionPositions = new int[sectionTitles.length];
        this.items = new ArrayList<>();
        this.itemClickListener = listener;
    }

    @Override
    public final int getItemViewType(int position) {
        // Header rows get type 1; content rows fall back to the default type 0.
        if (this.items.get(position).flag) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new RegionViewHolder(DeviceHelper.inflateView(viewGroup, R.layout.item_region_list_title, viewGroup,
                                                                 false));
        }
        return new RegionButtonViewHolder(DeviceHelper.inflateView(viewGroup, R.layout.item_region_list_content,
                                                                   viewGroup, false));
    }

    /**
     * sectioned picks sectioned rows (true) or flat rows. Sorting must happen before the rows are built,
     * because a header is added only where adjacent regions' section letters differ.
     */
    public final void updateRegions(List<Region> list, boolean sectioned) {
        this.regions.clear();
        this.regions.addAll(list);
        // Sized from the incoming list; entries are indexed by position in the sorted list.
        this.regionPositions = new int[list.size()];
        Collections.sort(this.regions, (a, b) -> Region.getDisplayName(a.getRegionName())
                .compareToIgnoreCase(Region.getDisplayName(b.getRegionName())));
        if (!sectioned) {
            this.items.clear();
            int position = 0;
            // Flat mode adds no headers, so each region's row equals its sorted index.
            for (int regionIndex = 0; regionIndex < this.regions.size(); regionIndex++) {
                RegionState regionRow = new RegionState();
                regionRow.flag = false;
                regionRow.count = regionIndex;
                if (this.regions.get(regionIndex).selected) {
                    // If several regions are selected, the last one wins.
                    this.selectPosition = position;
                }
                this.items.add(regionRow);
                position++;
            }
        } else {
            this.items.clear();
            int regionIndex = 0;
            int titleIndex = 0;
            boolean headerDue = true;
            int position = 0;
            while (regionIndex < this.regions.size()) {
                if (headerDue) {
                    String sectionTitle = getSectionTitle(regionIndex);
                    RegionState headerRow = new RegionState();
                    headerRow.flag = true;
                    headerRow.text = sectionTitle;
                    this.items.add(headerRow);
                    // Titles skipped because no region falls under them point at this header, the
                    // next section present; for example titles A, B, C with two A regions and one
                    // C region give headers at rows 0 and 3, and both B and C map to row 3.
                    while (titleIndex < this.sectionTitles.length && !this.sectionTitles[titleIndex].equalsIgnoreCase(sectionTitle)) {
                        this.sectionPositions[titleIndex] = position;
                        titleIndex++;
                    }
                    if (titleIndex < this.sectionTitles.length) {
                        this.sectionPositions[titleIndex] = position;
                        titleIndex++;
                    }
                    position++;
                    headerDue = false;
                }
                RegionState regionRow = new RegionState();
                regionRow.flag = false;
                regionRow.count = regionIndex;
                // Deciding here lets the next iteration open the following section with a header;
                // the last region never schedules one.
                headerDue = regionIndex != this.regions.size() + -1 && !getSectionTitle(regionIndex).equalsIgnoreCase(getSectionTitle(regionIndex + 1));
                if (this.regions.get(regionIndex).selected) {
                    this.selectPosition = position;
                }
                this.items.add(regionRow);
                this.regionPositions[regionIndex] = position;
                position++;
                regionIndex++;
            }
            // Titles after the last present section point at the final row.
            while (titleIndex < this.sectionTitles.length) {
                this.sectionPositions[titleIndex] = this.items.size() - 1;
                titleIndex++;
            }
        }
        // Redraws all rows, since headers and positions may all have shifted.
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof RegionButtonViewHolder) {
            // count maps the row back to its index in the sorted regions.
            Region region = this.regions.get(this.items.get(position).count);
            String regionName = region.getRegionName();
            RegionListItemViewModel regionConfig = new RegionListItemViewModel(regionName,
                                                                               region.getRegionCode(), region.selected);
            ((RegionButtonViewHolder) viewHolder).regionToggle.setChecked(region.selected);
            ((RegionButtonViewHolder) viewHolder).regionNameText.setText(regionName);
            viewHolder.itemView.setTag(regionConfig);
            // The lambda captures this row's name and code, so a recycled holder is rewired with
            // the new values on each bind.
            viewHolder.itemView.setOnClickListener(v -> itemClickListener.onRegionSelected(regionConfig.name, regionConfig.code));
        } else if (viewHolder instanceof RegionViewHolder) {
            ((RegionViewHolder) viewHolder).regionText.setText(this.items.get(position).text);
        }
    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    public int getSelectPosition() {
        return this.selectPosition;
    }

    /**
     * Matches by display name, ignoring case, and clears every other selection. It reads
     * regionPositions, so it relies on an earlier sectioned updateRegions.
     */
    public void setCurrentRegion(String regionName) {
        // Each region is cleared before the name test, so only names equal ignoring case stay
        // selected; with no match all are cleared and selectPosition keeps its old value.
        for (int i = 0; i < this.regions.size(); i++) {
            this.regions.get(i)
                    .setSelect(false);
            if (this.regions.get(i)
                    .getRegionName()
                    .equalsIgnoreCase(regionName)) {
                this.regions.get(i)
                        .setSelect(true);
                this.selectPosition = this.regionPositions[i];
            }
        }
        notifyDataSetChanged();
    }
}
