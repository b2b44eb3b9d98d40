/*
 * Describes live stream offerings on top of the inherited OptsBaseBeen fields, with separate lists
 * for audio-only, video-only and combined audio_video entries, plus one port number. Each list
 * element is a small static nested holder with a url and codec text. Video and AudioVideo also
 * carry a list of resolution strings, and AudioVideo adds an encrypt list. All lists are null
 * until set and are stored by reference, so edits made through a getter change this object.
 */
package com.jaltatia.tpcamera.model.function;

import java.util.List;

public class LiveStreamBeen extends OptsBaseBeen{

    /**
     * Null, not empty, until setAudio runs, so callers iterating it must check it first.
     */
    private List<Audio> audio;
    private List<AudioVideo> audio_video;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int port;
    private List<Video> video;

    public List<Audio> getAudio() {
        return audio;
    }

    public List<AudioVideo> getAudio_video() {
        return audio_video;
    }

    public int getPort() {
        return port;
    }

    public List<Video> getVideo() {
        return video;
    }

    public void setAudio(List<Audio> audio) {
        this.audio = audio;
    }

    public void setAudio_video(List<AudioVideo> audio_video) {
        this.audio_video = audio_video;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setVideo(List<Video> video) {
        this.video = video;
    }

    /**
     * Static nested, so entries can be built on their own and added to the audio list.
     */
    public static class Audio{
        private String audio_codec;
        private String url;

        public String getAudio_codec() {
            return audio_codec;
        }

        public String getUrl() {
            return url;
        }

        public void setAudio_codec(String audio_codec) {
            this.audio_codec = audio_codec;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Its resolutions list is null until set and is held by reference like the outer lists.
     */
    public static class Video{
        private List<String> resolutions;
        private String url;
        private String video_codec;

        public List<String> getResolutions() {
            return resolutions;
        }

        public String getUrl() {
            return url;
        }

        public String getVideo_codec() {
            return video_codec;
        }

        public void setResolutions(List<String> resolutions) {
            this.resolutions = resolutions;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideo_codec(String video_codec) {
            this.video_codec = video_codec;
        }
    }

    /**
     * Combines the codec fields of Audio and Video in one entry and adds the encrypt list, which
     * neither of the other two has.
     */
    public static class AudioVideo{
        private String audio_codec;
        private List<String> encrypt;
        private List<String> resolutions;
        private String url;
        private String video_codec;

        public String getAudio_codec() {
            return audio_codec;
        }

        public List<String> getEncrypt() {
            return encrypt;
        }

        public List<String> getResolutions() {
            return resolutions;
        }

        public String getUrl() {
            return url;
        }

        public String getVideo_codec() {
            return video_codec;
        }

        public void setAudio_codec(String audio_codec) {
            this.audio_codec = audio_codec;
        }

        public void setEncrypt(List<String> encrypt) {
            this.encrypt = encrypt;
        }

        public void setResolutions(List<String> resolutions) {
            this.resolutions = resolutions;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideo_codec(String video_codec) {
            this.video_codec = video_codec;
        }
    }
}
