/*
 * Keeps a pair of play/pause checkboxes in step and drives the player from user taps; checked
 * means paused. Mode 0 copies the state to the full-screen box, and any other mode copies it to
 * the normal box. setChecked with an unchanged state fires no further callback, so mirroring stops
 * after one hop. Only a pressed button reaches the player, so a programmatic change does not call
 * it twice.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.widget.CompoundButton;

public  final class PlayControlCheckListener implements CompoundButton.OnCheckedChangeListener{
    public final int mode;     // 0-同步全屏按钮，其他-同步普通按钮
    public final MemoriesVideoPlayNC200Activity activity;
    public PlayControlCheckListener(MemoriesVideoPlayNC200Activity act,int mMode){
        this.mode=mMode;
        this.activity=act;
    }
    @Override
    public final  void onCheckedChanged(CompoundButton p,boolean isSelect){
        switch (mode){
            case 0:
                activity.resumePausePlayFullScreenCheckBox.setChecked(isSelect);
                if (p.isPressed()) {
                    if (isSelect) {
                        if (activity.player!=null)
                            activity.player.pause();
                    } else {
                        if (activity.player!=null){
                            // A playing player only needs resume; otherwise the video is reopened
                            // at offset 0 and started.
                            if (activity.player.isPlaying())
                                activity.player.resume();
                            else {
                                activity.player.openStream(activity.memoryBean.getVideoPath(), 0);
                                activity.player.play();
                            }
                        }
                    }
                }
                break;
            default:
                activity.resumePausePlayCheckBox.setChecked(isSelect);
                if (p.isPressed()) {
                    if (isSelect) {
                        if (activity.player!=null)
                            activity.player.pause();
                    } else {
                        if (activity.player!=null){
                            if (activity.player.isPlaying())
                                activity.player.resume();
                            else {
                                activity.player.openStream(activity.memoryBean.getVideoPath(), 0);
                                activity.player.play();
                            }
                        }
                    }
                }
                break;
        }
    }
}
