/*
 * Runs one of many small deferred actions through a single Runnable: the kind passed at
 * construction picks a branch in run, and that branch casts owner and payload to the types it
 * expects. The branches cover task continuations and listener callbacks, draining a task queue in
 * batches, messenger IPC connection setup and request timeouts, API client connection and sign-in
 * results, connection-error resolution, lifecycle replay, first-draw bookkeeping and worker-thread
 * setup. Every branch reads only owner and payload, and only the queue drain writes payload back.
 * An object whose type does not match its kind fails with ClassCastException at the first cast.
 */
package analytics;

import support.SavedState;

import security.IpcException;

import tasks.CancelListener;
import tasks.CompletionListener;
import tasks.ConnectionHolder;
import tasks.ContinuationRunner;
import tasks.FailureListener;
import tasks.ImmediateExecutor;
import tasks.SuccessContinuation;
import tasks.SuccessListener;
import tasks.TaskExecutors;
import tasks.TaskImpl;
import tasks.WrappedExecutionException;

import frames.DrawState;

import scheduling.QueuedTask;
import scheduling.CoroutineLauncher;
import scheduling.TaskScheduler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.zalmevex.clickstream.AnalyticsAsyncJobService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;
import com.soundcloud.android.crop.CropImageActivity;

import connection.ApiClientEntry;
import connection.ApiKey;
import connection.ApiManager;
import connection.FailedConnection;
import connection.LifecycleFragment;
import connection.LifecycleHelper;
import connection.SignInCoordinator;
import connection.ScrollableTextTouchListener;
import connection.UpdateReceiver;

import threads.MainThread;

import internal.AccountAccessor;
import internal.AccountAccessorProxy;
import internal.AccountAccessorStub;
import internal.ErrorMessages;
import internal.Preconditions;

import app.connect.TrackBuilder;
import app.sync.AnalyticsWorker;
import app.coroutines.TaskQueue;
import app.coroutines.TaskQueueUtils;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import observers.ModuleObserver;

import results.ResultKt;

import intrinsics.TaskLogs;

import messenger.MessengerClient;
import messenger.MessengerRequest;
import messenger.MessengerTask;

import clients.DebugLogger;

import availability.ApiAvailability;
import availability.PlayServicesState;

import executors.WorkerThreadFactory;

import queue.RequestQueue;

import net.PendingContinuation;

import draw.FirstDrawListener;

import events.Event;
import events.EventSource;

import responses.ResponseHandler;

import sources.TrackSource;

/**
 * TaskRunnable's library roles (every kind but 0), waiting on the list of files not yet built.
 */
public final class TaskRunnableLibraryRoles implements Runnable
{
    /**
     * Selects the branch taken by run; any value outside 1 to 20 falls through to the lifecycle
     * replay in the default case.
     */
    public final int kind;
    /**
     * Meaning depends on kind: a listener holder, continuation runner, queue, binder, client or
     * throwable; it is never reassigned.
     */
    public final Object owner;
    /**
     * Left non-final because drainTaskQueue stores each following queued Runnable here as it
     * advances.
     */
    public Object payload;

