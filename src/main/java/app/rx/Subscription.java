/*
 * Handle for cancelling work with unsubscribe and for checking, through isUnsubscribed, whether
 * that has happened.
 */
package app.rx;

public interface Subscription {
    boolean isUnsubscribed();

    void unsubscribe();
}
