/*
 * Row holder over the same item binding type as the card holder: it keeps the title text and icon
 * image found once at construction for reuse on each bind.
 */
package app.dashboard;

import app.databinding.ItemBinding;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevex.agile.learning.widget.CustomTextView;

public final class TextImageRowViewHolder extends RecyclerView.ViewHolder {

    public final CustomTextView titleView;
    public final ImageView iconView;

    public TextImageRowViewHolder(ItemBinding binding) {
        super(binding.rootView);
        this.titleView = binding.titleText;
        this.iconView = binding.imageView;
    }

}
