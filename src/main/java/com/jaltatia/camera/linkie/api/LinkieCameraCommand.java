/*
 * Builds a camera command as one object with a slot for each camera module. Each slot takes a
 * nested Module subclass, and that module in turn holds one or more Method subclasses carrying the
 * parameters for one operation. Callers first build module objects, mostly through constructors
 * that fill a single method field. They then hand those modules to a LinkieCameraCommand
 * constructor, which files each one into its matching slot by runtime type. Gson @SerializedName
 * annotations give every slot a dotted key for output and accept a short key as an alternate when
 * reading. toString renders the assembled object through JsonUtils.
 */
package com.jaltatia.camera.linkie.api;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.tpcommon.model.smartlife.iot.Method;
import com.jaltatia.tpcommon.model.smartlife.iot.Module;

import java.util.List;

/**
 * Slots no constructor or later assignment fills stay null, so a command normally carries only the
 * few modules it was built from. All fields are public and mutable, so callers can also fill or
 * replace slots after construction.
 */
public class LinkieCameraCommand {

    /**
     * Under Gson the value name is the key written out, and the alternate is an extra name
     * accepted on input. JSON using either the dotted or the short spelling therefore lands in the
     * same field.
     */
    @SerializedName(value = "smartlife.cam.ipcamera.soundDetect", alternate = "soundDetect")
    public SoundDetect soundDetect;
    @SerializedName(value = "smartlife.cam.ipcamera.led", alternate = "led")
    public LED led;
    @SerializedName(value = "smartlife.cam.ipcamera.cryingDetect", alternate = "cryingDetect")
    public CryingDetect cryingDetect;
    @SerializedName(value = "smartlife.cam.ipcamera.sdCard", alternate = "sdCard")
    public Sdcard sdcard;
    @SerializedName(value = "smartlife.cam.ipcamera.speaker", alternate = "speaker")
    public Speaker speaker;
    @SerializedName(value = "smartlife.cam.ipcamera.dayNight", alternate = "dayNight")
    public DayNight dayNight;
    @SerializedName(value = "smartlife.cam.ipcamera.delivery", alternate = "delivery")
    public Delivery delivery;
    @SerializedName(value = "smartlife.cam.ipcamera.motionTracking", alternate = "motionTracking")
    public MotionTracking motionTracking;
    /**
     * The field type is the nested System module declared below, not java.lang.System.
     */
    @SerializedName(value = "smartlife.cam.ipcamera.system", alternate = "system")
    public System system;
    @SerializedName(value = "smartlife.cam.ipcamera.schedule", alternate = "schedule")
    public Schedule schedule;
    /**
     * The slot and its class are named update, but both JSON keys use upgrade, so anything looking
     * for this module in the payload must use the upgrade spelling.
     */
    @SerializedName(value = "smartlife.cam.ipcamera.upgrade", alternate = "upgrade")
    public Update update;
    @SerializedName(value = "smartlife.cam.ipcamera.videoControl", alternate = "videoControl")
    public VideoControl videoControl;
    @SerializedName(value = "smartlife.cam.ipcamera.storage", alternate = "storage")
    public Storage storage;
    @SerializedName(value = "smartlife.cam.ipcamera.motionDetect", alternate = "motionDetect")
    public MotionDetect motionDetect;
    @SerializedName(value = "smartlife.cam.ipcamera.dateTime", alternate = "dateTime")
    public DateTime dateTime;
    /**
     * Both keys keep the upper-case PTZ even though the Java field is ptz; changing the field name
     * leaves the keys unchanged, because the annotation fixes them.
     */
    @SerializedName(value = "smartlife.cam.ipcamera.PTZ", alternate = "PTZ")
    public Ptz ptz;

    /**
     * With exactly one Module-typed argument Java picks this fixed-arity constructor over the
     * varargs one. A reference that is null at runtime fails every instanceof test and leaves all
     * slots null.
     */
    public LinkieCameraCommand(Module value) {
        initFromModuleValue(value);
    }

