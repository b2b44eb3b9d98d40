/*
 * Click listener that keeps a position but whose onClick does nothing, so clicks have no effect.
 */
package play.handlers;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public final int position;

    public NoOpClickListener(int position) {
        this.position = position;
    }

    private void handleTapUp(View v) {
    }

    private void handleTapDown(View v) {
    }

    @Override
    public final void onClick(View v) {
        int position = this.position;
    }
}
