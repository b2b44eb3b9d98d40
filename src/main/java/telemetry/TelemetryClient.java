/*
 * Client that sends TelemetryData through the API manager inherited from i_2. SETTINGS is built
 * once in the static initializer. sendTelemetry wraps the data in a call spec that requires the
 * client-telemetry feature, posts it to the manager's handler, and returns the task of a fresh
 * TaskCompletion that the queued execution holds.
 */
package telemetry;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.internal.TelemetryData;

import actions.ActionHolder;
import api.ApiDescriptor;
import apicalls.ApiCallExecution;
import apicalls.ApiCallSpec;
import apicalls.ApiManager;
import apicalls.QueuedApiCall;
import builders.ClientBuilder;
import features.TelemetryFeatures;
import tasks.PendingTask;
import tasks.TaskCompletion;

public final class TelemetryClient extends i_2 {
    public static final ApiDescriptor SETTINGS;

    static {
        f_2 clientKey = new f_2();
        ClientBuilder clientBuilder = new ClientBuilder(2);
        SETTINGS = new ApiDescriptor(clientBuilder, clientKey);
    }

    public final PendingTask sendTelemetry(TelemetryData telemetryData) {
        ActionHolder builder = new ActionHolder(12);
        Feature[] features = new Feature[]{TelemetryFeatures.CLIENT_TELEMETRY};
        // The telemetry data rides in the delegate of the outer holder, not in the outer holder
        // itself.
        builder.delegate = new ActionHolder(telemetryData, 19);
        ApiCallSpec apiCall = new ApiCallSpec(builder, features, false);
        TaskCompletion taskCompletionSource = new TaskCompletion();
        ApiManager manager = this.h;
        Handler handler = manager.handler;
        ApiCallExecution execution = new ApiCallExecution(apiCall, taskCompletionSource, this.g);
        // The call is queued on the handler as message code 4, stamped with the manager's call
        // counter as read at this moment, so the method returns before the call runs.
        handler.sendMessage(handler.obtainMessage(4, new QueuedApiCall(execution, manager.callCounter.get(), this)));
        return taskCompletionSource.task;
    }

    public TelemetryClient(Context context, ApiDescriptor api, com.google.android.gms.common.api.h_2 options) {
        super(context, api, options);
    }
}
