/*
 * Handler callback shared by three owners and chosen by kind. With kind 0, message 0 refreshes
 * TimeZoneSettingActivity's list; with kinds 1 and 2, message 100 refreshes the upgrade state of a
 * LiveControlView or a LiveFloatingView. Every path returns false, so the Handler still passes
 * each message on to its own handleMessage.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.widget.liveControlView.LiveControlView;
import com.jaltatia.widget.liveFloatingView.LiveFloatingView;

public final class MessageHandlerCallback implements Handler.Callback {
  public final int kind;
  /**
   * Is cast to the type that matches kind, so target and kind must be given as a matching pair.
   */
  public final Object target;

  public MessageHandlerCallback(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override // android.os.Handler.Callback
  public final boolean handleMessage(Message message) {
    int kind = this.kind;
    if (kind == 0) {
      if (message.what == 0) {
        ((TimeZoneSettingActivity) this.target).adapter.notifyDataSetChanged();
      }
      return false;
    } else if (kind == 1) {
      if (message.what == 100) {
        ((LiveControlView) this.target).refreshUpgradeState();
      }
      return false;
    } else if (kind == 2) {
      if (message.what == 100) {
        ((LiveFloatingView) this.target).updateUpgradeState();
      }
      return false;
    }
    // Any other kind handles nothing.
    return false;
  }
}
