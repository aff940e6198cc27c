/*
 * Card component that shows a banner image loaded by Picasso from the thumbnail URL. It styles a
 * placeholder icon and the top corner shape from the theme, and dispatches a "click" ActionEvent
 * when the image is tapped. onCreate inflates the binding, and every other method reads it through
 * getBinding, so each of them needs onCreate to have run first. render attaches the click handler
 * and returns the root view. componentDidRender and onAttributesUpdate start the image load and
 * set the accessibility description. Optional start and finish callbacks surround each load so a
 * caller can track pending images.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.BackgroundColorName;
import app.style.model.ButtonVariantStyle;
import app.style.model.BorderWidthName;
import app.style.model.ComponentType;
import app.style.model.ThemeStyler;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.shape.ShapeAppearanceModel;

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
 * Render function, props types and bindings for the card banner image component.
 * It uses Picasso to asynchronously load the image from its url.
 * Calling dispatcher on click of the image.
 * The thumbnail's corner radius is derived from the theme's card border radius and border width.
 */
@Keep
public final class BannerImage extends Component {
    /**
     * Null until onCreate, and read only through getBinding.
     */
    private ShapeableImageBinding _binding;
    /**
     * Runs on both success and error, so each start call made for a non-blank URL is matched by
     * exactly one finish call.
     */
    private Function0<Unit> onFinishRender;
    private MediaAttributes props;
    private Function0<Unit> onStartRender;

    public BannerImage(ComponentAttributes attributes) {
        super(attributes);
        this.props = new MediaAttributes(this.getAttributes());
        // With this constructor both callbacks stay do-nothing objects.
        this.onStartRender = (Function0) NoOpStartRender.INSTANCE;
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        this.onFinishRender = (Function0) NoOpFinishRender.INSTANCE;
    }

    public BannerImage(ComponentAttributes attributes, Function0<Unit> onStartRenderMethod, Function0<Unit> onFinishRenderMethod) {
        super(attributes);
        this.props = new MediaAttributes(this.getAttributes());
        this.onStartRender = (Function0) NoOpStartRender.INSTANCE;
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        Intrinsics.checkNotNullParameter(onStartRenderMethod, "onStartRenderMethod");
        Intrinsics.checkNotNullParameter(onFinishRenderMethod, "onFinishRenderMethod");
        // The default is assigned and then replaced by the caller's callbacks on the following
        // lines.
        this.onFinishRender = (Function0) NoOpFinishRender.INSTANCE;
        this.onStartRender = onStartRenderMethod;
        this.onFinishRender = onFinishRenderMethod;
    }

