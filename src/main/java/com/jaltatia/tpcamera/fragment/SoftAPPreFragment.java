/*
 * Shows an introductory screen whose submit button asks the PreSubmitListener to show the search
 * result again; the fragment does no other work.
 */
package com.jaltatia.tpcamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

public class SoftAPPreFragment extends TPBaseFragment {

    public interface PreSubmitListener {
        void showSearchResultAgain();
    }

    @BindView(R.id.rL_softap_pre_content)
    ViewGroup mViewRoot;
    @BindView(R.id.tv_top)
    TextView mTop;
    @BindView(R.id.btn_softap_pre_submit)
    Button mSubmitButton;

    private PreSubmitListener listener;
    private SearchCameraActivity activity;

    /**
     * A click before setListener is called does nothing.
     */
    private void notifySubmit() {
        if (listener != null) {
            listener.showSearchResultAgain();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // any container.
        return inflater.inflate(R.layout.fragment_softap_pre, null);
    }

    public void setListener(PreSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        // The host must be a SearchCameraActivity, or this cast throws; setupViews uses it to
        // adjust the layout.
        activity = (SearchCameraActivity)getActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        LayoutHelper.adjustLayout(activity, mViewRoot);

        // The listener is read at click time, so setListener may be called after the views are set
        // up.
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySubmit();
            }
        });
    }
}
