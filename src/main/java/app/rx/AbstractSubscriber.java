/*
 * Base for subscribers that hold their subscription state in an o_2 instance. isUnsubscribed and
 * unsubscribe are forwarded to that instance.
 */
package app.rx;

import rx.internal.util.o_2;

public abstract class AbstractSubscriber implements Observer, Subscription {
    public final o_2 subscriptionList = new o_2();

    @Override
    public final boolean isUnsubscribed() {
        return this.subscriptionList.d;
    }

    @Override
    public final void unsubscribe() {
        this.subscriptionList.unsubscribe();
    }
}
