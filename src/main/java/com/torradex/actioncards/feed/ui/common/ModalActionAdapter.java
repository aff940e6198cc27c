/*
 * Feeds a list of ActionGroups to an Android ArrayAdapter for a modal or dropdown. The groups are
 * flattened once, at construction, into ModalActionGroups, and getCount and getView read rows from
 * that flat list. getView builds a fresh view on every call. A ModalAction row gets a themed label
 * and icon, and its click runs the action's callback. A ModalSeparator row becomes a divider view,
 * and any other ModalItem gets a plain divider layout.
 */
package com.torradex.actioncards.feed.ui.common;

import app.style.model.ComponentType;
import app.style.model.TextRole;
import app.style.model.TypographyStyle;
import app.style.model.ThemeStyler;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import resources.LayoutResources;

import meltevex.global.ListItemBinding;
import meltevex.global.ViewWithChildBinding;

/**
 * An adapter that manages the actions and the corresponding triggers when an action is selected for
 * the modals. Holds the modalActionGroups to be populated in the modal.
 */
public final class ModalActionAdapter extends ArrayAdapter<ActionGroup> {
    /**
     * Built once in the constructor, so row positions reflect the groups as they were when the
     * adapter was created.
     */
    private final ModalActionGroups actionItems;
    private final Context context;
    private final ThemeStyler theme;

    /**
     * Constructor for Action Adapter
     * @param ctx the context of the adapter
     * @param optionGroups the action groups being provided along with the modal
     * @param theme the theme used to style the rows
     */
    public ModalActionAdapter(Context ctx, ArrayList<ActionGroup> optionGroups, ThemeStyler theme) {

        super(ctx, LayoutResources.dropdownItem, optionGroups);

        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(optionGroups, "optionGroups");
        Intrinsics.checkNotNullParameter(theme, "theme");
        this.context = ctx;
        this.theme = theme;
        // Flattening happens after the superclass is set up, and every lookup in getView goes
        // through this object.
        this.actionItems = new ModalActionGroups(optionGroups);

    }

    @Override
    public int getCount() {
        // Counts the flattened items, not the groups. For example, groups of 3 and 2 items give 5
        // rows, separators included.
        return this.actionItems.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The position indexes the flat list, so an out-of-range position throws from List.get.
        ModalItem modalAction = this.actionItems.getAction(position);

        View view;
        if(modalAction instanceof ModalAction){
            // convertView is never reused, so a new binding is inflated for each row request.
            ListItemBinding actionBinding = ListItemBinding.inflate(LayoutInflater.from(getContext()));
            Intrinsics.checkNotNullExpressionValue(actionBinding, "inflate(LayoutInflater.from(context))");

            Intrinsics.checkNotNullExpressionValue(actionBinding.label, "actionItemBinding.aacModalActionItemText");
            theme.applyTextStyling(actionBinding.label, TypographyStyle.sheetItem, TextRole.sheetItem);
            // SRC_IN keeps the icon's shape (its alpha) and fills it with the theme's sheet-item
            // icon colour.
            actionBinding.icon.setColorFilter(theme.getIconColor(ComponentType.sheetItem), PorterDuff.Mode.SRC_IN);

            TextView actionText = actionBinding.label;
            actionText.setText(((ModalAction) modalAction).getText());

            actionBinding.icon.setImageResource(((ModalAction) modalAction).getIconDrawable());
            // The listener captures this row's item. The clicked view passed in is ignored by
            // onActionClicked.
            actionBinding.getRoot().setOnClickListener(view1 -> onActionClicked(modalAction, view1));
            view = actionBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(view, "{\n        val actionItem\u2026nItemBinding.root\n      }");
        }else if(modalAction instanceof ModalSeparator){
            ViewWithChildBinding separatorBinding = ViewWithChildBinding.inflate(LayoutInflater.from(getContext()));
            Intrinsics.checkNotNullExpressionValue(separatorBinding, "inflate(LayoutInflater.from(context))");

            Integer color = ((ModalSeparator) modalAction).getDividerColor();
            // A null divider colour leaves whatever background the inflated layout already has.
            if (color != null)  separatorBinding.childView.setBackgroundColor(color);

            view = separatorBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(view, "{\n        val separatorB\u2026ratorBinding.root\n      }");
        }else {
            // Any other ModalItem subtype still gets a view, so getView never returns null.
            view  = ViewWithChildBinding.inflate(LayoutInflater.from(getContext())).getRoot();
            Intrinsics.checkNotNullExpressionValue(view, "{\n        AacBottomSheet\u2026om(context)).root\n      }");
        }

        return view;
    }

    /**
     * Only ModalAction rows get this listener, so the cast cannot fail here.
     */
    private static void onActionClicked(ModalItem modalAction, View view) {
        ModalAction castModalAction = (ModalAction) modalAction;
        castModalAction.getAction().invoke();
    }

}
