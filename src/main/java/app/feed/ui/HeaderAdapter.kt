package app.feed.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * One row above the cards: the host's header view, or a layout the host names by its id.
 */
class HeaderAdapter private constructor(
    private val view: View?,
    @LayoutRes private val layoutId: Int,
) : RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder>() {

    constructor(view: View) : this(view, 0)

    constructor(@LayoutRes layoutId: Int) : this(null, layoutId)

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        // A view that still sits in another parent is moved into the list.
        val header = view?.also { (it.parent as? ViewGroup)?.removeView(it) }
            ?: LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return HeaderViewHolder(header)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) = Unit

    override fun getItemCount(): Int = 1
}
