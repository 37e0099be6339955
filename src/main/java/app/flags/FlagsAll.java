/*
 * Holds a kind mask covering every kind except functions and variables. It is computed once from
 * DescriptorKindFilter's masks when the class loads.
 */
package app.flags;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;

public final class FlagsAll extends FlagsBase {
    public static final FlagsAll INSTANCE = new FlagsAll();
    public static final int value;

    static {
        int keptMask = DescriptorKindFilter.Companion.getALL_KINDS_MASK();
        int removedMask = DescriptorKindFilter.Companion.getFUNCTIONS_MASK();
        // The & ~ removes only the function and variable bits and keeps every other bit of the
        // all-kinds mask.
        value = keptMask & ~(removedMask | DescriptorKindFilter.Companion.getVARIABLES_MASK());
    }

    @Override
    public final int value() {
        return value;
    }
}
