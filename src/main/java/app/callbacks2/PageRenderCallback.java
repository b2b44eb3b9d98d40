/*
 * Callback pair reporting a page-load result or an error from rendering.
 */
package app.callbacks2;

import android.net.Uri;

public interface PageRenderCallback {

    void onError(Throwable t);

    void onPageLoaded(Uri uri, int targetPage, int totalPages, int viewedPage, int spine);
}
