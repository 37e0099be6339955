/*
 * Handles messages on the given looper, with mode deciding what owner is and what a message means.
 * In mode 1, owner is a DRM session and each message carries a Pair of a request key and either
 * response bytes or an Exception; what 0 and what 1 take two different paths. In mode 2, owner is
 * a session manager and the message bytes pick the first session whose stored bytes match. In any
 * other mode, owner is a CodecQueueThread: messages queue input buffers into its codec, open its
 * flush signal, or record the first failure in its pendingException.
 */
package analytics;

import support.EventLog;

import collect.ImmutableList;
import collect.UnmodifiableListIterator;

import mediautil.BuildConstants;
import mediautil.ListenerSet;

import net.Response;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import drm.DrmSessionListener;

import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

import timeutil.DateUtils;

import app.sync.AnalyticsWorker;

import codec.CodecQueueThread;
import codec.CryptoBufferInfo;

import queue.RequestQueue;

/**
 * DispatchHandler's library roles (every mode but 0), waiting on the list of files not yet built.
 */
public final class DispatchHandlerLibraryRoles extends Handler
{
    /**
     * 1 selects the key-response path, 2 the session lookup, and any other value the codec path.
     */
    public final int mode;
    /**
     * The expected type depends on mode, and a mismatched owner throws ClassCastException when
     * cast.
     */
    public final Object owner;

    public DispatchHandlerLibraryRoles(Object owner, Looper looper, int mode)
    {
        super(looper);
        this.mode = mode;
        this.owner = owner;
    }

