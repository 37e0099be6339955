package responses;

import android.content.Context;

import retrofit2.Response;

/** Judges the analytics server's answers to an upload, for the application. */
public final class ResponseHandler {
    private static ResponseHandler instance;

    public final Context context;

    private ResponseHandler(Context context) {
        this.context = context;
    }

    public static synchronized ResponseHandler getInstance(Context context) {
        if (instance == null) instance = new ResponseHandler(context.getApplicationContext());
        return instance;
    }

    /** The server took the events: it answered 200. */
    public boolean isAccepted(Response<?> response) {
        return response.code() == 200;
    }
}
