// Stand-in for the SDK's HttpError: wraps the failure of a request.
package com.weltetia.jdsdk.network.toolbox;

public class HttpError {
    private final Throwable exception;

    public HttpError(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "HttpError: " + exception;
    }
}
