/*
 * Wraps a provider function and post-processes its result on every invoke. Mode 0 returns a member
 * scope; any other mode copies the provided Iterable into a set. The provider is called anew each
 * time, and nothing is cached.
 */
package app.flags;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.AbstractScopeAdapter;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.jvm.functions.Function0;

public final class SourceSwitch implements Function0 {

    @Override
    public final Object invoke() {
        switch(mode)
        {
            // Mode 0 strips one scope-adapter layer and passes other sources through as they are.
            case 0:{
                MemberScope source = (MemberScope) provider.invoke();
                if (source instanceof AbstractScopeAdapter) {
                    // Only one layer is removed, so an adapter wrapping another adapter returns
                    // the inner adapter.
                    return ((AbstractScopeAdapter) source).getActualScope();
                } else {
                    return source;
                }
            }
            default: {
                Object obj = provider.invoke();
                // The cast requires an Iterable in these modes; duplicates collapse, so [a, b, a]
                // becomes {a, b}.
                return CollectionsKt.toSet((Iterable) obj);
            }
        }
    }

    public final int mode;
    public final Function0 provider;

    public SourceSwitch(Function0 provider, int mode) {

        this.mode = mode;
        this.provider = provider;
    }
}
