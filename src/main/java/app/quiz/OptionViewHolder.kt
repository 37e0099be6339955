/*
 * Holds the four views of one option row, looked up once when the holder is built; a layout
 * lacking any of these ids makes construction fail on the null lookup.
 */
package app.quiz

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agile.learning.R

class OptionViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
    val radioButton: RadioButton = itemView.findViewById(R.id.option_radio_button)
    val checkBox: CheckBox = itemView.findViewById(R.id.option_check_box)
    val optionText: TextView = itemView.findViewById(R.id.option_text)
    val optionImage: ImageView = itemView.findViewById(R.id.option_image)
}
