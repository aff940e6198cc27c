/*
 * Renders a single text field whose value is kept in sync with the card's shared state and checked
 * by the validation base class. onCreate inflates the view binding and restores the value, either
 * from saved card state or from the default. render configures lines, hint and length limit, then
 * wires focus and text listeners. applyTheme stores the underline colours those listeners use. The
 * thumbnail is loaded after rendering and again whenever the attributes change.
 */
package com.torradex.actioncards.renderer.components

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.Keep
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.TextInputProps
import meltevex.global.InputFieldBinding
import resources.IdResources
import app.style.model.BackgroundColorName
import app.style.model.BorderColorName
import app.style.model.TextRole
import app.style.model.ThemeStyler
import app.style.model.TypographyStyle
import util.ImageTransform

@Keep
class TextInput(
    attributes: ComponentAttributes
) : ValidatableComponent<String>(attributes) {
    var currentValue: String? = null
    var props: TextInputProps = TextInputProps(attributes)
    private var inactiveUnderlineColor: Int? = null
    private var activeUnderlineColor: Int? = null
    private var _binding: InputFieldBinding? = null
    /**
     * Throws if read before onCreate has inflated the binding.
     */
    private val binding: InputFieldBinding
        get() = _binding!!

    override fun onCreate() {
        super.onCreate()
        _binding = InputFieldBinding.inflate(layoutInflater)
        // A missing or non-String stored value falls back to props.defaultValue.
        currentValue = stateManager.getCardState(attributes.cardInstanceId).values[props.name] as? String ?: props.defaultValue
        currentValue?.let {
            // A non-blank restored value is written back so the state holds it even if the user
            // never types.
            if (it.isNotBlank()) {
                stateManager.setValue(props.cardInstanceId, props.name, it)
            }
        }
    }

    override fun render(): View {
        if (props.thumbnailSrc.isNotBlank()) {
            binding.iconImage.visibility = View.VISIBLE
        }
        applyNumberOfLines()
        renderPlaceholder()
        applyMaxLength()
        // The text is set before the TextWatcher is attached, so this initial fill does not echo
        // back into the state manager.
        binding.aacTextInputEditText.setText(getValue())
        binding.aacTextInputEditText.contentDescription = props.placeholder

        binding.aacTextInputEditText.setOnFocusChangeListener { _, hasFocus ->
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                binding.aacTextInputEditText.windowToken,
                0
            )
            // Until applyTheme has run, both underline colours are null and applyUnderlineStyle
            // does nothing.
            applyUnderlineStyle(hasFocus)
            // Validation runs only when focus leaves the field, not on every keystroke.
            if (!hasFocus) {
                validate()
            }
        }
        binding.aacTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every keystroke is pushed to the shared card state and mirrored in currentValue,
                // which getValue returns.
                stateManager.setValue(props.cardInstanceId, props.name, s.toString())
                currentValue = s.toString()
            }
            override fun afterTextChanged(s: Editable) {}
        })
        return containerView
    }

    override fun applyTheme(theme: ThemeStyler) {
        super.applyTheme(theme)
        theme.applyTextStyling(binding.aacTextInputErrorMessage, TypographyStyle.error, TextRole.error)
        theme.applyTextStyling(binding.aacTextInputEditText, TypographyStyle.primary, TextRole.primary)
        binding.root.findViewById<View>(IdResources.textInputBorder).setBackgroundColor(theme.getBorderColor(BorderColorName.component))
        binding.aacTextInputEditText.setHintTextColor(theme.getTextColor(TextRole.hint))
        val backgroundColor = theme.getBackgroundColor(BackgroundColorName.component)
        binding.aacTextInputSpacerBottom.setBackgroundColor(backgroundColor)
        binding.aacTextInputEditText.setBackgroundColor(backgroundColor)
        binding.aacTextInputSpacerTop.setBackgroundColor(backgroundColor)
        inactiveUnderlineColor = theme.getBorderColor(BorderColorName.inputInactive)
        activeUnderlineColor = theme.getBorderColor(BorderColorName.inputActive)
        // Repaints the underline right away so a field that already has focus shows the active
        // colour.
        applyUnderlineStyle(binding.aacTextInputEditText.isFocused)
    }

    override fun onAttributesUpdate(newAttributes: ComponentAttributes) {
        props = TextInputProps(newAttributes)
        renderPlaceholder()
        renderThumbnail()
    }

    override fun componentDidRender(rootView: View) {
        super.componentDidRender(rootView)
        // Called after rendering because renderThumbnail sizes the image from the icon view's
        // current width and height.
        renderThumbnail()
    }

    override fun getContainerView(): View
        = binding.root

    override fun getValue(): String {
        // Reports an empty string, never null, when nothing has been entered or restored.
        return currentValue ?: ""
    }

    override fun displayValidationErrors(errorMessage: String) {
        binding.aacTextInputErrorMessage.text = errorMessage
        binding.aacTextInputErrorMessage.visibility = View.VISIBLE
    }

    override fun hideValidationErrors() {
        binding.aacTextInputErrorMessage.text = ""
        binding.aacTextInputErrorMessage.visibility = View.GONE
    }

    private fun renderPlaceholder() {
        binding.aacTextInputEditText.hint = props.placeholder
    }

    private fun renderThumbnail() {
        if (props.thumbnailSrc.isNotBlank()) {
            picasso.load(props.thumbnailSrc)
                .transform(ImageTransform(10))
                .noFade()
                .resize(binding.iconImage.width, binding.iconImage.height)
                .into(binding.iconImage)
        }
    }

    private fun applyUnderlineStyle(focused: Boolean) {
        val underlineColor = if (focused) activeUnderlineColor else inactiveUnderlineColor
        if (underlineColor != null) {
            binding.focusIndicator.setBackgroundColor(underlineColor)
        }
    }

    private fun applyMaxLength() {
        val maxLength = props.maxLength
        // A value of 0 or less leaves the existing filters in place, meaning no length limit.
        // Otherwise this replaces all filters with the one length filter.
        if (maxLength > 0) {
            binding.aacTextInputEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }
    }

    private fun applyNumberOfLines() {
        val numberOfLines: Int = props.numberOfLines
        var maxNumberOfLines: Int = props.maxNumberOfLines
        // A max of 0 means the same as numberOfLines. For example, numberOfLines 3 with max 0
        // gives a fixed 3 lines.
        if (maxNumberOfLines == 0) {
            maxNumberOfLines = numberOfLines
        }
        // A single line with no larger maximum keeps the field in its default configuration.
        if (numberOfLines == 1 && maxNumberOfLines <= 1) {
            return
        }
        binding.aacTextInputEditText.isSingleLine = false
        // A non-zero line count fixes the height and top-aligns the text. numberOfLines 0 instead
        // lets the field grow up to 999 lines.
        if (numberOfLines != 0) {
            binding.aacTextInputEditText.setLines(numberOfLines)
            binding.aacTextInputEditText.maxLines = maxNumberOfLines
            setupLayoutForNonExpandingMultiLineText()
        } else {
            binding.aacTextInputEditText.maxLines = 999
        }
    }

    private fun setupLayoutForNonExpandingMultiLineText() {
        binding.aacTextInputSpacerTop.visibility = View.VISIBLE
        binding.aacTextInputSpacerBottom.visibility = View.VISIBLE
        binding.aacTextInputEditText.gravity = Gravity.TOP
    }
}
