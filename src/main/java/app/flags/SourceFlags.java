package app.flags;

import collections.EmptyList;
import collections.Lists;
import data.DataHolder;
import factory.Parts;
import kotlin.jvm.functions.Function0;
import parts.Part;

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
                DataHolder data = inheritedContext.data;
                Part[] partsArr = new Part[]{Parts.firstPart(data), Parts.secondPart(data)};
                return Lists.arrayToList(partsArr);
            }
            // Other modes yield one part only when the context is present, otherwise the shared
            // empty list.
            default:{
                RenderContext inheritedContext = context;
                boolean present = inheritedContext.present;
                if (present) {
                    DataHolder data = inheritedContext.data;
                    Part part = Parts.singlePart(data);
                    return Lists.singletonList(part);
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
