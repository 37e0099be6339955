package responses;

import android.content.Context;

import retrofit2.Response;

/** Judges the analytics server's answers to an upload, for the application. */
public final class ResponseHandler {
    private static final ResponseHandler INSTANCE = new ResponseHandler();

    private ResponseHandler() {
    }

    /** The one instance; the answer does not depend on the context. */
    public static ResponseHandler getInstance(Context context) {
        return INSTANCE;
    }

    /** The server took the events: it answered 200. */
    public boolean isAccepted(Response<?> response) {
        return response.code() == 200;
    }
}