    /**
     * Argument order is kind, owner, payload; the four-argument overload at the end takes payload
     * before owner.
     */
    public TaskRunnableLibraryRoles(int kind, Object owner, Object payload)
    {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Delivers the finished task itself to a completion listener, whether it succeeded, failed or
     * was canceled.
     */
    private final void notifySuccess()
    {
        // The callback runs while holding the monitor of holder.target, so it cannot overlap other
        // code that locks the same object.
        synchronized (((ConnectionHolder) owner).target)
        {
            ((CompletionListener) ((ConnectionHolder) owner).listener).onComplete((TaskImpl) payload);
            return;
        }
    }

    /**
     * Delivers only the task's exception to a failure listener, under the same holder.target lock
     * as the other notifiers.
     */
    private final void notifyFailure()
    {
        synchronized (((ConnectionHolder) owner).target)
        {
            ConnectionHolder holder = (ConnectionHolder) owner;
            FailureListener listener = (FailureListener) holder.listener;
            Exception exception = ((TaskImpl) payload).getException();
            // A task that reached this path without an exception makes this check throw instead of
            // passing null to onFailure.
            Preconditions.checkNotNull(exception);
            listener.onFailure(exception);
            return;
        }
    }

    /**
     * Delivers the task's result value, not the task, to a success listener.
     */
    private final void notifyResult()
    {
        synchronized (((ConnectionHolder) owner).target)
        {
            ((SuccessListener) ((ConnectionHolder) owner).listener).onSuccess(((TaskImpl) payload).getResult());
            return;
        }
    }

    /**
     * Runs payload, then keeps pulling tasks from the owning TaskQueue on this same thread until
     * nextTask returns null.
     */
    private final void drainTaskQueue()
    {
        try
        {
            // After 16 tasks in a row the loop asks the dispatcher whether to continue elsewhere,
            // so one long queue does not hold the thread indefinitely.
            final int maxBatchSize = 16;
            int count = 0;
            while (true)
            {
                try
                {
                    ((Runnable) payload).run();
                } catch (Throwable t)
                {
                    // A failing task is handed to the coroutine exception handler and the loop
                    // moves on, so one throwing task does not stop the rest of the queue.
                    final Throwable th = t;
                    CoroutineLauncher.handleException(ModuleObserver.INSTANCE, th);
                }
                // A null here means the queue is empty, and the method returns without
                // decrementing the worker count.
                final Runnable next = ((TaskQueue) owner).nextTask();
                if (next == null)
                {
                    return;
                }
                // Reusing payload lets this same Runnable be re-dispatched later and resume with
                // the next task.
                payload = next;
                count++;
                // after a batch, hand the rest back to the dispatcher if it wants to run it elsewhere
                if (count >= maxBatchSize)
                {
                    // The counter is not reset here; once past 16 the dispatch check repeats after
                    // every further task until a dispatch happens or the queue empties.
                    TaskQueue taskQueue = (TaskQueue) owner;
                    if (TaskQueueUtils.isDispatchNeeded(taskQueue.dispatcher, taskQueue))
                    {
                        TaskQueue taskQueue2 = (TaskQueue) owner;
                        // Passing this hands the remaining queue to another run of this object, so
                        // the current loop must return right after.
                        TaskQueueUtils.dispatch(taskQueue2.dispatcher, taskQueue2, this);
                        return;
                    }
                }
            }
        } catch (Throwable t)
        {
            // Only an escaping Throwable reaches here; the running-worker count drops under the
            // queue lock before the error is rethrown.
            TaskQueue goal = (TaskQueue) owner;
            synchronized (goal.lock)
            {
                TaskQueue.RUNNING_WORKERS.decrementAndGet(goal);
            }
            throw t;
        }
    }

    /**
     * Called with owner as the bound service binder and payload as the client; all state changes
     * happen under the client's monitor.
     */
    private final void onServiceConnected()
    {
        MessengerClient messengerClient = (MessengerClient) payload;
        IBinder service = (IBinder) owner;
        synchronized (messengerClient)
        {
            // A null binder cannot carry requests, so every pending request is failed at once with
            // a fixed message.
            if (service == null)
            {
                messengerClient.failAll("Null service connection");
                return;
            }
            // Wrapping the binder can throw RemoteException, which also fails all pending requests
            // using that exception's message.
            try
            {
                messengerClient.connection = new RequestQueue(service);
            } catch (RemoteException e)
            {
                messengerClient.failAll(e.getMessage());
				return;
            }
            // The state and the follow-up MessengerTask are only reached after a connection object
            // was built successfully.
            messengerClient.state = 2;
            ((ScheduledExecutorService) messengerClient.parent.executor).execute(new MessengerTask(messengerClient, 1));
            return;
        }
    }

    /**
     * Fires when a request's deadline passes; owner is the request and payload the client that
     * sent it.
     */
    private final void onRequestTimeout()
    {
        MessengerClient messengerClient = (MessengerClient) payload;
        int requestId = ((MessengerRequest) owner).requestId;
        synchronized (messengerClient)
        {
            MessengerRequest removed = (MessengerRequest) messengerClient.pendingRequests.get(requestId);
            // If the id is no longer pending the request was already answered or failed, so the
            // timeout does nothing.
            if (removed == null)
            {
                return;
            }
            // The builder's 31 is only an initial capacity; longer ids still append correctly.
            Log.w("MessengerIpcClient", new StringBuilder(31).append("Timing out request: ").append(requestId).toString());
            // The entry is removed before failing so that nothing can deliver a second outcome for
            // the same id.
            messengerClient.pendingRequests.remove(requestId);
            IpcException timeoutError = new IpcException("Timed out waiting for response", null);
            removed.fail(timeoutError);
            // With the timed-out request gone, the client may have nothing left pending and can
            // release its binding.
            messengerClient.unbindIfIdle();
        }
    }

    /**
     * Chooses how to surface a failed connection on screen, and does nothing unless the lifecycle
     * helper is started.
     */
    private final void resolveConnectionError()
    {
        if (((LifecycleHelper) owner).started)
        {
            ConnectionResult connectionResult = ((FailedConnection) payload).result;
            int connectionErrorCode = connectionResult.k_2;
            int receiverFlags = 0;
            // A nonzero k_2 together with a non-null PendingIntent in l takes the
            // resolution-activity path.
            if (connectionErrorCode != 0 && connectionResult.l != null)
            {
                LifecycleHelper connectionHolder = (LifecycleHelper) owner;
                Object activityActivity = connectionHolder.fragment;
                Activity activity = connectionHolder.getActivity();
                PendingIntent resolution = connectionResult.l;
                Preconditions.checkNotNull(resolution);
                int clientId = ((FailedConnection) payload).clientId;
                int activityConstant = GoogleApiActivity.k_2;
                // The extras carry the PendingIntent and the failing client's id, and
                // notify_manager is false; the request code is 1.
                Intent intent = new Intent(activity, GoogleApiActivity.class);
                intent.putExtra("pending_intent", resolution);
                intent.putExtra("failing_client_id", clientId);
                intent.putExtra("notify_manager", false);
                ((LifecycleFragment) activityActivity).startActivityForResult(intent, 1);
                return;
            }
            LifecycleHelper connectionHolder = (LifecycleHelper) owner;
            Activity activity = connectionHolder.getActivity();
            int resultCode = connectionResult.k_2;
            // Without a pending intent, the availability helper is asked for a resolution intent
            // for the code; if one exists an error dialog is shown with this helper as its
            // callback.
            if (connectionHolder.availability.getErrorResolutionIntent(activity, resultCode, null) != null)
            {
                LifecycleHelper connectionHolder2 = (LifecycleHelper) owner;
                Activity activity2 = connectionHolder2.getActivity();
                Object clientObject = connectionHolder2.fragment;
                int errorCode = connectionResult.k_2;
                LifecycleHelper clientData = (LifecycleHelper) owner;
                connectionHolder2.availability.showErrorDialog(activity2, (LifecycleFragment) clientObject, errorCode, clientData);
                return;
            }
            // Code 18 gets a progress dialog plus a package-added receiver; any other code is
            // reported straight to the manager.
            if (connectionResult.k_2 == 18)
            {
                LifecycleHelper connectionHolder3 = (LifecycleHelper) owner;
                ApiAvailability googleApiAvailability = connectionHolder3.availability;
                Activity activity3 = connectionHolder3.getActivity();
                googleApiAvailability.getClass();
                // The indeterminate large spinner becomes the dialog's whole view, with a message
                // looked up for code 18.
                ProgressBar progressBar = new ProgressBar(activity3, null, android.R.attr.progressBarStyleLarge);
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(0);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity3);
                builder.setView(progressBar);
                builder.setMessage(ErrorMessages.getMessage(activity3, 18));
                builder.setPositiveButton("", null);
                AlertDialog alertDialog = builder.create();
                String str = "GooglePlayServicesUpdatingDialog";
                LifecycleHelper clientData = (LifecycleHelper) owner;
                ApiAvailability.showDialog(activity3, alertDialog, str, clientData);
                LifecycleHelper connectionHolder4 = (LifecycleHelper) owner;
                Context applicationContext = connectionHolder4.getActivity().getApplicationContext();
                // The RequestQueue built with kind 21 wraps this runnable and the dialog, and the
                // receiver is created around it.
                RequestQueue client = new RequestQueue(21, this, false, alertDialog);
                connectionHolder4.availability.getClass();
                // Only package-added broadcasts with the package scheme reach the receiver.
                IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                intentFilter.addDataScheme("package");
                UpdateReceiver packageInstallerReceiver = new UpdateReceiver(client);
                // Android 13 and later use the registerReceiver overload that takes a flags
                // argument; older releases use the two-argument form.
                if (Build.VERSION.SDK_INT >= 33)
                {
                    if (Build.VERSION.SDK_INT >= 33)
                    {
                        receiverFlags = 2;
                    }
                    applicationContext.registerReceiver(packageInstallerReceiver, intentFilter, receiverFlags);
                } else
                {
                    applicationContext.registerReceiver(packageInstallerReceiver, intentFilter);
                }
                // Storing the context lets the receiver unregister itself later; the synchronized
                // block below clears it after unregistering.
                packageInstallerReceiver.context = applicationContext;
                // If no update is in progress, the waiting state is undone at once; otherwise the
                // dialog and receiver stay in place.
                if (!PlayServicesState.isUpdating(applicationContext))
                {
                    LifecycleHelper connectionHolder5 = (LifecycleHelper) owner;
                    // Clearing pendingResult and sending message 3 to the manager's handler happen
                    // before the dialog is dismissed.
                    connectionHolder5.pendingResult.set(null);
                    Handler handler = connectionHolder5.apiManager.handler;
                    handler.sendMessage(handler.obtainMessage(3));
                    if (alertDialog.isShowing())
                    {
                        alertDialog.dismiss();
                    }
                    // Locking the receiver and nulling its context after unregistering means the
                    // receiver is unregistered at most once through this context.
                    synchronized (packageInstallerReceiver)
                    {
                        Context context = packageInstallerReceiver.context;
                        if (context != null)
                        {
                            context.unregisterReceiver(packageInstallerReceiver);
                        }
                        packageInstallerReceiver.context = null;
                        return;
                    }
                }
            } else
            {
                // Codes without any on-screen resolution are forwarded to the manager with the
                // failing client's id after pendingResult is cleared.
                LifecycleHelper connectionHolder6 = (LifecycleHelper) owner;
                int clientId2 = ((FailedConnection) payload).clientId;
                connectionHolder6.pendingResult.set(null);
                connectionHolder6.apiManager.reportFailure(connectionResult, clientId2);
                return;
            }
        }
    }

