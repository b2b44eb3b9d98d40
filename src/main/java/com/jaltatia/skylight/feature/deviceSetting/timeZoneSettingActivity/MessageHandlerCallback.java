package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.cloudmessaging.zzt;
import com.jaltatia.widget.liveControlView.LiveControlView;
import com.jaltatia.widget.liveFloatingView.LiveFloatingView;

import java.util.HashMap;

import app.messenger.MessengerIpcClient;
import app.messenger.MessengerIpcRequest;

import app.service.BindingKey;
import app.service.Checks;
import app.service.ClientSupervisor;
import app.service.ServiceBinding;

import app.tasks.DeviceCallbackTask;
import app.tasks.TaskQueue;

import app.util.LogUtils;

/**
 * One Handler callback serving several owners. kind decides how target is cast and what each
 * message means, so target must match kind.
 */
public final class MessageHandlerCallback implements Handler.Callback {
  public final int kind;
  public final Object target;

  public MessageHandlerCallback(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override // android.os.Handler.Callback
  public final boolean handleMessage(Message message) {
    ComponentName componentName;
    int kind = this.kind;
    boolean handled = true;
    // Kind 0: what 0 refreshes the time zone list. It returns false, so the Handler's own
    // handleMessage still runs.
    if (kind == 0) {
      if (message.what == 0) {
        ((TimeZoneSettingActivity) this.target).adapter.notifyDataSetChanged();
      }
      return false;
    } else if (kind == 1) {
      // Kinds 1 and 2: what 100 fires the target's delayed action, and other values are ignored.
      if (message.what == 100) {
        int mode = LiveControlView.defaultMode;
        ((LiveControlView) this.target).onDelayedMessage();
      }
      return false;
    } else if (kind == 2) {
      if (message.what == 100) {
        int mode = LiveFloatingView.defaultMode;
        ((LiveFloatingView) this.target).onDelayedMessage();
      }
      return false;
    } else if (kind == 3) {
      // Kind 3: arg1 carries the id of the pending IPC request.
      int requestId = message.arg1;
      if (Log.isLoggable("MessengerIpcClient", 3)) {
        LogUtils.logDebug(requestId, "Received response to request: ", "MessengerIpcClient");
      }
      MessengerIpcClient messengerIpcClient = (MessengerIpcClient) this.target;
      MessengerIpcRequest messengerIpcRequest;
      // Lookup and removal happen under the client's lock, so a response is matched to a request
      // at most once.
      synchronized (messengerIpcClient) {
        messengerIpcRequest = (MessengerIpcRequest) messengerIpcClient.requests.get(requestId);
        if (messengerIpcRequest == null) {
          Log.w("MessengerIpcClient", "Received response for unknown request: " + requestId);
          return true;
        }
        messengerIpcClient.requests.remove(requestId);
        messengerIpcClient.onRequestRemoved();
      }
      Bundle data = message.getData();
      // An "unsupported" flag turns the reply into an error with code 4 instead of a response.
      if (data.getBoolean("unsupported", false)) {
        messengerIpcRequest.onError(new zzt(4, "Not supported by GmsCore", null));
      } else {
        messengerIpcRequest.onResponse(data);
      }
      return true;
    } else if (kind == 4) {
      int what = message.what;
      if (what != 0) {
        if (what != 1) {
          handled = false;
        } else {
          Object supervisor = this.target;
          HashMap bindings = ((ClientSupervisor) supervisor).bindings;
          synchronized (bindings) {
            BindingKey key = (BindingKey) message.obj;
            ServiceBinding binding = (ServiceBinding) ((ClientSupervisor) supervisor).bindings.get(key);
            // Only a binding still in state 3 counts as timed out; anything else is ignored.
            if (!(binding == null || binding.state != 3)) {
              String keyText = String.valueOf(key);
              // 47 is the length of the fixed prefix, so the builder is sized exactly.
              StringBuilder sb = new StringBuilder(keyText.length() + 47);
              sb.append("Timeout waiting for ServiceConnection callback ");
              sb.append(keyText);
              Log.e("GmsClientSupervisor", sb.toString(), new Exception());
              componentName = binding.componentName;
              // If no component was recorded, a placeholder named "unknown" under the key's
              // package is used.
              if (componentName == null) {
                String packageName = key.packageName;
                Checks.checkNotNull(packageName);
                componentName = new ComponentName(packageName, "unknown");
              }
              binding.onServiceDisconnected(componentName);
            }
          }
        }
      } else {
        HashMap bindings = ((ClientSupervisor) this.target).bindings;
        synchronized (bindings) {
          BindingKey key = (BindingKey) message.obj;
          ServiceBinding binding = (ServiceBinding) ((ClientSupervisor) this.target).bindings.get(key);
          // Unbinds only when no clients remain. The entry is removed whether or not it was still
          // bound.
          if (binding != null && binding.clients.isEmpty()) {
            if (binding.bound) {
              BindingKey bindingKey = binding.key;
              // Cancels this binding's pending timeout (what 1) before unbinding.
              binding.supervisor.handler.removeMessages(1, bindingKey);
              ClientSupervisor owner = binding.supervisor;
              owner.tracker.unbindService(owner.context, binding);
              binding.bound = false;
              binding.state = 2;
            }
            ((ClientSupervisor) this.target).bindings.remove(key);
          }
        }
      }
      return handled;
    } else {
      // Any other kind: what 1 runs the task and what 2 hands it back to the delegate. Only what 1
      // counts as handled.
      int what = message.what;
      TaskQueue taskQueue = (TaskQueue) this.target;
      if (what == 1) {
        taskQueue.handleTask((DeviceCallbackTask) message.obj);
      } else {
        if (what == 2) {
          DeviceCallbackTask deviceCallbackTask = (DeviceCallbackTask) message.obj;
          taskQueue.delegate.release(deviceCallbackTask);
        }
        handled = false;
      }
      return handled;
    }
  }
}
