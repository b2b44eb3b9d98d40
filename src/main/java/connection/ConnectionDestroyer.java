/*
 * Runnable that tears down one native peer-to-peer connection by its id: it logs the id, then
 * calls break before destroy.
 */
package connection;

import com.jaltatia.skylight.common.jni.Nat;
import com.jaltatia.skylight.common.utils.Log;

public final class ConnectionDestroyer implements Runnable
{
	public final int connectionId;

	public ConnectionDestroyer(int connectionId)
	{
		this.connectionId = connectionId;
	}

	@Override
	public final void run()
	{
		Log.logError("ConnectionManager", "destroy " + this.connectionId);
		Nat.p2pBreak(this.connectionId);
		Nat.p2pDestroy(this.connectionId);
	}
}
