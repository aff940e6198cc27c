/*
 * Wraps ComponentAttributes and reads each media setting on demand: every getter calls
 * getVariableString or looks up the raw map at call time instead of caching, while the runtime
 * variables list is captured once in the constructor. Payload and altText are read as raw maps,
 * with altText turned into an AltText of its src and thumbnail source.
 */
package com.torradex.actioncards.renderer.components.attributes;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import com.torradex.actioncards.feed.data.model.RuntimeVariable;

import java.util.List;
import java.util.Map;

@Keep
public final class MediaAttributes {
    private final ComponentAttributes attributes;
    private final List<RuntimeVariable> runtimeVariables;


    public MediaAttributes(ComponentAttributes compAttributes) {
        Intrinsics.checkNotNullParameter(compAttributes, "attributes");
        attributes = compAttributes;
        runtimeVariables = compAttributes.getRuntimeVariables();
    }

    public ComponentAttributes getAttributes() {
        return attributes;
    }

    public String getCardInstanceId() {
        return attributes.getCardInstanceId();
    }

    public String getUrl() {
        return attributes.getVariableString("url");
    }

    public String getDescription() {
        return attributes.getVariableString("description");
    }

    public MediaBehaviour getBehaviour() {
        // The behaviour string is mapped through MediaBehaviour.Companion.fromString on every
        // call.
        return MediaBehaviour.Companion.fromString(attributes.getVariableString("behaviour"));
    }

    public String getThumbnailSrc() {
        return attributes.getVariableString("thumbnailSrc");
    }

    public String getFormat() {
        return attributes.getVariableString("format");
    }

    public String getLabel() {
        return attributes.getVariableString("label");
    }

    public String getSrc() {
        return attributes.getVariableString("src");
    }

    public Map<String, String> getPayload() {
        Object value = attributes.getAttributes().get("payload");
        // Returns null when payload is missing or not a Map; its values are not checked to be
        // Strings.
        Map<String, String> map = value instanceof Map ? (Map<String, String>) value : null;
        return map;
    }

    public List<RuntimeVariable> getRuntimeVariables() {
        return runtimeVariables;
    }

    public String getLayoutId() {
        return attributes.getVariableString("layoutId");
    }

    public AltText getAltText() {
        Object value = attributes.getAttributes().get("altText");
        Map<String, String> altTextAttrs = value instanceof Map ? (Map<String, String>) value : null;
        // Each part defaults to an empty string when altText is not a Map or lacks that key, so
        // altText {src: a.png} gives AltText(a.png, empty).
        String altTextSrc = altTextAttrs != null && altTextAttrs.get("src") != null
                ? altTextAttrs.get("src") : "";

        // Reads the same altText entry again, this time for its thumbnailSrc.
        Object thumbValue = attributes.getAttributes().get("altText");
        Map<String, String> altTextThumbAttrs = thumbValue instanceof Map ? (Map<String, String>) thumbValue : null;
        String altTextThumbImSrc = altTextThumbAttrs != null && altTextThumbAttrs.get("thumbnailSrc") != null
                ? altTextThumbAttrs.get("thumbnailSrc") : "";

        return new AltText(altTextSrc, altTextThumbImSrc);
    }
}
