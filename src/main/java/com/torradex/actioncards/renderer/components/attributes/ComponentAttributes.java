package com.torradex.actioncards.renderer.components.attributes;

import androidx.annotation.Keep;

import app.feed.validation.MaxDateValidation;
import app.feed.validation.MinDateValidation;
import app.feed.validation.RequiredValidation;
import app.feed.validation.ValidationRule;

import com.torradex.actioncards.feed.data.model.LayoutNode;
import com.torradex.actioncards.feed.data.model.RuntimeVariable;
import com.torradex.actioncards.feed.data.model.Validation;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import meltevex.util.VariableResolver;

/**
 * What a component is built from: its layout node, the card instance it belongs to, the card's
 * runtime variables, and whether it is drawn in a subview (workflow) rather than the feed.
 */
@Keep
public final class ComponentAttributes {
    private final LayoutNode node;
    private final String cardInstanceId;
    private final List<RuntimeVariable> runtimeVariables;
    private final boolean isWorkflow;

    public ComponentAttributes(LayoutNode node, String cardInstanceId, List<RuntimeVariable> runtimeVariables, boolean isWorkflow) {
        this.node = node;
        this.cardInstanceId = cardInstanceId;
        this.runtimeVariables = runtimeVariables;
        this.isWorkflow = isWorkflow;
    }

    public ComponentAttributes(LayoutNode node, String cardInstanceId, List<RuntimeVariable> runtimeVariables) {
        this(node, cardInstanceId, runtimeVariables, false);
    }

    public LayoutNode getNode() {
        return node;
    }

    public Map<String, Object> getAttributes() {
        return node.getAttributes();
    }

    public String getComponentType() {
        return node.getType();
    }

    public String getCardInstanceId() {
        return cardInstanceId;
    }

    public List<RuntimeVariable> getRuntimeVariables() {
        return runtimeVariables;
    }

    public boolean isWorkflow() {
        return isWorkflow;
    }

    /**
     * The attribute as text with the card's runtime variables put in; "" when it is missing or
     * not a string.
     */
    public String getVariableString(String key) {
        Object value = node.getAttributes().get(key);
        return value instanceof String ? VariableResolver.resolve((String) value, runtimeVariables) : "";
    }

    /**
     * The node's "action" attribute (a custom action with its payload), or null.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getActionAttributes() {
        Object value = node.getAttributes().get("action");
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /**
     * The node's validations as rules, by their keys: "required", "minimumDate" and
     * "maximumDate", each read from the attribute of the same name. Other keys are skipped.
     */
    public List<ValidationRule> getValidations() {
        List<ValidationRule> rules = new ArrayList<>();
        for (Map.Entry<String, Validation> entry : node.getValidations().entrySet()) {
            switch (entry.getKey()) {
                case "required":
                    rules.add(new RequiredValidation(entry.getValue()));
                    break;
                case "minimumDate":
                    rules.add(new MinDateValidation(entry.getValue(), ZoneId.systemDefault()));
                    break;
                case "maximumDate":
                    rules.add(new MaxDateValidation(entry.getValue(), ZoneId.systemDefault()));
                    break;
                default:
                    break;
            }
        }
        return rules;
    }
}
