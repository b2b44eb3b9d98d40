package playback;

import com.jaltatia.skylight.common.manage.eventList.EventListTask;
import com.jaltatia.skylight.feature.play.control.eventList.DetectZoneVO;
import com.jaltatia.skylight.feature.play.vod.VodRulerLayoutView;

import java.util.ArrayList;

/**
 * Today's events, asked for when the ruler found no recordings around now. The ruler is moved to
 * the start of the latest event, so the recordings come into view. Runs on the task's thread and
 * posts the move to the view.
 */
public final class EventListCallback implements EventListTask.EventListTaskCallback {
    public final VodRulerLayoutView layoutView;

    public EventListCallback(VodRulerLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public final void onZonesLoaded(ArrayList<DetectZoneVO> detectZones) {
        if (detectZones.isEmpty()) {
            return;
        }
        long latestStart = 0;
        for (DetectZoneVO zone : detectZones) {
            latestStart = Math.max(latestStart, zone.getStartTime());
        }
        // Zones are in seconds, the ruler in milliseconds.
        final long centerTime = latestStart * 1000;
        layoutView.post(new Runnable() {
            @Override
            public void run() {
                if (layoutView.rulerView != null) {
                    layoutView.rulerView.setCenterTime(centerTime);
                }
            }
        });
    }
}
