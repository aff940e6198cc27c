package app.dropdown

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.style.model.Alignment

/**
 * A button face: a text label with an optional icon glyph on its left or right. Buttons set the
 * icon, text and alignment, then call refresh to lay the two out.
 */
class AacIconAndTextView(context: Context) : LinearLayout(context) {
    val textView = TextView(context)
    val iconTextView = TextView(context)
    private var alignment = Alignment.LEFT

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isClickable = true
        iconTextView.visibility = View.GONE
        addView(iconTextView)
        addView(textView)
    }

    fun setIcon(icon: String) {
        iconTextView.text = icon
        iconTextView.visibility = if (icon.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun getText(): String = textView.text.toString()

    fun setAlignment(alignment: Alignment) {
        this.alignment = alignment
    }

    /**
     * Puts the icon before the text, or after it for a right alignment.
     */
    fun refresh() {
        removeAllViews()
        if (alignment == Alignment.RIGHT) {
            addView(textView)
            addView(iconTextView)
        } else {
            addView(iconTextView)
            addView(textView)
        }
        requestLayout()
    }
}
