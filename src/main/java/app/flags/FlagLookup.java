package app.flags;

import java.util.Collection;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;

/**
 * Looks up by name and context, and collects entries filtered by a DescriptorKindFilter.
 */
public interface FlagLookup {
    ClassifierDescriptor lookup(Name name, LookupLocation context);
    Collection collectFrom(DescriptorKindFilter filter, Function1 callback);
}
