/*
 * Holder for one queued request: the two strings that SocketWorker later passes to buildRequest.
 */
package ptz.live;

public final class PendingRequest {
    public String body;
    public String payload;
}
