/*
 * Holds one message record: duration, read flag, thumbnail, a timestamp kept as an int, the type
 * text and the video file name. Instances make up the message_info list of MessageResponseVO. The
 * underscore names are kept as they stand, and every accessor reads or writes its field directly
 * with no checks.
 */
package com.jaltatia.tpcamera.model;

public class MessageInfo {
  private int duration;
  private int read_flag;
  private String thumbnail;
  private int timestamp;
  private String type;
  private String video_name;

  public int getDuration() {
    return duration;
  }

  public int getRead_flag() {
    return read_flag;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public int getTimestamp() {
    return timestamp;
  }

  public String getType() {
    return type;
  }

  public String getVideo_name() {
    return video_name;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setRead_flag(int read_flag) {
    this.read_flag = read_flag;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public void setTimestamp(int timestamp) {
    this.timestamp = timestamp;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setVideo_name(String video_name) {
    this.video_name = video_name;
  }
}
