/*
 * Client for the client telemetry service, built on the a_2 base, to which it supplies fixed
 * values through overrides. It declares the telemetry features, an action string and an interface
 * descriptor, and turns the service binder into a TelemetryServiceProxy. The options object is
 * stored at construction and checked only when p builds the bundle.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.common.api.k_2;

import config.ClientConfig;
import config.TelemetryOptions;
import features.TelemetryFeatures;

public final class TelemetryClientImpl extends com.google.android.gms.common.internal.a_2 {
    public final TelemetryOptions options;

    @Override
    public final Feature[] o() {
        return TelemetryFeatures.ALL_FEATURES;
    }

    @Override
    public final int i() {
        // A fixed constant handed to the base class; nothing shown here reads it.
        return 203400000;
    }

    @Override
    public final Bundle p() {
        // Fails fast when no options were supplied.
        this.options.getClass();
        // No option values are placed in the bundle, so it is always empty.
        return new Bundle();
    }

    @Override
    public final String s() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final IInterface n(IBinder iBinder) {
        TelemetryServiceProxy proxy;
        // A null binder yields a null interface instead of a proxy.
        if (iBinder == null) {
            proxy = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // queryLocalInterface returns an object only when the binder lives in this process; a
            // matching proxy is reused as is, and any other result gets a new proxy over the raw
            // binder.
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                proxy = (TelemetryServiceProxy) queryLocalInterface;
            } else {
                proxy = new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1);
            }
        }
        return proxy;
    }

    @Override
    public final String r() {
        // Must match the descriptor used with queryLocalInterface and the proxy in n.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final boolean t() {
        return true;
    }

    public TelemetryClientImpl(Context context, Looper looper, ClientConfig clientConfig, TelemetryOptions telemetryOptions, j_2 connectedListener, k_2 failedListener) {
        // The options are assigned after super returns, so base-class code run from the super
        // constructor would see a null field.
        super(context, looper, 270, clientConfig, connectedListener, failedListener);
        this.options = telemetryOptions;
    }
}
