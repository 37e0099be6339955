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
        // The context is read on each call, so its current data and present flag are used.
        switch(mode)
        {
            // Mode 0 always yields a two-element list, first part then second.
            case 0: {
                RenderContext inheritedContext = context;
                ClassDescriptor data = inheritedContext.data;
                CallableMemberDescriptor[] partsArr = new CallableMemberDescriptor[]{DescriptorFactory.createEnumValuesMethod(data), DescriptorFactory.createEnumValueOfMethod(data)};
                return CollectionsKt.listOf(partsArr);
            }
            // Other modes yield one part only when the context is present, otherwise the shared
            // empty list.
            default:{
                RenderContext inheritedContext = context;
                boolean present = inheritedContext.present;
                if (present) {
                    ClassDescriptor data = inheritedContext.data;
                    CallableMemberDescriptor part = DescriptorFactory.createEnumEntriesProperty(data);
                    return CollectionsKt.listOf(part);
                } else {
                    return EmptyList.INSTANCE;
                }
            }
        }
    }

    public final int mode;
    public final RenderContext context;

    public SourceFlags(RenderContext inheritedContext, int i) {

        mode = i;
        context = inheritedContext;
    }
}
