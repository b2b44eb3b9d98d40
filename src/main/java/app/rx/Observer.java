/*
 * Callback set for a push stream: items arrive through onNext, the end of the stream through
 * onCompleted, and failures through onError.
 */
package app.rx;

public interface Observer {
    void onCompleted();

    void onError(Throwable error);

    void onNext(Object obj);
}
