/*
 * Card component that shows a block of description text. onCreate inflates a single-text binding.
 * render and each attribute update write the props text into the TextView and its content
 * description. applyTheme styles the TextView with the theme's category typography. props is built
 * from the attributes in the constructor and replaced on each update.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.TextRole;
import app.style.model.TypographyStyle;
import app.style.model.ThemeStyler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.torradex.actioncards.renderer.components.attributes.CardDescriptionAttributes;
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;

import kotlin.jvm.internal.Intrinsics;

import meltevex.global.SingleTextBinding;

@Keep
public final class CardDescription extends Component {
    /**
     * Null until onCreate, and read only through getBinding.
     */
    private SingleTextBinding _binding;
    private CardDescriptionAttributes props;

    public CardDescription(ComponentAttributes attributes) {
        super(attributes);
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        // Built eagerly so that render can read the text before any attribute update arrives.
        this.props = new CardDescriptionAttributes(attributes);
    }

    private SingleTextBinding getBinding() {
        SingleTextBinding binding = this._binding;
        // Throws if called before onCreate.
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    /**
     * Called from render and on every attributes update. Screen readers hear the same text.
     */
    private void renderText() {
        // Each call overwrites both the text and the description with the current props.
        this.getBinding().descriptionText.setText(this.props.getText());
        TextView descriptionText = this.getBinding().descriptionText;
        descriptionText.setContentDescription(props.getText());
    }

    @Override
    public void applyTheme(ThemeStyler theme) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        super.applyTheme(theme);
        TextView descriptionText = this.getBinding().descriptionText;
        // The message string appears only in the exception thrown if the view is null.
        Intrinsics.checkNotNullExpressionValue(descriptionText, "binding.aacCardDescriptionText");
        theme.applyTextStyling(descriptionText, TypographyStyle.category, TextRole.category, false);
    }

    @Override
    public View getContainerView() {
        // Reading the root depends on onCreate having inflated the binding.
        return this.getBinding().getRoot();
    }

    public final CardDescriptionAttributes getProps() {
        return this.props;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Redraws the root view as well as doing the base invalidation.
        this.getBinding().getRoot().invalidate();
    }

    @Override
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        Intrinsics.checkNotNullParameter(newAttributes, "newAttributes");
        // The text is updated immediately, so this also depends on the binding already existing.
        this.props = new CardDescriptionAttributes(newAttributes);
        this.renderText();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this._binding = SingleTextBinding.inflate(this.getLayoutInflater());
    }

    @Override
    public View render() {
        // The text is filled in before the root view is handed back to the caller.
        this.renderText();
        return this.getContainerView();
    }

    public final void setProps(CardDescriptionAttributes props) {
        Intrinsics.checkNotNullParameter(props, "<set-?>");
        // Only stores the new props. The displayed text changes on the next render or attribute
        // update.
        this.props = props;
    }
}
