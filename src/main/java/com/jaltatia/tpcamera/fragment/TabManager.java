package com.jaltatia.tpcamera.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltatia.skylight.R;

/**
 * The two tabs of the main screen, "devices" (the account's cameras) and "archives" (pictures and
 * recordings), shown one at a time in the screen's content; each is made once and kept.
 */
public class TabManager {
    private static final String[] TAGS = {"devices", "archives"};
    private final FragmentManager fragmentManager;
    private OnTabChangeListener listener;

    public interface OnTabChangeListener {
        void onTabChanged(int position);
    }

    public TabManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the first tab. */
    public void init() {
        showTab(TAGS[0]);
    }

    public void showTab(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int position = -1;
        for (int i = 0; i < TAGS.length; i++) {
            Fragment tab = fragmentManager.findFragmentByTag(TAGS[i]);
            if (TAGS[i].equals(tag)) {
                position = i;
                if (tab == null) {
                    transaction.add(R.id.rl_remotetab_root, i == 0 ? new RemotelDeviceFragment() : new RecordGridFragment(), tag);
                } else {
                    transaction.show(tab);
                }
            } else if (tab != null) {
                transaction.hide(tab);
            }
        }
        transaction.commitAllowingStateLoss();
        if (listener != null && position >= 0) {
            listener.onTabChanged(position);
        }
    }
}
