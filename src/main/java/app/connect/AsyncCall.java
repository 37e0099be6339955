/*
 * Runs one DownloadTask on the calling worker thread and hands its outcome to a Callback. run
 * renames the thread after the request URL and starts the task's timeout. It then fetches the
 * response and reports it through onResponse or onFailure. On every exit it tells the task's
 * runner that this call finished and restores the thread's original name.
 */
package app.connect;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import errors.Throwables;
import http.Callback;
import http.Response;
import logging.TaskLogs;

public final class AsyncCall implements Runnable {
    public final DownloadTask call;
    public final Callback callback;
    public volatile AtomicInteger counter;

    public AsyncCall(DownloadTask downloadTask, Callback callback) {
        call = downloadTask;
        this.callback = callback;
        counter = new AtomicInteger(0);
    }

    @Override
    public final void run() {
        String threadName = "OkHttp " + call.request.url.toDisplayString();
        DownloadTask downloadTask = call;
        Thread thread = Thread.currentThread();
        String name = thread.getName();
        thread.setName(threadName);
        try {
            downloadTask.timeout.start();
            boolean signalledCallback = false;
            try {
                try {
                    Response response = downloadTask.getResponse();
                    // Set just before onResponse, so an IOException thrown inside the callback
                    // goes to the logging branch and the callback never hears about the same call
                    // twice.
                    signalledCallback = true;
                    callback.onResponse(downloadTask, response);
                } catch (IOException e) {
                    if (signalledCallback) {
                        TaskLogs.INSTANCE.log(4, "Callback failure for " + DownloadTask.describe(downloadTask), e);
                    } else {
                        callback.onFailure(downloadTask, e);
                    }
                } catch (Throwable t) {
                    // Any non-IO throwable cancels the task. If the callback was not yet
                    // signalled, it gets a wrapping IOException that carries the original as
                    // suppressed, and the original is then rethrown.
                    downloadTask.cancel();
                    if (!signalledCallback) {
                        IOException canceledException = new IOException("canceled due to " + t);
                        Throwables.addSuppressed(canceledException, t);
                        callback.onFailure(downloadTask, canceledException);
                    }
                    throw t;
                }
            } finally {
                // Runs on every exit path, including the rethrow, so the runner always learns this
                // call is done.
                downloadTask.store.runner.finished(this);
            }
        } finally {
            thread.setName(name);
        }
    }
}
