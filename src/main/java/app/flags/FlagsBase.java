/*
 * Base for kind-mask constants; toString prints the subclass's simple name, such as FlagsNone.
 */
package app.flags;

public abstract class FlagsBase {
    public abstract int value();

    @Override
    public final String toString() {
        String simpleName = getClass().getSimpleName();
        return simpleName;
    }
}
