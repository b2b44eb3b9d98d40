/*
 * Decides whether a camera device can take a live or playback request, and fills a BaseConnection
 * with URL, resolution, audio codec, encryption type and local flag from the device's camera
 * module descriptions. configureConnection picks a module by media type (0 live stream, 1 storage,
 * 2 speaker). For live streams it also picks by stream type (1 mixed, 2 audio, 3 video). It walks
 * that module's entries, calling getMaxResolution, getResolutionLabel and applyEncryptType for
 * each one. Every iteration overwrites the connection's fields, so the first entry with the
 * preferred codec wins, or else the last entry.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.common;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.camera.linkie.modules.liveStream.LiveStream;
import com.jaltatia.iot.devices.camera.linkie.modules.liveStream.LiveStreamAudio;
import com.jaltatia.iot.devices.camera.linkie.modules.liveStream.LiveStreamMixAudioVideo;
import com.jaltatia.iot.devices.camera.linkie.modules.liveStream.LiveStreamVideo;
import com.jaltatia.iot.devices.camera.linkie.modules.speaker.SpeakerAudio;
import com.jaltatia.iot.devices.camera.linkie.modules.storage.Storage;
import com.jaltatia.iot.devices.camera.linkie.modules.storage.StorageControl;
import com.jaltatia.iot.devices.camera.linkie.modules.storage.StorageDownloadPicture;
import com.jaltatia.iot.devices.camera.linkie.modules.storage.StorageMixAudioVideo;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnection;

import app.device2.DeviceHelper;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;

public class ConnectionUtils {
    /** 是否支持对该设备发起直播/点播请求 */
    public static boolean isSupported(@MediaType int mediaType, String macAddress) {
        DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(macAddress);
        if (deviceContext == null) {
            return false;
        }
        // isNotTrue is true for both null and FALSE, so an unknown online state counts as offline.
        if (BooleanUtils.isNotTrue(deviceContext.isDeviceOnline())) {
            return false;
        }

        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        if (cameraModules == null) {
            return false;
        }

        if (mediaType == 0) {
            return cameraModules.isSupportLiveStream();
        }

        if (mediaType == 1) {
            // The && short-circuits, so the storage module chain is only dereferenced when storage
            // is supported.
            return cameraModules.isSupportStorage() && cameraModules.getStorage().getModule().getStorageMixAudioVideos() != null;
        }
        return true;
    }

    /**
     * Maps the three known "w*h" strings to labels, and anything else, null included, falls back
     * to HD. For example "320*240" gives QVGA and "1920*1080" gives HD; equals is called on the
     * literal, so null input is fine.
     */
    public static String getResolutionLabel(String resolution) {
        String label = "HD";
        if ("1280*720".equals(resolution)) {
            label = "HD";
        } else if ("640*480".equals(resolution)) {
            label = "VGA";
        } else if ("320*240".equals(resolution)) {
            label = "QVGA";
        }
        return label;
    }

    /**
     * Ranks each name (PLAIN 0, XOR 1, AES128CBC_XOR 2, LEAD_AES128CBC 3; unknown names 0) and
     * stores the highest-ranked name in connection.encryptType. For example ["XOR",
     * "AES128CBC_XOR", "PLAIN"] reaches level 2 and stores AES128CBC_XOR. A null or empty list
     * yields PLAIN.
     */
    public static void applyEncryptType(BaseConnection connection, List<String> encrypts) {
        // A locked connection keeps its current type, even when the list is null.
        if (connection.encryptTypeLocked) {
            return;
        }

        if (encrypts == null) {
            connection.encryptType = "PLAIN";
            return;
        }

        int encryptLevel = 0;
        for (String encrypt : encrypts) {
            int currentLevel = 0;
            // A switch on a String throws NullPointerException if an entry in the list is null.
            switch (encrypt) {
                case "PLAIN":
                    currentLevel = 0;
                    break;
                case "XOR":
                    currentLevel = 1;
                    break;
                case "AES128CBC_XOR":
                    currentLevel = 2;
                    break;
                case "LEAD_AES128CBC":
                    currentLevel = 3;
                    break;
            }
            if (currentLevel > encryptLevel) {
                encryptLevel = currentLevel;
            }
            // 若找到最大加密方式，跳出循环
            if (currentLevel == 3) {
                break;
            }
        }

        String encryptType = "PLAIN";
        // Turns the winning level back into its name, and level 0 falls through to PLAIN.
        switch (encryptLevel) {
            case 0:
                encryptType = "PLAIN";
                break;
            case 1:
                encryptType = "XOR";
                break;
            case 2:
                encryptType = "AES128CBC_XOR";
                break;
            case 3:
                encryptType = "LEAD_AES128CBC";
                break;
        }
        connection.encryptType = encryptType;
    }

    /**
     * Expects macAddress, mediaType and streamType (or vodType) to be set already. For media type
     * 1 the connection must be a VodConnection, or the cast throws ClassCastException. The local
     * flag is written at the end for every media type, but only once a device context is found.
     */
    public static void configureConnection(BaseConnection connection) {
        // 统一设置 PLAIN 加密方式
        connection.setEncryptType("PLAIN");

        DeviceContextImpl deviceContext = DeviceCacheManagerImpl
            .getInstance(AppContext.getUserContext())
            .getDevice(connection.getMacAddress());

        LinkieManager linkieManager = LinkieManager.getInstance(AppContext.getUserContext());

        // Without a cached device, the method returns with only the PLAIN encryption type applied,
        // and the local flag is left unset.
        if (deviceContext == null) {
            return;
        }

        CameraModules cameraModules = linkieManager.getCameraModules(deviceContext);

        if (connection.getMediaType() == 0) {
            LiveStream liveStream = cameraModules.getLiveStream();
            if (liveStream == null || liveStream.getModule() == null) {
                return;
            }

            // Mixed audio/video: the loop stops at the first H.264 entry, and otherwise the last
            // entry's values remain. For example resolutions ["640*480", "320*240"] with codec AAC
            // give a URL ending "?resolution=VGA&audio=AAC".
            if (connection.getStreamType() == 1) {
                for (LiveStreamMixAudioVideo video : liveStream.getModule().getLiveStreamMixAudioVideos()) {
                    // A null list falls back to 640*480. An empty list goes through
                    // getMaxResolution and becomes 1280*720.
                    if (video.getResolutions() == null) {
                        // resolutions 列表为空时使用默认分辨率
                        connection.setResolution("640*480");
                    } else {
                        connection.setResolution(ConnectionUtils.getMaxResolution(video.getResolutions()));
                    }
                    String videoCodec = video.getVideoCodec();
                    String audioCodec = video.getAudioCodec();
                    String resolution = ConnectionUtils.getResolutionLabel(connection.getResolution());
                    connection.setUrl(video.getUrl().concat("?resolution=").concat(resolution).concat("&audio=").concat(audioCodec));
                    applyEncryptType(connection, video.getEncrypts());

                    if ("H.264".equals(videoCodec)) {
                        break;
                    }
                }
            } else if (connection.getStreamType() == 2) {
                // Audio only: sets the codec and the bare URL with no query, preferring the first
                // AAC entry.
                for (LiveStreamAudio audio : liveStream.getModule().getLiveStreamAudios()) {
                    String audioCodec = audio.getAudioCodec();
                    connection.setAudioType(audioCodec);
                    connection.setUrl(audio.getUrl());
                    applyEncryptType(connection, audio.getEncrypts());

                    if ("AAC".equals(audioCodec)) {
                        break;
                    }
                }
            } else if (connection.getStreamType() == 3) {
                // Video only: fields are assigned directly, and the URL carries only the
                // resolution label, not an audio parameter.
                for (LiveStreamVideo liveStreamVideo : liveStream.getModule().getLiveStreamVideos()) {
                    String videoCodec = liveStreamVideo.getVideoCodec();
                    connection.resolution = liveStreamVideo.getResolutions() == null
                        ? "640*480" : ConnectionUtils.getMaxResolution(liveStreamVideo.getResolutions());
                    connection.url =
                        liveStreamVideo.getUrl().concat("?resolution=").concat(ConnectionUtils.getResolutionLabel(connection.resolution));
                    applyEncryptType(connection, liveStreamVideo.getEncrypts());

                    if ("H.264".equals(videoCodec)) {
                        break;
                    }
                }
            }
        } else if (connection.getMediaType() == 1) {
            // Storage is configured only when supported, and otherwise the connection gets nothing
            // beyond the local flag.
            Storage storage = cameraModules.getStorage();
            if (cameraModules.isSupportStorage()) {
                VodConnection vodConnection = (VodConnection)connection;

                // 获取storage control 信息
                List<StorageControl> storageControls = storage.getModule().getStorageControls();

                // Each known command fills its matching URL. Unknown commands are ignored, and for
                // a repeated command the last URL wins.
                if (storageControls != null && storageControls.size() > 0) {
                    for (StorageControl storageControl : storageControls) {
                        switch (storageControl.getCommand()) {
                            case "play":
                                vodConnection.setPlayUrl(storageControl.getUrl());
                                break;
                            case "pause":
                                vodConnection.setPauseUrl(storageControl.getUrl());
                                break;
                            case "seek":
                                vodConnection.setSeekUrl(storageControl.getUrl());
                                break;
                            case "fileinfo":
                                vodConnection.setFileInfoUrl(storageControl.getUrl());
                                break;
                            case "preview":
                                vodConnection.setPreviewUrl(storageControl.getUrl());
                                break;
                            case "heartbeat":
                                vodConnection.setHeartbeatUrl(storageControl.getUrl());
                                break;
                            case "download":
                                vodConnection.setDownloadUrl(storageControl.getUrl());
                                break;
                        }
                    }
                }

                // vodType 0 streams recorded mixed media at a fixed 1280*720, whatever the module
                // advertises, and stops at the first H.264 entry. Any other vodType downloads
                // pictures instead.
                if (vodConnection.getVodType() == 0) {
                    for (StorageMixAudioVideo storageMixAudioVideo : storage.getModule().getStorageMixAudioVideos()) {
                        vodConnection.setResolution("1280*720");
                        String videoCodec = storageMixAudioVideo.getVideoCodec();
                        vodConnection.setUrl(storageMixAudioVideo.getUrl());
                        applyEncryptType(vodConnection, storageMixAudioVideo.getEncrypts());

                        if ("H.264".equals(videoCodec)) {
                            break;
                        }
                    }
                } else {
                    List<StorageDownloadPicture> downloadPictures = storage.getModule().getStorageDownloadPictures();
                    // Only the first picture entry is used, and with no entries the URL and
                    // encodings stay as they were.
                    if (downloadPictures != null && downloadPictures.size() > 0) {
                        StorageDownloadPicture downloadPicture = downloadPictures.get(0);
                        vodConnection.setUrl(downloadPicture.getUrl());
                        vodConnection.setCompressEncode(downloadPicture.getCompressEncode());
                        vodConnection.setPictureEncode(downloadPicture.getPictureEncode());
                        applyEncryptType(vodConnection, downloadPicture.getEncrypts());
                    }
                }
            }
        } else if (connection.getMediaType() == 2) {
            // Speaker: only the encryption type is set, taken from the first AAC entry or else the
            // last entry.
            for (SpeakerAudio speakerAudio : cameraModules.getSpeaker().getModule().getSpeakerAudios()) {
                String audioCodec = speakerAudio.getAudioCodec();
                applyEncryptType(connection, speakerAudio.getEncrypts());

                if ("AAC".equals(audioCodec)) {
                    break;
                }
            }
        }

        // A null local flag counts as remote.
        Boolean isLocal = deviceContext.isLocal();
        if (isLocal != null) {
            connection.setLocal(isLocal);
        } else {
            connection.setLocal(false);
        }
    }

    /**
     * Scores each entry by height, with 1280*720 as 720, 640*480 as 480, 320*240 as 240 and
     * anything unrecognised as 720, then returns the string for the highest score. For example
     * ["320*240", "640*480"] gives "640*480", and ["320*240", "1920*1080"] gives "1280*720". A
     * null list throws NullPointerException in the for-each loop.
     */
    public static String getMaxResolution(List<String> resolutions) {
        int resolution = 0;
        for (String res : resolutions) {
            // 未识别的分辨率按 720 处理
            int thisResolution = 720;
            if ("1280*720".equals(res)) {
                thisResolution = 720;
            } else if ("640*480".equals(res)) {
                thisResolution = 480;
            } else if ("320*240".equals(res)) {
                thisResolution = 240;
            }
            if (thisResolution > resolution) {
                resolution = thisResolution;
            }
        }

        String label;
        // An empty list leaves the score at 0, which the default case turns into "1280*720".
        switch (resolution) {
            case 240:
                label = "320*240";
                break;
            case 480:
                label = "640*480";
                break;
            case 720:
            default:
                label = "1280*720";
                break;

        }

        return label;
    }
}
