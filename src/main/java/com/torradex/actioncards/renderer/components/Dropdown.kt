/*
 * Shows a spinner-based single-choice field whose selected option value is kept in the card state
 * manager under props.name and returned by getValue. onCreate must run first: it creates the view
 * holder that every other member reaches through binding, installs the adapter and selection
 * listener, and restores the stored or default value. A user selection flows from the spinner's
 * listener into setSelectedValue, which updates both the state manager and currentValue.
 * applyTheme styles the field's own views and hands the theme to the adapter, which restyles the
 * closed item and each row of the open list.
 */
package com.torradex.actioncards.renderer.components

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import app.dropdown.DropdownViewHolder
import app.style.model.BackgroundColorName
import app.style.model.BorderColorName
import app.style.model.ComponentType
import app.style.model.TextRole
import app.style.model.ThemeStyler
import app.style.model.TypographyStyle
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.DropdownAttributes
import res.IdResources
import res.LayoutResources
import dimensions.DimensionsHelper as DensityScaler
import util.ImageTransform

/**
 * Dropdown component for selecting a value from a list of options.
 */
@Keep
class Dropdown(attributes: ComponentAttributes) : ValidatableComponent<String>(attributes) {
    /**
     * True only when the format attribute equals "stacked" exactly; it is fixed at construction
     * and read by the adapter to choose layouts and text styles.
     */
    private val isStacked: Boolean
    private val props: DropdownAttributes = DropdownAttributes(attributes)

    /**
     * Holds the view holder created in onCreate; binding throws a NullPointerException if it is
     * read before then, so every view access depends on onCreate having run.
     */
    private var _binding: DropdownViewHolder? = null
    private val binding get()  = _binding!!

    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    private lateinit var listAdapter: DropdownAdapter
    /**
     * The last value taken from state, from the default or from a non-blank selection; it is null
     * when neither state nor default supplies a String.
     */
    private var currentValue: String? = null


    init {
        this.isStacked = (props.format == "stacked")
    }

    override fun onCreate() {
        super.onCreate()

        _binding = DropdownViewHolder.create(layoutInflater)
        // The adapter gets the option list, one label shared by every option, and whether a
        // thumbnail source is set, which decides whether option rows keep their padding.
        listAdapter = DropdownAdapter(props.values, props.label, props.thumbnailSrc.isNotBlank())
        binding.dropdownSpinner.adapter = listAdapter
        binding.dropdownSpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedItem = parent.getItemAtPosition(position) as DropdownAttributes.DropdownValue
                // Options whose value is null are ignored, so picking one leaves the previous
                // selection in state.
                selectedItem.value?.let { setSelectedValue(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // No-op
            }
        }
        // Tapping anywhere on the field opens the option list, not only a tap on the spinner
        // itself.
        binding.root.setOnClickListener {
            binding.dropdownSpinner.performClick()
        }

        // Runs after the adapter is attached because it may call setSelection on the spinner.
        updateSelectedValue()
    }

    override fun render(): View {
        updateThumbnailVisibility()
        return containerView

    }

    override fun applyTheme(theme: ThemeStyler) {
        super.applyTheme(theme)
        // Error message
        theme.applyTextStyling(
            textView = binding.dropdownErrorMessage,
            typography = TypographyStyle.error,
            role = TextRole.error
        )

        // Icon color
        binding.dropdownOpenIcon.setColorFilter(
            theme.getIconColor(ComponentType.dropdown),
            PorterDuff.Mode.SRC_IN
        )

        binding.root.findViewById<View>(IdResources.divider).apply {
            setBackgroundColor(theme.getBorderColor(BorderColorName.component))
        }

        // Storing the theme triggers notifyDataSetChanged, so item views already shown are rebuilt
        // with the new styling.
        listAdapter.setTheme(theme)
    }

    override fun hideValidationErrors() {
        binding.dropdownErrorMessage.visibility = View.GONE
    }

    override fun displayValidationErrors(errorMessage: String) {
        binding.dropdownErrorMessage.visibility = View.VISIBLE
        binding.dropdownErrorMessage.text = errorMessage
    }

    override fun getContainerView(): View
        = binding.root

    override fun componentDidRender(rootView: View) {
        super.componentDidRender(rootView)
        // The image is resized to the thumbnail view's current width and height, so it is loaded
        // against the rendered view.
        renderThumbnail()
    }

    override fun getValue(): String?
        = currentValue

    override fun onAttributesUpdate(newAttributes: ComponentAttributes) {
        updateThumbnailVisibility()
        renderThumbnail()
        updateSelectedValue()
    }