    private final void handleKeyMessage(Message msg)
    {
        // msg.obj must be a Pair: first is compared by identity with a value the session stores,
        // and second is either response bytes or an Exception.
        Pair keyData = (Pair) msg.obj;
        Object key = keyData.first;
        Object value = keyData.second;
        switch (msg.what)
        {
            case 0:
                com.google.android.exoplayer2.drm.DefaultDrmSession session = (com.google.android.exoplayer2.drm.DefaultDrmSession) owner;
                RequestQueue mgr = session.c;
                // The comparison is by reference, so a message whose key no longer matches the
                // stored one is dropped. The stored key is cleared before handling, so the same
                // key is never handled twice.
                if (key == session.x && (session.o_2 == 2 || session.h()))
                {
                    session.x = null;
                    if (value instanceof Exception)
                    {
                        // An Exception that arrives as the value is reported with false; an error
                        // thrown while applying the bytes is reported with true and ends handling
                        // early.
                        mgr.onProvisionError((Exception) value, false);
                    } else
                    {
                        try
                        {
                            byte[] response = (byte[]) value;
                            session.b.j(response);
                        } catch (Exception e)
                        {
                            mgr.onProvisionError(e, true);
                            return;
                        }
                        mgr.provisioningSession = null;
                        HashSet pendingSessions = (HashSet) mgr.pendingSessions;
                        // The pending set is copied and then cleared before the loop, so the loop
                        // walks a fixed snapshot even if the set changes while the calls run.
                        ImmutableList sessions = ImmutableList.copyOf(pendingSessions);
                        pendingSessions.clear();
                        UnmodifiableListIterator it = sessions.listIterator(0);
                        while (it.hasNext())
                        {
                            com.google.android.exoplayer2.drm.DefaultDrmSession s = (com.google.android.exoplayer2.drm.DefaultDrmSession) it.next();
                            if (s.k())
                            {
                                s.g(true);
                            }
                        }
                    }
                }
                break;
            case 1:
                com.google.android.exoplayer2.drm.DefaultDrmSession session2 = (com.google.android.exoplayer2.drm.DefaultDrmSession) owner;
                if (key == session2.w && session2.h())
                {
                    session2.w = null;
                    if (value instanceof Exception)
                    {
                        session2.j((Exception) value, false);
                    } else
                    {
                        try
                        {
                            byte[] response = (byte[]) value;
                            byte[] result = session2.b.i(session2.u, response);
                            // The stored value is replaced only when one is already set and the
                            // result is non-empty; a null or empty result leaves it as it was.
                            if (session2.v != null && result != null && result.length != 0)
                            {
                                session2.v = result;
                            }
                            session2.o_2 = 4;
                            new EventLog(19);
                            ListenerSet manager = session2.h;
                            Set sessions;
                            // The listener set is read under its lock, but the listeners are
                            // notified after the lock is released.
                            synchronized (manager.lock)
                            {
                                sessions = manager.listeners;
                            }
                            for (Object s : sessions)
                            {
                                DrmSessionListener l = (DrmSessionListener) s;
                                l.onKeysLoaded();
                            }
                        } catch (Exception e1)
                        {
                            // Errors from the response handling or from a listener are reported
                            // with true, unlike an Exception that arrives as the value, which is
                            // reported with false.
                            session2.j(e1, true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Java matches cases by value rather than by order, so mode 2 reaches its own case;
        // default returns before it, so there is no fall-through.
        switch (mode)
        {
            case 1:
                handleKeyMessage(msg);
				return;
            default:
                int what = msg.what;
                CryptoBufferInfo nextByteArray = null;
                CodecQueueThread codecAdapterThread = (CodecQueueThread) owner;
                codecAdapterThread.getClass();
                switch (what)
                {
                    case 0:
                        nextByteArray = (CryptoBufferInfo) msg.obj;
                        // The variable called offset holds the info's size: the buffer is queued
                        // with offset 0 and that many bytes.
                        int index = nextByteArray.index;
                        int offset = nextByteArray.size;
                        long presentationTimeUs = nextByteArray.presentationTimeUs;
                        int flags = nextByteArray.flags;
                        try
                        {
                            codecAdapterThread.codec.queueInputBuffer(index, 0, offset, presentationTimeUs, flags);
                        } catch (RuntimeException e)
                        {
                            // The loop stores this exception only if none is stored yet. If
                            // another exception is already there, that one is kept and this one is
                            // dropped.
                            AtomicReference atomicReference = codecAdapterThread.pendingException;
                            while (!atomicReference.compareAndSet(null, e))
                            {
                                if (atomicReference.get() != null)
                                {
                                    break;
                                }
                            }
                        }
                        break;
                    case 1:
                        nextByteArray = (CryptoBufferInfo) msg.obj;
                        int index2 = nextByteArray.index;
                        int offset2 = 0;
                        MediaCodec.CryptoInfo cryptoInfo = nextByteArray.cryptoInfo;
                        long presentationTimeUs2 = nextByteArray.presentationTimeUs;
                        int flags2 = nextByteArray.flags;
                        try
                        {
                            // The lock is a static field of CodecQueueThread, so secure queueing
                            // is serialised across every instance.
                            synchronized (CodecQueueThread.QUEUE_LOCK)
                            {
                                codecAdapterThread.codec.queueSecureInputBuffer(index2, offset2, cryptoInfo, presentationTimeUs2, flags2);
                            }
                        } catch (RuntimeException e2)
                        {
                            AtomicReference atomicReference2 = codecAdapterThread.pendingException;
                            while (!atomicReference2.compareAndSet(null, e2))
                            {
                                if (atomicReference2.get() != null)
                                {
                                    break;
                                }
                            }
                        }
                        break;
                    case 2:
                        codecAdapterThread.flushSignal.open();
                        break;
                    default:
                        AtomicReference atomicReference3 = codecAdapterThread.pendingException;
                        // An unknown what is recorded as an IllegalStateException whose message is
                        // that number, using the same first-failure-wins rule.
                        IllegalStateException illegalStateException = new IllegalStateException(String.valueOf(msg.what));
                        while (!atomicReference3.compareAndSet(null, illegalStateException))
                        {
                            if (atomicReference3.get() != null)
                            {
                                break;
                            }
                        }
                }
                // Only cases 0 and 1 set this, so only their info objects are recycled, and they
                // are recycled whether or not the codec call threw.
                if (nextByteArray != null)
                {
                    CodecQueueThread.recycle(nextByteArray);
                }
                return;
            case 2:
                byte[] drmResponse = (byte[]) msg.obj;
                // A null payload is ignored.
                if (drmResponse != null)
                {
                    Iterator iterator = ((com.google.android.exoplayer2.drm.DefaultDrmSessionManager) owner).u.iterator();
                    while (true)
                    {
                        if (!iterator.hasNext())
                        {
                            return;
                        }
                        com.google.android.exoplayer2.drm.DefaultDrmSession drmSession = (com.google.android.exoplayer2.drm.DefaultDrmSession) iterator.next();
                        drmSession.m();
                        // Sessions are compared by array content, and the first match ends the
                        // search whether or not it passes the further check below.
                        if (Arrays.equals(drmSession.u, drmResponse))
                        {
                            if (msg.what == 2 && drmSession.o_2 == 4)
                            {
                                int sdkInt = BuildConstants.SDK_INT;
                                drmSession.g(false);
                            }
                            return;
                        }
                    }
                }
        }
    }
}
