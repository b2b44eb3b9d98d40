/*
 * Loads and caches each camera's module descriptions and answers stream questions from them.
 * loadModules sends one blocking LINKIE request that asks get_modules and get_opts of every name
 * in MODULE_NAMES. It merges each module's two answers into its been and stores the result in a
 * static map. modules and hasModules read that map, and this class's instance methods and the
 * other controllers derive their answers from it. Mixed audio-video details come from the first
 * audio_video entry, with the first video entry as the fallback for resolutions.
 */
package com.jaltatia.tpcamera.business.capability.resolution;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.DateTimeBeen;
import com.jaltatia.tpcamera.model.function.DayNightBeen;
import com.jaltatia.tpcamera.model.function.DeliveryBeen;
import com.jaltatia.tpcamera.model.function.ScheduleBeen;
import com.jaltatia.tpcamera.model.function.FunctionListBeen;
import com.jaltatia.tpcamera.model.function.LedBeen;
import com.jaltatia.tpcamera.model.function.LiveStreamBeen;
import com.jaltatia.tpcamera.model.function.MotionDetectionBeen;
import com.jaltatia.tpcamera.model.function.PTZBeen;
import com.jaltatia.tpcamera.model.function.SdCardBeen;
import com.jaltatia.tpcamera.model.function.SoundDetectionBeen;
import com.jaltatia.tpcamera.model.function.SpeakerBeen;
import com.jaltatia.tpcamera.model.function.VideoControlBeen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The camera's stream capabilities: resolutions, the mixed audio and video stream, codecs and
 * encryption. They come from the camera's modules (get_modules and get_opts of each), read once
 * per camera by loadModules and kept by MAC and address for every controller of that camera (a
 * camera found at another address is read again: its ports may have changed).
 */
public class ResolutionController {
    /**
     * Shared by all instances and threads; keyed by key(), so one camera seen at two addresses or
     * stream ports gets two entries.
     */
    private static final Map<String, FunctionListBeen> MODULES = new ConcurrentHashMap<>();
    private static final String[] MODULE_NAMES = {"liveStream", "videoControl", "dayNight", "PTZ", "speaker", "led",
            "motionDetect", "soundDetect", "sdCard", "dateTime", "schedule", "delivery"};
    protected final CameraBeen camera;
    protected final HttpTaskOwner owner;

