/*
 * Shows a grid of camera models and reports the tapped model through ModelSelectListener.
 * prepareActivity loads the model list and reads any stored newer app version from
 * SettingsDatabase. setupViews builds the grid and hooks up the "model not listed" text. onResume
 * shows that text only when a stored version exists, and tapping it opens a dialog that can send
 * the user to the app store.
 */
package com.jaltatia.tpcamera.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.adapter.ModelAdapter;
import com.jaltatia.tpcamera.database.SettingsDatabase;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.db.AppVersionBeen;
import com.jaltatia.tpcamera.model.db.ModelBeen;
import com.jaltatia.tpcamera.utils.AppStoreHelper;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.tpcamera.utils.log.Logger;

import java.util.ArrayList;

public class SelectModelFragment extends TPBaseFragment implements AdapterView.OnItemClickListener
{
	@BindView(R.id.rly_search_device_root)
	ViewGroup mViewRoot;

	@BindView(R.id.gv_search_device_all_models)
	GridView mGridView;
	@BindView(R.id.modelNotListTextView)
	TextView modelNotListTextView;

	private Activity activity;
	private ArrayList<ModelBeen> models;
	private SelectModelFragment.ModelSelectListener listener;
	private ModelAdapter gridAdapter;

	private SettingsDatabase appDatabase;

	/**
	 * Read once in prepareActivity from key "app_new_version"; null means no newer version is
	 * stored, which hides the "model not listed" text.
	 */
	private AppVersionBeen latestVersion;
	private AlertDialog dialog;

	/**
	 * Builds a fresh dialog on every tap. The back button only dismisses it; the update button
	 * dismisses it and opens the app store only when latestVersion is set.
	 */
	private void showUpdateDialog()
	{
		dialog = new AlertDialog.Builder(getActivity()).create();
		View dialogLayout = View.inflate(getActivity(), R.layout.dialog_update_app, null);
		Button backButton = (Button) dialogLayout.findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		Button upateButton = (Button) dialogLayout.findViewById(R.id.updateButton);
		upateButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
				if(latestVersion != null)
				{
					AppStoreHelper.openAppStore(activity);
				}
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Called after show so the custom layout replaces the content AlertDialog installs when it
		// is first shown.
		dialog.setContentView(dialogLayout);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflates without a parent.
		return inflater.inflate(R.layout.fragment_select_model, null);
	}

	@Override
	public void initData()
	{
	}

	public void setListener(SelectModelFragment.ModelSelectListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void prepareActivity()
	{
		super.prepareActivity();
		this.activity = this.getActivity();
		this.models = ModelBeen.createModels();
		appDatabase = SettingsDatabase.getInstance();
		latestVersion = appDatabase.get("app_new_version", AppVersionBeen.class);
	}

	@Override
	protected void setupViews()
	{
		// Uses the activity stored in prepareActivity, so prepareActivity must run first.
		LayoutHelper.adjustLayout(this.activity, mViewRoot);
		this.gridAdapter = new ModelAdapter(this.activity, this.models);
		mGridView.setAdapter(this.gridAdapter);
		mGridView.setOnItemClickListener(this);
		modelNotListTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showUpdateDialog();
			}
		});
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes the same list given to the adapter, so rows and models match.
		ModelBeen model = models.get(position);
		Logger.debug("view.getx:" + view.getX() + "/view.getY:" + view.getY());

		if(this.listener != null) {
			this.listener.onModelSelected(model);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The version is not reloaded here, so visibility reflects the value read in
		// prepareActivity.
		if(latestVersion == null)
		{
			modelNotListTextView.setVisibility(View.GONE);
		}else {
			modelNotListTextView.setVisibility(View.VISIBLE);
		}
	}

	public interface ModelSelectListener
	{
		void onModelSelected(ModelBeen modelBeen);
	}
}
