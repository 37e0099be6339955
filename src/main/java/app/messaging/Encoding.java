/*
 * Immutable value object holding one encoding name; equality, hashing and the text form depend on
 * that name alone, so instances with equal names behave as the same map key.
 */
package app.messaging;

public final class Encoding {

    public final String name;

    public Encoding(String name) {
        // A null name is rejected here, so the later methods can use name without checks.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof Encoding) {
                final Encoding other = (Encoding) obj;
                return name.equals(other.name);
            }
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int h = name.hashCode();
        h ^= 1000003;
        return h;
    }

    @Override
    public final String toString() {
        return "Encoding{"
                + "name=\"" + name + "\"" + "}";
    }
}
