// Stand-in for an unidentified list-selection library: what a row click reports to the list.
// Only the members the project calls.
package selection;

public abstract class SelectionCallbacks {
    /** True while several rows can be selected; a click then selects instead of opening. */
    public boolean multiSelect;

    public abstract void onSelect(long id);

    public abstract void onTap(long id);
}
