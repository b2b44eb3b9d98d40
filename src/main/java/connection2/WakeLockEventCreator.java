/*
 * Rebuilds a WakeLockEvent from a Parcel written as a sequence of tagged fields. Each field starts
 * with a header int, and the ParcelReader call that matches its id reads the value. Ids the reader
 * does not know are skipped, and the loop stops at the end position given by the object header.
 * Fields missing from the parcel keep their zero or null defaults, and the collected values are
 * passed to the WakeLockEvent constructor.
 */
package connection2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class WakeLockEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the field loop and is checked again by ensureAtEnd.
        int end = ParcelReader.validateObjectHeader(parcel);
        long longField2 = 0;
        ArrayList<String> stringList6 = null;
        String stringField13 = null;
        String stringField12 = null;
        String stringField10 = null;
        String stringField4 = null;
        long longField8 = 0;
        long longField16 = 0;
        float floatField15 				= 0.0f;
        String stringField17 = null;
        int intField1 = 0;
        int intField5 = 0;
        int intField11 = 0;
        int intField14 = 0;
        boolean booleanField18 = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) readInt) {
                case 1:
                    intField1 = ParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    longField2 = ParcelReader.readLong(parcel, readInt);
                    break;
                case 4:
                    stringField4 = ParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    intField5 = ParcelReader.readInt(parcel, readInt);
                    break;
                case 6:
                    // The list is read from the current position, and the position is then moved
                    // to start plus size so the reader lands exactly after the field. A zero size
                    // leaves the list null.
                    int size = ParcelReader.readSize(parcel, readInt);
                    int dataPosition = parcel.dataPosition();
                    if (size != 0) {
                        stringList6 = parcel.createStringArrayList();
                        parcel.setDataPosition(dataPosition + size);
                        break;
                    } else {
                        stringList6 = null;
                        break;
                    }
                case 8:
                    longField8 = ParcelReader.readLong(parcel, readInt);
                    break;
                case 10:
                    stringField10 = ParcelReader.createString(parcel, readInt);
                    break;
                case 11:
                    intField11 = ParcelReader.readInt(parcel, readInt);
                    break;
                case 12:
                    stringField12 = ParcelReader.createString(parcel, readInt);
                    break;
                case 13:
                    stringField13 = ParcelReader.createString(parcel, readInt);
                    break;
                case 14:
                    intField14 = ParcelReader.readInt(parcel, readInt);
                    break;
                case 15:
                    // The field's size is checked to be 4 bytes before the float is read straight
                    // from the parcel.
                    ParcelReader.ensureSize(parcel, readInt, 4);
                    floatField15 = parcel.readFloat();
                    break;
                case 16:
                    longField16 = ParcelReader.readLong(parcel, readInt);
                    break;
                case 17:
                    stringField17 = ParcelReader.createString(parcel, readInt);
                    break;
                case 18:
                    booleanField18 = ParcelReader.readBoolean(parcel, readInt);
                    break;
                default:
                    // Skipping unknown ids lets a parcel that carries extra fields still decode.
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows the constructor, not the field ids: id 11 is passed third and id
        // 4 fourth.
        return new WakeLockEvent(intField1, longField2, intField11, stringField4, intField5, stringList6, stringField12, longField8, intField14, stringField10, stringField13, floatField15, longField16, stringField17, booleanField18);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array of the requested size for Parcelable array support; its elements start null.
        return new WakeLockEvent[i];
    }
}
