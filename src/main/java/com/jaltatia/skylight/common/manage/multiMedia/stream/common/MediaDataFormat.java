package com.jaltatia.skylight.common.manage.multiMedia.stream.common;

/**
 * The content type of one part of a camera stream, as given in its Content-Type header.
 */
public enum MediaDataFormat {
    VIDEO_H264("video/h264"),
    VIDEO_JPEG("image/jpeg"),
    AUDIO_AAC("audio/aac"),
    AUDIO_WAV("audio/wav"),
    VOD_START_FRAME("startvideoframe"),
    VOD_END_FRAME("lastvideoframe");

    private final String value;

    MediaDataFormat(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Null for an unknown content type.
     */
    public static MediaDataFormat fromValue(String value) {
        for (MediaDataFormat format : values()) {
            if (format.value.equalsIgnoreCase(value)) {
                return format;
            }
        }
        return null;
    }
}
