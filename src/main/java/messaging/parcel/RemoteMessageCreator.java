/*
 * Rebuilds a RemoteMessage from a parcel by walking its fields up to the end position the header
 * gives, keeping the bundle field and skipping the rest.
 */
package messaging.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.messaging.RemoteMessage;

import crash.CrashReporter;

public final class RemoteMessageCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = CrashReporter.readHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // field id 2 holds the message bundle
            if (((char) header) != 2) {
                CrashReporter.skipField(parcel, header);
            } else {
                // A repeated field keeps the last bundle; a missing one leaves it null.
                bundle = CrashReporter.readBundle(parcel, header);
            }
        }
        CrashReporter.ensureAtEnd(parcel, end);
        return new RemoteMessage(bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new RemoteMessage[size];
    }
}
