/*
 * Card component for a video banner. It shows a Picasso-loaded thumbnail with a play button, tints
 * the thumbnail with the theme's overlay colour once the thumbnail loads, and dispatches a "click"
 * ActionEvent from the media container. applyTheme stores the overlay colour in tintColor, and the
 * load's success callback reads it later. If a load succeeds before theming runs, tintColor is
 * still 0. The binding comes from onCreate, which every other method depends on through
 * getBinding.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.BackgroundColorName;
import app.style.model.ComponentType;
import app.style.model.MediaPart;
import app.style.model.ThemeStyler;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.torradex.actioncards.renderer.components.attributes.AltText;
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes;

import com.squareup.picasso.Callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import meltevex.global.ShapeableImageBinding;

import events.ActionEvent;

import resources.DrawableResources;
import resources.StringResources;

/**
 * Render function, props types, and bindings for the banner video.
 * Shows a play button over the thumbnail image once the thumbnail has loaded.
 * renderThumbnail function loads thumbnail URL to image view
 */
@Keep
public final class BannerVideo extends Component {
    private ShapeableImageBinding _binding;
    private MediaAttributes props;
    private Function0<Unit> onStartRender;
    private Function0<Unit> onFinishRender;
    /**
     * Holds the theme's overlay colour, which stays 0 until applyTheme runs.
     */
    private int tintColor;

    public BannerVideo(ComponentAttributes attributes) {
        super(attributes);
        this.props = new MediaAttributes(this.getAttributes());
        this.onStartRender = (Function0) NoOpStartRender.INSTANCE;
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        // With this constructor both render callbacks remain do-nothing objects.
        this.onFinishRender = (Function0) NoOpFinishRender.INSTANCE;
    }

    public BannerVideo(ComponentAttributes attributes, Function0<Unit> onStartRenderMethod, Function0<Unit> onFinishRenderMethod) {
        super(attributes);
        this.props = new MediaAttributes(this.getAttributes());
        this.onStartRender = (Function0) NoOpStartRender.INSTANCE;
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        Intrinsics.checkNotNullParameter(onStartRenderMethod, "onStartRenderMethod");
        Intrinsics.checkNotNullParameter(onFinishRenderMethod, "onFinishRenderMethod");
        this.onFinishRender = (Function0) NoOpFinishRender.INSTANCE;
        this.onStartRender = onStartRenderMethod;
        // These replace the defaults assigned above.
        this.onFinishRender = onFinishRenderMethod;
    }

