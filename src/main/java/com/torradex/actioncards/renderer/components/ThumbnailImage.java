/*
 * Renders a media card with a title, a subtitle, an action link and a thumbnail loaded through
 * Picasso into a view binding inflated in onCreate. render fills in the text, the action label and
 * the click handler. componentDidRender then starts the image load, which is wrapped by the start
 * and finish callbacks. applyTheme styles the text, the placeholder icon, the border, the left
 * corner radius and the divider. onCreate must run before every other method, because they all
 * read the binding. onAttributesUpdate rebuilds props and reruns the thumbnail and text steps.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.BackgroundColorName;
import app.style.model.BorderColorName;
import app.style.model.ButtonVariantStyle;
import app.style.model.ComponentType;
import app.style.model.TextRole;
import app.style.model.ThemeStyler;
import app.style.model.TypographyStyle;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torradex.actioncards.feed.data.model.Color;
import com.torradex.actioncards.renderer.components.attributes.AltText;
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes;

import java.util.Map;
import java.util.Optional;

import com.squareup.picasso.Callback;

import kotlin.Unit;

import meltevex.global.CardItemBinding;

import events.ActionEvent;

import resources.R;

import kotlin.jvm.functions.Function0;

/*
 * A component for rendering a Thumbnail image
 */
@Keep
public final class ThumbnailImage extends Component {

    /**
     * Null until onCreate inflates it; every view access goes through getBinding.
     */
    private CardItemBinding binding;
    /**
     * Built in the field initializer, which runs after the superclass constructor returns.
     * setProps or onAttributesUpdate replace it later.
     */
    private MediaAttributes props = new MediaAttributes(getAttributes());
    /**
     * The callbacks default to shared no-op instances. The three-argument constructor overwrites
     * both, because its body runs after the field initializers.
     */
    private Function0<Unit> onStartRender = StartRenderNoOp.instance;
    private Function0<Unit> onFinishRender = FinishRenderNoOp.instance;

    public ThumbnailImage(@NonNull ComponentAttributes attributes) {
        super(attributes);
    }

    public ThumbnailImage(@NonNull ComponentAttributes attributes,
                          @NonNull Function0<Unit> onStartRenderMethod,
                          @NonNull Function0<Unit> onFinishRenderMethod) {
        super(attributes);
        onStartRender = onStartRenderMethod;
        onFinishRender = onFinishRenderMethod;
    }

    private CardItemBinding getBinding() {
        return binding;
    }

    private void renderText() {
        getBinding().aacThumbnailTitle.setText(props.getLabel());
        getBinding().aacThumbnailSubtitle.setText(props.getDescription());
        getBinding().aacThumbnailTitle.setContentDescription(props.getLabel());
        getBinding().aacThumbnailSubtitle.setContentDescription(props.getDescription());
    }

