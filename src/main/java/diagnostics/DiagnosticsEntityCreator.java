/*
 * Rebuilds a FavaDiagnosticsEntity from a Parcel by reading tagged fields up to an end offset,
 * keeping the three it knows and passing them to the constructor; newArray gives the framework
 * typed arrays.
 */
package diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import util.CrashReporter;

public final class DiagnosticsEntityCreator implements Parcelable.Creator<FavaDiagnosticsEntity> {
    @Override
    public final FavaDiagnosticsEntity createFromParcel(Parcel parcel) {
        // The returned offset bounds the loop below and is handed back to finishObjectHeader once
        // reading stops.
        int end = CrashReporter.validateObjectHeader(parcel);
        int value = 0;
        int code = 0;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header; ids 1, 2 and 3 fill code, text and
            // value, and a field that never appears keeps 0 or null.
            char fieldId = (char) header;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        CrashReporter.skipUnknownField(parcel, header);
                    } else {
                        value = CrashReporter.readIntField(parcel, header);
                    }
                } else {
                    text = CrashReporter.readStringField(parcel, header);
                }
            } else {
                code = CrashReporter.readIntField(parcel, header);
            }
        }
        CrashReporter.finishObjectHeader(parcel, end);
        return new FavaDiagnosticsEntity(code, text, value);
    }

    @Override
    public final FavaDiagnosticsEntity[] newArray(int size) {
        return new FavaDiagnosticsEntity[size];
    }
}
