/*
 * Holds a description of library versions that is formatted once at construction. describe appends
 * whatever versions the store reports when its payload is not empty.
 */
package app.delegate;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {

  public final String versionString;
  public final FetchModulesJob store;

  public LibraryVersionSet(Set<LibraryVersion> libraryVersions, FetchModulesJob store) {
    this.versionString = formatVersions(libraryVersions);
    this.store = store;
  }

  /**
   * Joins entries as name/version separated by single spaces, with no trailing space: {a/1, b/2}
   * gives "a/1 b/2" in the set's iteration order, and an empty set gives an empty string.
   */
  public static String formatVersions(Set<LibraryVersion> libraryVersions) {
    StringBuilder sb = new StringBuilder();
    Iterator<LibraryVersion> distItr = libraryVersions.iterator();
    while (distItr.hasNext()) {
      LibraryVersion libraryVersion = distItr.next();
      sb.append(libraryVersion.libraryName);
      sb.append('/');
      sb.append(libraryVersion.version);
      if (distItr.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  /**
   * Returns the formatted versions, followed by the versions registered in the store when there are any.
   */
  public String describe() {
    Set<LibraryVersion> moduleVersions;
    synchronized ((HashSet) store.payload) {
      moduleVersions = Collections.unmodifiableSet((HashSet) store.payload);
    }
    if (moduleVersions.isEmpty()) {
      // With an empty payload, no extra space or store versions are added.
      return versionString;
    }
    return versionString + " " + formatVersions((Set) store.snapshot());
  }
}
