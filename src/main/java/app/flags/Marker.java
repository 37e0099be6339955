/*
 * Stateless singleton exposed through FlagSource.MARKER; it carries no fields.
 */
package app.flags;

public final class Marker {
    public static final Marker INSTANCE = new Marker();
}
