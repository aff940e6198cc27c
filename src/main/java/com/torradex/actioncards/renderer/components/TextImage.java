/*
 * Shows a media link as a single styled text row, and clicking it dispatches a "click" ActionEvent
 * carrying the media attributes. onCreate must inflate the row before render, applyTheme or
 * getContainerView, because each of them reads the binding.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.ThemeStyler;
import app.style.model.TextRole;
import app.style.model.TypographyStyle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes;

import meltevex.global.TextRowBinding;

import events.ActionEvent;

import java.util.Objects;

@Keep
public final class TextImage extends Component {

    public TextImage(ComponentAttributes componentAttrs) {
        super(componentAttrs);
        // props is built once here and, being final, is never replaced, so the label stays the one
        // given at construction.
        this.props = new MediaAttributes(componentAttrs);
    }

    private final MediaAttributes props;
    private TextRowBinding _binding;

    private final TextRowBinding getBinding() {
        // Throws NullPointerException if onCreate has not yet inflated the row.
        return Objects.requireNonNull(this._binding);
    }

    @Override()
    public void applyTheme(ThemeStyler theme) {
        super.applyTheme(theme);
        TextView linkText = getBinding().aacMediaLinkText;
        theme.applyTextStyling(linkText, TypographyStyle.body, TextRole.link, false);
    }

    @Override()
    public View getContainerView() {
        return getBinding().getRoot();
    }

    @Override()
    public void invalidate() {
        super.invalidate();
        getBinding().getRoot().invalidate();
    }

    @Override()
    public void onCreate() {
        super.onCreate();
        this._binding = TextRowBinding.inflate(this.getLayoutInflater());
    }

    @Override()
    public View render() {
        getBinding().aacMediaLinkText.setText(this.props.getLabel());
        final TextImage that = this;
        getBinding().aacMediaLinkText.setOnClickListener((v) -> {
            // The event carries the media props' attributes rather than the base component
            // attributes.
            getDispatch().dispatch(new ActionEvent("click", that, this.props.getAttributes()));
        });
        return this.getContainerView();
    }
}
