/*
 * Builds each camera row in code on every getView: a snapshot image sized by itemWidth and
 * snapshotHeight, the name, and a state line. Snapshots are read once per MAC from
 * RecordFileManager and cached until updateSnapshot drops one. Extra text set per MAC with
 * setState joins the state line only while the camera has new firmware. With an owner fragment,
 * rows also get a tap that opens the video and buttons for details, SD card and, with new
 * firmware, an update event. Opening a screen sets the application's device id, refreshes modules
 * on a background thread for non-video screens, then starts the screen on the UI thread.
 */
package com.jaltatia.tpcamera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.DetailActivity;
import com.jaltatia.tpcamera.activity.SDCardTabActivity;
import com.jaltatia.tpcamera.activity.VideoActivity;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.record.RecordFileManager;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cameras of a list: each row shows the camera's last picture, its name and state. A row of
 * the account's cameras (given with the fragment that lists them) opens its video on a tap, and
 * has buttons for its settings, its SD card and detection, and its firmware update.
 */
public class DeviceListAdapter extends BaseAdapter {
    /**
     * The Context for every view built here and for strings; it also starts screens and reaches
     * the application.
     */
    private final Activity activity;
    /**
     * Only checked against null in getView: a non-null owner gives each row its tap and buttons.
     */
    private final Fragment owner;
    /**
     * Keyed by MAC. A null result is cached too, so a camera without a saved picture is not read
     * again until updateSnapshot removes its entry.
     */
    private final Map<String, Bitmap> snapshots = new HashMap<>();
    /**
     * Extra state text per MAC, shown only while that camera reports new firmware.
     */
    private final Map<String, String> states = new HashMap<>();
    /**
     * May be null, in which case getCount reports 0.
     */
    private List<CameraBeen> cameras;
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Together with itemWidth this gives the snapshot's size; the defaults are full width and the
     * picture's own height.
     */
    private int snapshotHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public DeviceListAdapter(Activity activity, List<CameraBeen> cameras) {
        this(activity, cameras, null);
    }

    public DeviceListAdapter(Activity activity, List<CameraBeen> cameras, Fragment owner) {
        this.activity = activity;
        this.cameras = cameras;
        this.owner = owner;
    }

    public void setCameraList(List<CameraBeen> cameras) {
        this.cameras = cameras;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public void setSnapshotHeight(int height) {
        this.snapshotHeight = height;
    }

    /** The camera's picture was saved anew: it is read again. */
    public void updateSnapshot(String mac) {
        // No redraw is requested here; the picture is read again on the next getView of that
        // camera's row.
        snapshots.remove(mac);
    }

    /** Shows a state of the camera, e.g. "downloading" while its firmware comes. */
    public void setState(String mac, String state) {
        states.put(mac, state);
        // Redraws so the state line picks up the new text.
        notifyDataSetChanged();
    }

    public void resetState(String mac) {
        states.remove(mac);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cameras == null ? 0 : cameras.size();
    }

    @Override
    public CameraBeen getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CameraBeen camera = getItem(position);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        ImageView snapshot = new ImageView(activity);
        snapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The first sight of a MAC reads its picture; later calls reuse the cached result, even a
        // null one.
        if (!snapshots.containsKey(camera.getMac())) {
            snapshots.put(camera.getMac(), RecordFileManager.getInstance().getSnapshot(camera.getMac()));
        }
        Bitmap picture = snapshots.get(camera.getMac());
        if (picture != null) {
            snapshot.setImageBitmap(picture);
        } else {
            // Falls back to the stock device picture when no snapshot exists.
            snapshot.setImageResource(R.drawable.bg_device);
        }
        row.addView(snapshot, new LinearLayout.LayoutParams(itemWidth, snapshotHeight));
        TextView name = new TextView(activity);
        name.setText(camera.getName());
        row.addView(name);
        TextView state = new TextView(activity);
        // A local camera counts as online even when isOnline is false.
        String text = camera.isOnline() || camera.getIsLocal() ? activity.getString(R.string.state_online)
                : activity.getString(R.string.state_offline);
        // For example, an online camera with new firmware and state "downloading" shows the online
        // text, then " · downloading", then " · " and its type.
        if (states.containsKey(camera.getMac()) && camera.getHasNewerVersion() == CameraBeen.CAMERA_HAS_NEW_FIRMWARE) {
            text += " · " + states.get(camera.getMac());
        }
        state.setText(text + " · " + camera.getType());
        row.addView(state);
        // Only rows with an owner fragment get the tap and buttons.
        if (owner != null) {
            addRemoteControls(row, camera);
        }
        return row;
    }

    private void addRemoteControls(LinearLayout row, final CameraBeen camera) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(camera, VideoActivity.class);
            }
        });
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(button(R.string.device_setting_camera_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(camera, DetailActivity.class);
            }
        }));
        buttons.addView(button(R.string.device_setting_SD_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(camera, SDCardTabActivity.class);
            }
        }));
        // The update button appears only when the camera reports newer firmware.
        if (camera.getHasNewerVersion() == CameraBeen.CAMERA_HAS_NEW_FIRMWARE) {
            buttons.addView(button(R.string.action_update, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the camera to whatever listens for this event name to run its upgrade.
                    EventCenter.getInstance().post("EVENT_UPGRADE_SINGL_DEVICE", camera);
                }
            }));
        }
        row.addView(buttons);
    }

    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        // Keeps the button from taking focus, which inside a list row would keep the row from
        // getting its item clicks.
        button.setFocusable(false);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Opens a screen of the camera, which finds it by the application's device id. The settings
     * screens show what the camera's modules offer and hold, so those are read anew first: at its
     * known address, else through the cloud, and where it answers the search when that fails (the
     * video's player reads them itself).
     */
    private void open(final CameraBeen camera, final Class<?> screen) {
        ((TpCameraApplication) activity.getApplication()).setDeviceId(camera.getDeviceId());
        // Module loading may reach the network, so it runs off the UI thread. The screen starts
        // only after it ends, whether it worked or not.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The video screen skips this refresh.
                    if (screen != VideoActivity.class) {
                        try {
                            ResolutionController.loadModules(camera);
                        } catch (Exception notThere) {
                            // If the first load throws, the camera is searched for where it
                            // answers, then loading is tried once more; a second failure falls to
                            // the outer catch.
                            DeviceSearcher.locate(activity.getApplicationContext(), camera);
                            ResolutionController.loadModules(camera);
                        }
                    }
                } catch (Exception e) {
                    // the screen offers what is known of the camera
                }
                // Starting the screen and its transition must happen on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, screen);
                        intent.putExtra("PLAY_TYPE", 2);
                        activity.startActivity(intent);
                        ActivityNavigator.applyTransition(2, activity);
                    }
                });
            }
        }, "camera-modules").start();
    }
}
