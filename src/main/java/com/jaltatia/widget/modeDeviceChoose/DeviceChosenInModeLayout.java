/*
 * Groups every device from SystemTools.getDeviceList by avatar name and shows them as a tag strip
 * over a scrolling row of device cells. initData fills the tag-to-MAC map once at construction,
 * with allTagName holding every device. setInitialMac and both listeners must be set before the
 * view is attached, because onAttachedToWindow calls setMap, which reads them to build the
 * children. A tapped tag reloads the row with that tag's MACs, and each device choice from the row
 * is passed on to listener.
 */
package com.jaltatia.widget.modeDeviceChoose;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import listeners.TagChooseListener;

public class DeviceChosenInModeLayout extends LinearLayout implements TagChooseListener, OnDeviceChosenListener{

    public Context context;
    public OnDeviceChosenListener listener;
    public GetDeviceListListener deviceListListener;
    public TagChooseLayout tagChooseLayout;
    public TagContentLayout tagContentLayout;

    /**
     * Tag to MAC addresses in device-list order; the allTagName entry holds every device.
     */
    public HashMap<String, ArrayList<String>> macsByTag;
    /**
     * Per tag, whether its avatar name is a default one; for a tag shared by several devices the
     * last device read sets it.
     */
    public HashMap<String, Boolean> avatarDefaultFlags;
    /**
     * Field initializers run before any constructor body, so initData can already use this name.
     */
    public final String allTagName = getResources().getString(R.string.mode_tag_all);

    /**
     * Index into the allTagName list; setMap hands it to the device row.
     */
    public int chosenIndex = 0;

    public DeviceChosenInModeLayout(Context context) {
        super(context);
        initData(context);
    }

    public DeviceChosenInModeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public DeviceChosenInModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public final void initData(Context context){
        this.context = context;
        macsByTag = new HashMap<>();
        macsByTag.put(allTagName, new ArrayList<>());
        avatarDefaultFlags = new HashMap<>();
        avatarDefaultFlags.put(allTagName, true);
        List<DeviceContextImpl> contextList = SystemTools.getDeviceList();
        for (DeviceContextImpl deviceContext : contextList) {
            String tag = null;
            boolean isDefault = true;
            // If any link of this chain is null, the device keeps a null tag and a default flag of
            // true.
            if (deviceContext.getDeviceState() != null &&
                    deviceContext.getDeviceState().getDeviceFeatureInfo() != null &&
                    deviceContext.getDeviceState().getDeviceFeatureInfo().getDeviceAvatarFeatureInfo() != null) {
                DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = deviceContext.getDeviceState().getDeviceFeatureInfo().getDeviceAvatarFeatureInfo();
                tag = deviceAvatarFeatureInfo.getAvatarName();
                // A null Boolean is skipped so it is never unboxed; the flag then stays true.
                if (deviceAvatarFeatureInfo.isDefaultAvatarName() != null){
                    isDefault = deviceAvatarFeatureInfo.isDefaultAvatarName();
                }
            }
            // Devices without an avatar name are filed under the onBoarding_set_location_home
            // string.
            if (tag == null){
                tag = getResources().getString(R.string.onBoarding_set_location_home);
            }
            ArrayList<String> deviceMacs = macsByTag.get(allTagName);
            deviceMacs.add(deviceContext.getMacAddress());
            if (macsByTag.containsKey(tag)){
                ArrayList<String> tagMacs = macsByTag.get(tag);
                tagMacs.add(deviceContext.getMacAddress());
            }else {
                ArrayList<String> tagMacs = new ArrayList<>();
                tagMacs.add(deviceContext.getMacAddress());
                macsByTag.put(tag,tagMacs);
            }
            // Overwrites the tag's flag, so devices read as false and then true leave true.
            avatarDefaultFlags.put(tag, isDefault);
        }
    }

    public interface GetDeviceListListener{
        void onDeviceListReady(List<String> macs);
    }

    public void setGetDeviceListListener(GetDeviceListListener listener){
        this.deviceListListener = listener;
    }

    /**
     * Linear search of the all list; a MAC that is not found, or null, leaves index 0. It only
     * affects the row if called before setMap runs.
     */
    public void setInitialMac(String mac){
        ArrayList<String> macs = macsByTag.get(allTagName);
        int index = 0;
        for (int i = 0; i < macs.size(); i++){
            if (macs.get(i).equals(mac)){
                index = i;
                break;
            }
        }
        chosenIndex = index;
    }

    public void setListener(OnDeviceChosenListener listener){
        this.listener = listener;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        setMap();
    }

    public void setMap(){
        // The listener receives the map's own all list, not a copy.
        if (deviceListListener != null){
            deviceListListener.onDeviceListReady(macsByTag.get(allTagName));
        }

        tagChooseLayout = new TagChooseLayout(context);
        setOrientation(LinearLayout.VERTICAL);
        addView(tagChooseLayout);
        // The params exist only after addView, which creates the LinearLayout params this cast
        // expects.
        LayoutParams params = (LayoutParams) tagChooseLayout.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = SystemTools.dpToPx(context, 38);
        tagChooseLayout.setLayoutParams(params);

        // allTagName comes first; the rest follow HashMap iteration order, which is not the order
        // devices were read.
        ArrayList<String> tags = new ArrayList<>();
        tags.add(allTagName);
        Iterator iterator = macsByTag.keySet().iterator();
        //create tagView by tags
        while (iterator.hasNext()){
            String tag = (String)iterator.next();
            if (!tag.equals(allTagName)){
                tags.add(tag);
            }
        }
        tagChooseLayout.setTags(tags, avatarDefaultFlags);
        tagChooseLayout.setListener(this);

        tagContentLayout = new TagContentLayout(context);
        addView(tagContentLayout);
        tagContentLayout.setBackground(getResources().getDrawable(R.drawable.mode_device_choose_bg));
        ArrayList<String> allMacs = macsByTag.get(allTagName);
        tagContentLayout.setListener(this);
        // chosenIndex must be set before setDeviceContexts, which marks, scrolls to and reports
        // that cell; the listener set just above receives that report.
        tagContentLayout.setChosen(chosenIndex);
        tagContentLayout.setDeviceContexts(allMacs);
    }

    /** A tapped tag shows its devices, the first one chosen. */
    @Override
    public void onTagChosen(String tag) {
        // The reset must come first because setDeviceContexts reads chosenIndex; this layout's own
        // chosenIndex keeps its old value.
        tagContentLayout.setChosen(0);
        tagContentLayout.setDeviceContexts(macsByTag.get(tag));
    }

    @Override
    public final void onDeviceChosen(String mac) {
        // Without an outer listener the choice is dropped.
        if (listener != null){
            listener.onDeviceChosen(mac);
        }
    }
}
