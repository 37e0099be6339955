/*
 * Declares no members of its own; everything comes from BaseSetView.
 */
package library.version.api;

public interface LibraryVersionSetView extends BaseSetView {
}
