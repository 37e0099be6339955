package app.flags;

import java.util.Collection;
import java.util.Set;

import lookup.LookupContext;
import lookup.LookupOptions;
import names.Identifier;

public interface FlagSource extends FlagLookup {
    /**
     * The same object as Marker.INSTANCE, fixed when the interface initializes.
     */
    public static final Marker MARKER = Marker.INSTANCE;

    Set entries();

    Set names();

    Collection collectAll(Identifier name, LookupContext context);

    Collection collectFor(Identifier name, LookupOptions options);

    Set keys();
}
