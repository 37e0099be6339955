package app.delegate;

/**
 * Immutable identity for a library version. Equality and hashing include both {@link #libraryName} and
 * {@link #version}, so the same library with two different version strings is two distinct elements.
 */
public final class LibraryVersion {
  /**
   * libraryName is not null-checked here, but equals and hashCode call methods on it.
   */
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    // Rejecting a null version here means equals and hashCode can use it without a check.
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // An instanceof test is enough because the class is final, so no subclass can break symmetry.
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      if (libraryName.equals(that.libraryName) && version.equals(that.version)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
  }

  @Override
  public final String toString() {
    return new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version=")
        .append(version).append("}").toString();
  }

}
