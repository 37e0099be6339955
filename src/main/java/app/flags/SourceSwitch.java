package app.flags;

import collections.ListUtils;
import kotlin.jvm.functions.Function0;

public final class SourceSwitch implements Function0 {

    /**
     * The provider is invoked on every call, and nothing is cached.
     */
    @Override
    public final Object invoke() {
        switch(mode)
        {
            // Mode 0 strips one WrappedSource layer and passes other sources through as they are.
            case 0:{
                FlagSource source = (FlagSource) provider.invoke();
                if (source instanceof WrappedSource) {
                    return ((WrappedSource) source).unwrap();
                } else {
                    return source;
                }
            }
            // Every other mode copies the provider's iterable into a set.
            default: {
                Object obj = provider.invoke();
                return ListUtils.toSet((Iterable) obj);
            }
        }
    }

    public final int mode;
    public final Function0 provider;

    public SourceSwitch(Function0 function0, int i) {

        mode = i;
        provider = function0;
    }
}
