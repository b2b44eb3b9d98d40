/*
 * Cloud callback for the PTZ live view presenter, and mode chooses which request it answers: 0 for
 * the PTZ basis query, any other value for the video rotation state. Success results become view
 * calls. Failures and errors only hide the loading view, and only in mode 0. Each view call is
 * made only while the presenter still has a view attached, so a response that arrives after detach
 * is dropped.
 */
package ptz.live;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.camera.impl.GetPtzBasisResponse;
import com.jaltatia.iot.devices.camera.impl.GetVideoRotationStateResponse;
import com.jaltatia.skylight.feature.play.ptz.model.PtzInfo;
import com.jaltatia.skylight.feature.play.ptz.presenter.LiveVideoPresenter;
import com.jaltatia.skylight.feature.play.ptz.view.LiveVideoView;

import org.apache.commons.lang.BooleanUtils;

public final class LiveVideoResponseHandler extends CloudResponseHandler {
    public final LiveVideoPresenter presenter;
    public final int mode;

    public LiveVideoResponseHandler(LiveVideoPresenter presenter, int mode) {
        super();
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(IOTResponse iotResponse) {
        switch (mode) {
            case 0:
                // The cast requires that a mode 0 handler is only attached to PTZ basis requests.
                // Any other data type throws ClassCastException.
                GetPtzBasisResponse ptzBasisResponse = (GetPtzBasisResponse) iotResponse.getData();
                // Copies into a fresh PtzInfo for the view: the current position, the center, and
                // the min and max bounds on each axis.
                PtzInfo ptzInfo = new PtzInfo();
                ptzInfo.x = ptzBasisResponse.getX();
                ptzInfo.y = ptzBasisResponse.getY();
                ptzInfo.centerX = ptzBasisResponse.getCenterX();
                ptzInfo.centerY = ptzBasisResponse.getCenterY();
                ptzInfo.minX = ptzBasisResponse.getMinX();
                ptzInfo.minY = ptzBasisResponse.getMinY();
                ptzInfo.maxX = ptzBasisResponse.getMaxX();
                ptzInfo.maxY = ptzBasisResponse.getMaxY();
                LiveVideoPresenter presenter = this.presenter;
                if (presenter.isViewAttached()) {
                    ((LiveVideoView) presenter.getView()).showPtzInfo(ptzInfo);
                    return;
                }
                return;
            default:
                GetVideoRotationStateResponse rotationStateResponse = (GetVideoRotationStateResponse) iotResponse.getData();
                LiveVideoPresenter rotationPresenter = this.presenter;
                if (rotationPresenter.isViewAttached()) {
                    ((LiveVideoView) rotationPresenter.getView()).setLiveControlsVisible(BooleanUtils.isTrue(rotationStateResponse.getRotationState()));
                    return;
                }
        }
    }

    @Override
    public final void onFailure(IOTResponse resp) {
        switch (mode) {
            case 0:
                LiveVideoPresenter presenter = this.presenter;
                if (presenter.isViewAttached()) {
                    ((LiveVideoView) presenter.getView()).hideLoadingView();
                    return;
                }
                return;
            // Non-zero modes ignore failures and leave the view unchanged.
            default:
        }
    }

    @Override
    public final void onError(IOTResponse resp) {
        switch (mode) {
            case 0:
                LiveVideoPresenter presenter = this.presenter;
                if (presenter.isViewAttached()) {
                    ((LiveVideoView) presenter.getView()).hideLoadingView();
                }
                return;
            default:
        }
    }

    private void handleTimeout(IOTResponse resp) {}

    private void handleError(IOTResponse resp) {}
}
