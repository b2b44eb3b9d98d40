/*
 * Holds the SD-card capability data for a device. Each option group is kept as an OptsBaseBeen or
 * a subclass, stream and command endpoints are lists of the nested AudioVideo and Control records,
 * and there is a port and a card type string. Nothing here computes or validates; every getter
 * returns exactly the reference or value last stored by its setter. Unset object fields stay null
 * and port stays 0. Lists are stored by reference, so changing a list after setting it also
 * changes what later getters return.
 */
package com.jaltatia.tpcamera.model.function;

import java.util.List;

public class SdCardBeen extends OptsBaseBeen {

    private OptsBaseBeen all_message;
    /**
     * One entry per audio/video endpoint, each pairing a URL with its audio and video codec names;
     * null until setAudio_video is called.
     */
    private List<AudioVideo> audio_video;
    /**
     * Command endpoints, each pairing a command name with a URL.
     */
    private List<Control> control;
    private OptsBaseBeen del_message;
    private OptsBaseBeen del_multi_message;
    private OptsBaseBeen del_process;
    private OptsBaseBeen message_date_list;
    private OptsBaseBeen message_file;
    private OptsBaseBeen message_list;
    private OptsBaseBeen message_read_flag;
    /**
     * Plain int, so an absent value reads as 0 rather than null; an unset port cannot be told
     * apart from port 0.
     */
    private int port;
    private OptsBaseBeen sd_state;
    /**
     * Unlike the other option groups, formatting uses SdFileSystemBean, which adds the array of
     * file-system choices to the inherited OptsBaseBeen data.
     */
    private SdFileSystemBean format_sd_card;
    /**
     * The accessors keep the same uppercase SD prefix, getSD_card_type and setSD_card_type, unlike
     * the lowercase naming of the other fields.
     */
    private String SD_card_type;

    public OptsBaseBeen getAll_message() {
        return all_message;
    }

    public List<AudioVideo> getAudio_video() {
        return audio_video;
    }

    public List<Control> getControl() {
        return control;
    }

    public OptsBaseBeen getDel_message() {
        return del_message;
    }

    public OptsBaseBeen getDel_multi_message() {
        return del_multi_message;
    }

    public OptsBaseBeen getDel_process() {
        return del_process;
    }

    public SdFileSystemBean getFormat_sd_card() {
        return format_sd_card;
    }

    public OptsBaseBeen getMessage_date_list() {
        return message_date_list;
    }

    public OptsBaseBeen getMessage_file() {
        return message_file;
    }

    public OptsBaseBeen getMessage_list() {
        return message_list;
    }

    public OptsBaseBeen getMessage_read_flag() {
        return message_read_flag;
    }

    public int getPort() {
        return port;
    }

    public String getSD_card_type() {
        return SD_card_type;
    }

    public OptsBaseBeen getSd_state() {
        return sd_state;
    }

    public void setAll_message(OptsBaseBeen all_message) {
        this.all_message = all_message;
    }

    /**
     * Stores the caller's list itself, not a copy; passing null clears it.
     */
    public void setAudio_video(List<AudioVideo> audio_video) {
        this.audio_video = audio_video;
    }

    public void setControl(List<Control> control) {
        this.control = control;
    }

    public void setDel_message(OptsBaseBeen del_message) {
        this.del_message = del_message;
    }

    public void setDel_multi_message(OptsBaseBeen del_multi_message) {
        this.del_multi_message = del_multi_message;
    }

    public void setDel_process(OptsBaseBeen del_process) {
        this.del_process = del_process;
    }

    public void setFormat_sd_card(SdFileSystemBean format_sd_card) {
        this.format_sd_card = format_sd_card;
    }

    public void setMessage_date_list(OptsBaseBeen message_date_list) {
        this.message_date_list = message_date_list;
    }

    public void setMessage_file(OptsBaseBeen message_file) {
        this.message_file = message_file;
    }

    public void setMessage_list(OptsBaseBeen message_list) {
        this.message_list = message_list;
    }

    public void setMessage_read_flag(OptsBaseBeen message_read_flag) {
        this.message_read_flag = message_read_flag;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSD_card_type(String SD_card_type) {
        this.SD_card_type = SD_card_type;
    }

    public void setSd_state(OptsBaseBeen sd_state) {
        this.sd_state = sd_state;
    }

    /**
     * Describes one media stream: a URL with the audio and video codec names that go with it, all
     * strings left null until set.
     */
    public static class AudioVideo {

        private String audio_codec;
        private String url;
        private String video_codec;

        public String getAudio_codec() {
            return audio_codec;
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

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideo_codec(String video_codec) {
            this.video_codec = video_codec;
        }
    }

    /**
     * One command endpoint: a command name and the URL it applies to.
     */
    public static class Control {

        private String command;
        private String url;

        public String getCommand() {
            return command;
        }

        public String getUrl() {
            return url;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