    private ShapeableImageBinding getBinding() {
        ShapeableImageBinding binding = this._binding;
        // Throws if called before onCreate has inflated the binding.
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    private void renderThumbnail() {
        CharSequence thumbnailSrc;
        boolean imageLoadingError = false;
        // A blank URL (empty or whitespace only) skips the load entirely. Neither callback fires,
        // and the placeholder's visibility is left as it was.
        if (!StringsKt.isBlank(props.getThumbnailSrc())) {
            onStartRender.invoke();

            // noFade turns off Picasso's fade-in, and fit with centerCrop scales the image to the
            // view's bounds and crops the overflow.
            getPicasso().load(props.getThumbnailSrc()).noFade().fit().centerCrop().into(getBinding().thumbnail, new Callback() {
                @Override
                public void onError(Exception e) {
                    Intrinsics.checkNotNullParameter(e, "e");
                    onFinishRender.invoke();
                    // On failure the placeholder icon is shown.
                    getBinding().placeholderIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess() {
                    onFinishRender.invoke();
                    // INVISIBLE hides the placeholder but keeps its space in the layout.
                    getBinding().placeholderIcon.setVisibility(View.INVISIBLE);
                }
            });
        }

        AltText altText = props.getAltText();
        // A missing alt text and a null alt string both become empty, so the checks below only
        // need to look at the length.
        if (altText == null || (thumbnailSrc = altText.getThumbnailSrc()) == null) {
            thumbnailSrc = "";
        }

        View thumbnailView = getBinding().thumbnail;
        if (thumbnailSrc.length() != 0) {
            // The flag is true exactly when the alt text is non-empty. For example, "Sunset"
            // becomes the description, while "" falls back to the generic string resource.
            imageLoadingError = true;
        }

        if (!imageLoadingError) {
            thumbnailSrc = getContext().getString(StringResources.accessibleDescription);
            Intrinsics.checkNotNullExpressionValue(thumbnailSrc, "context.getString(R.stri\u2026e_accessible_description)");
        }

        thumbnailView.setContentDescription(thumbnailSrc);
        // A new delegate is set on each render, and it reports the view to accessibility services
        // with the class name ImageView.
        getBinding().thumbnail.setAccessibilityDelegate(new BannerImage.ImageAccessibilityDelegate());
    }

    @Override
    public void applyTheme(ThemeStyler theme) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        // The base theming runs first, and the component-specific styling is layered on top.
        super.applyTheme(theme);
        getBinding().placeholderIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.placeholderImage));
        getBinding().placeholderIcon.setColorFilter(theme.getIconColor(ComponentType.mediaBanner), PorterDuff.Mode.SRC_IN);
        getBinding().mediaContainer.setBackgroundColor(theme.getBackgroundColor(BackgroundColorName.media));

        // The thumbnail is inset by half the card border width and its radius reduced by the same amount.
        int borderWidth =  (int) theme.getBorderWidth(BorderWidthName.card)/2;
        // The radius shrinks by the inset. For example, a card radius of 16 with an inset of 2
        // gives corners of 14.
        float radius = (float) theme.getBorderRadius(ButtonVariantStyle.card) - borderWidth;
        // Only the top corners are set, and the bottom corners keep the sizes already in the shape
        // model.
        ShapeAppearanceModel shape = getBinding().thumbnail.getShapeAppearanceModel()
                .toBuilder()
                .setTopLeftCornerSize(radius)
                .setTopRightCornerSize(radius)
                .build();

        Intrinsics.checkNotNullExpressionValue(shape, "binding.aacBannerMediaTh\u2026ze(radius)\n      .build()");

        // The top and sides are inset by half the border width, and the bottom padding stays 0.
        getBinding().thumbnail.setPadding(borderWidth, borderWidth, borderWidth, 0);
        getBinding().thumbnail.setShapeAppearanceModel(shape);
    }

    @Override
    public void componentDidRender(View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        super.componentDidRender(rootView);
        // Each call starts a new image load and resets the content description.
        renderThumbnail();
    }

    @Override
    public View getContainerView() {
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    public final MediaAttributes getProps() {
        return this.props;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        getBinding().getRoot().invalidate();
    }

    @Override
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        Intrinsics.checkNotNullParameter(newAttributes, "newAttributes");
        // Props are replaced as a whole and the image is reloaded. The click listener from render
        // needs no update because it reads the props field at click time.
        props = new MediaAttributes(newAttributes);
        renderThumbnail();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this._binding = ShapeableImageBinding.inflate(this.getLayoutInflater());
    }

    @Override
    public View render() {
        getBinding().thumbnail.setOnClickListener(view -> {
            // Reads props when the click happens, so it sees the latest attributes.
            getDispatch().dispatch(new ActionEvent("click", this, props.getAttributes()));
        });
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

    /**
     * The constructor is package-private, so instances are created only inside this package.
     */
    public static final class ImageAccessibilityDelegate extends View.AccessibilityDelegate {
        ImageAccessibilityDelegate() {
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            Intrinsics.checkNotNullParameter(host, "host");
            Intrinsics.checkNotNullParameter(info, "info");
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName("ImageView");
        }
    }
}
