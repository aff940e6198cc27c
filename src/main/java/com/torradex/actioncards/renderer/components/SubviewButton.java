/*
 * Builds a button whose label and optional icon sit in an AacIconAndTextView, stacked in a
 * ConstraintLayout with a spinner that can cover them while work runs. onCreate must run first,
 * since it creates both views, the container and the icon helper. render and onAttributesUpdate
 * fill in the text, resolve the icon name to glyph text and attach a click listener that
 * dispatches a "click" ActionEvent. applyTheme then styles, optionally uppercases, aligns and
 * rounds the button, and showProgress and hideProgress swap between the spinner and the label.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.Alignment;
import app.style.model.ButtonVariantStyle;
import app.style.model.TextRole;
import app.style.model.ThemeStyler;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dropdown.AacIconAndTextView;

import outline.CornerClipOutline;

import com.torradex.actioncards.renderer.components.attributes.ButtonComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;

import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.Objects;

import events.ActionEvent;

import icons.IconHelper;
import icons.IconHelperProvider;

@Keep
public final class SubviewButton extends Component {

    /**
     * Wraps the generic attributes as button attributes; iconText starts empty, so theming before
     * the first render treats the button as having no icon.
     */
    public SubviewButton(ComponentAttributes componentAttrs) {
        super(componentAttrs);
        setProps(new ButtonComponentAttributes(componentAttrs));
        this.iconText = "";
    }

    private ButtonComponentAttributes props;
    public AacIconAndTextView aacIconAndTextView;
    private ConstraintLayout buttonAndProgressIndicatorView;
    private ProgressBar progressIndicatorView;
    private IconHelper iconHelper;
    /**
     * Glyph text for the icon, or empty when props name no icon or the helper returns no glyph;
     * applyTheme and hideProgress read it.
     */
    private String iconText;
    private Typeface iconTypeface;
    /**
     * Set by applyTheme so hideProgress can restore the label in the same case the theme shows.
     */
    private boolean uppercaseText;

    public ButtonComponentAttributes getProps() {
        return this.props;
    }

    public void setProps(ButtonComponentAttributes attributes) {
        this.props = attributes;
    }

    /**
     * Text is set exactly as given in props, and any uppercasing happens in applyTheme. This needs
     * onCreate to have run, since it uses the icon helper and the text view.
     */
    private final void renderButton() {
        getAacIconAndTextView().setText(getProps().getText());
        getAacIconAndTextView().getTextView().setContentDescription(getProps().getText());
        if (!StringsKt.isBlank(getProps().getIcon())) {
            String icon = this.iconHelper.getIconText(getProps().getIcon());
            // A null from the helper is stored as empty, so later isBlank checks see no icon.
            this.iconText = icon == null ? "" : icon;
        } else {
            this.iconText = "";
        }
        final SubviewButton that = this;
        // The event carries the base component attributes, not the button props, and this listener
        // replaces any set by an earlier render.
        getAacIconAndTextView().setOnClickListener((v) -> {
            getDispatch().dispatch(new ActionEvent("click", that, getAttributes()));
        });
    }

    @Override()
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        this.setProps(new ButtonComponentAttributes(newAttributes));
        this.renderButton();
    }

    public void setAttributes(ComponentAttributes attributes) {
    }

    @Override()
    public View render() {
        renderButton();
        return this.getContainerView();
    }

    public final void setAacIconAndTextView(AacIconAndTextView aacIconAndTextView) {
        this.aacIconAndTextView = aacIconAndTextView;
    }

    public final AacIconAndTextView getAacIconAndTextView() {
        return this.aacIconAndTextView;
    }

    public final void showProgress() {
        getAacIconAndTextView().setText("");
        getAacIconAndTextView().setIcon("");
        // The high elevation draws the spinner above the button in the shared container, and the
        // text and icon are cleared so nothing shows through.
        progressIndicatorView.setElevation(999.0F);
        progressIndicatorView.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        String text = getProps().getText();
        // Reapplies uppercase only if the last applyTheme chose it, so props text "Save" comes
        // back as "SAVE". Locale.ROOT keeps the casing independent of the device locale.
        getAacIconAndTextView().setText(uppercaseText ? text.toUpperCase(Locale.ROOT) : text);
        getAacIconAndTextView().setIcon(iconText);
        progressIndicatorView.setVisibility(View.GONE);
    }

    @Override()
    public void invalidate() {
        super.invalidate();
        this.buttonAndProgressIndicatorView.invalidate();
    }

    @Override()
    public View getContainerView() {
        return this.buttonAndProgressIndicatorView;
    }

    @Override()
    public void applyTheme(ThemeStyler themeStyler) {
        super.applyTheme(themeStyler);
        // variant is true for a primary button or for any button under the default theme, so a
        // "secondary" button on another theme gets the non-primary styles.
        boolean primary = Objects.equals(getProps().getButtonType(), "primary");
        boolean iconExists = !StringsKt.isBlank(iconText);
        boolean variant = primary || themeStyler.isDefaultTheme();
        themeStyler.styleText(
            getAacIconAndTextView().getTextView(),
            getAacIconAndTextView().getIconTextView(),
            variant,
            false,
            iconExists
        );
        themeStyler.tintProgressBar(progressIndicatorView, themeStyler.getTextColor(TextRole.button));
        boolean transformText = themeStyler.hasUppercaseText(variant, false);
        this.uppercaseText = transformText;
        if (transformText) {
            String text = getAacIconAndTextView().getText();
            String upperText = text.toUpperCase(Locale.ROOT);
            getAacIconAndTextView().setText(upperText);
        }
        if (iconExists) {
            getAacIconAndTextView().setIcon(iconText);
            Alignment alignment = themeStyler.getIconAlignment(variant, false);
            getAacIconAndTextView().setAlignment(alignment);
        }
        getAacIconAndTextView().refresh();
        if (iconExists) {
            themeStyler.styleIconText(getAacIconAndTextView().getIconTextView(), variant, false);
        }
        int textGravity = themeStyler.getButtonTextGravity(variant, false);
        getAacIconAndTextView().setGravity(textGravity);
        themeStyler.applyButtonBackground(getAacIconAndTextView(), variant, false);
        // The same variant decides the corner radius that clipCorners applies to the whole
        // container.
        float radius = themeStyler.getBorderRadius(ButtonVariantStyle.Companion.getVariant(variant, false));
        clipCorners(radius);
    }

    private final void clipCorners(float radius) {
        this.buttonAndProgressIndicatorView.setOutlineProvider(new CornerClipOutline(radius));
        // Clipping to the outline also rounds the spinner and the button background, since both
        // are children of this container.
        this.buttonAndProgressIndicatorView.setClipToOutline(true);
    }

    @Override()
    public void onCreate() {
        super.onCreate();
        final Context context = this.getContext();
        AacIconAndTextView iconAndTextView = new AacIconAndTextView(context);
        int id = View.generateViewId();
        iconAndTextView.setId(id);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the button fills the container's width and
        // wraps its text height.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -2);
        iconAndTextView.setScrollContainer(false);
        iconAndTextView.setLayoutParams(layoutParams);
        iconAndTextView.setText("");
        AacIconAndTextView button = iconAndTextView;
        setAacIconAndTextView(button);

        ProgressBar spinner = new ProgressBar(this.getContext());
        int spinnerId = View.generateViewId();
        spinner.setId(spinnerId);
        // The spinner fills the whole container so it covers the button, and it stays GONE until
        // showProgress.
        ConstraintLayout.LayoutParams spinnerLayoutParams = new ConstraintLayout.LayoutParams(-1, -1);
        spinner.setLayoutParams(spinnerLayoutParams);
        spinner.setVisibility(View.GONE);
        this.progressIndicatorView = spinner;

        ConstraintLayout container = new ConstraintLayout(this.getContext());
        int containerId = View.generateViewId();
        container.setId(containerId);
        ConstraintLayout.LayoutParams containerLayoutParams = new ConstraintLayout.LayoutParams(-2, -2);
        containerLayoutParams.constrainedWidth = true;
        container.setScrollContainer(false);
        container.setLayoutParams(containerLayoutParams);
        container.addView(this.getAacIconAndTextView());
        container.addView(this.progressIndicatorView);
        this.buttonAndProgressIndicatorView = container;

        // The icon helper must exist before renderButton resolves icon names.
        this.iconHelper = IconHelperProvider.getHelper();
        Typeface typeface = this.iconHelper.getIconTypeface(this.getContext());
        this.iconTypeface = typeface;
    }
}
