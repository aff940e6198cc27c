/*
 * Provides a numeric text field whose parsed value is mirrored into the card state manager and
 * exposed through getValue. onCreate inflates the binding and restores the stored number or the
 * default. render then configures the field, prefills it from the stored raw text, and installs
 * focus and text listeners. Each edit is parsed, and a successful parse stores both the number and
 * the typed text, so the exact input can be shown again later. applyTheme records the active and
 * inactive underline colors that the focus listener switches between.
 */
package com.torradex.actioncards.renderer.components

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.Keep
import meltevex.global.InputFieldBinding
import app.style.model.BackgroundColorName
import app.style.model.BorderColorName
import app.style.model.TextRole
import app.style.model.ThemeStyler
import app.style.model.TypographyStyle
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.NumberInputAttributes
import res.IdResources
import util.ImageTransform

/**
 * Input component for numeric values.
 * Validation error messages are shown in the error text view of the binding.
 */
@Keep
class NumberInput(attributes: ComponentAttributes) : ValidatableComponent<Double>(attributes) {
    var props: NumberInputAttributes = NumberInputAttributes(attributes)
    /**
     * Starts at the default; onCreate replaces it with the stored number when one exists.
     */
    var currentValue: Double? = props.defaultValue
    private var _binding: InputFieldBinding? = null
    /**
     * Throws if used before onCreate creates the binding.
     */
    private val binding get()  = _binding!!

    /**
     * Both stay null until applyTheme runs, and applyUnderlineStyle does nothing while the chosen
     * color is null.
     */
    private var activeUnderlineColor: Int? = null
    private var inactiveUnderlineColor: Int? = null

    override fun onCreate() {
        super.onCreate()

        _binding = InputFieldBinding.inflate(layoutInflater)
        // A stored value that is missing or is not a Double falls back to the default; a non-null
        // result is written back so that state holds it from the start.
        currentValue = stateManager.getCardState(attributes.cardInstanceId).values[props.name] as? Double
                ?: props.defaultValue
        currentValue?.let {
            stateManager.setValue(props.cardInstanceId, props.name, it)
        }
    }

    override fun render(): View {
        // Thumbnail
        if (props.thumbnailSrc.isNotBlank()) {
            binding.iconImage.visibility = View.VISIBLE

        }

        // Numeric input type
        binding.aacTextInputEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        // The numeric input type allows digits, a decimal point and a minus sign; single-line mode
        // keeps the field to one row.
        binding.aacTextInputEditText.isSingleLine = true
        // Prefill
        val storedValueText = stateManager.getCardState(attributes.cardInstanceId).textValues[props.name] as? String ?: props.defaultValue?.toString()
        // Stored text takes priority over the default, so the user's own typing is shown again; a
        // Double default passes through removeTrailingZeros in its toString form, e.g. 5.0 as
        // "5.0".
        storedValueText?.let { binding.aacTextInputEditText.setText(removeTrailingZeros(it)) }

        // Focus handling
        binding.aacTextInputEditText.setOnFocusChangeListener { _, hasFocus ->
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden on every focus change, both when the field gains focus and
            // when it loses it.
            imm.hideSoftInputFromWindow(binding.aacTextInputEditText.windowToken, 0)

            if (!hasFocus) {
                // Validation runs only when focus leaves the field.
                validate()
            }
            applyUnderlineStyle(hasFocus)
        }

        // TextWatcher
        binding.aacTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val strValue = s.toString()
                // For example, "12.5" gives 12.5 and "." gives 0.0, while "" and "-" give null.
                val numberValue = convertToDouble(strValue)
                // Text that cannot be parsed leaves the previously stored number and text in state
                // untouched.
                numberValue?.let {
                    stateManager.setValue(props.cardInstanceId, props.name, it)
                    stateManager.setText(props.cardInstanceId, props.name, strValue) // Save the value the user input in text
                }
                // Assigned even when null, so getValue returns null while the field is empty or
                // holds text such as "-".
                currentValue = numberValue
            }
            override fun afterTextChanged(s: Editable) {}
        })

        renderPlaceholder()

        return containerView
    }

    override fun applyTheme(theme: ThemeStyler) {
        super.applyTheme(theme)

        // Error text
        theme.applyTextStyling(
            textView = binding.aacTextInputErrorMessage,
            typography = TypographyStyle.error,
            role = TextRole.error
        )

        // Input field text
        theme.applyTextStyling(
            textView = binding.aacTextInputEditText,
            typography = TypographyStyle.primary,
            role = TextRole.primary
        )

        // Divider
        val footerDivider: View = binding.root.findViewById(IdResources.divider)
        footerDivider.setBackgroundColor(theme.getBorderColor(BorderColorName.component))

        binding.aacTextInputEditText.setHintTextColor(theme.getTextColor(TextRole.hint))
        binding.aacTextInputEditText.setBackgroundColor(theme.getBackgroundColor(BackgroundColorName.component))
        inactiveUnderlineColor = theme.getBorderColor(BorderColorName.inputInactive)
        activeUnderlineColor = theme.getBorderColor(BorderColorName.inputActive)

        // Applies the matching underline color at once instead of waiting for the next focus
        // change.
        applyUnderlineStyle(binding.aacTextInputEditText.isFocused)

    }

    override fun componentDidRender(rootView: View) {
        super.componentDidRender(rootView)
        renderThumbnail()
    }

    override fun getValue(): Double?
        = currentValue


    override fun onAttributesUpdate(newAttributes: ComponentAttributes) {
        // Only props are refreshed; the field's text and currentValue stay as they are.
        props = NumberInputAttributes(newAttributes)
        renderThumbnail()
        renderPlaceholder()
    }

    private fun renderThumbnail() {
        if (props.thumbnailSrc.isNotBlank()) {
            picasso
                    .load(props.thumbnailSrc)
                    .transform(ImageTransform(10))
                    .noFade()
                    .resize(binding.iconImage.width, binding.iconImage.height)
                    .into(binding.iconImage)
        }
    }

    private fun renderPlaceholder() {
        // The placeholder also serves as the accessibility description.
        binding.aacTextInputEditText.hint = props.placeholder
        binding.aacTextInputEditText.contentDescription = props.placeholder
    }

    private fun convertToDouble(strValue: String?): Double? {
        if (strValue == ".") {
            return 0.0
        }

        return strValue?.toDoubleOrNull()
    }

    private fun applyUnderlineStyle(isActive: Boolean) {
        val color = when (isActive) {
            true -> activeUnderlineColor
            false -> inactiveUnderlineColor
        }
        color?.let {
            binding.focusIndicator.setBackgroundColor(it)
        }
    }

    override fun getContainerView(): View
        = binding.root

    override fun displayValidationErrors(errorMessage: String) {
        // The text and the content description get the same processed message, so screen readers
        // announce what is shown.
        binding.aacTextInputErrorMessage.text = removeTrailingZeros(errorMessage)
        binding.aacTextInputErrorMessage.contentDescription = removeTrailingZeros(errorMessage)
        binding.aacTextInputErrorMessage.visibility = View.VISIBLE
    }

    override fun hideValidationErrors() {
        // Clears the text as well as hiding the view.
        binding.aacTextInputErrorMessage.text = ""
        binding.aacTextInputErrorMessage.visibility = View.GONE
    }
}
