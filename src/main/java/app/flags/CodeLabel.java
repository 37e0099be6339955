/*
 * Immutable pairing of an integer code with its label.
 */
package app.flags;

public final class CodeLabel {
    public final int code;
    public final String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
