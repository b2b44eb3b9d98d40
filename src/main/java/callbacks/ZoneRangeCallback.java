package callbacks;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneRangeResponse;
import com.jaltatia.skylight.feature.play.control.eventList.EventListPresenter;

/**
 * Answer to the camera's recorded range: it is kept on the presenter, which then tells whether the
 * asked day (start and end in seconds) can be switched to.
 */
public final class ZoneRangeCallback extends CloudResponseHandler {
    public final EventListPresenter presenter;
    public final Long endTime;
    public final Long startTime;
    public final boolean isNext;

    public ZoneRangeCallback(EventListPresenter presenter, Long endTime, Long startTime, boolean isNext) {
        this.presenter = presenter;
        this.endTime = endTime;
        this.startTime = startTime;
        this.isNext = isNext;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        GetDetectZoneRangeResponse range = (GetDetectZoneRangeResponse) response.getData();
        presenter.rangeStart = range.getStartTime();
        presenter.rangeEnd = range.getEndTime();
        presenter.showDaySwitch(startTime, endTime, isNext);
    }

    @Override
    public void onFailure(IOTResponse response) {
    }

    @Override
    public void onError(IOTResponse response) {
    }
}
