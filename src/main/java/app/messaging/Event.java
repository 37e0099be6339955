/*
 * Immutable holder for one payload with a fixed VERY_LOW priority from the Android data transport
 * library; equality, hashing and the text form are built from the payload and that constant.
 */
package app.messaging;

import com.google.android.datatransport.Priority;

public final class Event {

    public final Object payload;

    public Event(Object payload) {
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof Event) {
                final Event other = (Event) obj;
                return payload.equals(other.payload) && Priority.VERY_LOW.equals(Priority.VERY_LOW);
            }
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the payload hash with the priority's hash; since the priority is constant, equal
        // payloads always give equal hashes.
        int h = (1000003 * 1000003) ^ payload.hashCode();
        h *= 1000003;
        h = (h ^ Priority.VERY_LOW.hashCode());
        return h;
    }

    @Override
    public final String toString() {
        return "Event{"
                + "code=" + null + ", "
                + "payload=" + payload + ", "
                + "priority=" + Priority.VERY_LOW + "" + "}";
    }
}
