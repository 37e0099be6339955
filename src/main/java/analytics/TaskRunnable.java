/*
 * Runs a job-service sync off the calling thread. Kind 0 lazily creates the shared EventFileStore
 * singleton, starts its AnalyticsWorker thread, attaches the current context and response handler,
 * and then runs a sync that is given the job service and its job parameters. Creation and setup
 * happen under the class lock, so concurrent runs share one instance, while the sync itself runs
 * outside the lock.
 */
package analytics;

import android.app.job.JobParameters;
import android.content.Context;

import com.zalmevex.clickstream.AnalyticsAsyncJobService;

import app.sync.AnalyticsWorker;

import responses.ResponseHandler;

public final class TaskRunnable implements Runnable
{
    public final int kind;
    public final Object owner;
    /**
     * For kind 0 this holds the JobParameters handed to sync.
     */
    public Object payload;

    public TaskRunnable(int kind, Object owner, Object payload)
    {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                Context context = ((AnalyticsAsyncJobService) owner).getApplicationContext();
                EventFileStore instance;
                synchronized (EventFileStore.class)
                {
                    if (EventFileStore.instance == null)
                    {
                        EventFileStore created = new EventFileStore(0, false);
                        // Failures while starting the thread are ignored, so the instance is still
                        // published even if its worker thread did not start.
                        try
                        {
                            (EventFileStore.workerThread = new AnalyticsWorker(created)).start();
                        } catch (IllegalThreadStateException illegalThreadStateException)
                        {

                        } catch (NullPointerException nullPointerException)
                        {

                        }
                        EventFileStore.instance = created;
                    }
                    instance = EventFileStore.instance;
                    // The context and handler are replaced on every run, so the most recent
                    // service's context supersedes any earlier one.
                    instance.context = context;
                    instance.responseHandler = ResponseHandler.getInstance(context);
                }
                instance.sync((AnalyticsAsyncJobService) owner, (JobParameters) payload);
                return;
            }
        }
    }

    /**
     * The boolean parameter is unused; it only gives this constructor a distinct signature.
     */
    public TaskRunnable(int kind, Object payload, boolean payloadFirst, Object owner)
    {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }
}
