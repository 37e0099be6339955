// Stand-in for an unidentified list-selection library: the selection state a row click reads
// and updates. Only the members the project calls.
package selection;

import java.util.LinkedHashSet;
import java.util.Set;

public class SelectionState {
    /** The id of the row the click is for; null when none. */
    public Long selectedId;

    public final Set<Long> selected = new LinkedHashSet<>();

    public void select(long id) {
        selected.add(id);
    }
}
