/*
 * Renders a video card with a title, a subtitle, an action link and a thumbnail that Picasso loads
 * at the laid-out size of its image view. A play button and a badge appear over the thumbnail only
 * after a successful load. render fills in the text and the click handler, and componentDidRender
 * starts the thumbnail load. applyTheme tints the icons and the play button, and sets the border,
 * corners, divider and an overlay on the thumbnail. onCreate inflates the binding and must run
 * first; onAttributesUpdate swaps in new props and reruns the text step, then the thumbnail step.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.BackgroundColorName;
import app.style.model.BorderColorName;
import app.style.model.ButtonVariantStyle;
import app.style.model.ComponentType;
import app.style.model.MediaPart;
import app.style.model.TextRole;
import app.style.model.ThemeStyler;
import app.style.model.TypographyStyle;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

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
 * A component for rendering a Thumbnail video
 */
@Keep
public final class ThumbnailVideo extends Component {

    /**
     * Null until onCreate inflates it.
     */
    private CardItemBinding binding;
    private MediaAttributes props = new MediaAttributes(getAttributes());
    /**
     * Replaced by the callbacks passed to the three-argument constructor; otherwise both calls do
     * nothing.
     */
    private Function0<Unit> onStartRender = StartRenderNoOp.instance;
    private Function0<Unit> onFinishRender = FinishRenderNoOp.instance;

    public ThumbnailVideo(@NonNull ComponentAttributes attributes) {
        super(attributes);
    }

    public ThumbnailVideo(@NonNull ComponentAttributes attributes,
                          @NonNull Function0<Unit> onStartRenderMethod,
                          @NonNull Function0<Unit> onFinishRenderMethod) {
        super(attributes);
        onStartRender = onStartRenderMethod;
        onFinishRender = onFinishRenderMethod;
    }

    private CardItemBinding getBinding() {
        return binding;
    }

