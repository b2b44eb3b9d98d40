/*
 * Abstract base that declares Subscription and leaves both of its methods to subclasses.
 */
package app.rx;

public abstract class SubscriptionBase implements Subscription {
}
