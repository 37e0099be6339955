package app.flags;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

/**
 * What an enum class's static scope makes its members from: the enum class, and whether its
 * entries property may be used (kotlin-reflect's StaticScopeForKotlinEnum keeps both private).
 */
public final class EnumScopeInfo {
    public final ClassDescriptor data;
    public final boolean present;

    public EnumScopeInfo(ClassDescriptor data, boolean present) {
        this.data = data;
        this.present = present;
    }
}
