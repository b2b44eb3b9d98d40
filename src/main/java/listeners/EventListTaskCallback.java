package listeners;

import app.animation.BackgroundTask;

import com.jaltatia.skylight.common.manage.eventList.EventListTask;
import com.jaltatia.skylight.feature.play.control.eventList.DetectZoneVO;
import com.jaltatia.skylight.feature.play.control.eventList.EventListPresenter;

import java.util.ArrayList;

/**
 * Receives one day's events on the task's thread, caches them under the day's key and shows them
 * on the main thread.
 */
public final class EventListTaskCallback implements EventListTask.EventListTaskCallback {
    public final EventListPresenter presenter;
    public final String cacheKey;

    public EventListTaskCallback(EventListPresenter presenter, String cacheKey) {
        this.presenter = presenter;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onZonesLoaded(ArrayList<DetectZoneVO> detectZones) {
        presenter.zoneCache.put(cacheKey, detectZones);
        presenter.mainHandler.post(new BackgroundTask(25, this, detectZones));
    }
}
