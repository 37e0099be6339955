package library.version.api;

/**
 * The base view of a set of library versions; none of its callers asks it for a member.
 */
public interface BaseSetView {
}
