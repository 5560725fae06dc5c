// Stand-in for the SDK's HttpError: wraps the failure of a request.
package com.weltetia.jdsdk.network.toolbox;

public class HttpError {
    private final Throwable exception;
    private final String message;

    public HttpError(Throwable exception) {
        this.exception = exception;
        this.message = exception != null ? String.valueOf(exception) : null;
    }

    public HttpError(String message) {
        this.exception = null;
        this.message = message;
    }

    public Throwable getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HttpError: " + message;
    }
}
