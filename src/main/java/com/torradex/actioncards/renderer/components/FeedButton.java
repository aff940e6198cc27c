/*
 * Renders an action button as an icon-and-text view that dispatches a click event carrying its
 * attributes. onCreate builds the view and fetches the icon helper, render and onAttributesUpdate
 * resolve the icon glyph and the text, and applyTheme styles the view from the theme. applyTheme
 * reads the iconText that renderButton sets, so an icon is styled only when rendering has already
 * run.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.ButtonVariantStyle;
import app.style.model.ThemeStyler;
import app.style.model.Alignment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dropdown.AacIconAndTextView;

import com.torradex.actioncards.renderer.components.attributes.ButtonComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;

import java.util.Locale;
import java.util.Objects;

import kotlin.text.StringsKt;

import icons.IconHelper;
import icons.IconHelperProvider;

import events.ActionEvent;

import outline.CornerClipOutline;

@Keep
public final class FeedButton extends Component {
    private ButtonComponentAttributes props;

    private IconHelper iconHelper;
    
    private AacIconAndTextView aacIconAndTextView;
    
    private Typeface iconTypeface;
    
    /**
     * Glyph text for the icon; it is empty when the props have no icon or the helper cannot
     * resolve it, and applyTheme uses it to decide whether an icon is shown.
     */
    private String iconText;
    
    private final int id;

    public FeedButton(ComponentAttributes attributes) {
        super(attributes);
        this.iconText = "";
        this.props = new ButtonComponentAttributes(attributes);
        // Fixed per instance and returned by getId; the inner view gets its own separately
        // generated id in onCreate.
        this.id = View.generateViewId();
    }

    public ButtonComponentAttributes getProps() {
        return this.props;
    }

    public void setProps(ButtonComponentAttributes props) {
        this.props = props;
    }

    private final void clipCorners(float radius) {
        AacIconAndTextView iconAndTextView = this.aacIconAndTextView;
        // An outline with the given radius plus clip-to-outline cuts the view's drawing,
        // background included, to rounded corners.
        iconAndTextView.setOutlineProvider(new CornerClipOutline(radius));
        iconAndTextView = this.aacIconAndTextView;
        iconAndTextView.setClipToOutline(true);
    }

    private final void renderButton() {
        if (!StringsKt.isBlank(this.getProps().getIcon())) {
            String icon = this.getProps().getIcon();
            // An icon name the helper cannot resolve comes back null and is treated as no icon.
            String resolvedIconText = this.iconHelper.getIconText(icon);
            if (resolvedIconText == null) {
                resolvedIconText = "";
            }

            this.iconText = resolvedIconText;
            this.aacIconAndTextView.setIcon(this.iconText);
        } else {
            this.iconText = "";
            this.aacIconAndTextView.setIcon(this.iconText);
        }

        this.aacIconAndTextView.setText(this.getProps().getText());
        // Screen readers hear the button text followed by the word button.
        this.aacIconAndTextView.getTextView().setContentDescription(this.getProps().getText() + " button");
        // Each render installs a new listener in place of the previous one; the event carries the
        // attributes current at click time.
        this.aacIconAndTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getDispatch().dispatch(new ActionEvent("click", FeedButton.this, getAttributes()));
            }
        });
    }

    public void setAttributes(ComponentAttributes attributes) {
    }

    public final int getId() {
        return this.id;
    }

    @Override
    public void applyTheme(ThemeStyler theme) {
        super.applyTheme(theme);
        // Primary styling applies for the primary button type or whenever the default theme is
        // active, whatever the type.
        boolean isPrimary = Objects.equals(this.getProps().getButtonType(), "primary") || theme.isDefaultTheme();
        boolean hasIcon = !StringsKt.isBlank(this.iconText);

        TextView textView = this.aacIconAndTextView.getTextView();
        theme.styleText(textView, this.aacIconAndTextView.getIconTextView(), isPrimary, true, hasIcon);
        if (theme.hasUppercaseText(isPrimary, true)) {
            // Locale.ROOT keeps the upper-casing independent of the device language.
            String upperText = this.aacIconAndTextView.getText().toUpperCase(Locale.ROOT);
            this.aacIconAndTextView.setText(upperText);
        }

        if (hasIcon) {
            this.aacIconAndTextView.setIcon(this.iconText);
            Alignment iconAlignment = theme.getIconAlignment(isPrimary, true);
            this.aacIconAndTextView.setAlignment(iconAlignment);
        }

        // The refresh comes after the icon and alignment are set and before the icon text is
        // styled.
        this.aacIconAndTextView.refresh();
        if (hasIcon) {
            theme.styleIconText(this.aacIconAndTextView.getIconTextView(), isPrimary, true);
        }

        int buttonGravity = theme.getButtonTextGravity(isPrimary, true);
        this.aacIconAndTextView.setGravity(buttonGravity);
        theme.applyButtonBackground(this.aacIconAndTextView, isPrimary, true);
        // The corner radius comes from the same primary or secondary variant used for the
        // background.
        this.clipCorners(theme.getBorderRadius(ButtonVariantStyle.Companion.getVariant(isPrimary, true)));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AacIconAndTextView iconAndTextView = new AacIconAndTextView(this.getContext());
        iconAndTextView.setId(View.generateViewId());
        // -2 is WRAP_CONTENT for both sizes; constrainedWidth lets ConstraintLayout cap the
        // wrapped width at its constraints.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-2, -2);
        layoutParams.constrainedWidth = true;
        iconAndTextView.setScrollContainer(false);
        iconAndTextView.setLayoutParams(layoutParams);
        iconAndTextView.setText("");
        this.aacIconAndTextView = iconAndTextView;

        // The helper is fetched once here; renderButton later uses it to map icon names to glyph
        // text.
        IconHelper helper = IconHelperProvider.getHelper();
        this.iconHelper = helper;
        Typeface typeface = helper.getIconTypeface(this.getContext());
        this.iconTypeface = typeface;
    }

    @Override
    public View render() {
        this.renderButton();
        return this.getContainerView();
    }

    @Override
    public View getContainerView() {
        return this.aacIconAndTextView;
    }

    @Override
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        // New props are rendered at once, but the theme is not applied again here.
        this.setProps(new ButtonComponentAttributes(newAttributes));
        this.renderButton();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        this.aacIconAndTextView.invalidate();
    }
}
