/*
 * Produces synthesized enum members for the class held in an EnumScopeInfo. Mode 0 yields a list
 * holding the values() and valueOf() methods. Any other mode yields a list with the entries
 * property when context.present is true, and an empty list otherwise. Each invoke builds fresh
 * descriptors rather than caching them.
 */
package app.flags;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorFactory;

public final class SourceFlags implements Function0 {

    @Override
    public final Object invoke()
    {
        switch(mode)
        {
            case 0: {
                ClassDescriptor data = context.data;
                // values() comes first and valueOf() second in the returned list.
                CallableMemberDescriptor[] partsArr = new CallableMemberDescriptor[]{DescriptorFactory.createEnumValuesMethod(data), DescriptorFactory.createEnumValueOfMethod(data)};
                return CollectionsKt.listOf(partsArr);
            }
            default:{
                if (context.present) {
                    ClassDescriptor data = context.data;
                    CallableMemberDescriptor part = DescriptorFactory.createEnumEntriesProperty(data);
                    return CollectionsKt.listOf(part);
                } else {
                    return EmptyList.INSTANCE;
                }
            }
        }
    }

    public final int mode;
    public final EnumScopeInfo context;

    public SourceFlags(EnumScopeInfo context, int mode) {

        this.mode = mode;
        this.context = context;
    }
}
