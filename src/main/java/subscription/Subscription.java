/*
 * Holds a one-way unsubscribed flag; volatile makes unsubscribe's write visible to threads calling
 * isUnsubscribed.
 */
package subscription;

import app.rx.h_2;

public final class Subscription
implements h_2
{
    public volatile boolean unsubscribed;

    @Override
    public final boolean isUnsubscribed()
    {
        return unsubscribed;
    }

    @Override
    public final void unsubscribe()
    {
        if(unsubscribed)
        {
            return;
        }

        synchronized(this)
        {
            // Rechecked under the lock so concurrent callers set the flag only once.
            if (unsubscribed)
            {
                return;
            }
            unsubscribed = true;
        }
    }
}
