package analytics;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import app.logging.ErrorLogger;
import app.sync.AnalyticsWorker;
import responses.ResponseHandler;

/**
 * The older analytics (the job service's): events are kept one JSON object a line in
 * airtel_analytics.json and sent together to analytics/bulk-pixel, the file emptied once the
 * server took them. One instance, made by the job's first run with its worker thread.
 */
public final class EventFileStore {
    public static EventFileStore instance;
    public static AnalyticsWorker workerThread;

    public final int kind;
    /** True while an upload runs. */
    public boolean syncing;
    public Context context;
    public ResponseHandler responseHandler;

    public EventFileStore(int kind, boolean syncing) {
        this.kind = kind;
        this.syncing = syncing;
    }

    private File eventFile() {
        return new File(context.getApplicationContext().getFilesDir(), "airtel_analytics.json");
    }

    /** Adds the event, its name under "event", to the file; without an instance it is dropped. */
    public static void logEvent(String event, HashMap map) {
        EventFileStore holder = instance;
        if (holder == null || holder.context == null) return;
        HashMap<Object, Object> line = new HashMap<Object, Object>(map == null ? new HashMap() : map);
        line.put("event", event);
        synchronized (holder) {
            try (FileWriter writer = new FileWriter(holder.eventFile(), true)) {
                writer.write(new Gson().toJson(line) + "\n");
            } catch (IOException e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Sends the stored events, and tells the job, when one asked, that it is done (to be
     * rescheduled when the upload failed). Events are not added while it runs.
     */
    public synchronized void sync(JobService service, JobParameters params) {
        boolean sent = true;
        syncing = true;
        try {
            File file = eventFile();
            List<String> events = file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : List.of();
            if (!events.isEmpty()) {
                sent = responseHandler.isAccepted(ApiClient.getRetrofit().create(AnalyticsApi.class).sendBulkPixel(events).execute());
                if (sent) file.delete();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            sent = false;
        } finally {
            syncing = false;
        }
        if (service != null) service.jobFinished(params, !sent);
    }
}
