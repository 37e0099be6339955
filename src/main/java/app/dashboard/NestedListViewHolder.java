/*
 * Keeps references to one course row's views, its nested RecyclerView for modules and its title
 * and subtitle text, taken once from the binding so later binds skip view lookups.
 */
package app.dashboard;

import app.databinding.CourseWithModulesBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevex.agile.learning.widget.CustomTextView;

public final class NestedListViewHolder extends RecyclerView.ViewHolder {

    public final RecyclerView recyclerView;
    public final CustomTextView titleView;
    public final CustomTextView subtitleView;

    public NestedListViewHolder(CourseWithModulesBinding binding) {
        super(binding.rootView);
        this.recyclerView = binding.modulesList;
        this.titleView = binding.titleText;
        this.subtitleView = binding.subtitleText;
    }

}