    public ResolutionController(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    /** The camera's modules as far as they were read; none before loadModules. */
    public static FunctionListBeen modules(CameraBeen camera) {
        // A camera without a MAC never hits the cache, even if loadModules stored an entry for it
        // under a null MAC.
        FunctionListBeen modules = camera.getMac() == null ? null : MODULES.get(key(camera));
        return modules == null ? new FunctionListBeen() : modules;
    }

    public static boolean hasModules(CameraBeen camera) {
        return camera.getMac() != null && MODULES.containsKey(key(camera));
    }

    /**
     * MAC, IP and stream port joined as mac@ip:port; a change in any part misses the old entry.
     */
    private static String key(CameraBeen camera) {
        return camera.getMac() + "@" + camera.getIP() + ":" + camera.getStreamPort();
    }

    /** Reads the camera's modules, in the calling thread. A module the camera lacks stays null. */
    public static void loadModules(CameraBeen camera) throws Exception {
        JSONObject content = new JSONObject();
        for (String name : MODULE_NAMES) {
            content.put(CameraApi.DOMAIN + name, new JSONObject().fluentPut("get_modules", new JSONObject())
                    .fluentPut("get_opts", new JSONObject()));
        }
        // Runs on the calling thread and throws on failure, in which case the cache keeps whatever
        // entry it already had.
        JSONObject answer = CameraApi.linkieNow(camera, DeviceSearcher.isReachable(camera),
                new JSONObject().fluentPut("command", "LINKIE").fluentPut("content", content));
        FunctionListBeen modules = new FunctionListBeen();
        modules.setLiveStreamBeen(module(answer, "liveStream", LiveStreamBeen.class));
        modules.setVideoControlBeen(module(answer, "videoControl", VideoControlBeen.class));
        modules.setDayNightBeen(module(answer, "dayNight", DayNightBeen.class));
        modules.setPtzBeen(module(answer, "PTZ", PTZBeen.class));
        modules.setSpeakerBeen(module(answer, "speaker", SpeakerBeen.class));
        modules.setLed(module(answer, "led", LedBeen.class));
        modules.setMotionDetectionBeen(module(answer, "motionDetect", MotionDetectionBeen.class));
        modules.setSoundDetectionBeen(module(answer, "soundDetect", SoundDetectionBeen.class));
        modules.setSdCardBeen(module(answer, "sdCard", SdCardBeen.class));
        modules.setDateTime(module(answer, "dateTime", DateTimeBeen.class));
        modules.setScheduleBeen(module(answer, "schedule", ScheduleBeen.class));
        modules.setDeliveryBeen(module(answer, "delivery", DeliveryBeen.class));
        // Marked supported even when every module came back null.
        modules.setSupport(true);
        MODULES.put(key(camera), modules);
    }

    /** A module's description and options in one been, or null when the camera lacks it. */
    private static <T> T module(JSONObject answer, String name, Class<T> type) {
        JSONObject module = CameraApi.moduleAnswer(answer, name);
        JSONObject description = module == null ? null : module.getJSONObject("get_modules");
        // A module counts as present only when its get_modules answer has a name field.
        if (description == null || !description.containsKey("name")) {
            return null;
        }
        JSONObject merged = new JSONObject();
        merged.putAll(description);
        // get_opts is laid over the description, so a key present in both takes the option's
        // value.
        if (module.getJSONObject("get_opts") != null) {
            merged.putAll(module.getJSONObject("get_opts"));
        }
        try {
            return JSON.parseObject(merged.toJSONString(), type);
        } catch (RuntimeException e) {
            try {
                return type.newInstance();
            } catch (ReflectiveOperationException impossible) {
                return null;
            }
        }
    }

    /**
     * The first audio_video entry, or null when the live stream module or its list is absent or
     * empty.
     */
    private LiveStreamBeen.AudioVideo mixedStream() {
        LiveStreamBeen live = modules(camera).getLiveStreamBeen();
        List<LiveStreamBeen.AudioVideo> mixed = live == null ? null : live.getAudio_video();
        return mixed == null || mixed.isEmpty() ? null : mixed.get(0);
    }

    public List<String> supportResolutions() {
        LiveStreamBeen live = modules(camera).getLiveStreamBeen();
        List<String> resolutions = new ArrayList<>();
        // Mixed-stream resolutions win; the first video entry's list is used only when there is no
        // mixed stream or it lists none. The method always returns a new list, empty if neither
        // source has any.
        if (mixedStream() != null && mixedStream().getResolutions() != null) {
            resolutions.addAll(mixedStream().getResolutions());
        } else if (live != null && live.getVideo() != null && !live.getVideo().isEmpty()
                && live.getVideo().get(0).getResolutions() != null) {
            resolutions.addAll(live.getVideo().get(0).getResolutions());
        }
        return resolutions;
    }

    public boolean supportMixedStream() {
        return mixedStream() != null;
    }

    /**
     * True only when at least two resolutions are listed.
     */
    public boolean supportMultiResolution() {
        return supportResolutions().size() > 1;
    }

    /** The stream's encryption the app asks for: the camera's first, "PLAIN" when it names none. */
    public String encryptType() {
        LiveStreamBeen.AudioVideo mixed = mixedStream();
        // Example: an encrypt list of ["AES", "PLAIN"] gives "AES"; no mixed stream gives "PLAIN".
        return mixed == null || mixed.getEncrypt() == null || mixed.getEncrypt().isEmpty() ? "PLAIN" : mixed.getEncrypt().get(0);
    }

    public String mixedStreamAudioType() {
        return mixedStream() == null ? null : mixedStream().getAudio_codec();
    }

    public String mixedStreamVideoType() {
        return mixedStream() == null ? null : mixedStream().getVideo_codec();
    }

    /** The height of the largest resolution, e.g. 720 for "1280*720"; 480 when none is known. */
    public int getMaxResolution() {
        int max = 0;
        for (String resolution : supportResolutions()) {
            // Entries are width*height; the height is the part after the star, and an entry
            // without exactly one star is skipped. Example: 1920*1080 and 1280*720 give 1080.
            String[] size = resolution.split("\\*");
            if (size.length == 2) {
                max = Math.max(max, Integer.parseInt(size[1].trim()));
            }
        }
        return max == 0 ? 480 : max;
    }
}
