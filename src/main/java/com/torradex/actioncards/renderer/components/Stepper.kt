/*
 * Renders a numeric stepper: a text field between decrement and increment buttons, with a label,
 * an optional thumbnail and an error message, and keeps the chosen integer in the shared card
 * state. onCreate inflates the binding and seeds the value from stored card state or the default,
 * so it must run before applyTheme, render or anything else that reads binding. render and
 * onAttributesUpdate fill in the label and thumbnail visibility and wire up the field and buttons.
 * Button presses write new text into the field, and the text watcher then updates currentValue,
 * while the button tints show whether another step fits in the range.
 */
package com.torradex.actioncards.renderer.components

import app.style.model.BorderColorName
import app.style.model.ComponentType as IconColorName
import app.style.model.TextRole
import app.style.model.ThemeStyler
import app.style.model.TypographyStyle
import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.Keep
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.StepperAttributes
import meltevex.global.ImageTextBinding
import x5.IdResources
import util.ImageTransform

@Keep
class Stepper(attributes: ComponentAttributes) : ValidatableComponent<Int>(attributes) {

    /**
     * Rebuilt from the new attributes in onAttributesUpdate; every range check, and the field name
     * used as the state key, reads from it.
     */
    var props = StepperAttributes(attributes)
    /**
     * Filled in by applyTheme; until then both are zero, so any styling applied earlier tints with
     * zero.
     */
    private var enabledColor: Int = 0
    private var disabledColor: Int = 0
    private var _binding: ImageTextBinding? = null
    /**
     * Throws if read before onCreate has inflated the view.
     */
    private val binding: ImageTextBinding get() = _binding!!
    /**
     * Last accepted value, returned by getValue; null while the field is empty. A typed value
     * outside the minimum–maximum range does not replace it.
     */
    var currentValue: Int? = null
    /**
     * Kept so renderStepper can detach the previous watcher before attaching a new one; otherwise
     * each re-render would stack another listener on the field.
     */
    private var textWatcher: TextWatcher? = null

    // MARK: - Validatable
    override fun getContainerView(): View
        = binding.root

    override fun hideValidationErrors() {
        binding.aacStepperErrorMessage.visibility = View.GONE
    }

    override fun displayValidationErrors(errorMessage: String) {
        binding.aacStepperErrorMessage.visibility = View.VISIBLE
        binding.aacStepperErrorMessage.text = removeTrailingZeros(errorMessage)
    }

    // MARK: - View Configs

    override fun applyTheme(theme: ThemeStyler) {
        super.applyTheme(theme)

        val primaryStyle = TypographyStyle.primary
        val primaryRole = TextRole.primary

        disabledColor = theme.getIconColor(IconColorName.stepperDisabled)
        enabledColor = theme.getIconColor(IconColorName.stepper)

        binding.root.findViewById<View>(IdResources.aacStepperContainer).setBackgroundColor(
            theme.getBorderColor(BorderColorName.component)
        )
        binding.divider.setBackgroundColor(
            theme.getBorderColor(BorderColorName.component)
        )

        theme.applyTextStyling(
            binding.aacStepperErrorMessage, TypographyStyle.error, TextRole.error
        )
        theme.applyTextStyling(
            binding.aacStepperLabel, primaryStyle, primaryRole
        )
        theme.applyTextStyling(
            binding.aacStepperTextInput, primaryStyle, primaryRole
        )

        // Uses the component's value when present and the default otherwise, so the tints match
        // the starting value.
        applyStepperButtonStyling(value ?: props.defaultValue)
    }

    override fun onCreate() {
        super.onCreate()
        _binding = ImageTextBinding.inflate(layoutInflater)
        // Stored state for this card and field name wins over the default; a stored value that is
        // not an Int falls back to the default.
        val defaultValue = stateManager.getCardState(attributes.cardInstanceId).values[props.name] as? Int ?: props.defaultValue
        currentValue = defaultValue
        // Writes the starting value back, so the card state holds it even if the user never
        // touches the stepper.
        defaultValue?.let { stateManager.setValue(attributes.cardInstanceId, props.name, it) }
    }

    private fun renderStepper() {
        binding.aacStepperTextInput.setText(currentValue?.toString() ?: "")
        binding.aacStepperTextInput.contentDescription = currentValue?.toString() ?: ""

        textWatcher?.let { binding.aacStepperTextInput.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Clearing the field makes the value null but leaves the stored card state and the
                // tints as they were.
                if (s.isEmpty()) {
                    currentValue = null
                } else {
                    // Text that is not an Int, such as a number too large for Int, is ignored
                    // entirely, with no state or tint change.
                    val nextValue = s.toString().toIntOrNull() ?: return
                    // Out-of-range numbers stay visible but are not stored. For example, with
                    // range 0..10, typing 12 keeps currentValue and state at the previous value,
                    // while the tints are computed from 12, so increment shows as disabled.
                    if (nextValue <= props.maximumValue && nextValue >= props.minimumValue) {
                        stateManager.setValue(attributes.cardInstanceId, props.name, nextValue)
                        currentValue = nextValue
                    }
                    applyStepperButtonStyling(nextValue)
                }
            }

            override fun afterTextChanged(s: Editable) { }
        }
        textWatcher = watcher
        binding.aacStepperTextInput.addTextChangedListener(watcher)

