/*
 * An RxJava Consumer whose constructor type selects the handling in accept: type 10 reads the
 * value as a Boolean, and every other type reads it as a Throwable and logs its text at debug
 * level.
 */
package app.discovery;

import io.reactivex.functions.Consumer;

// One class serves several callbacks; the type selects which one runs.
public final class DiscoveryDispatcher implements Consumer {

    public final int type;

    public DiscoveryDispatcher(int type) {
        this.type = type;
    }

    @Override
    public void accept(Object o) {
        switch (type){
            case 10:
                Boolean isDiscovered = (Boolean) o;
                break;
            case 11:
                Throwable error = (Throwable) o;
                com.jaltatia.skylight.common.utils.Log.logDebug("DeviceDiscoveryService", "" + error.toString());
                break;
            default:
                // A value of another class throws ClassCastException at this cast, and a null
                // value throws NullPointerException from toString.
                Throwable failure = (Throwable) o;
                com.jaltatia.skylight.common.utils.Log.logDebug("DeviceDiscoveryService", "" + failure.toString());
                break;
        }

    }
}
