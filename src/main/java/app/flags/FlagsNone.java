/*
 * Kind-mask constant with no bits set, so its value selects no kinds.
 */
package app.flags;

public final class FlagsNone extends FlagsBase {
    public static final FlagsNone INSTANCE = new FlagsNone();

    @Override
    public final int value() {
        return 0;
    }
}
