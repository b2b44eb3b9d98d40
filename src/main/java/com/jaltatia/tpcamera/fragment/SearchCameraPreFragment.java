/*
 * Shows the screen before a camera search: it loads a layout, fills a text view with
 * HTML-formatted text from a string resource, and forwards taps on the submit button to an
 * OnSubmitListener. prepareActivity stores the host activity, and setupViews then uses it to
 * adjust the layout before wiring the text and the click handler.
 */
package com.jaltatia.tpcamera.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.utils.ClickableTextMovementMethod;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

public class SearchCameraPreFragment extends TPBaseFragment {

    /**
     * These fields are assigned by SearchCameraPreFragment_ViewBinding's constructor and nulled by
     * its unbind.
     */
    @BindView(R.id.rL_search_camera_pre_content)
    ViewGroup mViewRoot;

    @BindView(R.id.tv_top)
    TextView mTop;

    @BindView(R.id.btn_search_camera_pre_submit)
    Button mSubmitButton;

    private SearchCameraActivity activity;

    private OnSubmitListener listener;

    /**
     * Only the submit button id is acted on; a click from any other view falls through the switch
     * and does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_search_camera_pre_submit:
                    onSubmitClicked();
                    break;
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, layout parameters on the layout's top element are not resolved against
        // a parent.
        return inflater.inflate(R.layout.fragment_search_camera_pre, null);
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        activity = (SearchCameraActivity) getActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Uses the activity set in prepareActivity, which is null if that has not run yet.
        LayoutHelper.adjustLayout(activity, mViewRoot);
        setupDescriptionText();
        mSubmitButton.setOnClickListener(clickListener);
    }

    private void setupDescriptionText() {
        // Html.fromHtml turns the markup in the string resource into styled text, and the movement
        // method set below handles touches on that text.
        mTop.setText(Html.fromHtml(getString(R.string.search_device_pre_info)));
        ClickableTextMovementMethod mMethod = (ClickableTextMovementMethod) ClickableTextMovementMethod.getInstance();
        mTop.setMovementMethod(mMethod);
    }

    private void onSubmitClicked() {
        // If no listener is set, a submit tap is silently ignored; the listener is read at click
        // time, so setListener may be called after the views are set up.
        if (listener != null) listener.onSearchAgain();
    }

    /**
     * Single callback, fired when the submit button is tapped.
     */
    public interface OnSubmitListener {
        void onSearchAgain();
    }

}
