/*
 * Turns the layout node's children into list items at construction, one ListItem per child in
 * child order, each with its text resolved against the runtime variables and its raw icon. The
 * list type comes from the node's own type attribute and defaults to bullet.
 */
package com.torradex.actioncards.renderer.components.attributes;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import com.torradex.actioncards.feed.data.model.LayoutNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import meltevex.util.VariableResolver;

/**
 * Properties for the List component.
 */
@Keep
public final class ListAttributes {
    private final String listType;
    private final ArrayList<ListItem> listItems;

    public ListAttributes(ComponentAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");

        listItems = new ArrayList<>();
        List<LayoutNode> children = attributes.getNode().getChildren();
        Iterator<LayoutNode> it = children.iterator();
        while (it.hasNext()) {
            LayoutNode child = it.next();

            // Direct casts: a non-String text or icon attribute throws ClassCastException.
            String text = (String) child.getAttributes().get("text");
            String icon = (String) child.getAttributes().get("icon");
            // A child without text still produces an item, with empty text passed to the resolver.
            if (text == null) {
                text = "";
            }

            // replaces text with runtime variables
            text = VariableResolver.Companion.resolve(text, attributes.getRuntimeVariables());

            listItems.add(new ListItem(text, icon));
        }

        String _listType = (String) attributes.getNode().getAttributes().get("type");
        // A missing type gives bullet.
        this.listType = _listType != null ? _listType : "bullet";
    }

    public ArrayList<ListItem> getListItems() {
        return this.listItems;
    }

    public String getListType() {
        return this.listType;
    }

    /**
     * Represents list item contents
     */
    public final class ListItem {
        private final String text;
        private final String icon;

        public ListItem(String text, String icon) {
            this.text = text;
            this.icon = icon;
        }

        public String getText() {
            return this.text;
        }
    }
}
