package com.torradex.actioncards.renderer.components;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import app.feed.validation.ValidationRule;

import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;

import kotlin.text.Regex;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;

/**
 * Base for components that hold a value and can validate it.
 *
 * @param <ValueType> the type of content contained within this component
 */
@Keep
public abstract class ValidatableComponent<ValueType> extends Component {
    public ValidatableComponent(ComponentAttributes attributes) {
        super(attributes);
        Intrinsics.checkNotNullParameter(attributes, "attributes");
    }

    /**
     * Gets value of component.
     *
     * @return A generic ValueType
     */
    public abstract ValueType getValue();

    /**
     * Displays validation error message on screen.
     *
     * @param message Validation error message to display.
     */
    public abstract void displayValidationErrors(String message);

    /**
     * Hides validation error message from screen.
     */
    public abstract void hideValidationErrors();

    /**
     * Remove trailing zeros from input string
     *
     * @param it String to remove trailing zeros from.
     * @return String with trailing zeros removed
     */
    protected final String removeTrailingZeros(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The pattern matches a final 0 with no digit after it, along with any dots directly
        // before it. Only one zero goes per call: "2.50" becomes "2.5", "3.0" becomes "3", "2.500"
        // becomes "2.50".
        if (!it.contains(".")) {
            return it;
        }
        return new Regex("([.]*0)(?!.*\\d)").replace(it, "");
    }

    /**
     * @return true if this component is valid, otherwise false
     */
    public final boolean validate() {
        boolean valid = true;
        // Rules run in the order set by ValidationOrderComparator, which compares rule codes.
        Iterator<ValidationRule> sortedByOrderDescending = CollectionsKt.sortedWith(
                getAttributes().getValidations(),
                new ValidationOrderComparator<>()
        ).iterator();
        while (sortedByOrderDescending.hasNext()) {
            ValidationRule rule = (ValidationRule) sortedByOrderDescending.next();
            valid = rule.validate(this.getValue());
            // Stops at the first failing rule, so only that rule's message is shown.
            if (!valid) {
                this.displayValidationErrors(
                        rule.getMessage()
                );
                break;
            }
        }

        // Errors are hidden only when every rule passes. No rules at all counts as valid.
        if (valid) {
            this.hideValidationErrors();
        }

        return valid;
    }
}
