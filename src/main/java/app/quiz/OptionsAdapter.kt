/*
 * Binds quiz options to rows, showing a radio button for single-answer questions and a check box
 * otherwise, ticked from each option's selected flag. When showResult is set, text colour, button
 * tint and image background come from comparing selected with correct, using the three colour
 * state lists below. Each option's value is then shown either as an image loaded with the token or
 * as scrollable text.
 */
package app.quiz

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import utils.AppUtils
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.quiz.Option
import java.util.ArrayList

class OptionsAdapter(val questionType:String,val token:String?,val optionList:ArrayList<Option>,val showResult:Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * In each list the first state matches any unchecked button and the second a checked one;
     * neutral gives dark grey unticked and green ticked.
     */
    val neutralColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        ),
        intArrayOf(
            Color.DKGRAY, Color.GREEN
        )
    )
    /**
     * Green in both states, so a correct option the user did not pick still shows a green button.
     */
    val correctColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        ),
        intArrayOf(
            Color.GREEN, Color.GREEN
        )
    )
    /**
     * Red only when ticked, for a picked option that is wrong.
     */
    val wrongColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        ),
        intArrayOf(
            Color.DKGRAY, Color.RED
        )
    )

    override fun getItemCount(): Int {
        return optionList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates OptionViewHolder.
        val view = holder as OptionViewHolder
        val checkBox = view.checkBox
        val image = view.optionImage
        val radioButton = view.radioButton
        val optionText = view.optionText
        val option = optionList[position]
        // Any other questionType value falls to the check box branch.
        if(questionType.equals("SINGLE_ANSWER_MCQ")) {
            radioButton.visibility = View.VISIBLE
            checkBox.visibility = View.GONE
            radioButton.isChecked = option.selected
            radioButton.setChecked(option.selected)
        }
        else {
            radioButton.visibility = View.GONE
            checkBox.visibility = View.VISIBLE
            checkBox.setChecked(option.selected)
        }
        // Picked and correct gives green text with the neutral tint (green once ticked); picked
        // and wrong gives red; unpicked but correct gives green with the all-green tint; neither
        // gives grey text and a transparent image background. Without showResult none of these are
        // set.
        if (showResult) {
            if (option.selected) {
                if (option.correct) {
                    optionText.setTextColor(Color.GREEN)
                    radioButton.setButtonTintList(neutralColorStateList)
                    checkBox.setButtonTintList(neutralColorStateList)
                    image.setBackgroundColor(Color.parseColor("#00FF00"))
                } else {
                    optionText.setTextColor(Color.RED)
                    radioButton.setButtonTintList(wrongColorStateList)
                    checkBox.setButtonTintList(wrongColorStateList)
                    image.setBackgroundColor(Color.parseColor("#FF0000"))
                }
            } else {
                if (option.correct) {
                    optionText.setTextColor(Color.GREEN)
                    radioButton.setButtonTintList(correctColorStateList)
                    checkBox.setButtonTintList(correctColorStateList)
                    image.setBackgroundColor(Color.parseColor("#00FF00"))
                } else {
                    optionText.setTextColor(Color.GRAY)
                    radioButton.setButtonTintList(neutralColorStateList)
                    checkBox.setButtonTintList(neutralColorStateList)
                    image.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
        // Only "IMAGE" or "image" shows the image; any other type, known or not, is shown as text.
        when(option.optionType) {
            "IMAGE","image" -> {
                // With no token nothing is loaded, yet the image view is still made visible.
                if(token!=null) AppUtils.loadImage(image.context,option.optionValue,token!!,image)
                image.visibility = View.VISIBLE
                optionText.visibility = View.GONE
            }
            "TEXT","text" -> {
                // Lets long option text scroll inside its view.
                optionText.movementMethod = ScrollingMovementMethod.getInstance()
                optionText.text = option.optionValue
                image.visibility = View.GONE
                optionText.visibility = View.VISIBLE
            }
            else -> {
                optionText.movementMethod = ScrollingMovementMethod.getInstance()
                optionText.text = option.optionValue
                image.visibility = View.GONE
                optionText.visibility = View.VISIBLE
            }
        }

        // setOnTouchListener replaces the listener from the holder's previous binding, so a
        // recycled row never carries two.
        optionText.setOnTouchListener(ScrollableTextTouchListener())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.option_view, parent, false)
        return OptionViewHolder(v)
    }

}
