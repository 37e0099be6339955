package app.flags;

import java.util.Set;

import collections.EmptySet;

/**
 * Every query returns the same shared empty set, so all three results are one instance.
 */
public final class EmptySetProvider extends SourceBase {
    public static final EmptySetProvider INSTANCE = new EmptySetProvider();

    @Override
    public final Set entries() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final Set names() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final Set keys()
    {
        return EmptySet.INSTANCE;
    }
}
