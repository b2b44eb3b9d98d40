/*
 * Lets a consumer ask a source for n more items, so the consumer controls how fast items flow.
 */
package app.rx;

public interface Producer {
    void request(long n);
}
