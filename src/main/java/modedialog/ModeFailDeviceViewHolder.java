package modedialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;

/**
 * One row of the mode failure dialog: the reason ring, the camera's picture, name and model, and
 * the reason.
 */
public final class ModeFailDeviceViewHolder extends RecyclerView.ViewHolder {
    public final View statusRingView;
    public final ImageView deviceIv;
    public final TextView nameTv;
    public final TextView modelTv;
    public final TextView failReasonTv;

    public ModeFailDeviceViewHolder(View view) {
        super(view);
        statusRingView = view.findViewById(R.id.item_mode_fail_status_ring);
        deviceIv = (ImageView) view.findViewById(R.id.item_mode_fail_device_iv);
        nameTv = (TextView) view.findViewById(R.id.item_mode_fail_name_tv);
        modelTv = (TextView) view.findViewById(R.id.item_mode_fail_model_tv);
        failReasonTv = (TextView) view.findViewById(R.id.item_mode_fail_reason_tv);
    }
}
