/*
 * Weakly refers to a RealCall while holding its tag strongly, so the tag outlives a collected
 * call.
 */
package app.connect;

import okhttp3.internal.connection.RealCall;

import java.lang.ref.WeakReference;

public final class CallReference extends WeakReference {
    public final Object tag;

    public CallReference(RealCall owner, Object tag) {
        super(owner);
        this.tag = tag;
    }
}
