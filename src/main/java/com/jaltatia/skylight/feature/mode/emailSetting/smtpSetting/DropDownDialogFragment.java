package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import smtp.DropDownSelectListener;
import app.smtp2.SmtpSettingHost;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Dialog listing the choices for one SMTP field. The "DropDownType" argument picks which one: the
 * settings screen passes 1 for encryption and 2 for interval.
 */
public class DropDownDialogFragment extends TPDialogFragment implements DropDownSelectListener {


    @Retention(RetentionPolicy.SOURCE)
    public @interface DropDownType {

    }

    @BindView(R.id.dialog_drop_down_recycler_view)
    RecyclerView recyclerView;
    public DropDownAdapter adapter;
    public SmtpSettingHost smtpSettingListener;
    @DropDownType
    public int dropDownType;

    public List<Integer> intervalValues;
    public List<String> choices;
    /**
     * Must be set before initViews. The adapter takes the value there, and later assignments
     * do not reach it.
     */
    public String selection;

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }

    public void setIntervalValue(List<Integer> intervalValues) {
        this.intervalValues = intervalValues;
    }

    public void setSmtpSettingListener(SmtpSettingHost smtpSettingListener) {
        this.smtpSettingListener = smtpSettingListener;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_drop_down, container);
    }

    /**
     * Reads the drop-down type from the arguments and builds the adapter with the given choices.
     */
    @Override
    public final void initViews() {

        // A missing key reads as 0, which the adapter shows as plain, not upper-cased, text.
        dropDownType = getArguments().getInt("DropDownType");

        adapter = new DropDownAdapter();
        adapter.type = dropDownType;
        adapter.setItemSelectedListener(this);
        adapter.setChoices(choices);
        adapter.setSelection(selection);

    }

    @Override
    public final void initData() {
        // Relies on the adapter built in initViews. If that has not run, the list gets a null
        // adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
