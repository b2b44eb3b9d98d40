/*
 * Turns one month's event brief into a list of day-of-month numbers in the given time zone. The
 * list is recorded as a DetectZoneInfo in the presenter's zoneInfos, so neighbouring months can be
 * kept ahead of time.
 */
package callbacks;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneBriefResponse;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.skylight.feature.play.control.eventList.DetectZoneInfo;
import com.jaltatia.skylight.feature.play.control.eventList.EventListPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Answer to a month's day-by-day event brief ("yyyy-MM" month; tag 0 the shown month, 1 the next,
 * 2 the previous): the days with events are cached on the presenter, and marked at once for the
 * shown month.
 */
public final class DayZoneCallback extends CloudResponseHandler {
    public final EventListPresenter presenter;
    public final TimeZone timeZone;
    public final String month;
    public final int tag;

    public DayZoneCallback(EventListPresenter presenter, TimeZone timeZone, String month, int tag) {
        this.presenter = presenter;
        this.timeZone = timeZone;
        this.month = month;
        this.tag = tag;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        ArrayList<Integer> days = new ArrayList<>();
        GetDetectZoneBriefResponse brief = (GetDetectZoneBriefResponse) response.getData();
        // A null list still records an info, with an empty day list.
        if (brief.getVodZoneList() != null) {
            Calendar calendar = Calendar.getInstance(timeZone);
            for (VodZone zone : brief.getVodZoneList()) {
                // Start times are in seconds and are scaled to milliseconds. The Calendar uses
                // timeZone, so an event just after midnight in that zone counts for the new day
                // even when the phone's own zone still shows the previous date.
                calendar.setTimeInMillis(zone.getStartTime() * 1000L);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Several events on one day give one entry. Days keep the order in which they
                // first appear in the list.
                if (!days.contains(day)) {
                    days.add(day);
                }
            }
        }
        DetectZoneInfo info = new DetectZoneInfo();
        info.setDate(month);
        info.setEnableDays(days);
        // An entry is added for every tag without looking for an existing entry of the same month,
        // so a repeated request for a month adds another entry.
        presenter.zoneInfos.add(info);
        if (tag == 0 && presenter.isViewAttached()) {
            presenter.getView().showMarkedDays(days);
        }
    }

    /**
     * Nothing is stored on failure. Only the shown month (tag 0) clears its marks; the next and
     * previous months are left unchanged.
     */
    @Override
    public void onFailure(IOTResponse response) {
        clearShownMonth();
    }

    @Override
    public void onError(IOTResponse response) {
        clearShownMonth();
    }

    private void clearShownMonth() {
        if (tag == 0 && presenter.isViewAttached()) {
            presenter.getView().clearMarkedDays();
        }
    }
}