    /**
     * Dispatches on runtime type: the one matching branch casts the value and stores it,
     * overwriting whatever that slot held before. The listed classes are unrelated to one another,
     * so at most one branch can match and the order of tests does not change the result. A Module
     * subclass not listed here matches nothing and is dropped without error, so a new module type
     * needs both a slot and a branch here.
     */
    private void initFromModuleValue(Module value) {
        if (value instanceof DateTime) {
            dateTime = (DateTime) value;
        } else if (value instanceof DayNight) {
            dayNight = (DayNight) value;
        } else if (value instanceof LED) {
            led = (LED) value;
        } else if (value instanceof VideoControl) {
            videoControl = (VideoControl) value;
        } else if (value instanceof SoundDetect) {
            soundDetect = (SoundDetect) value;
        } else if (value instanceof MotionDetect) {
            motionDetect = (MotionDetect) value;
        } else if (value instanceof Sdcard) {
            sdcard = (Sdcard) value;
        } else if (value instanceof Update) {
            update = (Update) value;
        } else if (value instanceof Storage) {
            storage = (Storage) value;
        } else if (value instanceof System) {
            system = (System) value;
        } else if (value instanceof Ptz) {
            ptz = (Ptz) value;
        } else if (value instanceof Schedule) {
            schedule = (Schedule) value;
        } else if (value instanceof MotionTracking) {
            motionTracking = (MotionTracking) value;
        } else if (value instanceof Delivery) {
            delivery = (Delivery) value;
        } else if (value instanceof Speaker) {
            speaker = (Speaker) value;
        } else if (value instanceof CryingDetect) {
            cryingDetect = (CryingDetect) value;
        }
    }

    /**
     * Applies the same dispatch to each element in order. For example, new LED(getState) followed
     * by new LED(setState) leaves led holding the second object, so only set_state survives. An
     * empty call leaves every slot null. Null elements are skipped by the dispatch, but a null
     * array makes the for-each loop throw NullPointerException.
     */
    public LinkieCameraCommand(Module... values) {
        for (Module module : values) {
            initFromModuleValue(module);
        }
    }

    @Override
    public String toString() {
        // Serializes the object as it stands when called, so slots assigned after construction
        // show up here too.
        return JsonUtils.toJson(this);
    }

    /**
     * Each constructor fills exactly one of the five method fields and leaves the rest null. A
     * single Ptz therefore describes one operation unless more fields are assigned directly
     * afterwards.
     */
    public static class Ptz extends Module {
        public SetCoordinate set_coordinate;
        public SetCoordinateByOffset set_coordinate_by_offset;
        public SetAllStop set_all_stop;
        public GetBasis get_basis;
        public SetBuildInPatrol set_build_in_patrol;


        public Ptz(SetCoordinate set_coordinate) {
            this.set_coordinate = set_coordinate;
        }

        public Ptz(SetCoordinateByOffset set_coordinate_by_offset) {
            this.set_coordinate_by_offset = set_coordinate_by_offset;
        }

        public Ptz(SetAllStop set_all_stop) {
            this.set_all_stop = set_all_stop;
        }

        public Ptz(GetBasis get_basis) {
            this.get_basis = get_basis;
        }

        public Ptz(SetBuildInPatrol set_build_in_patrol) {
            this.set_build_in_patrol = set_build_in_patrol;
        }

        public static class SetCoordinate extends Method {
            public Integer x;
            public Integer y;
            public Integer travel_milisecs;

            public SetCoordinate() {
            }
        }

        /**
         * Has the same three Integers as SetCoordinate but under offset_-prefixed names. The two
         * types therefore produce different keys and cannot stand in for each other.
         */
        public static class SetCoordinateByOffset extends Method {
            public Integer offset_x;
            public Integer offset_y;
            public Integer offset_travel_milisecs;

            public SetCoordinateByOffset() {
            }
        }

        /**
         * Declares no fields; in this class, assigning an instance to set_all_stop is what selects
         * the operation.
         */
        public static class SetAllStop extends Method {
            public SetAllStop() {
            }
        }

        /**
         * Holds eight boxed coordinates: x and y plus min, max and center pairs. Because they are
         * Integer rather than int, an unset value stays null instead of reading as zero.
         */
        public static class GetBasis extends Method {
            public Integer x;
            public Integer y;
            public Integer min_x;
            public Integer min_y;
            public Integer max_x;
            public Integer max_y;
            public Integer center_x;
            public Integer center_y;

            public GetBasis() {
            }
        }

        /**
         * Mixes a String value, a Boolean enable, a String token and an x/y pair in one method.
         * Any subset may be left null, since nothing here requires a field.
         */
        public static class SetBuildInPatrol extends Method {
            public String value;
            public Boolean enable;
            public String token;
            public Integer x;
            public Integer y;

            public SetBuildInPatrol() {
            }
        }

    }

