package app.connect;

import timing.WatchdogTimer;

public final class CancelTask extends WatchdogTimer {
    public final DownloadTask call;

    public CancelTask(DownloadTask downloadTask) {
        call = downloadTask;
    }

    /**
     * A watchdog timeout cancels the call this task was built for.
     */
    @Override
    public final void onTimeout() {
        call.cancel();
    }
}
