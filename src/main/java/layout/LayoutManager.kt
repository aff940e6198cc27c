package layout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * The column a card's components are stacked in, top to bottom in the order they are added.
 */
class LayoutManager(context: Context) {
    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * Sizes the column to fill the width of the view it will be added to.
     */
    fun attachTo(parent: ViewGroup) {
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun addView(view: View) {
        container.addView(view)
    }

    fun getContainer(): ViewGroup = container

    fun getRoot(): View = container
}
