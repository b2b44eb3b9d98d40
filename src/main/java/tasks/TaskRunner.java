package tasks;

import android.os.Handler;
import android.os.Looper;

import app.task.ActionTask;

import com.jaltatia.skylight.common.manage.memory.MemoryManagerCallback;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryBean;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryGroupBean;
import com.jaltatia.widget.calendar.OneDayInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds a target and a type: type 17 is the memories tab's MemoryManagerCallback (target the
 * MemoriesPresenter), type 16 is the task slot of a CameraVodConnection (target the connection).
 */
public final class TaskRunner implements MemoryManagerCallback {
    public final Object target;
    public final int type;

    public TaskRunner(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    /** Groups the memories (newest first) by local day and hands the groups to the memories view. */
    @Override
    public void onMemoriesLoaded(ArrayList<MemoryBean> memories) {
        final ArrayList<MemoryGroupBean> groups = new ArrayList<>();
        final ArrayList<OneDayInfo> markedDays = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        MemoryGroupBean group = null;
        OneDayInfo groupDay = null;
        for (MemoryBean memory : memories) {
            calendar.setTimeInMillis(memory.getTimestamp());
            OneDayInfo day = new OneDayInfo(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            if (group == null || !day.equals(groupDay)) {
                group = new MemoryGroupBean();
                group.setGroupName(day.toString());
                group.setGroupId(day.year * 10000L + day.month * 100L + day.day);
                group.setMemoryBeanList(new ArrayList<MemoryBean>());
                group.setLastRemovedPosition(-1);
                groups.add(group);
                markedDays.add(day);
                groupDay = day;
            }
            group.getMemoryBeanList().add(memory);
        }
        final TaskRunner runner = this;
        new Handler(Looper.getMainLooper()).post(() -> new ActionTask(runner, groups, markedDays, 17).run());
    }
}
