package callback;

import app.live.LiveItemViewHolder;

import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatBean;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnectionManager;
import com.jaltatia.skylight.feature.mainTab.live.LiveItemAdapter;
import com.jaltatia.widget.updateView.UpdateStateListener;

import feature.memories.MemoryDeleteListener;

/**
 * One callback class for several owners, chosen by type: 12 is a live card's firmware update state
 * (host the LiveItemAdapter, dialog the card's holder), 24 the local talk connection being made
 * (host the SolmeRioConnectionManager, dialog the connection), 29 the memories delete dialog's
 * listener (host the MemoriesFragment, dialog the dialog, which acts through these fields).
 */
public final class MemoryDeleteCallback implements UpdateStateListener, CreateConnectionCallback, MemoryDeleteListener {
    public final Object host;
    public final Object dialog;
    public final int type;

    public MemoryDeleteCallback(Object host, Object dialog, int type, boolean flag) {
        this.host = host;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onProgress(int progress) {
        ((LiveItemViewHolder) dialog).fwUpdateType = progress;
        UpdateStateListener listener = ((LiveItemAdapter) host).liveUpdateStateListener;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onSupportCancelChanged(boolean support) {
        UpdateStateListener listener = ((LiveItemAdapter) host).liveUpdateStateListener;
        if (listener != null) {
            listener.onSupportCancelChanged(support);
        }
    }

    @Override
    public void onSuccess(NatBean bean) {
        ((SolmeRioConnectionManager) host).onConnectionCreated((SolmeRioConnection) dialog);
    }

    @Override
    public void onFailure(NatBean bean) {
        ((SolmeRioConnectionManager) host).notifyConnectionFailure(2, ((SolmeRioConnection) dialog).macAddress);
    }
}
