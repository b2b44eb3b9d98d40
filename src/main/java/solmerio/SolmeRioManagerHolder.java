package solmerio;

import com.jaltatia.skylight.common.manage.multiMedia.display.client.solmeRio.SolmeRioClientManager;

import java.util.HashMap;

/**
 * Builds the single shared SolmeRioClientManager at class load, with empty client and callback
 * maps of initial capacity 1.
 */
public abstract class SolmeRioManagerHolder {

    public static final SolmeRioClientManager clientManager;

    static {
        SolmeRioClientManager manager = new SolmeRioClientManager();
        manager.clients = new HashMap<>(1);
        manager.callbacks = new HashMap<>(1);
        clientManager = manager;
    }

}
