/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a parcel in the safe-parcel layout.
 * readHeader yields the end position, then each field header is read and dispatched by id until
 * that end is reached. Fields absent from the parcel keep 0 or null.
 */
package signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;

import parcel.CrashReporter;

public final class SignInOptionsExtensionCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = CrashReporter.readHeader(parcel);
      int firstValue = 0;
      Bundle bundle = null;
      int secondValue = 0;

      // Field 1 and 2 are ints, field 3 is a bundle; any other field is skipped.
      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The field id is the low 16 bits of the header; the whole header is passed on to the
         // read helpers.
         char fieldId = (char)header;
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  CrashReporter.skipField(parcel, header);
               } else {
                  bundle = CrashReporter.readBundle(parcel, header);
               }
            } else {
               secondValue = CrashReporter.readInt(parcel, header);
            }
         } else {
            firstValue = CrashReporter.readInt(parcel, header);
         }
      }

      // Checks that the loop stopped exactly at the end position.
      CrashReporter.checkEnd(parcel, end);
      return new GoogleSignInOptionsExtensionParcelable(firstValue, secondValue, bundle);
   }

   @Override
   public final Object[] newArray(int size) {
      return new GoogleSignInOptionsExtensionParcelable[size];
   }
}
