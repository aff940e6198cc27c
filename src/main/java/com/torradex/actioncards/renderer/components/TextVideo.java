/*
 * Shows a media link as one styled text row whose click dispatches a "click" ActionEvent with the
 * media attributes, and the props are replaced when attributes update. onCreate inflates the row,
 * and render and onAttributesUpdate both call renderLink to set the label and the listener.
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
public final class TextVideo extends Component {

    private MediaAttributes props;

    public TextVideo(ComponentAttributes componentAttrs) {
        super(componentAttrs);
        this.setProps(new MediaAttributes(componentAttrs));
    }

    public final MediaAttributes getProps() {
        return this.props;
    }

    public final void setProps(MediaAttributes attributes) {
        props = attributes;
    }

    private TextRowBinding _binding;

    private final TextRowBinding getBinding() {
        // Throws NullPointerException when called before onCreate has inflated the row.
        return Objects.requireNonNull(this._binding);
    }

    private final void renderLink() {
        getBinding().aacMediaLinkText.setText(props.getLabel());
        final TextVideo that = this;
        getBinding().aacMediaLinkText.setOnClickListener((v) -> {
            // The lambda reads the props field when clicked, so after an update the event carries
            // the newest attributes.
            getDispatch().dispatch(new ActionEvent("click", that, props.getAttributes()));
        });
    }

    @Override()
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        // Replacing props and re-running renderLink updates the visible label in place, without
        // inflating the row again.
        props = new MediaAttributes(newAttributes);
        renderLink();
    }

    @Override()
    public void applyTheme(ThemeStyler theme) {
        super.applyTheme(theme);
        TextView linkText = this.getBinding().aacMediaLinkText;
        theme.applyTextStyling(linkText, TypographyStyle.body, TextRole.link, false);
    }

    @Override()
    public View getContainerView() {
        return this.getBinding().getRoot();
    }

    @Override()
    public View render() {
        this.renderLink();
        return this.getContainerView();
    }

    @Override()
    public void invalidate() {
        super.invalidate();
        this.getBinding().getRoot().invalidate();
    }

    @Override()
    public void onCreate() {
        super.onCreate();
        this._binding = TextRowBinding.inflate(this.getLayoutInflater());
    }
}