    private void renderThumbnail() {
        // Only load once a source is set and the image view has been laid out
        if (!kotlin.text.StringsKt.isBlank(props.getThumbnailSrc())
                && getBinding().avatarImage.getWidth() > 0
                && getBinding().avatarImage.getHeight() > 0) {
            // Only reached when a load actually begins. Each start is matched by one finish call,
            // from either onSuccess or onError.
            onStartRender.invoke();
            // Resizes to the view's current pixel size: a 300 by 200 view gets a 300 by 200
            // center-cropped bitmap. There is no onlyScaleDown here, so smaller sources are scaled
            // up.
            getPicasso()
                    .load(props.getThumbnailSrc())
                    .resize(getBinding().avatarImage.getWidth(), getBinding().avatarImage.getHeight())
                    .centerCrop()
                    .into(getBinding().avatarImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The play button and badge appear only once the bitmap is in place,
                            // and the placeholder icon is removed from the layout.
                            getBinding().actionImage.setVisibility(View.VISIBLE);
                            getBinding().badgeImage.setVisibility(View.VISIBLE);
                            getBinding().iconImage.setVisibility(View.GONE);
                            onFinishRender.invoke();
                        }
                        @Override
                        public void onError(@NonNull Exception e) {
                            // On error the overlays and placeholder keep whatever visibility they
                            // had before this call.
                            onFinishRender.invoke();
                        }
                    });
        } else {
            // With no source, or with an unmeasured view whose width or height is 0, the card
            // falls back to the placeholder icon with no play button or badge.
            getBinding().actionImage.setVisibility(View.GONE);
            getBinding().badgeImage.setVisibility(View.GONE);
            getBinding().iconImage.setVisibility(View.VISIBLE);
        }

        // A null alt text and a null thumbnail entry both end up as an empty string, which selects
        // the generic video description.
        String thumbDescription = Optional.ofNullable(props.getAltText())
                .map(AltText::getThumbnailSrc)
                .orElse("");

        getBinding().avatarImage.setContentDescription(
                thumbDescription.isEmpty() ?
                        getContext().getString(R.string.thumbnail_video_accessible_description) :
                        thumbDescription
        );

    }

    /**
     * Fills in the text and wires the click handler. It is called from render and again from
     * onAttributesUpdate.
     */
    private void renderVideo() {
        getBinding().aacThumbnailTitle.setText(props.getLabel());
        getBinding().aacThumbnailSubtitle.setText(props.getDescription());
        // The default label is set first and is overridden below when the stream container
        // supplies a non-empty video action title.
        getBinding().aacThumbnailActionLink.setText(getContext().getString(R.string.thumbnail_video_action));
        getBinding().aacThumbnailActionLink.setContentDescription(getContext().getString(R.string.thumbnail_video_action));

        if (getStreamContainer().getThumbnailVideoActionTitle() != null
                && getStreamContainer().getThumbnailVideoActionTitle().length() > 0) {
            getBinding().aacThumbnailActionLink.setText(getStreamContainer().getThumbnailVideoActionTitle());
            getBinding().aacThumbnailActionLink.setContentDescription(getStreamContainer().getThumbnailVideoActionTitle());
        }
        // The action link is shown only when the media source is non-empty.
        getBinding().aacThumbnailActionLink.setVisibility(
                props.getSrc().length() != 0 ? View.VISIBLE : View.GONE);
        // Runs after both label assignments, so the action link always ends up with the generic
        // video accessible description rather than its label text.
        getBinding().aacThumbnailActionLink.setContentDescription(getContext().getString(R.string.thumbnail_video_accessible_description));

        // The lambda reads props at click time, so it dispatches the attributes current at that
        // moment.
        View.OnClickListener onClickListener = v -> {
            getDispatch().dispatch(new ActionEvent("click", this, props.getAttributes()));
        };

        getBinding().contentLayout.setOnClickListener(onClickListener);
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


        getBinding().iconImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_thumbnail_video_placeholder));
        getBinding().iconImage.setColorFilter(theme.getIconColor(ComponentType.mediaBanner), PorterDuff.Mode.SRC_IN);
        // The badge uses the mediaControl icon colour, while the placeholder above uses the
        // mediaBanner colour.
        getBinding().badgeImage.setColorFilter(theme.getIconColor(ComponentType.mediaControl), PorterDuff.Mode.SRC_IN);

        Drawable playIcon = ContextCompat.getDrawable(getContext(), R.drawable.bg_thumbnail_play_button);
        // If the drawable can't be loaded, the play button keeps its existing background.
        if (playIcon != null) {
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the theme's
            // mediaControl background.
            playIcon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    theme.getBackgroundColor(BackgroundColorName.mediaControl), BlendModeCompat.SRC_IN));
            getBinding().actionImage.setBackground(playIcon);
        }

        // Only checks whether a mediaThumb border entry exists. The stroke colour comes from
        // getBorderColor.
        Map<String, Color> borderTypeTheme =
                theme.getTheme().getColors().get("border");
        Color borderTypeWidthNamed =
                borderTypeTheme != null ? borderTypeTheme.get("mediaThumb") : null;

        int borderColor = theme.getBorderColor(BorderColorName.mediaThumb);
        int radius = (int) theme.getBorderRadius(ButtonVariantStyle.mediaThumb);

        int dividerBackgroundColor = theme.getBackgroundColor(BackgroundColorName.mediaThumbnail);
        GradientDrawable drawable = new GradientDrawable();

        // Resets padding and stroke so a theme without a border entry clears an earlier border.
        getBinding().avatarImage.setContentPadding(0, 0, 0, 0);
        getBinding().avatarImage.setPadding(0, 0, 0, 0);
        getBinding().avatarImage.setStrokeWidth(0);

        if (borderTypeWidthNamed != null) {
            drawable.setStroke(2, borderColor);
            getBinding().avatarImage.setStrokeColor(ColorStateList.valueOf(borderColor));
            // The stroke is 2 px. The padding keeps the image inside it on every side except the
            // right.
            getBinding().avatarImage.setPadding(2, 2, 0, 2);
            getBinding().avatarImage.setStrokeWidth(2);
        }

        GradientDrawable dw = new GradientDrawable();
        int backgroundColor = theme.getBackgroundColor(BackgroundColorName.media);
        dw.setColor(backgroundColor);
        getBinding().avatarImage.setBackground(dw);

        // Corners and divider radius are set only for a positive radius. At 0, the image keeps its
        // existing shape model and the divider keeps square corners.
        if (radius > 0) {
            getBinding().avatarImage.setShapeAppearanceModel(
                            getBinding().avatarImage.getShapeAppearanceModel()
                                    .toBuilder()
                                    .setTopLeftCorner(0, radius)
                                    .setBottomLeftCorner(0, radius)
                                    .build());
            drawable.setCornerRadius(radius);
        }
        drawable.setColor(dividerBackgroundColor);
        getBinding().divider.setBackground(drawable);

        // A single-colour setColorFilter uses SRC_ATOP, so the overlay tints whatever bitmap is
        // later loaded into this view.
        getBinding().avatarImage.setColorFilter(theme.getOverlayColor(MediaPart.mediaBanner));
    }

    @Override
    public void componentDidRender(@NonNull View rootView) {
        super.componentDidRender(rootView);
        // Loading starts here, after render, when the image view may already have a measured size.
        // If it hasn't, the placeholder branch runs instead.
        renderThumbnail();
    }

    @NonNull
    @Override
    public View getContainerView() {
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onAttributesUpdate(@NonNull ComponentAttributes newAttributes) {
        // Props come from the attributes passed in. The text and click handler are refreshed
        // before the thumbnail is reloaded.
        props = new MediaAttributes(newAttributes);
        renderVideo();
        renderThumbnail();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before render, applyTheme and componentDidRender, since all of them dereference
        // the binding.
        binding = CardItemBinding.inflate(getLayoutInflater());
    }

    @Override
    public View render() {
        // Thumbnail loading is left to componentDidRender and onAttributesUpdate.
        renderVideo();
        return getContainerView();
    }
}
