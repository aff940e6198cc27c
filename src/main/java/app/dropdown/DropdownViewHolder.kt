/*
 * Inflates one of two row layouts for a dropdown and exposes its open icon, spinner, error text,
 * thumbnail and root through one set of properties, so callers need not know which layout was
 * chosen. The isStacked flag given at construction picks the binding in init, and every getter
 * branches on that same flag to read from it. Instances come from the Factory's create.
 */
package app.dropdown

import meltevex.global.CardSpinnerBinding
import meltevex.global.SpinnerRowBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

class DropdownViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
    private val isStacked: Boolean,
) {
    /**
     * Exactly one of these two bindings is set in init, the one matching isStacked, and the other
     * stays null. The getters' !! holds only because isStacked is a val and never changes after
     * construction.
     */
    private var _bindingStacked: SpinnerRowBinding? = null
    private var _bindingNonStacked: CardSpinnerBinding? = null

    init {
        if (isStacked) {
            _bindingStacked =
                SpinnerRowBinding.inflateAttached(
                    layoutInflater,
                    parent,
                    attachToParent
                )
        } else {
            _bindingNonStacked =
                CardSpinnerBinding.inflateAttached(
                    layoutInflater,
                    parent,
                    attachToParent
                )
        }
    }

    /**
     * Each getter reads the same-named view from whichever binding init filled, so both layouts
     * must define these views.
     */
    val dropdownOpenIcon: ImageView get() {
        return if (isStacked) _bindingStacked!!.aacDropdownOpenIcon else _bindingNonStacked!!.aacDropdownOpenIcon
    }

    val dropdownSpinner: Spinner get() {
        return if (isStacked) _bindingStacked!!.aacDropdownSpinner else _bindingNonStacked!!.aacDropdownSpinner
    }

    val dropdownErrorMessage: TextView get() {
        return if (isStacked) _bindingStacked!!.aacDropdownSpinnerErrorMessage else _bindingNonStacked!!.aacDropdownSpinnerErrorMessage
    }

    val dropdownThumbnail: ImageView get() {
        return if (isStacked) _bindingStacked!!.aacDropdownThumbnail else _bindingNonStacked!!.aacDropdownThumbnail
    }

    val root: View get() {
        return if (isStacked) _bindingStacked!!.root else _bindingNonStacked!!.root
    }

    companion object Factory {
        /**
         * create only forwards its arguments, defaulting to a null parent, attachToParent false
         * and a non-stacked row.
         */
        fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
            stacked: Boolean = false,
        ): DropdownViewHolder {
            return DropdownViewHolder(
                layoutInflater,
                parent,
                attachToParent,
                stacked,
            )
        }
    }
}