    private void renderThumbnail() {
        // Only load when a thumbnail source is set
        if (!kotlin.text.StringsKt.isBlank(props.getThumbnailSrc())) {
            // Only called when a load actually begins. Each start is matched by exactly one finish
            // call, from either onSuccess or onError. A blank source fires neither callback.
            onStartRender.invoke();
            // Decodes to at most a 99 dp square. onlyScaleDown leaves a source smaller than the
            // target at its own size, and centerCrop fills the square without distortion.
            getPicasso()
                    .load(props.getThumbnailSrc())
                    .resize(getDimensionsHelper().dpToPx(99.0F), getDimensionsHelper().dpToPx(99.0F))
                    .onlyScaleDown()
                    .centerCrop()
                    .into(getBinding().avatarImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The placeholder icon is hidden only on success. INVISIBLE keeps its
                            // layout space, and on error the placeholder stays visible.
                            getBinding().iconImage.setVisibility(View.INVISIBLE);
                            onFinishRender.invoke();
                        }

                        @Override
                        public void onError(@NonNull Exception e) {
                            onFinishRender.invoke();
                        }
                    });
        }

        // A null alt text and a null thumbnail entry both end up as an empty string, which selects
        // the generic accessible description below.
        String thumbDescription = Optional.ofNullable(props.getAltText())
                .map(AltText::getThumbnailSrc)
                .orElse("");

        getBinding().avatarImage.setContentDescription(
                thumbDescription.isEmpty() ?
                        getContext().getString(R.string.thumbnail_image_accessible_description) :
                        thumbDescription
        );

        // The action link is shown only when the media source is non-empty, regardless of the
        // thumbnail source.
        getBinding().aacThumbnailActionLink.setVisibility(
                props.getSrc().length() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void applyTheme(@NonNull ThemeStyler theme) {
        super.applyTheme(theme);

        // Mask 8 leaves the fourth styling argument at its default
        theme.applyTextStyling(getBinding().aacThumbnailTitle,
                TypographyStyle.mediaTitle,
                TextRole.mediaTitle, false);

        theme.applyTextStyling(getBinding().aacThumbnailSubtitle,
                TypographyStyle.mediaSubtitle,
                TextRole.mediaSubtitle, false);

        theme.applyTextStyling(getBinding().aacThumbnailActionLink,
                TypographyStyle.mediaAction,
                TextRole.mediaAction, false);


        getBinding().iconImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_thumbnail_image_placeholder));
        getBinding().iconImage.setColorFilter(theme.getIconColor(ComponentType.mediaBanner), PorterDuff.Mode.SRC_IN);

        // The raw border map is read only to check whether a mediaThumb entry exists. The stroke
        // colour itself comes from getBorderColor.
        Map<String, Color> borderTypeTheme =
                theme.getTheme().getColors().get("border");
        Color borderTypeWidthNamed =
                borderTypeTheme != null ? borderTypeTheme.get("mediaThumb") : null;

        int borderColor = theme.getBorderColor(BorderColorName.mediaThumb);
        int radius = (int) theme.getBorderRadius(ButtonVariantStyle.mediaThumb);
        int dividerBackgroundColor = theme.getBackgroundColor(BackgroundColorName.mediaThumbnail);

        // One drawable becomes the divider background. Its stroke, corner radius and fill are set
        // in stages, and it is attached at the end.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(0, borderColor);

        // Padding and stroke are reset first, so a theme without a border entry removes a border
        // left by an earlier theme.
        getBinding().avatarImage.setContentPadding(0, 0, 0, 0);
        getBinding().avatarImage.setPadding(0, 0, 0, 0);
        getBinding().avatarImage.setStrokeWidth(0);

        if (borderTypeWidthNamed != null) {
            drawable.setStroke(2, borderColor);
            getBinding().avatarImage.setStrokeColor(ColorStateList.valueOf(borderColor));
            // The stroke is 2 px on both the image and the divider. The padding keeps the image
            // inside the stroke on every side except the right.
            getBinding().avatarImage.setPadding(2, 2, 0, 2);
            getBinding().avatarImage.setStrokeWidth(2);
        }

        GradientDrawable dw = new GradientDrawable();
        int backgroundColor = theme.getBackgroundColor(BackgroundColorName.media);
        dw.setColor(backgroundColor);
        getBinding().avatarImage.setBackground(dw);

        // Only the left corners are rounded, using the theme's mediaThumb radius; a radius of 0
        // gives square corners.
        getBinding().avatarImage.setShapeAppearanceModel(
                getBinding().avatarImage.getShapeAppearanceModel()
                        .toBuilder()
                        .setTopLeftCorner(0, radius)
                        .setBottomLeftCorner(0, radius)
                        .build());

        drawable.setCornerRadius(radius);
        drawable.setColor(dividerBackgroundColor);
        getBinding().divider.setBackground(drawable);
    }

    @Override
    public void componentDidRender(@NonNull View rootView) {
        super.componentDidRender(rootView);
        // The image load starts here rather than in render. It therefore runs after each completed
        // render and again on every attribute update.
        renderThumbnail();
    }

    @NonNull
    @Override
    public View getContainerView() {
        return getBinding().getRoot();
    }

    @NonNull
    public MediaAttributes getProps() {
        return this.props;
    }

    public void setProps(@NonNull MediaAttributes props) {
        this.props = props;
    }

    @Override
    public void onAttributesUpdate(@NonNull ComponentAttributes newAttributes) {
        // Reloads the thumbnail, which fires the start and finish callbacks again, and then
        // refreshes the title and subtitle.
        this.props = new MediaAttributes(getAttributes());
        renderThumbnail();
        renderText();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before render, applyTheme and componentDidRender, since all of them
        // dereference the binding.
        binding = CardItemBinding.inflate(getLayoutInflater());
    }

    @Override
    public View render() {
        renderText();
        // The localised default label is set first. It is replaced below when the stream container
        // supplies a non-empty title, and the content description follows the same label.
        getBinding().aacThumbnailActionLink.setText(getContext().getString(R.string.thumbnail_image_action));
        getBinding().aacThumbnailActionLink.setContentDescription(getContext().getString(R.string.thumbnail_image_action));

        if (getStreamContainer().getThumbnailImageActionTitle() != null
                        && getStreamContainer().getThumbnailImageActionTitle().length() > 0) {
            getBinding().aacThumbnailActionLink.setText(getStreamContainer().getThumbnailImageActionTitle());
            getBinding().aacThumbnailActionLink.setContentDescription(getStreamContainer().getThumbnailImageActionTitle());
        }
        // The lambda reads the props field at click time, so a click after setProps or an
        // attribute update dispatches the newer attributes.
        getBinding().contentLayout.setOnClickListener(v -> {
            getDispatch().dispatch(new ActionEvent("click", this, props.getAttributes()));
        });
        return getContainerView();
    }
}
