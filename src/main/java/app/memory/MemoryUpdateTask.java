/*
 * Runnable that applies a batch change to stored memory records. Each MemoryBean is matched to its
 * FileMemoryInfo row using its timestamp as a string key, and beans with no row are skipped.
 * Deleting removes the row, the media file and any snapshot image, then the snapshot folder if it
 * is left empty. The other mode writes each bean's mark flag into the row's favorite field.
 */
package app.memory;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.FileMemoryInfo;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.common.manage.memory.MemoryManagerCallback;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

public final class MemoryUpdateTask implements Runnable {
    public final int mode;
    public final MemoryManager manager;
    public final List memories;

    public MemoryUpdateTask(MemoryManager manager, ArrayList memories, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.memories = memories;
    }

    // Mode 0 deletes the memories with their files, any other mode saves their favorite flag
    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                AbstractDao fileMemoryInfoDao = AppContext.getDaoSession().getFileMemoryInfoDao();
                for(Object item: this.memories) {
                    MemoryBean bean = (MemoryBean)item;
                    // The key is the timestamp in decimal, e.g. timestamp 123 loads row "123".
                    FileMemoryInfo info = (FileMemoryInfo)fileMemoryInfoDao.load(String.valueOf(bean.getTimestamp()));
                    if(info == null) {
                        continue;
                    }

                    info.setIsDeletedByUser(true);
                    fileMemoryInfoDao.delete(info);

                    // Each file is deleted only if it exists, so a memory whose file is already
                    // gone still loses its row.
                    File file = new File(info.getFileAbsolutePath());
                    if(file.exists()) {
                        file.delete();
                    }

                    // StringUtils.isEmpty skips the snapshot step for both a null and an empty
                    // path.
                    if(!StringUtils.isEmpty(info.getSnapshotImagePath())) {
                        file = new File(info.getSnapshotImagePath());
                        File parentFile = file.getParentFile();
                        if(file.exists()) {
                            file.delete();
                        }

                        // The folder is removed only when it is empty, so snapshots of other
                        // memories stored there are kept.
                        if(parentFile.exists() && parentFile.list().length == 0) {
                            parentFile.delete();
                        }
                    }
                }

                MemoryManagerCallback callback = this.manager.callback;
                return;
            }
            default: {
                AbstractDao fileMemoryInfoDao = AppContext.getDaoSession().getFileMemoryInfoDao();
                for(Object item: this.memories) {
                    MemoryBean bean = (MemoryBean)item;
                    FileMemoryInfo info = (FileMemoryInfo)fileMemoryInfoDao.load(String.valueOf(bean.getTimestamp()));
                    if(info != null) {
                        // The bean's isMark value becomes the stored favorite flag, written back
                        // with update.
                        info.setIsFavorite(bean.isMark());
                        fileMemoryInfoDao.update(info);
                    }
                }

                MemoryManagerCallback callback = this.manager.callback;
                return;
            }
        }
    }
}