    private ShapeableImageBinding getBinding() {
        ShapeableImageBinding binding = this._binding;
        // Throws if onCreate has not yet inflated the binding.
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    private void assignClickHandler() {
        // The listener covers the whole media container, and setting it again replaces the earlier
        // one. It reads this.props at click time.
        this.getBinding().mediaContainer.setOnClickListener(view -> {
            this.getDispatch().dispatch(new ActionEvent("click", this, this.props.getAttributes()));
        });
    }

    private void renderThumbnail() {
        CharSequence thumbnailSrc;
        boolean hasAltText;
        // With a blank URL nothing is loaded, neither callback fires, and both play button views
        // are set to GONE.
        if (!StringsKt.isBlank(props.getThumbnailSrc())) {
            onStartRender.invoke();
            getPicasso().load(props.getThumbnailSrc()).noFade().fit().centerCrop().into(getBinding().thumbnail, new Callback() {
                @Override
                public void onError(Exception e) {
                    Intrinsics.checkNotNullParameter(e, "e");
                    // On error the play button visibility and the thumbnail tint are left
                    // unchanged.
                    onFinishRender.invoke();
                }

                @Override
                public void onSuccess() {
                    // The play button is shown only after a successful load.
                    getBinding().playButtonBackground.setVisibility(View.VISIBLE);
                    getBinding().playButtonIcon.setVisibility(View.VISIBLE);
                    // ImageView.setColorFilter(int) applies the colour with SRC_ATOP, laying the
                    // overlay colour over the image's pixels.
                    getBinding().thumbnail.setColorFilter(tintColor);
                    // Finish runs after the views are updated, so a listener observes the final
                    // state.
                    onFinishRender.invoke();
                }
            });
        } else {
            getBinding().playButtonBackground.setVisibility(View.GONE);
            getBinding().playButtonIcon.setVisibility(View.GONE);
        }

        AltText altText = props.getAltText();
        // A missing alt text or a null alt string is treated as empty.
        if (altText == null || (thumbnailSrc = altText.getThumbnailSrc()) == null) {
            thumbnailSrc = "";
        }

        View thumbnailView = getBinding().thumbnail;
        // For example, the alt text "Product demo" becomes the description, while "" falls back to
        // the string resource.
        if (thumbnailSrc.length() > 0) {
            hasAltText = true;
        } else {
            hasAltText = false;
        }

        CharSequence contentDescription;
        if (!hasAltText) {
            contentDescription = getContext().getString(StringResources.fallbackDescription);
        } else {
            contentDescription = thumbnailSrc;
        }

        thumbnailView.setContentDescription(contentDescription);
    }

    @Override
    public void applyTheme(ThemeStyler theme) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        super.applyTheme(theme);
        getBinding().placeholderIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.placeholderVideo));
        getBinding().placeholderIcon.setColorFilter(theme.getIconColor(ComponentType.mediaBanner), PorterDuff.Mode.SRC_IN);
        // The play icon itself is tinted with the media-control icon colour, separately from the
        // background drawable set below.
        getBinding().playButtonIcon.setColorFilter(theme.getIconColor(ComponentType.mediaControl), PorterDuff.Mode.SRC_IN);
        getBinding().mediaContainer.setBackgroundColor(theme.getBackgroundColor(BackgroundColorName.media));
        Drawable playIcon = ContextCompat.getDrawable(getContext(), DrawableResources.playButton);

        // Only stored here. It reaches the thumbnail in the load's success callback.
        tintColor = theme.getOverlayColor(MediaPart.mediaBanner);
        // ContextCompat.getDrawable may return null, in which case the play button background is
        // left unset.
        if (playIcon != null) {
            // SRC_IN recolours the play-button drawable's shape with the theme's media-control
            // background colour.
            playIcon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.getBackgroundColor(BackgroundColorName.mediaControl), BlendModeCompat.SRC_IN));
            getBinding().playButtonBackground.setBackground(playIcon);
        }
    }

    @Override
    public void componentDidRender(View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        super.componentDidRender(rootView);
        // Each call starts a fresh thumbnail load with the current props.
        this.renderThumbnail();
    }

    @Override
    public View getContainerView() {
        ConstraintLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    public final MediaAttributes getProps() {
        return this.props;
    }

    @Override
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        Intrinsics.checkNotNullParameter(newAttributes, "newAttributes");
        this.props = new MediaAttributes(newAttributes);
        // The click listener is reattached and the thumbnail is reloaded for the new props.
        this.assignClickHandler();
        this.renderThumbnail();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this._binding = ShapeableImageBinding.inflate(this.getLayoutInflater());
    }

    @Override
    public View render() {
        // Only the click handler is set here. The thumbnail is loaded later, in
        // componentDidRender.
        this.assignClickHandler();
        return this.getContainerView();
    }

    public final void setProps(MediaAttributes props) {
        Intrinsics.checkNotNullParameter(props, "<set-?>");
        this.props = props;
    }

    static final class NoOpFinishRender extends Lambda implements Function0 {
        public static final NoOpFinishRender INSTANCE = new NoOpFinishRender();

        NoOpFinishRender() {
            super(0);
        }

        public final void doNothing() {
        }

        @Override
        public Object invoke() {
            this.doNothing();
            return Unit.INSTANCE;
        }
    }

    static final class NoOpStartRender extends Lambda implements Function0 {
        public static final NoOpStartRender INSTANCE = new NoOpStartRender();

        NoOpStartRender() {
            super(0);
        }

        public final void doNothing() {
        }

        @Override
        public Object invoke() {
            this.doNothing();
            return Unit.INSTANCE;
        }
    }
}
