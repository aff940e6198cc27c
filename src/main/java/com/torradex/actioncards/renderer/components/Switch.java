/*
 * Renders a settings row with a label, an optional thumbnail and a toggle whose on/off state is
 * kept in the state manager under the card instance id and the switch name. onCreate inflates the
 * row and restores the saved value, render binds the label and value and listens for toggles,
 * applyTheme records the on and off colors that tint the toggle, and componentDidRender loads the
 * thumbnail. Each toggle updates currentValue, the tint and the stored value together.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.BackgroundColorName;
import app.style.model.BorderColorName;
import app.style.model.TextRole;
import app.style.model.ThemeStyler;
import app.style.model.TypographyStyle;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.SwitchAttributes;

import meltevex.global.SettingsRowBinding;

import kotlin.text.StringsKt;

import res.IdResources;

import util.ImageTransform;

import java.util.Objects;

@Keep
public final class Switch extends Component {

    public Switch(ComponentAttributes componentAttrs) {
        super(componentAttrs);
        setProps(new SwitchAttributes(componentAttrs));
    }

    private SwitchAttributes props;
    private SettingsRowBinding _binding;
    private boolean currentValue;
    private int switchOnColor;
    private int switchOffColor;

    public final SwitchAttributes getProps() {
        return this.props;
    }

    public final void setProps(SwitchAttributes attributes) {
        this.props = attributes;
    }

    private final SettingsRowBinding getBinding() {
        // Throws NullPointerException if used before onCreate has inflated the row.
        return Objects.requireNonNull(this._binding);
    }

    private final void renderSwitch() {
        // The image view is shown here only when a thumbnail source is set; the image itself is
        // loaded in renderThumbnail.
        if (!StringsKt.isBlank(getProps().getThumbnailSrc())) {
            getBinding().iconImage.setVisibility(View.VISIBLE);
        }
        getBinding().aacSwitchLabel.setText(getProps().getLabel());
        getBinding().aacSwitchLabel.setContentDescription(getProps().getLabel());
        getBinding().toggleSwitch.setChecked(this.currentValue);
        getBinding().toggleSwitch.setContentDescription(getProps().getName());
        // Each toggle retints the switch, then stores the new value so a later onCreate for the
        // same card restores it.
        getBinding().toggleSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            setSwitchColor(isChecked);
            this.currentValue = isChecked;
            getStateManager().setValue(getProps().getCardInstanceId(), getProps().getName(), this.currentValue);
        });
    }

    @Override()
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        this.setProps(new SwitchAttributes(newAttributes));
        this.renderSwitch();
        this.renderThumbnail();

    }

    private final void renderThumbnail() {
        if (StringsKt.isBlank(getProps().getThumbnailSrc())) {
            return;
        }
        // Resizes to the image view's width and height at call time; it is called from
        // componentDidRender and onAttributesUpdate, after the row has rendered.
        getPicasso().load(getProps().getThumbnailSrc()).transform(new ImageTransform(10)).noFade().resize(getBinding().iconImage.getWidth(), getBinding().iconImage.getHeight()).into(getBinding().iconImage);
    }

    private final int getSwitchColor(boolean isOn) {
        return isOn ? this.switchOnColor : this.switchOffColor;
    }

    private final void setSwitchColor(boolean isOn) {
        Drawable drawable = getBinding().toggleSwitch.getThumbDrawable();
        int color = this.getSwitchColor(isOn);

        // SRC_IN replaces the drawable's colors with the chosen color while keeping its alpha, so
        // the thumb and track take the same solid tint.
        drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN));
        drawable = getBinding().toggleSwitch.getTrackDrawable();
        color = this.getSwitchColor(isOn);
        drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN));
    }

    @Override()
    public View render() {
        renderSwitch();

        return this.getContainerView();
    }

    @Override()
    public void invalidate() {
        super.invalidate();
        getBinding().getRoot().invalidate();
    }

    @Override()
    public void applyTheme(ThemeStyler themeStyler) {
        super.applyTheme(themeStyler);
        TextView label = getBinding().aacSwitchLabel;
        themeStyler.applyTextStyling(label, TypographyStyle.primary, TextRole.primary, false);
        // These colors stay 0, which is fully transparent, until applyTheme runs, and toggles read
        // them through getSwitchColor.
        this.switchOnColor = themeStyler.getBackgroundColor(BackgroundColorName.switchOn);
        this.switchOffColor = themeStyler.getBackgroundColor(BackgroundColorName.switchOff);

        View dividerView = getBinding().getRoot().findViewById(IdResources.divider);
        dividerView.setBackgroundColor(themeStyler.getBorderColor(BorderColorName.component));

        // Tints the switch at once for its current checked state instead of waiting for the next
        // toggle.
        setSwitchColor(getBinding().toggleSwitch.isChecked());
    }

    @Override()
    public void componentDidRender(View rootView) {
        super.componentDidRender(rootView);
        this.renderThumbnail();
    }

    @Override()
    public View getContainerView() {
        View root = getBinding().getRoot();
        return root;
    }

    public final boolean getCurrentValue() {
        return this.currentValue;
    }

    public final void setCurrentValue(boolean currentValue) {
        this.currentValue = currentValue;
    }

    @Override()
    public void onCreate() {
        super.onCreate();
        this._binding = SettingsRowBinding.inflate(this.getLayoutInflater());

        // Restore the stored value for this card, falling back to the default.
        var cardState = getStateManager().getCardState(getAttributes().getCardInstanceId());
        Object value = cardState.getValues().get(getProps().getName());
        // A missing or non-Boolean stored value falls back to the props default.
        Boolean storedValue = value instanceof Boolean ? (Boolean) value : null;
        this.currentValue = storedValue != null ? storedValue : getProps().getDefaultValue();
        // Writing the value back means the state holds it even if the user never toggles the
        // switch.
        getStateManager().setValue(getProps().getCardInstanceId(), getProps().getName(), this.currentValue);
    }
}
