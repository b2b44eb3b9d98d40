package playback;

import android.view.View;

import com.jaltatia.skylight.feature.play.vod.VodRulerLayoutView;
import com.jaltatia.widget.doubleClick.OnDoubleClickListener;

/**
 * A double tap on the paused recording resumes it at once instead of after the 5 s wait.
 */
public final class OccupiedViewClickListener implements OnDoubleClickListener.DoubleClickCallback {
    public final VodRulerLayoutView layoutView;

    public OccupiedViewClickListener(VodRulerLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public final void onDoubleClick() {
        layoutView.vodOccupiedView.setVisibility(View.GONE);
        if (layoutView.messageHandler != null) {
            layoutView.messageHandler.removeMessages(2);
            layoutView.messageHandler.sendEmptyMessage(2);
        }
    }
}
