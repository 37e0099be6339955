/*
 * Holds a module card's views, copied once from its binding when the holder is made, so binding a
 * module writes straight to these fields.
 */
package app.dashboard;

import app.databinding.CourseCardBinding;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevex.agile.learning.widget.CustomTextView;

/**
 * Keeps the module card's views from the binding, so binding a module needs no view lookups.
 */
public final class CourseViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnailView;
    public final CustomTextView courseNameView;
    public final CustomTextView moduleNameView;
    public final CustomTextView activityView;
    public final CustomTextView publishedView;
    public final CustomTextView statusView;
    public final CustomTextView dueView;
    public final ProgressBar progressBar;

    public CourseViewHolder(CourseCardBinding binding) {
        // The binding's root becomes the holder's item view, which RecyclerView recycles along
        // with these references.
        super(binding.rootView);
        this.thumbnailView = binding.thumbnail;
        this.courseNameView = binding.courseName;
        this.moduleNameView = binding.moduleName;
        // These names differ from the binding's: activityText, publishedText, statusText and
        // dueText lose their Text suffix and take View instead.
        this.activityView = binding.activityText;
        this.publishedView = binding.publishedText;
        this.statusView = binding.statusText;
        this.dueView = binding.dueText;
        this.progressBar = binding.progressBar;
    }
}