    /**
     * Has nine mutually independent slots, with one single-argument constructor for each. The
     * constructors differ only by parameter type, so the argument's static type decides which
     * field is filled.
     */
    public static class Storage extends Module {
        public GetRecordMode get_record_mode;
        public SetRecordMode set_record_mode;
        public GetRecordZoneRange get_record_zone_range;
        public GetDetectZoneRange get_detect_zone_range;
        public GetDetectZoneBrief get_detect_zone_brief;
        public GetRecordZoneBrief get_record_zone_brief;
        public GetDetectZoneList get_detect_zone_list;
        public GetRecordZoneList get_record_zone_list;
        public GetVodOccupiedState get_vod_occupied_state;

        public Storage(GetRecordMode get_record_mode) {
            this.get_record_mode = get_record_mode;
        }

        public Storage(SetRecordMode set_record_mode) {
            this.set_record_mode = set_record_mode;
        }

        public Storage(GetRecordZoneRange get_record_zone_range) {
            this.get_record_zone_range = get_record_zone_range;
        }

        public Storage(GetDetectZoneRange get_detect_zone_range) {
            this.get_detect_zone_range = get_detect_zone_range;
        }

        public Storage(GetDetectZoneBrief get_detect_zone_brief) {
            this.get_detect_zone_brief = get_detect_zone_brief;
        }

        public Storage(GetRecordZoneBrief get_record_zone_brief) {
            this.get_record_zone_brief = get_record_zone_brief;
        }

        public Storage(GetDetectZoneList get_detect_zone_list) {
            this.get_detect_zone_list = get_detect_zone_list;
        }

        public Storage(GetRecordZoneList get_record_zone_list) {
            this.get_record_zone_list = get_record_zone_list;
        }

        public Storage(GetVodOccupiedState get_vod_occupied_state) {
            this.get_vod_occupied_state = get_vod_occupied_state;
        }

        public static class GetRecordMode extends Method {
            public String value;

            public GetRecordMode() {
            }
        }

        public static class SetRecordMode extends Method {
            public String value;

            public SetRecordMode() {
            }
        }

        /**
         * Declares the same two Long fields as GetDetectZoneRange but is a separate type. That
         * distinction is what lets the overloaded Storage constructors route it to
         * get_record_zone_range rather than get_detect_zone_range.
         */
        public static class GetRecordZoneRange extends Method {
            public Long from_time;
            public Long to_time;

            public GetRecordZoneRange() {
            }
        }

        public static class GetDetectZoneRange extends Method {
            public Long from_time;
            public Long to_time;

            public GetDetectZoneRange() {
            }
        }

        /**
         * Pairs a start/end window and an Integer step with a list of Zone entries.
         * GetRecordZoneBrief below has the identical shape but fills a different Storage slot.
         */
        public static class GetDetectZoneBrief extends Method {
            public Long start_time;
            public Long end_time;
            public Integer step;
            public List<Zone> value;

            public GetDetectZoneBrief() {
            }
        }

        public static class GetRecordZoneBrief extends Method {
            public Long start_time;
            public Long end_time;
            public Integer step;
            public List<Zone> value;

            public GetRecordZoneBrief() {
            }
        }

        /**
         * Adds the paging counters total_number and number_per_page to a time window, and holds
         * the entries in list rather than value. Code reading a brief and a list must therefore
         * use different field names.
         */
        public static class GetDetectZoneList extends Method {
            public Long start_time;
            public Long end_time;
            public Integer total_number;
            public Integer number_per_page;
            public List<Zone> list;

            public GetDetectZoneList() {
            }
        }

        public static class GetRecordZoneList extends Method {
            public Long start_time;
            public Long end_time;
            public Integer total_number;
            public Integer number_per_page;
            public List<Zone> list;

            public GetRecordZoneList() {
            }
        }

        /**
         * All three fields are Strings, so no numeric or enumerated check is applied to
         * occupied_state here.
         */
        public static class GetVodOccupiedState extends Method {
            public String appId;
            public String occupied_state;
            public String extra_msg;

            public GetVodOccupiedState() {
            }
        }

        /**
         * Unlike the classes around it, Zone does not extend Method; it serves only as the element
         * type of the brief and list results above.
         */
        public static class Zone {
            public Long start_time;
            public Long end_time;
            public String alarm_type;
        }

    }

    /**
     * Holds four get/set pairs, one field each for OSD, quality and rotation, and every
     * constructor fills exactly one of them.
     */
    public static class VideoControl extends Module {
        public SetOsd set_osd;
        public GetOsd get_osd;
        public SetQuality set_quality;
        public SetRotate set_rotate;

