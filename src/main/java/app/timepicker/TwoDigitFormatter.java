/*
 * Formats NumberPicker values for a time picker. Values below 10, negatives included, go through
 * RequestHelper.concat with "0", and all other values go through String.valueOf.
 */
package app.timepicker;

import android.widget.NumberPicker;

import requests.RequestHelper;

public final class TwoDigitFormatter implements NumberPicker.Formatter {
    public final int style;

    public TwoDigitFormatter(int style) {
        this.style = style;
    }

    @Override
    public final String format(int value) {
        // The two style branches run the same code, so style does not change the output.
        switch (this.style) {
            case 0:
                if (value < 10) {
                    return RequestHelper.concat(value, "0");
                }
                return String.valueOf(value);
            default:
                if (value < 10) {
                    return RequestHelper.concat(value, "0");
                }
                return String.valueOf(value);
        }
    }
}
