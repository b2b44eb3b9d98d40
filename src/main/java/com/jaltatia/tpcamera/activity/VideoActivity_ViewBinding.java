/*
 * Butter Knife binding for VideoActivity: the constructor resolves every view the activity uses
 * from one source view and stores each in a field of the activity, and unbind sets the same fields
 * back to null. Most controls come as a vertical and a horizontal copy, with v_ ids bound to Ver
 * or V fields and h_ ids bound to Hor or H fields. No listeners are attached here, so unbind has
 * nothing to detach. The assignments in the constructor and in unbind must be kept in step
 * whenever views are added or removed.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.GLSurfaceView.VideoSurfaceView;
import com.jaltatia.widget.SafeImageView;
import com.jaltatia.widget.imageTouch.TouchImageView;
import com.jaltatia.widget.rippleAnimation.RippleLayout;
import com.jaltatia.widget.rotate3dAnimation.CircleImageView;
import com.jaltatia.widget.stateimageview.StateImageButton;

/**
 * T is VideoActivity or a subclass, and the fields written below are reached directly, so they
 * must stay non-private in this package.
 */
public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
  /**
   * Holds the activity between construction and unbind and is null afterwards, which is how unbind
   * detects a repeated call.
   */
  protected T target;

  @UiThread
  public VideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string argument only names the failing field in the error message. The class argument
    // casts the found view, so a layout element of another type also makes the lookup fail.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.video_layout_root, "field 'mRootView'", ViewGroup.class);
    // Header bar, name text, back button and orientation switch come in pairs, with v_video_* ids
    // going to Ver fields and h_video_* ids to Hor fields.
    target.mVerHeaderBar = Utils.findRequiredViewAsType(source, R.id.v_video_header, "field 'mVerHeaderBar'", LinearLayout.class);
    target.mHorHeaderBar = Utils.findRequiredViewAsType(source, R.id.h_video_header, "field 'mHorHeaderBar'", LinearLayout.class);
    target.mVerDeviceName = Utils.findRequiredViewAsType(source, R.id.v_video_camera_name_text, "field 'mVerDeviceName'", TextView.class);
    target.mHorDeviceName = Utils.findRequiredViewAsType(source, R.id.h_video_camera_name_text, "field 'mHorDeviceName'", TextView.class);
    target.mVerBackBtn = Utils.findRequiredViewAsType(source, R.id.v_video_back_btn, "field 'mVerBackBtn'", ImageButton.class);
    target.mHorBackBtn = Utils.findRequiredViewAsType(source, R.id.h_video_back_btn, "field 'mHorBackBtn'", ImageButton.class);
    target.mVerSwitchOrientationBtn = Utils.findRequiredViewAsType(source, R.id.v_video_switch_orientation_btn, "field 'mVerSwitchOrientationBtn'", ImageButton.class);
    target.mHorSwitchOrientationBtn = Utils.findRequiredViewAsType(source, R.id.h_video_switch_orientation_btn, "field 'mHorSwitchOrientationBtn'", ImageButton.class);
    // mMiddleBar comes from the video_footer id, while mFooterBar below comes from
    // ll_operation_bar, so search by id, not by field name, when tracing these in the layout.
    target.mMiddleBar = Utils.findRequiredViewAsType(source, R.id.video_footer, "field 'mMiddleBar'", RelativeLayout.class);
    // Sound, ptz, vision and rotation buttons follow the same Ver/Hor pairing.
    target.mVerSoundSwitch = Utils.findRequiredViewAsType(source, R.id.v_video_sound_switch_btn, "field 'mVerSoundSwitch'", ImageButton.class);
    target.mHorSoundSwitch = Utils.findRequiredViewAsType(source, R.id.h_video_sound_switch_btn, "field 'mHorSoundSwitch'", ImageButton.class);
    target.mVerPtzBtn = Utils.findRequiredViewAsType(source, R.id.v_ptz_btn, "field 'mVerPtzBtn'", ImageButton.class);
    target.mHorPtzBtn = Utils.findRequiredViewAsType(source, R.id.h_ptz_btn, "field 'mHorPtzBtn'", ImageButton.class);
    target.mVerVisionBtn = Utils.findRequiredViewAsType(source, R.id.v_video_vision_btn, "field 'mVerVisionBtn'", ImageButton.class);
    target.mHorVisionBtn = Utils.findRequiredViewAsType(source, R.id.h_video_vision_btn, "field 'mHorVisionBtn'", ImageButton.class);
    target.mVerRotationBtn = Utils.findRequiredViewAsType(source, R.id.v_video_rotation_btn, "field 'mVerRotationBtn'", ImageButton.class);
    target.mHorRotationBtn = Utils.findRequiredViewAsType(source, R.id.h_video_rotation_btn, "field 'mHorRotationBtn'", ImageButton.class);
    target.mFooterBar = Utils.findRequiredViewAsType(source, R.id.ll_operation_bar, "field 'mFooterBar'", LinearLayout.class);
    // Record and photo are each bound once, as StateImageButton, with no Ver/Hor pair.
    target.mIbtnRecord = Utils.findRequiredViewAsType(source, R.id.sib_operator_record, "field 'mIbtnRecord'", StateImageButton.class);
    target.mIbtnPhoto = Utils.findRequiredViewAsType(source, R.id.sib_operator_photo, "field 'mIbtnPhoto'", StateImageButton.class);
    // Speaker panels and tip texts are paired again. The tip ids keep the v_/h_ prefix but use a
    // camel-case name instead of the video_ snake-case style.
    target.mVerSpeakerPanel = Utils.findRequiredViewAsType(source, R.id.v_speaker_panel, "field 'mVerSpeakerPanel'", RelativeLayout.class);
    target.mHorSpeakerPanel = Utils.findRequiredViewAsType(source, R.id.h_speaker_panel, "field 'mHorSpeakerPanel'", RelativeLayout.class);
    target.mVerSolmeRioTipsText = Utils.findRequiredViewAsType(source, R.id.v_solmeRioTipsTextView, "field 'mVerSolmeRioTipsText'", TextView.class);
    target.mHorSolmeRioTipsText = Utils.findRequiredViewAsType(source, R.id.h_solmeRioTipsTextView, "field 'mHorSolmeRioTipsText'", TextView.class);
    // mViewTimeTips comes from relativelayout_videoHolder, another field whose name does not match
    // its id.
    target.mViewTimeTips = Utils.findRequiredViewAsType(source, R.id.relativelayout_videoHolder, "field 'mViewTimeTips'", RelativeLayout.class);
    target.mTimestamp = Utils.findRequiredViewAsType(source, R.id.text_timestamp, "field 'mTimestamp'", TextView.class);
    target.mNetState = Utils.findRequiredViewAsType(source, R.id.tv_network_state, "field 'mNetState'", TextView.class);
    target.mLyScreen = Utils.findRequiredViewAsType(source, R.id.video_panel, "field 'mLyScreen'", RelativeLayout.class);
    // This is the only untyped lookup, so mImageBackGroud stays a plain View and the layout may
    // use any view type for viewBackGroud.
    target.mImageBackGroud = Utils.findRequiredView(source, R.id.viewBackGroud, "field 'mImageBackGroud'");
    // SafeImageView, TouchImageView, VideoSurfaceView, RippleLayout and CircleImageView come from
    // the com.jaltatia.widget packages. The layout must declare these classes, or subclasses of
    // them, for the casts to succeed.
    target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo_preview, "field 'mImgPhoto'", SafeImageView.class);
    target.mTxtLoadText = Utils.findRequiredViewAsType(source, R.id.dialog_status_tip, "field 'mTxtLoadText'", TextView.class);
    // The record panel and its time text are a container and a label bound once each, not Ver/Hor
    // copies.
    target.mFullScreenRecTimeLayout = Utils.findRequiredViewAsType(source, R.id.record_record_panel, "field 'mFullScreenRecTimeLayout'", RelativeLayout.class);
    target.mFullScreenRecTime = Utils.findRequiredViewAsType(source, R.id.textView_record_time, "field 'mFullScreenRecTime'", TextView.class);
    target.mVerCruiseControlLayout = Utils.findRequiredViewAsType(source, R.id.v_cruise_control_panel, "field 'mVerCruiseControlLayout'", LinearLayout.class);
    target.mHorCruiseControlLayout = Utils.findRequiredViewAsType(source, R.id.h_cruise_control_panel, "field 'mHorCruiseControlLayout'", LinearLayout.class);
    target.mVHorizontalCruiseBtn = Utils.findRequiredViewAsType(source, R.id.v_horizontal_cruise_btn, "field 'mVHorizontalCruiseBtn'", StateImageButton.class);
    target.mHHorizontalCruiseBtn = Utils.findRequiredViewAsType(source, R.id.h_horizontal_cruise_btn, "field 'mHHorizontalCruiseBtn'", StateImageButton.class);
    target.mVVerticalCruiseBtn = Utils.findRequiredViewAsType(source, R.id.v_vertical_cruise_btn, "field 'mVVerticalCruiseBtn'", StateImageButton.class);
    target.mHVerticalCruiseBtn = Utils.findRequiredViewAsType(source, R.id.h_vertical_cruise_btn, "field 'mHVerticalCruiseBtn'", StateImageButton.class);
    target.mVBackToSituBtn = Utils.findRequiredViewAsType(source, R.id.v_back_to_situ_btn, "field 'mVBackToSituBtn'", StateImageButton.class);
    target.mHBackToSituBtn = Utils.findRequiredViewAsType(source, R.id.h_back_to_situ_btn, "field 'mHBackToSituBtn'", StateImageButton.class);
    target.mVStopCruiseBtn = Utils.findRequiredViewAsType(source, R.id.v_stop_cruise_btn, "field 'mVStopCruiseBtn'", StateImageButton.class);
    target.mHStopCruiseBtn = Utils.findRequiredViewAsType(source, R.id.h_stop_cruise_btn, "field 'mHStopCruiseBtn'", StateImageButton.class);
    // These two fields drop the m prefix used elsewhere, and their ids equal their field names.
    target.videoSurfaceView = Utils.findRequiredViewAsType(source, R.id.videoSurfaceView, "field 'videoSurfaceView'", VideoSurfaceView.class);
    target.videoTouchImageView = Utils.findRequiredViewAsType(source, R.id.videoTouchImageView, "field 'videoTouchImageView'", TouchImageView.class);
    // Resolution and quality texts are paired as well, though the Hor/Ver order flips between the
    // two pairs.
    target.mHorVideoResolutionTv = Utils.findRequiredViewAsType(source, R.id.h_video_resolution_tv, "field 'mHorVideoResolutionTv'", TextView.class);
    target.mVerVideoResolutionTv = Utils.findRequiredViewAsType(source, R.id.v_video_resolution_tv, "field 'mVerVideoResolutionTv'", TextView.class);
    target.mVerVideoQualityTv = Utils.findRequiredViewAsType(source, R.id.v_video_quality_tv, "field 'mVerVideoQualityTv'", TextView.class);
    target.mHorVideoQualityTv = Utils.findRequiredViewAsType(source, R.id.h_video_quality_tv, "field 'mHorVideoQualityTv'", TextView.class);
    target.mViewLoading = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'mViewLoading'", RelativeLayout.class);
    target.rippleLayout = Utils.findRequiredViewAsType(source, R.id.ripple_layout, "field 'rippleLayout'", RippleLayout.class);
    // mIbtnSpeek, sibFrameLayout and circleImageView come from ids sharing the sib_operator_speek
    // stem.
    target.mIbtnSpeek = Utils.findRequiredViewAsType(source, R.id.sib_operator_speek, "field 'mIbtnSpeek'", StateImageButton.class);
    target.sibFrameLayout = Utils.findRequiredViewAsType(source, R.id.fly_sib_operator_speek, "field 'sibFrameLayout'", FrameLayout.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.sib_operator_speek_circle, "field 'circleImageView'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the activity drop its view references once unbound. Any field added
    // to the constructor needs a matching line here.
    target.mRootView = null;
    target.mVerHeaderBar = null;
    target.mHorHeaderBar = null;
    target.mVerDeviceName = null;
    target.mHorDeviceName = null;
    target.mVerBackBtn = null;
    target.mHorBackBtn = null;
    target.mVerSwitchOrientationBtn = null;
    target.mHorSwitchOrientationBtn = null;
    target.mMiddleBar = null;
    target.mVerSoundSwitch = null;
    target.mHorSoundSwitch = null;
    target.mVerPtzBtn = null;
    target.mHorPtzBtn = null;
    target.mVerVisionBtn = null;
    target.mHorVisionBtn = null;
    target.mVerRotationBtn = null;
    target.mHorRotationBtn = null;
    target.mFooterBar = null;
    target.mIbtnRecord = null;
    target.mIbtnPhoto = null;
    target.mVerSpeakerPanel = null;
    target.mHorSpeakerPanel = null;
    target.mVerSolmeRioTipsText = null;
    target.mHorSolmeRioTipsText = null;
    target.mViewTimeTips = null;
    target.mTimestamp = null;
    target.mNetState = null;
    target.mLyScreen = null;
    target.mImageBackGroud = null;
    target.mImgPhoto = null;
    target.mTxtLoadText = null;
    target.mFullScreenRecTimeLayout = null;
    target.mFullScreenRecTime = null;
    target.mVerCruiseControlLayout = null;
    target.mHorCruiseControlLayout = null;
    target.mVHorizontalCruiseBtn = null;
    target.mHHorizontalCruiseBtn = null;
    target.mVVerticalCruiseBtn = null;
    target.mHVerticalCruiseBtn = null;
    target.mVBackToSituBtn = null;
    target.mHBackToSituBtn = null;
    target.mVStopCruiseBtn = null;
    target.mHStopCruiseBtn = null;
    target.videoSurfaceView = null;
    target.videoTouchImageView = null;
    target.mHorVideoResolutionTv = null;
    target.mVerVideoResolutionTv = null;
    target.mVerVideoQualityTv = null;
    target.mHorVideoQualityTv = null;
    target.mViewLoading = null;
    target.rippleLayout = null;
    target.mIbtnSpeek = null;
    target.sibFrameLayout = null;
    target.circleImageView = null;

    // Clearing target last makes any later unbind call hit the guard above.
    this.target = null;
  }
}