        public GetQuality get_quality;
        public GetRotate get_rotate;

        public VideoControl(SetQuality set_quality) {
            this.set_quality = set_quality;
        }

        public VideoControl(GetQuality get_quality) {
            this.get_quality = get_quality;
        }


        public VideoControl(SetRotate set_rotate) {
            this.set_rotate = set_rotate;
        }

        public VideoControl(GetRotate get_rotate) {
            this.get_rotate = get_rotate;
        }


        public VideoControl(GetOsd get_osd) {
            this.get_osd = get_osd;
        }

        public VideoControl(SetOsd set_osd) {
            this.set_osd = set_osd;
        }


        /**
         * SetOsd and GetOsd share the same two fields, but their distinct types keep set_osd and
         * get_osd apart in the overloaded constructors.
         */
        public static class SetOsd extends Method {
            public Boolean osd_enable;
            public String osd_info;

            public SetOsd() {

            }
        }

        public static class GetOsd extends Method {
            public Boolean osd_enable;
            public String osd_info;

            public GetOsd() {

            }
        }

        public static class GetQuality extends Method {
            public String value;

            public GetQuality() {
            }
        }

        public static class SetQuality extends Method {
            public String value;

            public SetQuality() {
            }
        }

        /**
         * Rotation is a Boolean, while quality is a String, so the two settings are not handled
         * the same way by callers.
         */
        public static class SetRotate extends Method {
            public Boolean value;

            public SetRotate() {
            }
        }

        public static class GetRotate extends Method {
            public Boolean value;

            public GetRotate() {
            }
        }

    }

    /**
     * Both methods carry the LED state as a free String; nothing in the class limits which values
     * are allowed.
     */
    public static class LED extends Module {
        public SetState set_state;
        public GetState get_state;

        public LED(SetState set_state) {
            this.set_state = set_state;
        }

        public LED(GetState get_state) {
            this.get_state = get_state;
        }

        public static class SetState extends Method {
            public String value;

            public SetState() {
            }
        }

        public static class GetState extends Method {
            public String value;

            public GetState() {
            }
        }

    }

    /**
     * Unlike most modules, this one also has a no-arg constructor. An empty MotionDetect can thus
     * be built and several fields assigned afterwards, for example set_is_enable and
     * set_sensitivity in one object.
     */
    public static class MotionDetect extends Module {
        public SetIsEnable set_is_enable;
        public GetIsEnable get_is_enable;
        public SetSensitivity set_sensitivity;
        public GetSensitivity get_sensitivity;
        public SetDetectRegion set_detect_region;
        public GetDetectRegion get_detect_region;

        public MotionDetect() {
        }

        public MotionDetect(GetIsEnable get_is_enable) {
            this.get_is_enable = get_is_enable;
        }

        public MotionDetect(SetIsEnable set_is_enable) {
            this.set_is_enable = set_is_enable;
        }

        public MotionDetect(SetSensitivity set_sensitivity) {
            this.set_sensitivity = set_sensitivity;
        }

        public MotionDetect(GetSensitivity get_sensitivity) {
            this.get_sensitivity = get_sensitivity;
        }


        public MotionDetect(SetDetectRegion set_detect_region) {
            this.set_detect_region = set_detect_region;
        }

        public MotionDetect(GetDetectRegion get_detect_region) {
            this.get_detect_region = get_detect_region;
        }

        /**
         * These nested types share names with SoundDetect's GetIsEnable, SetIsEnable,
         * SetSensitivity and GetSensitivity but are separate classes. A SoundDetect.GetIsEnable
         * passed to a MotionDetect constructor does not compile.
         */
        public static class GetIsEnable extends Method {
            public String value;

            public GetIsEnable() {
            }
        }

        public static class SetIsEnable extends Method {
            public String value;

            public SetIsEnable() {
            }
        }

        public static class SetSensitivity extends Method {
            public String value;

            public SetSensitivity() {
            }
        }

        public static class GetSensitivity extends Method {
            public String value;

            public GetSensitivity() {
            }
        }

        /**
         * The region is a boxed Integer array, which may be null as a whole or contain null
         * entries; no length or value rule is enforced here.
         */
        public static class SetDetectRegion extends Method {
            public Integer[] value;

            public SetDetectRegion() {
            }
        }

        public static class GetDetectRegion extends Method {
            public Integer[] value;

            public GetDetectRegion() {
            }
        }

    }