    @Override
    public final void run()
    {
        // Each case returns on its own; none falls through into the next.
        switch (kind)
        {
            case 1:
            {
                // Kind 1: if v's scale is exactly 1.0F, a() is called on it; the latch is counted
                // down either way so a waiting thread can continue.
                final ActivityHolder cropProgress = (ActivityHolder) owner;
                if (((CropImageActivity) cropProgress.activity).v.getScale() == 1.0F)
                {
                    ((CropImageActivity) cropProgress.activity).v.a();
                }
                ((CountDownLatch) payload).countDown();
                return;
            }
            case 2:
            {
                // Kind 2 hands the track builder to its source.
                TrackSource googleSource = (TrackSource) owner;
                TrackBuilder trackBuilder = (TrackBuilder) payload;
                googleSource.onTrack(trackBuilder);
                return;
            }
            case 3:
            {
                // Kind 3 maps a finished task's outcome onto resultTask through the continuation,
                // treating the whole task as input.
                ContinuationRunner connectionHolder = (ContinuationRunner) owner;
                // A canceled antecedent cancels the result without running the continuation.
                if (((TaskImpl) payload).canceled)
                {
                    connectionHolder.resultTask.cancel();
                } else
                {
                    Object result;
                    try
                    {
                        result = connectionHolder.continuation.then((TaskImpl) payload);
                    } catch (WrappedExecutionException taskException)
                    {
                        // Wrapped failures are unwrapped to their cause when it is an Exception,
                        // so callers see the original error rather than the wrapper.
                        if (taskException.getCause() instanceof Exception)
                        {
                            connectionHolder.resultTask.setException((Exception) taskException.getCause());
                            return;
                        }
                        connectionHolder.resultTask.setException(taskException);
                        return;
                    } catch (Exception exception)
                    {
                        connectionHolder.resultTask.setException(exception);
                        return;
                    }
                    // Only a continuation that returned normally sets a result, and a null return
                    // is stored as a null result.
                    connectionHolder.resultTask.setResult(result);
                }
                return;
            }
            case 4:
            {
                ImmediateExecutor executor;
                // Kind 4: the continuation returns another task, and resultTask completes when
                // that task completes.
                ContinuationRunner connectionHolder2 = (ContinuationRunner) owner;
                TaskImpl resultTask = connectionHolder2.resultTask;
                TaskImpl preResult = (TaskImpl) payload;
                TaskImpl nextResult;
                try
                {
                    nextResult = (TaskImpl) connectionHolder2.continuation.then(preResult);
                } catch (WrappedExecutionException taskException2)
                {
                    if (taskException2.getCause() instanceof Exception)
                    {
                        resultTask.setException((Exception) taskException2.getCause());
                        return;
                    }
                    resultTask.setException(taskException2);
                    return;
                } catch (Exception exception2)
                {
                    resultTask.setException(exception2);
                    return;
                }
                // A null task cannot be chained, so it becomes a NullPointerException delivered
                // through the runner's onFailure.
                if (nextResult == null)
                {
                    connectionHolder2.onFailure(new NullPointerException("Continuation returned null"));
                } else
                {
                    // The immediate executor runs the runner's callbacks on whatever thread
                    // completes nextResult.
                    executor = TaskExecutors.IMMEDIATE;
                    nextResult.addSuccessListener(executor, connectionHolder2);
                    nextResult.addFailureListener(executor, connectionHolder2);
                    // The cancel registration is appended straight to the listener list rather
                    // than through an add method, and notifyListeners is then invoked so the list
                    // is processed.
                    ConnectionHolder registration = new ConnectionHolder((Executor) executor, (CancelListener) connectionHolder2);
                    nextResult.listeners.add(registration);
                    nextResult.notifyListeners();
                }
                return;
            }
            // Kinds 5, 6 and 7 deliver a completed task to completion, failure and success
            // listeners respectively.
            case 5:
                notifySuccess();
                return;
            case 6:
                notifyFailure();
                return;
            case 7:
                notifyResult();
                return;
            case 8:
            {
                // Kind 8: a success continuation maps the result value to a new task, and the
                // holder then follows that task.
                ConnectionHolder connectionHolder3 = (ConnectionHolder) owner;
                TaskImpl nextResult2;
                try
                {
                     // getResult is called inside the try, so an exception it throws is routed to
                     // onFailure like one from the continuation.
                     nextResult2 = ((SuccessContinuation) connectionHolder3.target).then(((TaskImpl) payload).getResult());
                } catch (WrappedExecutionException taskException)
                {
                    if (taskException.getCause() instanceof Exception)
                    {
                        connectionHolder3.onFailure((Exception) taskException.getCause());
                        return;
                    }
                    connectionHolder3.onFailure(taskException);
                    return;
                } catch (CancellationException e)
                {
                    // A CancellationException is reported as cancellation, not failure.
                    connectionHolder3.onCanceled();
                    return;
                } catch (Exception e)
                {
                    connectionHolder3.onFailure(e);
                    return;
                }
                // Same three-way registration as kind 4: success, failure and cancel all report
                // back to the holder.
                ImmediateExecutor executor2 = TaskExecutors.IMMEDIATE;
                nextResult2.addSuccessListener(executor2, connectionHolder3);
                nextResult2.addFailureListener(executor2, connectionHolder3);
                ConnectionHolder registration2 = new ConnectionHolder((Executor) executor2, (CancelListener) connectionHolder3);
                nextResult2.listeners.add(registration2);
                nextResult2.notifyListeners();
                return;
            }
            case 9:
            {
                // Kind 9 runs the Callable in owner and records its outcome on payload's task.
                TaskImpl task = (TaskImpl) payload;
                try
                {
                     Object result = ((Callable) owner).call();
                    task.setResult(result);
                } catch (Exception e)
                {
                    task.setException(e);
                } catch (Throwable e)
                {
                    // Errors and other non-Exception throwables are wrapped in RuntimeException so
                    // they can be passed to setException.
                    task.setException(new RuntimeException(e));
                }
                return;
            }
            case 10:
            {
                // Kind 10 runs a task on a worker thread; with strictNetwork set, any network
                // access on this thread triggers penaltyDeath.
                if (((WorkerThreadFactory) owner).strictNetwork)
                {
                    StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build();
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                try
                {
                    ((Runnable) payload).run();
                } catch (Throwable exception3)
                {
                    ((WorkerThreadFactory) owner).throwableStrategy.getClass();
                    // Level 6 is Log.ERROR, so the message is written only when that level is
                    // loggable for the tag.
                    if (Log.isLoggable("GlideExecutor", 6))
                    {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", exception3);
                    }
                }
                return;
            }
            case 11:
                ((TaskScheduler) owner).enqueue((QueuedTask) payload);
                return;
            case 12:
                // Kind 12 resumes the intercepted continuation with a failure built from the
                // throwable in owner.
                TaskLogs.intercepted((PendingContinuation) payload).resumeWith(ResultKt.createFailure((Throwable) owner));
                return;
            case 13:
            {
                // Kind 13 records that the first draw happened; it must run on the main thread,
                // which the assertion checks.
                DrawState drawState = DrawState.getInstance();
                drawState.getClass();
                MainThread.assertMainThread();
                drawState.ready.set(true);
                ((FirstDrawListener) owner).state.drawn = true;
                View view = ((FirstDrawListener) owner).view;
                FirstDrawListener drawListener = (FirstDrawListener) payload;
                // Removing payload's draw listener and clearing the stored callbacks means the
                // draw bookkeeping is not triggered again.
                view.getViewTreeObserver().removeOnDrawListener(drawListener);
                ((FirstDrawListener) owner).state.callbacks.clear();
                return;
            }
            case 14:
                drainTaskQueue();
                return;
            case 15:
                onServiceConnected();
                return;
            case 16:
                onRequestTimeout();
                return;
            case 17:
                ((EventSource) owner).listener.onEvent((Event) payload);
                return;
            case 18:
            {
                // Kind 18 applies a connection result to a registered client; if the manager no
                // longer holds an entry for the key, it is ignored.
                ConnectionResult connectionResult = (ConnectionResult) payload;
                ScrollableTextTouchListener clientApi = (ScrollableTextTouchListener) owner;
                DebugLogger client = (DebugLogger) clientApi.client;
                ApiClientEntry clientInfo = (ApiClientEntry) ((ApiManager) clientApi.manager).clients.get((ApiKey) clientApi.apiKey);
                if (clientInfo != null) {
                    // A k_2 of 0 marks the client connected, then asks for the remote service in
                    // one of two ways.
                    if (connectionResult.k_2 == 0) {
                        clientApi.connected = true;
                        // Clients needing sign-in request the service only once an account
                        // accessor has been stored; until then nothing more happens here.
                        if (client.requiresSignIn()) {
                            if (clientApi.connected) {
                                AccountAccessor accessor = (AccountAccessor) clientApi.accountAccessor;
                                if (accessor != null) {
                                    client.getRemoteService(accessor, (Set) clientApi.scopes);
                                }
                            }
                        } else {
                            // Other clients use their own scopes with no accessor, and a
                            // SecurityException disconnects them and reports a new result built
                            // with 10.
                            try {
                                Set permissions = client.getScopes();
                                client.getRemoteService(null, permissions);
                            } catch (SecurityException securityException) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", securityException);
                                client.disconnect("Failed to get service from broker.");
                                clientInfo.onConnectionFailed(new ConnectionResult(10), null);
                            }
                        }
                    } else {
                        // Any nonzero code is passed straight to the client entry's failure
                        // handler.
                        clientInfo.onConnectionFailed(connectionResult, null);
                    }
                }
                return;
            }
            case 19:
            {
                // Kind 19 handles a sign-in response: the outer k_2 and then the inner one must
                // both be 0 before the account is used.
                SignInCoordinator authHelper = (SignInCoordinator) owner;
                zak connectionResponse = (zak) payload;
                ConnectionResult result5 = connectionResponse.k;
                if (result5.k_2 == 0) {
                    zav connectedDevice = connectionResponse.l;
                    Preconditions.checkNotNull(connectedDevice);
                    ConnectionResult connectedResult = connectedDevice.l;
                    // A nonzero inner result is reported as a sign-in failure even though the
                    // outer one was 0, and the client is disconnected.
                    if (connectedResult.k_2 != 0) {
                        String connectionResult1 = String.valueOf(connectedResult);
                        Exception exception2 = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(connectionResult1), exception2);
                        authHelper.callback.onSignInFailed(connectedResult);
                        authHelper.signInClient.disconnect();
                    } else {
                        ScrollableTextTouchListener callback = authHelper.callback;
                        IBinder userAccount = connectedDevice.k_2;
                        AccountAccessor event = null;
                        // A missing binder leaves the accessor null, which reaches the
                        // null-response branch below.
                        if (userAccount != null) {
                            int stubMarker = AccountAccessorStub.marker;
                            // queryLocalInterface returns a same-process implementation if one
                            // exists; otherwise calls go through a proxy over the binder.
                            IInterface iInterface = userAccount.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (iInterface instanceof AccountAccessor) {
                                event = (AccountAccessor) iInterface;
                            } else {
                                event = new AccountAccessorProxy(userAccount, "com.google.android.gms.common.internal.IAccountAccessor", 2);
                            }
                        }
                        Set request = authHelper.scopes;
                        callback.getClass();
                        // Both accessor and scopes are stored for later, and the service is
                        // requested now only if the client is already connected.
                        if (event != null && request != null) {
                            callback.accountAccessor = event;
                            callback.scopes = request;
                            if (callback.connected) {
                                DebugLogger debugLogger = (DebugLogger) callback.client;
                                debugLogger.getRemoteService(event, request);
                            }
                        } else {
                            // A null accessor or null scopes is treated as a failed sign-in with a
                            // result built with 4.
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            callback.onSignInFailed(new ConnectionResult(4));
                        }
                        // Every path of this case ends by disconnecting the sign-in client.
                        authHelper.signInClient.disconnect();
                    }
                } else {
                    authHelper.callback.onSignInFailed(result5);
                    authHelper.signInClient.disconnect();
                }
                return;
            }
            case 20:
                resolveConnectionError();
                return;
            default:
            {
                // Any other kind replays saved lifecycle state onto a helper: a state of 4, for
                // example, runs onCreate, onStart, onStart and onStop in that order.
                LifecycleHelper connectionHolder4 = (LifecycleHelper) payload;
                SavedState scope = (SavedState) owner;
                if (scope.state > 0) {
                    Bundle extras = (Bundle) scope.bundle;
                    // The saved bundle, when present, supplies the helper's own sub-bundle under
                    // its fixed key; otherwise onCreate receives null.
                    connectionHolder4.onCreate(extras != null ? extras.getBundle("ConnectionlessLifecycleHelper") : null);
                }
                if (scope.state >= 2) {
                    // started is set before onStart, so code that checks it, such as
                    // resolveConnectionError, sees the helper as started.
                    connectionHolder4.started = true;
                    connectionHolder4.onStart();
                }
                if (scope.state >= 3) {
                    connectionHolder4.onStart();
                }
                if (scope.state >= 4) {
                    connectionHolder4.onStop();
                }
                return;
            }
        }
    }

    /**
     * Same fields as the first constructor, but payload is passed before owner, and the boolean
     * only selects this overload.
     */
    public TaskRunnableLibraryRoles(int kind, Object payload, boolean payloadFirst, Object owner)
    {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }
}
