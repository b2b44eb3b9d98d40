/*
 * Dispatches a completed IOTResponse to one callback chosen by its status; subclasses must
 * implement the complete, exception and failed callbacks, while the cancelled and progress
 * callbacks default to doing nothing.
 */
package com.jaltatia.iot;

import com.jaltatia.network.response.ResponseHandler;

/**
 * IOT Response handler
 */
public abstract class IOTResponseHandler<T> implements ResponseHandler {
    public IOTResponseHandler() {
    }

    @Override
    public void handle(Object... data) {
        // Expects the response as the first argument; an empty array throws
        // ArrayIndexOutOfBoundsException, and a non-IOTResponse first argument throws
        // ClassCastException.
        IOTResponse<T> response = (IOTResponse<T>) data[0];

        IOTResponseStatus status = response.getStatus();
        // A null status throws NullPointerException; UNAUTHORIZED, FORBIDDEN and TIMEOUT match no
        // case, so no callback runs for them.
        switch (status) {
            case SUCCESS:
                onComplete(response);
                break;
            case FAILED:
                onFailed(response);
                break;
            case CANCELLED:
                onCancelled(response);
                break;
            case ERROR:
                onException(response);
                break;
            case PROGRESS:
                onProgress(response);
                break;
        }
    }

    public void onCancelled(IOTResponse<T> response) {
    }

    public abstract void onComplete(IOTResponse<T> response);

    public abstract void onException(IOTResponse<T> response);

    public abstract void onFailed(IOTResponse<T> response);

    public void onProgress(IOTResponse<T> response) {
    }
}