    /**
     * The Java field names here differ from the type names: the state slot is get_sd_state and the
     * format slots use sd_card. Those field names become the keys under default Gson naming.
     */
    public static class Sdcard extends Module {
        public GetSdcardState get_sd_state;
        public GetFormatSdcard get_format_sd_card;
        public SetFormatSdcard set_format_sd_card;

        public Sdcard(GetSdcardState get_sd_state) {
            this.get_sd_state = get_sd_state;
        }

        public Sdcard(GetFormatSdcard get_format_sd_card) {
            this.get_format_sd_card = get_format_sd_card;
        }

        public Sdcard(SetFormatSdcard set_format_sd_card) {
            this.set_format_sd_card = set_format_sd_card;
        }

        /**
         * free, total and used are Strings, not numbers, so any size arithmetic has to parse them
         * first. not_read and has_read are Integers.
         */
        public static class GetSdcardState extends Method {
            public String state;
            public String free;
            public String total;
            public String used;
            public Integer not_read;
            public Integer has_read;

            public GetSdcardState() {
            }
        }

        /**
         * Reports progress as an Integer alongside an is_formatting flag and the file system name.
         * No bound on format_progress is enforced here.
         */
        public static class GetFormatSdcard extends Method {
            public Integer format_progress;
            public Boolean is_formatting;
            public String file_system;


            public GetFormatSdcard() {

            }
        }

        public static class SetFormatSdcard extends Method {
            public String file_system;

            public SetFormatSdcard() {

            }
        }


    }

    /**
     * Manage firmware update operations.
     */
    public static class Update extends Module {
        /**
         * Three slots for starting a download, cancelling it and reading its status, each filled
         * by its own constructor.
         */
        public SetDownloadFirmware set_download_firmware;
        public SetDownloadCancel set_download_cancel;
        public GetDownloadStatus get_download_status;

        public Update(SetDownloadFirmware set_download_firmware) {
            this.set_download_firmware = set_download_firmware;
        }

        public Update(SetDownloadCancel set_download_cancel) {
            this.set_download_cancel = set_download_cancel;
        }

        public Update(GetDownloadStatus get_download_status) {
            this.get_download_status = get_download_status;
        }

        /**
         * The url is kept as a plain String with no format check in this class; reboot_sec and
         * flash_sec are boxed, so either may be left null.
         */
        public static class SetDownloadFirmware extends Method {
            public String url;
            public Integer reboot_sec;
            public Integer flash_sec;

            public SetDownloadFirmware() {
            }
        }

        public static class SetDownloadCancel extends Method {
            public Boolean reboot;
            public Integer reboot_sec;

            public SetDownloadCancel() {
            }
        }

        /**
         * Carries status as a String and ratio as an Integer; this class puts no range or meaning
         * on either value.
         */
        public static class GetDownloadStatus extends Method {
            public String status;
            public Integer ratio;

            public GetDownloadStatus() {
            }
        }

    }

    /**
     * Eight method slots, plus a no-arg constructor so that several can be set on one instance by
     * direct assignment.
     */
    public static class SoundDetect extends Module {
        /**
         * The field is set_threshold_auto while its type is SetSoundThresholdAuto; under default
         * naming the key comes from the field, not the type.
         */
        public SetSoundThresholdAuto set_threshold_auto;
        public GetSoundThresholdAuto get_threshold_auto;
        public GetThreshold get_threshold;
        public SetThreshold set_threshold;
        public SetSensitivity set_sensitivity;
        public GetSensitivity get_sensitivity;
        public GetIsEnable get_is_enable;
        public SetIsEnable set_is_enable;

        public SoundDetect() {
        }

        public SoundDetect(SetSoundThresholdAuto set_threshold_auto) {
            this.set_threshold_auto = set_threshold_auto;
        }

        public SoundDetect(GetSoundThresholdAuto get_threshold_auto) {
            this.get_threshold_auto = get_threshold_auto;
        }

        public SoundDetect(GetThreshold get_threshold) {
            this.get_threshold = get_threshold;
        }

        public SoundDetect(SetThreshold set_threshold) {
            this.set_threshold = set_threshold;
        }

        public SoundDetect(SetSensitivity set_sensitivity) {
            this.set_sensitivity = set_sensitivity;
        }

        public SoundDetect(GetSensitivity get_sensitivity) {
            this.get_sensitivity = get_sensitivity;
        }

        public SoundDetect(GetIsEnable get_is_enable) {
            this.get_is_enable = get_is_enable;
        }

