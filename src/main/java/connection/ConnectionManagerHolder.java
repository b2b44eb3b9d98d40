/*
 * Builds the single shared ConnectionManager once, when this class is first loaded. It pushes two
 * JSON configuration strings to the native layer, then gives the manager two cached thread pools
 * with different thread-factory arguments before publishing it in the static field.
 */
package connection;

import android.os.Build;

import app.device.avatar.NamedThreadFactory;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.jni.Nat;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;

import java.util.concurrent.Executors;

public abstract class ConnectionManagerHolder
{
	public static final ConnectionManager connectionManager;

	static
	{
		ConnectionManager cm = new ConnectionManager();
		Nat.p2pConfigure("{\"relay_time\":3600, \"client_type\":\"Android\"}");
		Nat.p2pConfigure("{\"app_name\":\"" + AppContext.getAppName() + "\", \"app_version\":\"" + AppContext.getAppVersionName() + "\", \"app_platform\":\"" + "andr " + Build.VERSION.RELEASE + "\", \"client_hwaddr\":\"" + AppContext.getAppTerminalID() + "\",\"net_type\":\"" + AppContext.getNetworkType() + "\"}");

		cm.creationExecutor = Executors.newCachedThreadPool(new NamedThreadFactory(11));
		cm.portExecutor = Executors.newCachedThreadPool(new NamedThreadFactory(12));
		// Assigned last, so the field only ever holds a manager whose executors are already set.
		connectionManager = cm;
	}
}
