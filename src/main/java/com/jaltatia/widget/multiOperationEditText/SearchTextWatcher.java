/*
 * One TextWatcher class serves three targets, chosen by mode and cast on every callback. With mode
 * 0 the target is a MultiOperationInputLayout, and afterTextChanged refreshes its label state and
 * counter. With mode 1 it is a CloudRegionChooseActivity, and onTextChanged filters that
 * activity's regions by the typed query. With any other mode it is a RecipientViewHolder, and
 * afterTextChanged writes the edit back into the adapter's list, clears a stale error mark and
 * asks the settings activity to refresh.
 */
package com.jaltatia.widget.multiOperationEditText;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.smtp2.RecipientListener;
import app.smtp2.RecipientViewHolder;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpRecipientAdapter;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingActivity;
import com.jaltatia.skylight.feature.region.CloudRegionChooseActivity;
import com.jaltatia.skylight.feature.region.LoginUtils;
import com.jaltatia.skylight.feature.region.Region;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {

    // 0: input layout, 1: region search, otherwise: SMTP recipient row
    public final int mode;

    public final Object target;

    public SearchTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void noOpAfterRegionChange(Editable s) {
    }

    private final void noOpBeforeInputChange(CharSequence s, int start, int count, int after) {
    }

    private final void noOpBeforeRegionChange(CharSequence s, int start, int count, int after) {
    }

    private final void noOpBeforeRecipientChange(CharSequence s, int start, int count, int after) {
    }

    private final void noOpOnInputChange(CharSequence s, int start, int before, int count) {
    }

    private final void noOpOnRecipientChange(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch(mode) {
        case 0:
            MultiOperationInputLayout layout = (MultiOperationInputLayout)this.target;
            layout.updateLabelState(!layout.restoringSavedState, false);
            // The counter receives the new length only when counting is enabled; for example,
            // typing a fifth character passes 5.
            if (layout.counterEnabled) {
                layout.updateCounter(s.length());
            }
            return;

        case 1:
            return;

        default:
            RecipientViewHolder holder = (RecipientViewHolder)this.target;
            // With no adapter attached, the edit is neither stored nor reported.
            if (holder.adapter != null) {
                int position = holder.getAdapterPosition();
                if (!s.toString().trim().equals(holder.adapter.recipients.get(position))) {
                    holder.recipientText.setSelected(false);
                    SmtpRecipientAdapter adapter = holder.adapter;
                    if (adapter.errPosition == position) {
                        adapter.errPosition = -1;
                    }
                }

                // Stores the untrimmed text, so trailing spaces end up in the list even though the
                // comparison above ignores them.
                holder.adapter.recipients.set(position, s.toString());
                RecipientListener listener = holder.adapter.listener;
                // The refresh works only when the adapter's listener is a SmtpSettingActivity,
                // since it is cast to that type.
                if (listener != null) {
                    ((SmtpSettingActivity)listener).refreshRecipients();
                    return;
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch(mode) {
        case 0:
        case 1:
            return;

        default:
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch(mode) {
        case 0:
            return;

        case 1:
            String query = s.toString();
            CloudRegionChooseActivity activity = (CloudRegionChooseActivity)target;

            // An empty query restores the full region list with true as the second argument, shows
            // the index view only for the US locale and hides the no-match notice.
            if (query.isEmpty()) {
                activity.regionAdapter.updateRegions(activity.regions, true);
                if (LoginUtils.isUsLocale(activity.getApplicationContext())) {
                    activity.wordIndexView.setVisibility(View.VISIBLE);
                }
                activity.findViewById(R.id.region_no_match).setVisibility(View.GONE);
            } else {
                ArrayList matches = new ArrayList();

                // Both the display name and the query are lowercased before the containment test,
                // so a query "ger" matches a display name "Germany".
                for(int index = 0; index < activity.regions.size(); ++index) {
                    Region region = (Region)activity.regions.get(index);
                    if (Region.getDisplayName(region.getRegionName()).toLowerCase().contains(query.toLowerCase())) {
                        matches.add(region);
                    }
                }

                activity.regionAdapter.updateRegions(matches, false);
                if (LoginUtils.isUsLocale(activity.getApplicationContext())) {
                    // While a filter is active, the index view is hidden for the US locale, and it
                    // comes back only when the query is emptied.
                    activity.wordIndexView.setVisibility(View.GONE);
                }

                // A non-empty result hides the no-match notice; an empty result shows it.
                if (!matches.isEmpty()) {
                    activity.findViewById(R.id.region_no_match).setVisibility(View.GONE);
                    return;
                }

                activity.findViewById(R.id.region_no_match).setVisibility(View.VISIBLE);
            }
        }
    }
}