        public SoundDetect(SetIsEnable set_is_enable) {
            this.set_is_enable = set_is_enable;
        }

        /**
         * None of SoundDetect's nested method classes declare a constructor, so each gets Java's
         * implicit public no-arg one.
         */
        public static class SetSoundThresholdAuto extends Method {
            public String value;
        }

        public static class GetSoundThresholdAuto extends Method {
            public String value;
        }

        /**
         * The threshold is an Integer, whereas sensitivity and the enable flag below are Strings.
         */
        public static class GetThreshold extends Method {
            public Integer value;
        }

        public static class SetThreshold extends Method {
            public Integer value;
        }


        public static class SetSensitivity extends Method {
            public String value;
        }

        public static class GetSensitivity extends Method {
            public String value;
        }

        public static class GetIsEnable extends Method {
            public String value;
        }

        public static class SetIsEnable extends Method {
            public String value;
        }

    }

    /**
     * Within LinkieCameraCommand and its nested types, the simple name System resolves to this
     * class and not to java.lang.System. Any use of the standard class in this file must be
     * written as java.lang.System.
     */
    public static class System extends Module {
        public SetAliasBase64 set_alias_base64;
        public GetSysStatus get_sys_status;
        public SetReboot set_reboot;
        public GetAutoReboot get_auto_reboot;
        public SetAutoReboot set_auto_reboot;

        /**
         * The alias is stored exactly as passed; nothing in this class encodes or validates it.
         */
        public System(SetAliasBase64 set_alias_base64) {
            this.set_alias_base64 = set_alias_base64;
        }

        public System(GetSysStatus get_sys_status) {
            this.get_sys_status = get_sys_status;
        }

        public System(SetReboot set_reboot) {
            this.set_reboot = set_reboot;
        }

        public System(GetAutoReboot get_auto_reboot) {
            this.get_auto_reboot = get_auto_reboot;
        }

        public System(SetAutoReboot set_auto_reboot) {
            this.set_auto_reboot = set_auto_reboot;
        }

        public static class SetAliasBase64 extends Method {
            public String value;

            public SetAliasBase64() {
            }
        }

        /**
         * Aggregates five plain holder classes declared below, none of which extend Method. A
         * status result is therefore one nested object per area: media, LED, SD card, system and
         * network.
         */
        public static class GetSysStatus extends Method {
            public MediaInfo media_info;
            public LedInfo led_info;
            public SdcardInfo sd_info;
            public SystemInfo sys_info;
            public NetworkInfo net_info;

            public GetSysStatus() {
            }
        }

        /**
         * Declares no fields; an instance in set_reboot is all this method carries.
         */
        public static class SetReboot extends Method {
            public SetReboot() {
            }
        }

        public static class GetAutoReboot extends Method {
            public String auto_reboot_enable;
            public String auto_reboot_done_state;
            public AutoRebootTime auto_reboot_time;

            public GetAutoReboot() {
            }
        }

        /**
         * Same shape as GetAutoReboot minus auto_reboot_done_state. The enable flag is a String,
         * and the time is a nested AutoRebootTime.
         */
        public static class SetAutoReboot extends Method {
            public String auto_reboot_enable;
            public AutoRebootTime auto_reboot_time;

            public SetAutoReboot() {
            }
        }

        /**
         * hour and min are boxed Integers with no range check here, so out-of-range values pass
         * through unchanged.
         */
        public static class AutoRebootTime {
            public Integer hour;
            public Integer min;
        }

        public static class SystemInfo {
            public String hwver;
            public String swver;
            public String model;
            public String MAC;
            public String devid;
            public String alias;
        }

        public static class MediaInfo {
            public LastEvent last_event;
            public String quality;
            public Boolean rotate;
            public String resolution;
            public String day_night;
        }

        public static class NetworkInfo {
            public String IP;
            public String type;
            public String SSID;
            public Integer signal;
        }

        /**
         * The partition count is spelled prartition; under default naming that spelling is also
         * the JSON key, so correcting it would change the key.
         */
        public static class SdcardInfo {
            public String state;
            public String total;
            public String used;
            public String free;
            public Integer prartition;
            public String sdname;
        }

        /**
         * time is a Long and type is a free String; this class does not define the time unit.
         */
        public static class LastEvent {
            public Long time;
            public String type;
        }

        public static class LedInfo {
            public String status;
        }

    }

