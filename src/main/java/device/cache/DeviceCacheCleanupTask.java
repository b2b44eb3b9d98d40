/*
 * Runnable that removes a device from the saved cache. Type 0 deletes the entry whose MAC matches
 * target from the encrypted JSON device list; any other type treats target as a file path and
 * deletes that file.
 */
package device.cache;

import com.jaltatia.camera.manage.device.DeviceSaveCacheManager;
import com.jaltatia.camera.manage.device.DeviceSaveVO;
import com.jaltatia.common.json.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class DeviceCacheCleanupTask implements Runnable {

    public final int taskType;
    public final String target;

    public DeviceCacheCleanupTask(String target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                List<DeviceSaveVO> resultList = new ArrayList<>();
                String content = DeviceSaveCacheManager.getInstance().getDecryptedContent();
                // With no stored content, nothing is parsed or written back.
                if (StringUtils.isNotEmpty(content)) {
                    resultList = JsonUtils.parseDeviceList(content);
                    Iterator<DeviceSaveVO> iterator = resultList.iterator();
                    while (iterator.hasNext()) {
                        DeviceSaveVO vo = iterator.next();
                        if (vo.getMacAddress().equals(target)) {
                            iterator.remove();
                            // Only the first matching entry is removed, so duplicates remain; the
                            // list is written back even when no entry matched.
                            break;
                        }
                    }
                    DeviceSaveCacheManager.getInstance().writeEncryptedContent(JsonUtils.toJson(resultList));
                }
            }
            break;

            default: {
                // This local shadows the field, so the path is read through this.target.
                File target = new File(this.target);
                if (target.exists()) {
                    target.delete();
                }
            }
            break;
        }
    }
}