    /**
     * Adapter for the dropdown options.
     * - Uses a different item layout in stacked format
     */
    inner class DropdownAdapter(
        private val options: ArrayList<DropdownAttributes.DropdownValue>,
        private val labelText: String,
        private val hasThumbnail: Boolean
    ) : BaseAdapter() {
        /**
         * Null until setTheme is called; both view methods skip styling while it is null.
         */
        private var theme: ThemeStyler? = null

        override fun getCount(): Int = options.size

        override fun getItem(position: Int): Any = options[position]

        override fun getItemId(position: Int): Long = position.toLong()

        fun setTheme(theme: ThemeStyler) {
            this.theme = theme
            notifyDataSetChanged()
        }

        /**
         * Creates a view for the selected item shown in the closed dropdown.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Determine layout based on stacked status
            val layoutId = if (isStacked) {
                LayoutResources.dropdownOptionStacked
            } else {
                LayoutResources.dropdownOption
            }

            // Re-use existing view or create new if necessary
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(layoutId, parent, false)

            val label = view.findViewById<TextView>(IdResources.optionTitle)
            val subLabel = view.findViewById<TextView>(IdResources.optionLabel)

            // Remove padding when no thumbnail is present
            if (!hasThumbnail) {
                // Without a thumbnail the row's padding is zeroed on each bind; with one, the
                // layout's own padding is kept.
                view.setPadding(0, 0, 0, 0)
            }

            if (labelText.isNotEmpty()) {
                // The same label text appears on every option; it is not a per-option value.
                subLabel.text = labelText
            } else {
                // When no sublabel exists, hide it and adjust label layout
                subLabel.visibility = View.GONE
                // The title alone gets a fixed 30dp height and a 5dp top margin, converted to
                // pixels for the screen density, and is centered vertically in that space.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityScaler(context.resources.displayMetrics).dpToPx(30f)
                ).apply {
                    topMargin = DensityScaler(context.resources.displayMetrics).dpToPx(5f)
                }
                label.layoutParams = params
                label.gravity = android.view.Gravity.CENTER_VERTICAL
            }
            label.text = options[position].title

            theme?.let {
                // In stacked mode the label uses the pinned style and the title the primary one
                val labelStyle = if (isStacked) TypographyStyle.pinned else TypographyStyle.primary
                val labelRole = if (isStacked) TextRole.pinned else TextRole.primary
                val subLabelStyle = if (isStacked) TypographyStyle.primary else TypographyStyle.secondary
                val subLabelRole = if (isStacked) TextRole.primary else TextRole.secondary
                // The names are crossed: labelStyle styles the subLabel view and subLabelStyle
                // styles the title, so outside stacked mode the subLabel is primary and the title
                // secondary.
                it.applyTextStyling(textView = subLabel, typography = labelStyle, role = labelRole)
                it.applyTextStyling(textView = label, typography = subLabelStyle, role = subLabelRole)
            }

            return view
        }


        /**
         * Creates a view for an item in the open dropdown list.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The first option is left out of the open list
            if (position == 0) {
                // A plain empty View fills the first slot, so the positions of later rows still
                // match indices into options.
                return View(this@Dropdown.context)
            }
            val inflater = LayoutInflater.from(this@Dropdown.context)
            val localTheme = theme
            // Each row is freshly inflated; convertView is not reused here.
            val layout = inflater.inflate(LayoutResources.dropdownValue, parent, false)

            val requiredTextView = layout.findViewById<TextView>(IdResources.valueText)
            requiredTextView.text = options[position].title

            if (localTheme != null) {
                layout.setBackgroundColor(localTheme.getBackgroundColor(BackgroundColorName.component))
                localTheme.applyTextStyling(
                    textView = requiredTextView,
                    typography = TypographyStyle.primary,
                    role = TextRole.primary
                )
            }

            return layout
        }
    }

    /** Renders or updates the thumbnail. */
    private fun renderThumbnail() {
        // Blank sources skip loading entirely, leaving the thumbnail view as it is.
        props.thumbnailSrc.takeIf { it.isNotBlank() }?.let {
            picasso
                    .load(it)
                    .transform(ImageTransform(10))
                    .noFade()
                    .resize(binding.dropdownThumbnail.width, binding.dropdownThumbnail.height)
                    .into(binding.dropdownThumbnail)
        }
    }

    /** Updates the selected value and syncs it with the state manager. */
    private fun setSelectedValue(value: String) {
        // Blank values are dropped without touching state or currentValue.
        if (value.isNotBlank()) {
            stateManager.setValue(attributes.cardInstanceId, props.name, value)
            currentValue = value
        }
    }

    /** Updates the dropdown UI to reflect the current state or default value. */
    private fun updateSelectedValue() {
        // A stored value that is missing or is not a String falls back to the default value.
        val value = stateManager.getCardState(attributes.cardInstanceId).values[props.name] as? String ?: props.defaultValue
        // Assigned before the blank check in setSelectedValue, so a blank default still becomes
        // the current value even though it is not stored.
        currentValue = value
        if (value != null){
            // Writing the value back stores a default in state even when the user has never made a
            // choice.
            setSelectedValue(value)

            // Matching is by option value, not title: for values a, b, c with b stored, the index
            // is 1 and the spinner shows b, while no match (-1) leaves the spinner's selection
            // unchanged.
            val indexOfCurrentVal = props.values.indexOfFirst {it.value == currentValue}
            if (indexOfCurrentVal >= 0) binding.dropdownSpinner.setSelection(indexOfCurrentVal)
        }

    }

    /** Toggles the visibility of the thumbnail based on the presence of a thumbnail src. */
    private fun updateThumbnailVisibility() {
        binding.dropdownThumbnail.visibility = if (props.thumbnailSrc.isBlank()) View.GONE else View.VISIBLE
    }
}
