/*
 * Shows the page that follows a successful wireless connection. Its single submit button reports
 * completion through onFlowCompleted to the SuccessListener, if one was set.
 */
package com.jaltatia.tpcamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

public class WirelessConnSuccessFragment extends TPBaseFragment {
    public interface SuccessListener {
        void onFlowCompleted();
    }

    @BindView(R.id.rL_wireless_sucess_content)
    ViewGroup mContentLayout;
    @BindView(R.id.btn_wireless_sucess_submit)
    Button mSubmitButton;
    /**
     * Set through setSuccessListener; while it is null, tapping submit has no effect.
     */
    private SuccessListener successListener;

    public void setSuccessListener(SuccessListener listener) {
        successListener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wireless_sucess_submit:
                    onSubmit();
                    break;
            }
        }
    };

    private void onSubmit() {
        if (successListener != null) {
            successListener.onFlowCompleted();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The layout adjustment uses getActivity, so it relies on the fragment being attached when
        // setupViews runs from onViewCreated.
        LayoutHelper.adjustLayout(getActivity(), mContentLayout);
        mSubmitButton.setOnClickListener(clickListener);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view gets no layout parameters from the
        // container it is placed in.
        return inflater.inflate(R.layout.fragment_wireless_sucess, null);
    }
}
