package com.jaltatia.skylight.common.jni;

/**
 * Wraps one native MP4 packer identified by packerHandle. A handle of 0 means no packer exists.
 */
public class MP4Encoder {
  static {
    System.loadLibrary("TPMp4Encoder");
  }

  private native int delPackerNative(long handle);

  private native long iniPackerNative(String path, String extension, int sourceVideoWidth,
                                      int targetVideoWidth, int videoType, int audioType);

  private native int packAudioNative(byte[] audio, int length, long audioTimeStamp, long handle);

  private native int packVideoNative(byte[] video, int length, long videoTimeStamp, long handle);

  public long packerHandle;

  public final int release() {
    // The handle is zeroed after the native delete, so later calls pass 0 instead of a released
    // handle.
    int releaseRet = delPackerNative(packerHandle);
    packerHandle = 0;
    return releaseRet;
  }

  /**
   * @param  path  Local download path of the video file
   * @param  name  video file name
   * @param  target_width  The video frame width
   * @return 0 -- success 　　　-1 -- failed
   */
  public final int init(int source_width, String path, String name, int target_width) {
    // Video and audio types are always 1 here. A nonzero handle is the only success test.
    packerHandle = iniPackerNative(path, name, source_width, target_width, 1, 1);
    if (this.packerHandle != 0) {
      return 0;
    } else {
      return -1;
    }
  }

  /**
   * @param  audio  Video recording audio data
   * @param  audio_timestamp  Time stamp(Video recording audio)
   */
    public final int packAudio(byte[] audio, int length, long audio_timestamp) {
        // Uses whatever handle is current, so call only between a successful init and release.
        return this.packAudioNative(audio, length, audio_timestamp, this.packerHandle);
    }

  /**
   * @param  audio  Video recording video data
   * @param  video_timestamp  Time stamp(Video recording video)
   */
    public final int packVideo(byte[] audio, int length, long video_timestamp) {
        return this.packVideoNative(audio, length, video_timestamp, this.packerHandle);
    }
}
