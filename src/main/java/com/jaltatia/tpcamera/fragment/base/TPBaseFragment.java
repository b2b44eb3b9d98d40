package com.jaltatia.tpcamera.fragment.base;

/**
 * A TPFrameFragment that keeps its lifecycle state, so late callbacks can tell whether the
 * fragment is gone.
 */
public abstract class TPBaseFragment extends TPFrameFragment {

    public enum FragmentState {
        RESUME, PAUSE, STOP, DESTROY
    }

    public FragmentState fragmentState = FragmentState.DESTROY;

    public void onBack() {
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentState = FragmentState.RESUME;
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentState = FragmentState.PAUSE;
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentState = FragmentState.STOP;
    }

    @Override
    public void onDestroyView() {
        fragmentState = FragmentState.DESTROY;
        super.onDestroyView();
    }
}
