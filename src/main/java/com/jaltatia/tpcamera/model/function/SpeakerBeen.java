/*
 * Describes speaker output as a port number plus a list of AudioCodec entries, each pairing a
 * codec name with a URL; the port reads 0 until set and the list reads null.
 */
package com.jaltatia.tpcamera.model.function;

import java.util.List;

public class SpeakerBeen extends OptsBaseBeen {

    private List<AudioCodec> audio;
    private int port;

    public List<AudioCodec> getAudio() {
        return audio;
    }

    public int getPort() {
        return port;
    }

    public void setAudio(List<AudioCodec> audio) {
        this.audio = audio;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * One playback endpoint: the codec name and the URL that takes it.
     */
    public static class AudioCodec {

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
}