    /**
     * Four slots split between on/off switches and the schedule entries themselves.
     */
    public static class Schedule extends Module {
        public GetSwitches get_switches;
        public SetSwitches set_switches;
        public GetSchedule get_schedule;
        public SetSchedule set_schedule;

        public Schedule(GetSwitches get_switches) {
            this.get_switches = get_switches;
        }

        public Schedule(SetSwitches set_switches) {
            this.set_switches = set_switches;
        }

        public Schedule(GetSchedule get_schedule) {
            this.get_schedule = get_schedule;
        }

        public Schedule(SetSchedule set_schedule) {
            this.set_schedule = set_schedule;
        }

        /**
         * Both switch methods carry a list of ScheduleModules, each pairing a user String with a
         * Boolean schedule flag.
         */
        public static class GetSwitches extends Method {
            public List<ScheduleModules> modules;

            public GetSwitches() {
            }
        }

        public static class SetSwitches extends Method {
            public List<ScheduleModules> modules;

            public SetSwitches() {
            }
        }

        /**
         * Nests entries one level deeper than SetSchedule: schedule is a ScheduleList whose value
         * field holds the list. The JSON shape is therefore schedule.value[...] here but
         * schedule[...] in SetSchedule.
         */
        public static class GetSchedule extends Method {
            public Integer begin_id;
            public Integer end_id;
            public List<String> user;
            public ScheduleList schedule;

            public GetSchedule() {

            }
        }

        public static class SetSchedule extends Method {
            public List<OneSchedule> schedule;

            public SetSchedule() {

            }
        }


        /**
         * ScheduleModules, ScheduleList and OneSchedule extend Method even though they appear only
         * as list elements or nested values, not as module slots.
         */
        public static class ScheduleModules extends Method {
            public String user;
            public Boolean schedule;

            public ScheduleModules() {
            }
        }

        public static class ScheduleList extends Method {
            public List<OneSchedule> value;

            public ScheduleList() {
            }
        }

        /**
         * begin and end are Strings, and user, active and weekday are String lists. id is an
         * Integer, and operation is a free String, with no format or range enforced here.
         */
        public static class OneSchedule extends Method {
            public String begin;
            public String end;
            public List<String> user;
            public List<String> active;
            public List<String> weekday;
            public Integer id;
            public String operation;

            public OneSchedule() {
            }
        }

    }

    /**
     * The enable value is a Boolean here, while MotionDetect carries its enable flag as a String.
     */
    public static class MotionTracking extends Module {
        public SetEnable set_enable;
        public GetEnable get_enable;

        public MotionTracking(SetEnable set_enable) {
            this.set_enable = set_enable;
        }

        public MotionTracking(GetEnable get_enable) {
            this.get_enable = get_enable;
        }

        public static class SetEnable extends Method {
            public Boolean value;

            public SetEnable() {
            }
        }

        public static class GetEnable extends Method {
            public Boolean value;

            public GetEnable() {
            }
        }

    }

    /**
     * Manage delivery operations.
     */
    public static class Delivery extends Module {
        /**
         * Several field names keep upper-case SMTP, such as get_SMTP_enable. Under default naming
         * that exact casing is the key, so the casing matters.
         */
        public GetEmailStatus get_email_status;
        public SetEmailStatus set_email_status;
        public GetSmtpEnable get_SMTP_enable;
        public SetSmtpEnable set_SMTP_enable;
        public GetSmtp get_SMTP;
        public SetSmtp set_SMTP;
        public GetSmtpTest get_SMTP_test;
        public SetSmtpTest set_SMTP_test;

        public Delivery(GetEmailStatus get_email_status) {
            this.get_email_status = get_email_status;
        }

        public Delivery(SetEmailStatus set_email_status) {
            this.set_email_status = set_email_status;
        }

        public Delivery(GetSmtpEnable get_SMTP_enable) {
            this.get_SMTP_enable = get_SMTP_enable;
        }

        public Delivery(SetSmtpEnable set_SMTP_enable) {
            this.set_SMTP_enable = set_SMTP_enable;
        }

        public Delivery(GetSmtp get_SMTP) {
            this.get_SMTP = get_SMTP;
        }

        public Delivery(SetSmtp set_SMTP) {
            this.set_SMTP = set_SMTP;
        }

        public Delivery(GetSmtpTest get_SMTP_test) {
            this.get_SMTP_test = get_SMTP_test;
        }

        public Delivery(SetSmtpTest set_SMTP_test) {
            this.set_SMTP_test = set_SMTP_test;
        }

