/*
 * Handles toolbar back buttons and several small in-place click actions across the app's screens
 * and widgets, choosing one by an integer code fixed at construction. Most codes cast the target
 * to a screen and call onBackPressed, or dismiss a dialog. A few do more work inline: opening the
 * schedule editor for a tapped row, toggling password visibility, deleting a feedback picture,
 * switching the chosen tag, forwarding a device cell click, and flipping video rotation through
 * rotateVideo. The class implements View.OnClickListener directly, so onClick itself runs the
 * chosen case.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.callbacks.ItemScheduleListener;
import app.callbacks.ScheduleItemViewHolder;
import app.common.DelegatingListener;
import app.feedback.FeedbackPicCallback;
import app.feedback.FeedbackPicListener;
import app.feedback.FeedbackPicViewHolder;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.deviceSetting.DeviceSettingActivity;
import com.jaltatia.skylight.feature.deviceSetting.RemoveDeviceDialog;
import com.jaltatia.skylight.feature.deviceSetting.cameraInfoActivity.CameraInfoActivity;
import com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity.CameraNameSettingActivity;
import com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity.FirmwareUpdateActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.LocationSettingActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CustomizeAvatarActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation.NameLocationActivity;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZoneSettingActivity;
import com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl.DeviceReorderActivity;
import com.jaltatia.skylight.feature.mainTab.me.about.AboutActivity;
import com.jaltatia.skylight.feature.mainTab.me.faq.FaqActivity;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackActivity;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackInfoActivity;
import com.jaltatia.skylight.feature.mode.motionDetect.MotionDetectActivity;
import com.jaltatia.skylight.feature.mode.motionDetect.MotionDetectCurrentActivity;
import com.jaltatia.skylight.feature.mode.schedule.ScheduleCurrentActivity;
import com.jaltatia.skylight.feature.mode.schedule.ScheduleEditActivity;
import com.jaltatia.skylight.feature.mode.soundDetect.SoundDetectActivity;
import com.jaltatia.skylight.feature.mode.soundDetect.SoundDetectCurrentActivity;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingActivity;
import com.jaltatia.skylight.feature.play.VideoPlayActivity;
import com.jaltatia.skylight.feature.play.control.imageControl.FullscreenImageControlFragment;
import com.jaltatia.skylight.feature.play.control.imageControl.ImageControlFragment;
import com.jaltatia.skylight.feature.play.control.imageControl.ImageControlPresenter;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.feedbackPicView.AddPicClickListener;
import com.jaltatia.widget.feedbackPicView.FeedbackPicView;
import com.jaltatia.widget.feedbackPicView.FeedbackWithPicAdapter;
import com.jaltatia.widget.modeDeviceChoose.TagChooseLayout;
import com.jaltatia.widget.modeDeviceChoose.TagContentDeviceView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import org.apache.commons.lang.BooleanUtils;

import java.util.Arrays;
import java.util.List;

public final class NavigationClickListener implements View.OnClickListener {

    /**
     * Case selector. Codes 5, 11, 16 and 29, and any value below 0 or above 35, have no case and
     * reach the default, which treats target as a FeedBackInfoActivity.
     */
    public final int type;
    /**
     * For most codes this is the screen or dialog itself. For 4, 10, 19, 20, 32 and 33 it is a
     * view holder or custom widget whose fields the case reads.
     */
    public final Object target;

    /**
     * Stores the pair without checking it, so a target of the wrong class throws
     * ClassCastException at the first click.
     */
    public NavigationClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((MotionDetectActivity) target).onBackPressed();
                break;
            case 1:
                ((MotionDetectCurrentActivity) target).onBackPressed();
                break;
            case 2:
                ((ScheduleCurrentActivity) target).onBackPressed();
                break;
            case 3:
                ((ScheduleEditActivity) target).onBackPressed();
                break;
            case 4:
                // Code 4, a tap on a schedule row, opens ScheduleEditActivity in modify mode,
                // pre-filled with that row's schedule.
                ScheduleItemViewHolder that = (ScheduleItemViewHolder) target;
                // The row container's tag must hold the Integer adapter position; unboxing a
                // missing tag throws a NullPointerException.
                final int adapterPosition = (int) that.container.getTag();
                final ItemScheduleListener itemChange = that.changeListener;
                if (itemChange != null) {
                    // The row's change listener is the schedule screen itself, so it is cast back
                    // to reach its list and fields. With no listener the tap does nothing.
                    final ScheduleCurrentActivity activity = (ScheduleCurrentActivity) itemChange;
                    Log.logError("scheduleList", activity.scheduleList.toString());
                    activity.selectedPosition = adapterPosition;
                    // An empty list skips the launch, though selectedPosition has already been set
                    // to the tapped position.
                    if (activity.scheduleList.size() > 0) {
                        final Schedule scheduleListItem = (Schedule) activity.scheduleList.get(adapterPosition);
                        final Intent startTimeIntent = new Intent(activity, ScheduleEditActivity.class);
                        startTimeIntent.putExtra("canPastMidnight", activity.supportsPastMidnight);
                        startTimeIntent.putExtra("mode", "modify");
                        startTimeIntent.putExtra("startTime", scheduleListItem.getBeginTime());
                        startTimeIntent.putExtra("endTime", scheduleListItem.getEndTime());
                        List<String> list = scheduleListItem.getWeekDay();
                        // index 0 is Sunday, 1..6 are Monday..Saturday
                        boolean[] weekDayArr = new boolean[7];
                        // For a weekday list of SUN and WED the array becomes true, false, false,
                        // true, false, false, false. Strings other than these seven upper-case
                        // three-letter names set nothing.
                        if (list.contains("MON")) {
                            weekDayArr[1] = true;
                        }
                        if (list.contains("TUE")) {
                            weekDayArr[2] = true;
                        }
                        if (list.contains("WED")) {
                            weekDayArr[3] = true;
                        }
                        if (list.contains("THU")) {
                            weekDayArr[4] = true;
                        }
                        if (list.contains("FRI")) {
                            weekDayArr[5] = true;
                        }
                        if (list.contains("SAT")) {
                            weekDayArr[6] = true;
                        }
                        if (list.contains("SUN")) {
                            weekDayArr[0] = true;
                        }
                        startTimeIntent.putExtra("weekDayArr", weekDayArr);
                        // Request code 0 identifies this launch when the result comes back to
                        // ScheduleCurrentActivity.
                        activity.startActivityForResult(startTimeIntent, 0);
                    }
                }
                break;
            case 6:
                ((SoundDetectActivity) target).onBackPressed();
                break;
            case 7:
                ((SoundDetectCurrentActivity) target).onBackPressed();
                break;
            case 8:
                ((TimeZoneSettingActivity) target).onBackPressed();
                break;
            case 9:
                ((DeviceReorderActivity) target).onBackPressed();
                break;
            case 10:
                final MultiOperationInputLayout layout = (MultiOperationInputLayout) target;
                // The selection end is captured before the transformation method is swapped and
                // reapplied after it.
                final int selectionEnd = layout.editText.getSelectionEnd();
                // toggles between hidden and visible password text, keeping the cursor
                if (layout.editText != null && layout.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    // A null transformation shows plain text. The toggle's checked state mirrors
                    // this in both branches, with checked meaning visible.
                    layout.editText.setTransformationMethod(null);
                    layout.passwordVisibleToggle.setChecked(true);
                } else {
                    layout.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    layout.passwordVisibleToggle.setChecked(false);
                }
                layout.editText.setSelection(selectionEnd);
                break;
            case 12:
                ((DeviceSettingActivity) target).onBackPressed();
                break;
            case 13:
                ((RemoveDeviceDialog) target).dismissAllowingStateLoss();
                break;
            case 14:
                ((OnBoardingActivity) target).onBackPressed();
                break;
            case 15:
                ((CameraInfoActivity) target).onBackPressed();
                break;
            case 17:
                ((CameraNameSettingActivity) target).onBackPressed();
                break;
            case 18:
                ((FirmwareUpdateActivity) target).onBackPressed();
                break;
            case 19:
                ((ErrorBar) target).hide();
                break;
            case 20:
                // Code 20 is the delete button on a feedback picture. The delete listener is
                // unwrapped to its view holder, and the holder's callback to the adapter that owns
                // the picture paths.
                final FeedbackPicListener listener = ((FeedbackPicView) target).deleteListener;
                if (listener != null) {
                    final FeedbackPicViewHolder viewHolder = (FeedbackPicViewHolder) ((DelegatingListener) listener).delegate;
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder is
                    // not bound, which the range check below rejects.
                    final int pos = viewHolder.getAdapterPosition();
                    final FeedbackPicCallback callback = viewHolder.adapter;
                    if (callback != null) {
                        FeedbackWithPicAdapter picAdapter = ((AddPicClickListener) callback).adapter;
                        // Only slots before currentAddPosition hold pictures. With
                        // currentAddPosition 3, tapping position 1 removes the second path, lowers
                        // currentAddPosition to 2 and redraws the whole list. Position 3 or above,
                        // or -1, changes nothing.
                        if (pos < picAdapter.currentAddPosition && pos >= 0) {
                            picAdapter.pathList.remove(pos);
                            picAdapter.currentAddPosition -= 1;
                            picAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 21:
                ((LocationSettingActivity) target).onBackPressed();
                break;
            case 22:
                ((VideoPlayActivity) target).onBackPressed();
                break;
            case 23:
                ((CropAvatarActivity) target).onBackPressed();
                break;
            case 24:
                ((CustomizeAvatarActivity) target).onBackPressed();
                break;
            case 25:
                ((AboutActivity) target).onBackPressed();
                break;
            case 26:
                ((NameLocationActivity) target).onBackPressed();
                break;
            case 27:
                // Goes through a static helper on FaqActivity, passing the instance, instead of
                // calling its onBackPressed.
                FaqActivity.invokeSuperOnBackPressed((FaqActivity) target);
                break;
            case 28:
                ((FeedBackActivity) target).onBackPressed();
                break;
            case 30:
                // Toolbar navigation of the screens that only go back.
                ((Activity) target).onBackPressed();
                break;
            // Any DialogFragment subclass fits here, closed the same way as code 13.
            case 31:
                ((DialogFragment) target).dismissAllowingStateLoss();
                break;
            case 32: {
                // A tag of the mode screen's device chooser: it becomes the only highlighted tag.
                TagChooseLayout tagLayout = (TagChooseLayout) target;
                // The old tag is unchosen through the previous selectedIndex before the index is
                // replaced, so tapping the tag that is already chosen unchooses and then rechooses
                // it.
                tagLayout.setUnChosen(tagLayout.tagViews.get(tagLayout.selectedIndex));
                tagLayout.setChosen((TextView) view);
                // The clicked view's tag must be its Integer index in tagViews, because the next
                // tap uses that index to find the view to unchoose.
                tagLayout.selectedIndex = (Integer) view.getTag();
                if (tagLayout.listener != null) {
                    // The listener receives the tag's hint text, not its displayed text. With no
                    // listener the highlight still changes.
                    tagLayout.listener.onTagChosen(((TextView) view).getHint().toString());
                }
                break;
            }
            case 33: {
                TagContentDeviceView cell = (TagContentDeviceView) target;
                if (cell.listener != null) {
                    // Passes the Integer tag of the cell itself, not of the clicked view, so the
                    // cell's tag must be set before clicks arrive.
                    cell.listener.onDeviceClick((Integer) cell.getTag());
                }
                break;
            }
            case 34:
                // The video rotate button: the camera is asked for the opposite of the rotation
                // that it last reported.
                rotateVideo(((ImageControlFragment) target).deviceContext);
                break;
            case 35:
                rotateVideo(((FullscreenImageControlFragment) target).deviceContext);
                break;
            default:
                ((FeedBackInfoActivity) target).onBackPressed();
                break;
        }
    }

    /**
     * Reads the last reported rotation and asks for its opposite. A missing device state or a null
     * rotate flag counts as not rotated, because BooleanUtils.isTrue is false for null, and so the
     * request is true. A reported true sends false.
     */
    private static void rotateVideo(DeviceContext deviceContext) {
        boolean rotated = deviceContext.getDeviceState() != null && BooleanUtils.isTrue(deviceContext.getDeviceState().getImageRotateState());
        ImageControlPresenter.setVideoRotation(deviceContext, !rotated);
    }
}
