/*
 * Holds registered encoder entries and reports which requested resource classes can be reached
 * from a given data class.
 */
package app.resource.transcode;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResourceEncoderRegistry {
    public final ArrayList entries = new ArrayList();

    /**
     * If the data class is already a subtype of the requested class, the result is that one class.
     * Otherwise resourceClass is added once for each entry that accepts the data and produces a
     * subtype of it. An empty list means no match, and repeats mean several entries matched.
     */
    public final synchronized ArrayList findEncoders(Class dataClass, Class resourceClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        if (resourceClass.isAssignableFrom(dataClass)) {
            arrayList.add(resourceClass);
        } else {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ResourceEncoderEntry resourceEncoderEntry = (ResourceEncoderEntry) it.next();
                if (resourceEncoderEntry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(resourceEncoderEntry.resourceClass)) {
                    arrayList.add(resourceClass);
                }
            }
        }
        return arrayList;
    }
}
