/*
 * Shows one remote image as a card component and dispatches a "click" action event when the image
 * is tapped. onCreate inflates the binding, and every other method reaches views through
 * getBinding, so onCreate must run first. applyTheme sets the placeholder icon, the border, the
 * corner radius and the background. componentDidRender and onAttributesUpdate load the thumbnail
 * with Picasso into the avatar image. Optional start and finish callbacks wrap each load, and they
 * default to shared no-op actions.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.BackgroundColorName;
import app.style.model.BorderColorName;
import app.style.model.ButtonVariantStyle;
import app.style.model.ComponentType;
import app.style.model.ThemeStyler;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.torradex.actioncards.feed.data.model.Color;
import com.torradex.actioncards.renderer.components.attributes.AltText;
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes;

import com.squareup.picasso.Callback;

import java.util.Map;

import kotlin.Unit;

import meltevex.global.ImageCardBinding;

import events.ActionEvent;

import logging.Logger;

import resources.DrawableResources;
import resources.StringResources;

import kotlin.jvm.functions.Function0;

@Keep
public final class InlineImage extends Component {
    /**
     * Built when the field initializers run, which is after the superclass constructor has taken
     * the attributes.
     */
    private MediaAttributes props = new MediaAttributes(this.getAttributes());
    private int borderColor;
    private int borderRadius;
    /**
     * Called just before a thumbnail load starts. onFinishRender runs on both success and error,
     * so each start is paired with one finish.
     */
    private Function0<Unit> onStartRender;
    private Function0<Unit> onFinishRender;
    private ImageCardBinding _binding;

    public InlineImage(ComponentAttributes attributes) {
        super(attributes);
        this.onStartRender = InlineImageDefaultStartAction.INSTANCE;
        this.onFinishRender = InlineImageDefaultFinishAction.INSTANCE;
    }

    public InlineImage(ComponentAttributes attributes, Function0<Unit> onStartRenderMethod, Function0<Unit> onFinishRenderMethod) {
        // Chains to the one-argument constructor, so the default no-op actions are set first and
        // then replaced.
        this(attributes);
        this.onStartRender = onStartRenderMethod;
        this.onFinishRender = onFinishRenderMethod;
    }

    public final MediaAttributes getProps() {
        return this.props;
    }

    public final void setProps(MediaAttributes props) {
        this.props = props;
    }

    private final ImageCardBinding getBinding() {
        ImageCardBinding binding = this._binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    private final void renderThumbnail() {
        CharSequence charSequence = this.props.getThumbnailSrc();
        // A null or empty thumbnail source skips loading, and then neither callback fires.
        if (charSequence != null && charSequence.length() != 0) {
            this.onStartRender.invoke();
            this.getPicasso().load(this.props.getThumbnailSrc()).fit().centerCrop().into(this.getBinding().avatarImage, new Callback() {
                @Override
                public void onSuccess() {
                    // Once the image has loaded, the placeholder icon view is hidden with
                    // INVISIBLE, which keeps its space in the layout.
                    InlineImage.this.getBinding().thumbnailImage.setVisibility(View.INVISIBLE);
                    InlineImage.this.onFinishRender.invoke();
                }

                @Override
                public void onError(Exception e) {
                    // On error the placeholder stays visible, and only the finish callback runs.
                    InlineImage.this.onFinishRender.invoke();
                }
            });
        }

        // The description comes from the alt text's thumbnail entry. A missing alt text or a
        // missing entry both become empty, and an empty description falls back to the generic
        // image description string.
        CharSequence description = null;
        AltText altText = this.props.getAltText();
        if (altText != null) {
            description = altText.getThumbnailSrc();
        }
        if (description == null) {
            description = "";
        }
        this.getBinding().avatarImage.setContentDescription(description.length() > 0 ? description : this.getContext().getString(StringResources.imageDescription));
        // Makes screen readers announce the avatar view as an ImageView.
        this.getBinding().avatarImage.setAccessibilityDelegate(new ImageViewAccessibilityDelegate());
    }

    @Override
    public void componentDidRender(View rootView) {
        super.componentDidRender(rootView);

        this.renderThumbnail();

    }

    @Override
    public void applyTheme(ThemeStyler theme) {
        super.applyTheme(theme);

        this.getBinding().thumbnailImage.setImageDrawable(ContextCompat.getDrawable(this.getContext(), DrawableResources.imageIcon));
        this.getBinding().thumbnailImage.setColorFilter(theme.getIconColor(ComponentType.mediaBanner), PorterDuff.Mode.SRC_IN);
        // Theme colors are looked up by group and then by name: "border" first, then "media".
        Map<String, Color> borderColors = (Map) theme.getTheme().getColors().get("border");
        Color mediaBorder;
        if (borderColors != null) {
            mediaBorder = borderColors.get("media");
        } else {
            mediaBorder = null;
        }

        // Padding is reset first, so a theme with no visible media border clears padding left by
        // an earlier applyTheme call.
        this.getBinding().avatarImage.setPadding(0, 0, 0, 0);
        // A media border color with opacity exactly 0 counts as no border, and the padding stays
        // at zero.
        if (mediaBorder != null && mediaBorder.getOpacity() > 0.0F) {
            int padding = this.getDimensionsHelper().dpToPx(1.0F);
            this.getBinding().avatarImage.setPadding(padding, padding, padding, padding);
        }

        this.borderColor = theme.getBorderColor(BorderColorName.media);
        // The radius is truncated to an int, so 7.8 becomes 7, and that same value is used for the
        // corners and the background.
        this.borderRadius = (int) theme.getBorderRadius(ButtonVariantStyle.media);
        this.getBinding().avatarImage.setShapeAppearanceModel(this.getBinding().avatarImage.getShapeAppearanceModel().toBuilder().setAllCorners(0, (float) this.borderRadius).build());
        this.getBinding().avatarImage.setStrokeColor(ColorStateList.valueOf(this.borderColor));

        // If building the background fails, the error is logged and the styling already applied
        // stays in place.
        try {
            GradientDrawable imageBackground = new GradientDrawable();
            imageBackground.setColor(theme.getBackgroundColor(BackgroundColorName.media));
            imageBackground.setCornerRadius((float) this.borderRadius);
            this.getBinding().avatarImage.setBackground(imageBackground);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public View render() {
        // render only wires the click. The thumbnail is loaded later, in componentDidRender.
        this.getBinding().avatarImage.setOnClickListener(view -> onImageClick(this, view));
        return this.getContainerView();
    }

    @Override
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        this.props = new MediaAttributes(newAttributes);

        this.renderThumbnail();

    }

    @Override
    public void onCreate() {
        super.onCreate();

        this._binding = ImageCardBinding.inflate(this.getLayoutInflater());

    }

    @Override
    public View getContainerView() {

        return this.getBinding().getRoot();

    }

    private static final void onImageClick(InlineImage image, View view) {
        // The event carries the current props' attributes, so after an update listeners get the
        // new values.
        image.getDispatch().dispatch(new ActionEvent("click", image, image.props.getAttributes()));
    }
}
