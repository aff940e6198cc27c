/*
 * Checks that ComponentAttributes, built from a layout node, a card id and runtime variables,
 * fills known variables into string attributes and turns recognised validation entries into
 * validation objects.
 */
package com.torradex.actioncards.renderer.components.attributes

import app.feed.validation.MaxDateValidation
import app.feed.validation.RequiredValidation
import com.torradex.actioncards.feed.data.model.LayoutNode
import com.torradex.actioncards.feed.data.model.RuntimeVariable
import com.torradex.actioncards.feed.data.model.Validation
import org.junit.Assert.assertEquals
import org.junit.Test

class ComponentAttributesTest {
    @Test
    fun readsRuntimeVariablesIntoTextAndValidationsIntoRules() {
        val node = LayoutNode(
            type = "datePicker",
            attributes = mapOf("label" to "Hello {{name}}, {{unknown}}", "count" to 3.0),
            validations = mapOf(
                "required" to Validation(mapOf("required" to true)),
                "maximumDate" to Validation(mapOf("maximumDate" to "2024-03-31T00:00:00Z")),
                "somethingElse" to Validation()
            )
        )
        // The runtime variable name has one value, Ada, and it is the only placeholder the label
        // can fill.
        val attributes = ComponentAttributes(node, "card-1", listOf(RuntimeVariable("name", listOf("Ada"))))

        // Known placeholders are replaced, and unknown ones are left exactly as written.
        assertEquals("Hello Ada, {{unknown}}", attributes.getVariableString("label"))
        // A non-string attribute (count is a Double) reads as an empty string, and so does an
        // absent key.
        assertEquals("", attributes.getVariableString("count"))
        assertEquals("", attributes.getVariableString("missing"))
        // Only the required and maximumDate entries map to validation classes, and the entry with
        // an unrecognised key adds nothing.
        assertEquals(
            setOf(RequiredValidation::class.java, MaxDateValidation::class.java),
            attributes.validations.map { it.javaClass }.toSet()
        )
    }
}
