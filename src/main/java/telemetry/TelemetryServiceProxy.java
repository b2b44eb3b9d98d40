/*
 * Binder proxy that passes its binder, interface descriptor and int argument unchanged to the a_2
 * base.
 */
package telemetry;

import android.os.IBinder;

public final class TelemetryServiceProxy extends com.google.android.gms.internal.common.a_2 {
    public TelemetryServiceProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }
}
