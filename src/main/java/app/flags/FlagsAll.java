package app.flags;

public final class FlagsAll extends FlagsBase {
    public static final FlagsAll INSTANCE = new FlagsAll();
    public static final int value;

    static {
        int keptMask = RenderOp.keptMask;
        int removedMask = RenderOp.removedMask;
        // Bits in keptMask that are in neither removed mask: 0b1111 minus 0b0001 and 0b0100 gives
        // 0b1010.
        value = keptMask & ~(removedMask | RenderOp.extraRemovedMask);
    }

    @Override
    public final int value() {
        return value;
    }
}
