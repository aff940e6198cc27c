/*
 * Shows one line of headline text as a card component. onCreate inflates the view binding. render
 * and onAttributesUpdate copy the text into the headline view, and applyTheme sets its typography.
 * The binding is set only in onCreate, so render, applyTheme, invalidate and getContainerView all
 * need onCreate to have run first.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.TextRole;
import app.style.model.ThemeStyler;
import app.style.model.TypographyStyle;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.TextComponentAttributes;

import meltevex.global.TextOnlyBinding;

@Keep
public final class Headline extends Component {
    /**
     * Rebuilt from the attributes at construction and on each attributes update. setProps swaps it
     * without re-rendering the text.
     */
    private com.torradex.actioncards.renderer.components.attributes.TextComponentAttributes props;
    private TextOnlyBinding _binding;

    public Headline(ComponentAttributes attributes) {
        super(attributes);
        props = new com.torradex.actioncards.renderer.components.attributes.TextComponentAttributes(attributes);
    }

    public final com.torradex.actioncards.renderer.components.attributes.TextComponentAttributes getProps() {
        return props;
    }

    public final void setProps(com.torradex.actioncards.renderer.components.attributes.TextComponentAttributes props) {
        this.props = props;
    }

    /**
     * Throws through checkNotNull if called before onCreate has set the binding.
     */
    private final TextOnlyBinding getBinding() {
        TextOnlyBinding binding = this._binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    private final void renderText() {

        this.getBinding().aacHeadlineTextView.setText(this.props.getText());

        // The same text is used as the content description, so screen readers announce the
        // headline text itself.
        this.getBinding().aacHeadlineTextView.setContentDescription(this.props.getText());

    }

    @Override
    public void applyTheme(ThemeStyler theme) {
        super.applyTheme(theme);

        TextView headlineView = this.getBinding().aacHeadlineTextView;
        // mask 8 leaves the last styling argument at its default value
        theme.applyTextStyling(headlineView, TypographyStyle.headline, TextRole.headline, false);

    }

    @Override
    public void invalidate() {
        super.invalidate();

        this.getBinding().getRoot().invalidate();

    }

    @Override
    public View render() {
        this.renderText();

        return this.getContainerView();
    }

    @Override
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        this.props = new com.torradex.actioncards.renderer.components.attributes.TextComponentAttributes(newAttributes);

        // Re-renders at once, so updated text shows without another render call.
        this.renderText();

    }

    @Override
    public void onCreate() {
        super.onCreate();

        this._binding = TextOnlyBinding.inflate(this.getLayoutInflater());

    }

    @Override
    public View getContainerView() {

        return this.getBinding().getRoot();

    }
}
