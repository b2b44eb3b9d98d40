/*
 * Models a status reply as a tree of plain holders. The top-level Response keeps five nested
 * static parts, and MediaInfo in turn nests a LastEvent. A caller reaches a value by chaining
 * getters, so every level needs a null test before going deeper. Nothing is derived or validated:
 * each value is kept as it arrives, and many numeric-looking ones are strings.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

/**
 * The camera's whole status in one reply: system, network, media, SD card and LED parts, each
 * null when the camera left it out.
 */
public class GetSystemStatusResponse extends Response {
    /**
     * Part holding only an LED status string.
     */
    private LedInfo ledInfo;
    /**
     * Part holding media settings plus the last event; reading the event means two null checks,
     * first here and then on getLastEvent().
     */
    private MediaInfo mediaInfo;
    private NetworkInfo networkInfo;
    /**
     * Part holding SD card sizes as strings, so any arithmetic on them needs parsing first.
     */
    private SdcardInfo sdcardInfo;
    private SystemInfo systemInfo;

    public LedInfo getLedInfo() {
        return ledInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public SdcardInfo getSdcardInfo() {
        return sdcardInfo;
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public void setLedInfo(LedInfo ledInfo) {
        this.ledInfo = ledInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSdcardInfo(SdcardInfo sdcardInfo) {
        this.sdcardInfo = sdcardInfo;
    }

    public void setSystemInfo(SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }

    /**
     * LED part: one status string, kept as received.
     */
    public static class LedInfo {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Media part: day/night mode, quality and resolution as raw strings, a boxed rotate flag and
     * the most recent event.
     */
    public static class MediaInfo {
        private String dayNight;
        /**
         * Nested object that is null unless the reply included it, so getLastEvent().getTime()
         * must be guarded.
         */
        private LastEvent lastEvent;
        private String quality;
        private String resolution;
        /**
         * Boxed Boolean with three states: true, false, or null when not reported. Unboxing a null
         * into a boolean throws NullPointerException.
         */
        private Boolean rotate;

        public String getDayNight() {
            return dayNight;
        }

        public LastEvent getLastEvent() {
            return lastEvent;
        }

        public String getQuality() {
            return quality;
        }

        public String getResolution() {
            return resolution;
        }

        public Boolean getRotate() {
            return rotate;
        }

        public void setDayNight(String dayNight) {
            this.dayNight = dayNight;
        }

        public void setLastEvent(LastEvent lastEvent) {
            this.lastEvent = lastEvent;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setRotate(Boolean rotate) {
            this.rotate = rotate;
        }

        /**
         * The last event: a Long time and a type string. The unit of time is not fixed by this
         * class.
         */
        public static class LastEvent {
            private Long time;
            private String type;

            public Long getTime() {
                return time;
            }

            public String getType() {
                return type;
            }

            public void setTime(Long time) {
                this.time = time;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Network part: ip, ssid and connection type as strings, plus a boxed signal value.
     */
    public static class NetworkInfo {
        private String ip;
        /**
         * Boxed Integer, so compare values with equals or unbox after a null check; == on Integer
         * compares identity, which fails outside the small cached range.
         */
        private Integer signal;
        private String ssid;
        private String type;

        public String getIp() {
            return ip;
        }

        public Integer getSignal() {
            return signal;
        }

        public String getSsid() {
            return ssid;
        }

        public String getType() {
            return type;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setSignal(Integer signal) {
            this.signal = signal;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * SD card part. free, total and used are strings in whatever form the camera sends, and state
     * is a raw string too.
     */
    public static class SdcardInfo {
        private String free;
        private Integer prartition;
        private String sdName;
        /**
         * No set of allowed states is enforced here; any string is accepted.
         */
        private String state;
        private String total;
        private String used;

        public String getFree() {
            return free;
        }

        public Integer getPrartition() {
            return prartition;
        }

        public String getSdName() {
            return sdName;
        }

        public String getState() {
            return state;
        }

        public String getTotal() {
            return total;
        }

        public String getUsed() {
            return used;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public void setPrartition(Integer prartition) {
            this.prartition = prartition;
        }

        public void setSdName(String sdName) {
            this.sdName = sdName;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setUsed(String used) {
            this.used = used;
        }
    }

    /**
     * Identity part: alias, devid, hwver, mac, model and swver, all kept as strings exactly as
     * received.
     */
    public static class SystemInfo {
        private String alias;
        private String devid;
        private String hwver;
        private String mac;
        private String model;
        private String swver;

        public String getAlias() {
            return alias;
        }

        public String getDevid() {
            return devid;
        }

        public String getHwver() {
            return hwver;
        }

        public String getMac() {
            return mac;
        }

        public String getModel() {
            return model;
        }

        public String getSwver() {
            return swver;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public void setHwver(String hwver) {
            this.hwver = hwver;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setSwver(String swver) {
            this.swver = swver;
        }
    }
}
