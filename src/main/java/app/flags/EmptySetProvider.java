/*
 * A member scope that reports no function, variable or classifier names. Every name query returns
 * Kotlin's shared empty set, and a single INSTANCE serves all callers.
 */
package app.flags;

import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScopeImpl;

public final class EmptySetProvider extends MemberScopeImpl {
    public static final EmptySetProvider INSTANCE = new EmptySetProvider();

    @Override
    public final Set getFunctionNames() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final Set getVariableNames() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final Set getClassifierNames()
    {
        return EmptySet.INSTANCE;
    }
}
