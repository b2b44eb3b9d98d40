/*
 * Names a ResourceListener as a subscription type without adding any members of its own.
 */
package app.rx;

import listeners.ResourceListener;

public interface RxSubscription extends ResourceListener {
}
