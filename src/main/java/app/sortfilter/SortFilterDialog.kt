/*
 * Full-screen dialog that lists sort or filter options as radio buttons and reports the chosen
 * index to its target fragment. Arguments supply the title, the option strings and the preselected
 * index. onCreateView builds one button per option, and CheckedChangeListener writes each checked
 * id into selectedIndex. Apply sends the index and title back in an Intent through
 * onActivityResult, Cancel only dismisses, and Clear All unchecks every button and resets the
 * index to -1.
 */
package app.sortfilter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import app.R
import app.databinding.SortFilterDialogBinding

class SortFilterDialog : DialogFragment(), View.OnClickListener {
    var binding: SortFilterDialogBinding? = null
    /**
     * A value of -1 means nothing is selected; any other value is an option index, which equals
     * that option's radio button id.
     */
    var selectedIndex: Int = -1
    private lateinit var title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle and a missing index key both give -1.
        selectedIndex = this.arguments?.getInt("index", -1) ?: -1
        // A missing title becomes an empty string, because title is a non-null lateinit String
        // that Apply sends back.
        title = this.arguments?.getString("ARG_SCREEN_TITLE").orEmpty()
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sort_filter_dialog, container, false)
        binding = SortFilterDialogBinding.bind(view)
        binding?.txtViewTitle?.text = this.arguments?.getString("ARG_SCREEN_TITLE")

        // one radio button per option, its id being the option's index
        val radioGroup = binding!!.radioGroup
        val options = arguments?.getStringArray("ARG_FILTER_SORT_TYPE")
        // The option array must be present, since the !! throws when ARG_FILTER_SORT_TYPE is
        // absent.
        for (i in options?.indices!!) {
            val button = RadioButton(context)
            button.id = i
            val params = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            button.text = options!![i]
            button.setButtonDrawable(ResourcesCompat.getDrawable(resources, R.drawable.radio_button_selector, null))
            if (context?.resources != null) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
                button.setTextColor(ContextCompat.getColor(context as Context, R.color.radio_text))
                button.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                button.layoutDirection = View.LAYOUT_DIRECTION_RTL
                val typeface = Typeface.createFromAsset(
                    context?.applicationContext?.assets,
                    "font_nunito_regular.ttf"
                )!!
                button.typeface = typeface
                button.setTextColor(ContextCompat.getColor(context as Context, R.color.radio_text))
                // setPadding takes pixels, so the 16-pixel vertical padding is not scaled by
                // screen density.
                button.setPadding(0, 16, 0, 16)
            }
            button.layoutParams = params
            radioGroup.addView(button)
        }

        //to show selected option
        if(selectedIndex!=-1) {
            (binding!!.radioGroup.getChildAt(selectedIndex) as RadioButton).isChecked = true
        }
        binding?.btnApply?.setOnClickListener(this)
        binding?.btnCancel?.setOnClickListener(this)
        binding?.btnClearAll?.setOnClickListener(this)
        // Type 0 makes the listener cast this fragment to SortFilterDialog and store checkedId in
        // selectedIndex.
        binding?.radioGroup?.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
        return view
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnApply -> {
                val intent = Intent()
                // The index is -1 if nothing was chosen or Clear All was pressed last.
                intent.putExtra("index", selectedIndex)
                intent.putExtra("ARG_SCREEN_TITLE", this.title)
                // The choice goes back to the list that opened the dialog.
                @Suppress("DEPRECATION")
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
                dismiss()
            }
            R.id.btnCancel -> {
                dismiss()
            }
            R.id.btnClearAll -> {
                // clearCheck reports -1 to the checked-change listener, and selectedIndex is also
                // reset directly here.
                binding!!.radioGroup.clearCheck()
                selectedIndex = -1
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view, so onClick's binding!! relies on the view still
        // being alive.
        binding = null
    }
}
