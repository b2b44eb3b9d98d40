package app.discovery;

import android.database.Cursor;
import android.util.Base64;

import backend.BackendContext;
import backend.BackendContextBuilder;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.datatransport.TransportRegistrar;
import com.jaltatia.skylight.common.utils.Log;

import components.InstanceFactory;
import components.LazyValue;

import container.InstanceContainer;

import encoding.PriorityMapping;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import functions.ResourceReleaser;

import store.StoreFunction;

// One class serves several callbacks; the type selects which one runs.
public final class DiscoveryDispatcher implements InstanceFactory, StoreFunction, ResourceReleaser {

    public final int type;

    public DiscoveryDispatcher(int type) {
        this.type = type;
    }

    @Override
    public Object create(InstanceContainer container) {
        // Types 0 to 5 each pick one source; any other type takes the default branch.
        switch (type){
            case 0:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 1:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 2:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 3:
                LazyValue lazyExecutor = ExecutorsRegistrar.a;
                return UiExecutor.INSTANCE;
            case 4:
                return TransportRegistrar.c(container);
            case 5:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }

    }

    @Override
    public void accept(Object o) {
        // Type 11 and every unlisted type expect a Throwable and log its text; a value of another
        // class fails the cast.
        switch (type){
            case 10:
                Boolean isDiscovered = (Boolean) o;
                break;
            case 11:
                Throwable error = (Throwable) o;
                com.jaltatia.skylight.common.utils.Log.logDebug("DeviceDiscoveryService", "" + error.toString());
                break;
            default:
                Throwable failure = (Throwable) o;
                com.jaltatia.skylight.common.utils.Log.logDebug("DeviceDiscoveryService", "" + failure.toString());
                break;
        }

    }

    @Override
    public Object apply(Object o) {
        switch (type){
            case 7:
                Cursor cursor = (Cursor) o;
                ArrayList contexts = new ArrayList();

                // Reads columns 1 to 3 of each row as name, priority and Base64 extras; an empty
                // cursor yields an empty list.
                while (cursor.moveToNext()) {
                    BackendContextBuilder builder = BackendContext.builder();
                    String backendName = cursor.getString(1);
                    // A null name aborts the whole read instead of skipping the row.
                    if (backendName == null) {
                        throw new NullPointerException("Null backendName");
                    }
                    builder.backendName = backendName;
                    builder.priority = PriorityMapping.fromInt(cursor.getInt(2));
                    String encodedExtras = cursor.getString(3);
                    byte[] extras;
                    // A null column leaves extras null rather than an empty array.
                    if (encodedExtras == null) {
                        extras = null;
                    } else {
                        // Flag 0 is Base64.DEFAULT.
                        extras = Base64.decode(encodedExtras, 0);
                    }
                    builder.extras = extras;

                    contexts.add(builder.build());
                }

                return contexts;
            case 8:
                Cursor countCursor = (Cursor) o;
                // True when the query matched at least one row.
                return countCursor.getCount() > 0;
            default:
                Cursor idCursor = (Cursor) o;
                Long id;

                // Only column 0 of the first row is read; no row gives null, not 0.
                if (!idCursor.moveToNext()) {
                    id = null;
                } else {
                    id = idCursor.getLong(0);
                }

                return id;
        }
    }
}
