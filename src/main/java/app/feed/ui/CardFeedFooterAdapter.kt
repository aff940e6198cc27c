/*
 * Shows either one themed footer row in a RecyclerView or none, following footerState. A change to
 * footerState starts a one-shot timer, and after 100 ms that timer switches footerShown on the
 * main dispatcher and refreshes the list. As a result, getItemCount reflects a new state only
 * after that delay. Each change schedules its own timer, which applies the value captured at its
 * own set.
 */
package app.feed.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.style.model.TextRole
import app.style.model.TypographyStyle as TextStyle
import app.style.model.ThemeStyler
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CardFeedFooterAdapter(
    private val footerText: String,
    private val theme: ThemeStyler,
) : RecyclerView.Adapter<CardFeedFooterAdapter.FooterViewHolder>() {
    /**
     * Drives getItemCount, and is written only from the main-thread coroutine after the delay.
     */
    private var footerShown = false

    var footerState = false
        set(value) {
            // Setting the same value again schedules nothing.
            if (field == value) return
            field = value
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Cancelling inside run ends the timer's thread once its single task has
                    // fired.
                    timer.cancel()
                    CoroutineScope(Dispatchers.Main).launch {
                        footerShown = value
                        notifyDataSetChanged()
                    }
                }
            }, 100)
        }

    /**
     * The footer is inflated into a new full-width LinearLayout, and because attachToRoot is true,
     * that wrapper becomes the holder's itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.footer, LinearLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }, true)
            .run {
                FooterViewHolder(this, parent.context)
            }

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        holder.bindFooterText(footerText)
    }

    override fun getItemCount(): Int = if (footerShown) 1 else 0

    inner class FooterViewHolder(itemView: View, private val context: Context) : RecyclerView.ViewHolder(itemView) {
        fun bindFooterText(footerText: String) {
            // Text styling is applied again on every bind, before the text is set.
            itemView.findViewById<TextView>(R.id.footerText).let { footerTextView ->
                theme.applyTextStyling(footerTextView, TextStyle.footerMessage, TextRole.footerMessage)
                footerTextView.text = footerText
            }
        }
    }
}
