/*
 * Lists every CloudRegionCode as a selectable Region, pre-selects and scrolls to the one whose
 * code came in the "REGION_CODE" extra, and wires a search field, a letter index and a done action
 * to it. regionCode holds the current choice: requestAccountStatus sends it to the app server with
 * the logged-in account, and onBackPressed compares it with originalRegionCode. Leaving from the
 * dashboard always asks about logging out, while otherwise a confirmation appears only if the
 * region differs from the original.
 */
package com.jaltatia.skylight.feature.region;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlRequest;
import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.SearchTextWatcher;
import com.jaltatia.widget.skin.SkinCompatWordIndexView;

import java.util.ArrayList;

import region.AccountRegionResponseHandler;
import region.LogoutDialogCallback;
import region.RegionChooseClickListener;
import region.RegionExitDialogCallback;
import region.RegionIndexTouchListener;
import callbacks.WindowInsetsListener;
import resource.compat.ResourceCodec;

public class CloudRegionChooseActivity extends TPActivity {

    /**
     * Both codes start empty, but initData overwrites them with the extra, which is null when the
     * intent lacks it.
     */
    public String regionCode = "";
    public String originalRegionCode = "";
    public boolean isFromDashboard;
    public RecyclerView regionList;
    public RegionListNewAdapter regionAdapter;
    public final ArrayList<Region> regions = new ArrayList<>();
    public SkinCompatWordIndexView wordIndexView;
    public static final int DEFAULT_FLAG = 0;
    public LoadingView loadingView;
    public Toolbar toolbar;

    @Override
    public void setupContent() {
        setContentView(R.layout.activity_cloud_region_choose);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.region_list_layout), new WindowInsetsListener());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The chained assignment makes both codes equal at start, so pressing back before any
            // change leaves without a dialog.
            regionCode = originalRegionCode = intent.getStringExtra("REGION_CODE");
            isFromDashboard = intent.getBooleanExtra("args_is_from_dashboard", false);
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.cloud_account_choose_region);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new RegionChooseClickListener(this, 1));

        // Looks up the shared instance; the result is not used.
        ResourceCodec.getInstance().getClass();

        regionList = findViewById(R.id.region_lv);

        EditText regionSearchBar = findViewById(R.id.region_searchbar);
        regionSearchBar.addTextChangedListener(new SearchTextWatcher(this, 1));
        wordIndexView = findViewById(R.id.region_wiv);
        wordIndexView.setOnTouchingLetterChangedListener(new RegionIndexTouchListener(this));

        // The letter index is made visible only when LoginUtils.isUsLocale is true; otherwise it
        // keeps the layout's visibility.
        if (LoginUtils.isUsLocale(getApplicationContext())) {
            wordIndexView.setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.action_done)).setOnClickListener(new RegionChooseClickListener(this, 0));
        loadingView = findViewById(R.id.loading_view);

        // Creates one Region per enum constant in declaration order, named from its string
        // resource; only the constant whose code equals regionCode exactly, case included, is
        // marked selected, and a null regionCode selects none.
        for (CloudRegionCode reg : CloudRegionCode.values()) {
            String code = reg.getRegionCode();
            String name = getString(reg.getResId());
            Region region = new Region();
            region.setCode(code);
            region.setName(name);
            region.setSelect(false);
            // Inserting at index size() appends, keeping enum order.
            regions.add(regions.size(), region);
            if (regionCode != null && regionCode.equals(reg.getRegionCode())) {
                region.setSelect(true);
            }
        }

        if (regions.size() != 0) {
            CloudRegionSelectListener listener = new CloudRegionSelectListener(this);
            this.regionAdapter = new RegionListNewAdapter(wordIndexView.letters, listener);
            this.regionAdapter.updateRegions(regions, true);
            this.regionList.setAdapter(regionAdapter);

            // Scrolling is skipped when regionCode is null or empty, or when LoginUtils gives no
            // name for it; the cast below needs the list to use a LinearLayoutManager.
            if (!TextUtils.isEmpty(this.regionCode)) {
                String regionName = LoginUtils.getRegionName(this, regionCode);
                if (!TextUtils.isEmpty(regionName)) {
                    this.regionAdapter.setCurrentRegion(regionName);
                    ((LinearLayoutManager) regionList.getLayoutManager()).scrollToPositionWithOffset(regionAdapter.getSelectPosition(), 0);
                }
            }

        }

    }

    @Override
    public void initViews() {

    }

    /**
     * Builds the status request from the current account, the app name and regionCode, and passes
     * it to the app server; the reply goes to an AccountRegionResponseHandler holding this
     * activity.
     */
    public void requestAccountStatus() {
        AccountStatusAndUrlRequest statusAndUrlRequest = new AccountStatusAndUrlRequest();
        statusAndUrlRequest.setCloudUserName(AppContext.getCurrentLoginAccount());
        statusAndUrlRequest.setAppType(AppContext.getAppName());
        statusAndUrlRequest.setRegionCode(regionCode);

        IOTRequest request = IOTRequest.builder().withRequest(statusAndUrlRequest).build();
        AppServerService.getInstance().invoke(request, new AccountRegionResponseHandler(this));
    }

    @Override
    public void onBackPressed() {
        // Coming from the dashboard, back always offers logout, whether or not the region changed.
        if (isFromDashboard) {
            CommonConfirmBottomDialog dialog = new CommonConfirmBottomDialog();
            dialog.setTips(getString(R.string.region_choose_log_out));
            dialog.setText1(getString(R.string.action_logout));
            dialog.setText2(getString(R.string.action_cancel));
            dialog.setClickCallback(new LogoutDialogCallback(this, dialog));
            dialog.show(getSupportFragmentManager(), "CommonConfirmBottomDialog");
        } else {
            // The comparison is null-safe and case-insensitive: two nulls match, and original "US"
            // with current "us" counts as unchanged and exits directly; any other difference asks
            // for confirmation first.
            if (originalRegionCode == null ? regionCode == null : originalRegionCode.equalsIgnoreCase(regionCode)) {
                super.onBackPressed();
            } else {
                CommonConfirmBottomDialog dialog = new CommonConfirmBottomDialog();
                dialog.setTips(getString(R.string.high_speed_mode_quit_hint));
                dialog.setText1(getString(R.string.action_yes));
                dialog.setText2(getString(R.string.action_cancel));
                dialog.setClickCallback(new RegionExitDialogCallback(this, dialog));
                dialog.show(getSupportFragmentManager(), "CommonConfirmBottomDialog");
            }
        }
    }

}