        // Hides the soft keyboard on every focus change, whether focus is gained or lost, and
        // validates only when focus leaves the field.
        binding.aacStepperTextInput.setOnFocusChangeListener { v, hasFocus ->
            val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.aacStepperTextInput.windowToken, 0)
            if (!hasFocus) {
                validate()
            }
        }

        binding.firstImage.setOnClickListener {
            handleStepperPress(binding.aacStepperTextInput.text.toString(), Operation.decrement)
            // Validates after every press, so the error message updates at once instead of waiting
            // for the field to lose focus.
            validate()
        }

        binding.secondImage.setOnClickListener {
            handleStepperPress(binding.aacStepperTextInput.text.toString(), Operation.increment)
            validate()
        }
    }

    /**
     * Tints each button disabled when one more step would leave the range. For example, with min
     * 0, max 10, step 2 and value 9, 9 - 2 = 7 keeps decrement enabled and 9 + 2 = 11 disables
     * increment.
     */
    private fun applyStepperButtonStyling(stepperValue: Int) {
        binding.firstImage.setColorFilter(if (stepperValue - props.stepValue < props.minimumValue) disabledColor else enabledColor,
            PorterDuff.Mode.SRC_IN)

        binding.secondImage.setColorFilter(if (stepperValue + props.stepValue > props.maximumValue) disabledColor else enabledColor,
            PorterDuff.Mode.SRC_IN)
    }

    private fun handleStepperPress(stepperValue: String, operation: Operation) {

        // Take the focus away from the text input
        binding.aacStepperTextInput.clearFocus()

        // An empty input, or one that is not a whole number such as a lone "-", counts as zero
        val numericValue = stepperValue.toIntOrNull() ?: 0

        // Empty or unparsable text counts as zero, so with step 5 and max 10, an empty field
        // becomes 5 on increment.
        val newValue: Int = when (operation) {
            Operation.increment -> {
                val calculatedValue = numericValue + props.stepValue
                // up stepper value is only taken while it is not greater than max value
                if (calculatedValue <= props.maximumValue) {
                    // setText fires the text watcher, which stores the value and sets
                    // currentValue; the setValue call below writes the same value again.
                    binding.aacStepperTextInput.setText(calculatedValue.toString())
                    stateManager.setValue(attributes.cardInstanceId, props.name, calculatedValue)
                }
                // Returned even when out of range, so the tints follow the rejected value. For
                // example, at 10 with max 10 and step 2, increment leaves the field at 10 but
                // styles from 12, which disables increment.
                calculatedValue
            }

            Operation.decrement -> {
                val calculatedValue = numericValue - props.stepValue
                // down stepper value is only taken while it is not less than min value
                if (calculatedValue >= props.minimumValue) {
                    binding.aacStepperTextInput.setText(calculatedValue.toString())
                    stateManager.setValue(attributes.cardInstanceId, props.name, calculatedValue)
                }
                calculatedValue
            }

            else -> return
        }

        applyStepperButtonStyling(newValue)
    }

    // MARK: - Component

    override fun componentDidRender(rootView: View) {
        super.componentDidRender(rootView)
        // Loads the thumbnail only after rendering, because the load resizes to thirdImage's
        // current width and height.
        renderThumbnail()
    }

    override fun onAttributesUpdate(newAttributes: ComponentAttributes) {
        props = StepperAttributes(newAttributes)
        renderThumbnailLayout()
        renderStepper()
        // Posted so the load runs after the pending layout pass, when thirdImage has its measured
        // size for the resize.
        binding.thirdImage.post { renderThumbnail() }
    }

    override fun render(): View {
        renderThumbnailLayout()
        renderStepper()
        return containerView
    }

    private fun renderThumbnail() {
        // A blank source skips loading; renderThumbnailLayout hides the image in that case.
        if (!props.thumbnailSrc.isBlank()) {
            picasso.load(props.thumbnailSrc)
                .transform(ImageTransform(10))
                .noFade()
                .resize(binding.thirdImage.width, binding.thirdImage.height)
                .into(binding.thirdImage)
        }
    }

    private fun renderThumbnailLayout() {
        binding.aacStepperLabel.text = props.label
        binding.aacStepperLabel.contentDescription = props.label
        binding.thirdImage.visibility = if (props.thumbnailSrc.isBlank()) View.GONE else View.VISIBLE
    }

    override fun getValue(): Int?
        = currentValue
}
