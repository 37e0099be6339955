/*
 * Extends FlagLookup with name-and-context collection queries and several set views. MARKER
 * exposes the shared Marker singleton as an implicitly static constant.
 */
package app.flags;

import java.util.Collection;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;

public interface FlagSource extends FlagLookup {
    public static final Marker MARKER = Marker.INSTANCE;

    Set entries();

    Set names();

    Collection collectAll(Name name, LookupLocation context);

    Collection collectFor(Name name, LookupLocation options);

    Set keys();
}