        /**
         * GetEmailStatus and SetEmailStatus share is_enable and receiver as Strings; only their
         * types tell the overloaded constructors apart.
         */
        public static class GetEmailStatus extends Method {
            public String is_enable;
            public String receiver;

            public GetEmailStatus() {
            }
        }

        public static class SetEmailStatus extends Method {
            public String is_enable;
            public String receiver;

            public SetEmailStatus() {
            }
        }

        public static class GetSmtpEnable extends Method {
            public Boolean value;

            public GetSmtpEnable() {
            }
        }

        public static class SetSmtpEnable extends Method {
            public Boolean value;

            public SetSmtpEnable() {
            }
        }

        public static class GetSmtp extends Method {
            public String mail_hub;
            public String from;
            public List<String> to;
            public String encrypt;
            public Integer interval;
            public Boolean enable;

            public GetSmtp() {
            }
        }

        /**
         * Extends GetSmtp's fields with password_base64 and a keep_password flag. Both are boxed
         * or String, so either may be left null.
         */
        public static class SetSmtp extends Method {
            public String mail_hub;
            public String from;
            public List<String> to;
            public String encrypt;
            public Integer interval;
            public Boolean enable;
            public String password_base64;
            public Boolean keep_password;

            public SetSmtp() {
            }
        }

        /**
         * Adds status, an Integer timeliness and password_MD5 to the shared SMTP fields. It uses
         * an MD5-named field where SetSmtpTest uses password_base64.
         */
        public static class GetSmtpTest extends Method {
            public String mail_hub;
            public String from;
            public List<String> to;
            public String encrypt;
            public Integer interval;
            public String status;
            public Integer timeliness;
            public String password_MD5;

            public GetSmtpTest() {
            }
        }

        public static class SetSmtpTest extends Method {
            public String mail_hub;
            public String from;
            public List<String> to;
            public String encrypt;
            public Integer interval;
            public String password_base64;

            public SetSmtpTest() {
            }
        }

    }

    /**
     * Two slots for reading and writing the enable flag, both carried as Strings.
     */
    public static class CryingDetect extends Module {
        public GetCryDetectEnable get_cry_detect_enable;
        public SetCryDetectEnable set_cry_detect_enable;

        public CryingDetect(GetCryDetectEnable get_cry_detect_enable) {
            this.get_cry_detect_enable = get_cry_detect_enable;
        }

        public CryingDetect(SetCryDetectEnable set_cry_detect_enable) {
            this.set_cry_detect_enable = set_cry_detect_enable;
        }

        public static class GetCryDetectEnable extends Method {
            public String value;

            public GetCryDetectEnable() {
            }
        }

        public static class SetCryDetectEnable extends Method {
            public String value;

            public SetCryDetectEnable() {
            }
        }

    }

    /**
     * Has a single method slot, so the only way to build one is from a GetConnectStatus.
     */
    public static class Speaker extends Module {
        public GetConnectStatus get_connect_status;

        public Speaker(GetConnectStatus get_connect_status) {
            this.get_connect_status = get_connect_status;
        }

        public static class GetConnectStatus extends Method {
            public String value;

            public GetConnectStatus() {
            }
        }

    }

    /**
     * Get and set share the fields source, area and timezone, all Strings with no check on their
     * values here.
     */
    public static class DateTime extends Module {
        public SetTimeZone set_time_zone;
        public GetTimeZone get_time_zone;

        public DateTime(SetTimeZone set_time_zone) {
            this.set_time_zone = set_time_zone;
        }

        public DateTime(GetTimeZone get_time_zone) {
            this.get_time_zone = get_time_zone;
        }

        public static class SetTimeZone extends Method {
            public String source;
            public String area;
            public String timezone;

            public SetTimeZone() {
            }
        }

        public static class GetTimeZone extends Method {
            public String source;
            public String area;
            public String timezone;

            public GetTimeZone() {
            }
        }

    }

    /**
     * Both methods carry the mode as a String. The constructors are overloaded on SetMode and
     * GetMode, so the argument type picks which field is filled.
     */
    public static class DayNight extends Module {

        public GetMode get_mode;
        public SetMode set_mode;

        public DayNight(SetMode set_mode) {
            this.set_mode = set_mode;
        }

        public DayNight(GetMode get_mode) {
            this.get_mode = get_mode;
        }

        public static class SetMode extends Method {
            public String value;

            public SetMode() {
            }
        }

        public static class GetMode extends Method {
            public String value;

            public GetMode() {
            }
        }

    }
}
