/*
 * Plays a video inline in a card. Before playback it shows a still state: either a loaded
 * thumbnail with a play button, or a fallback tile with a video icon. Tapping either one swaps to
 * the video view. hasThumbnail chooses which still state is used and is recomputed on each
 * attributes update. onCreate inflates the binding and wires the listeners. componentDidRender and
 * onAttributesUpdate load the thumbnail and set the video path. Tapping the video toggles pause
 * and play, while completion or reappearing returns to the still state. Playback start and
 * completion are dispatched as "videoPlayed" and "videoCompleted" action events.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.BackgroundColorName;
import app.style.model.BorderColorName;
import app.style.model.ButtonVariantStyle;
import app.style.model.ComponentType;
import app.style.model.MediaPart;
import app.style.model.ThemeStyler;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.URLUtil;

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

import kotlin.text.StringsKt;

import meltevex.global.CardMediaBinding;

import events.ActionEvent;

import logging.Logger;

import resources.DrawableResources;
import resources.StringResources;

import kotlin.jvm.functions.Function0;

@Keep
public final class InlineVideo extends Component {
    /**
     * Chooses between the thumbnail-with-play-button state and the fallback tile. The visibility
     * helpers read it so they touch only the views of the active state.
     */
    private boolean hasThumbnail;
    /**
     * Set by the field initializer before the constructor body runs, so it is ready when
     * hasOwnThumbnail reads it.
     */
    private MediaAttributes props = new MediaAttributes(this.getAttributes());
    private Function0<Unit> onStartRender;
    private Function0<Unit> onFinishRender;
    private CardMediaBinding _binding;

    public InlineVideo(ComponentAttributes attributes) {
        super(attributes);
        this.hasThumbnail = hasOwnThumbnail(this.props);
        this.onStartRender = InlineVideoDefaultStartAction.INSTANCE;
        this.onFinishRender = InlineVideoDefaultFinishAction.INSTANCE;
    }

    public InlineVideo(ComponentAttributes attributes, Function0<Unit> onStartRenderMethod, Function0<Unit> onFinishRenderMethod) {
        // Chains to the one-argument constructor, so the default no-op actions are set first and
        // then replaced.
        this(attributes);
        this.onStartRender = onStartRenderMethod;
        this.onFinishRender = onFinishRenderMethod;
    }

    /**
     * Computed at construction and again on each attributes update. It is true only when the
     * thumbnail differs from the video source and is non-empty. For example, a thumbnail equal to
     * src gives false, so the fallback tile is used. The thumbnail source must be non-null here.
     */
    private static boolean hasOwnThumbnail(MediaAttributes props) {
        return !Intrinsics.areEqual(props.getThumbnailSrc(), props.getSrc()) && props.getThumbnailSrc().length() > 0;
    }

    public final MediaAttributes getProps() {
        return this.props;
    }

    public final void setProps(MediaAttributes props) {
        this.props = props;
    }

    private final CardMediaBinding getBinding() {
        CardMediaBinding binding = this._binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    private final void stopPlayingVideo() {

        // Returns to the still state. With no own thumbnail, the fallback tile is shown and the
        // play button stays as it was. Otherwise the play button comes back over the thumbnail.
        this.setVideoViewVisibility(false);
        this.setThumbnailVisibility(true);
        if (!this.hasThumbnail) {
            this.setThumbnailFallbackVisibility(true);
        } else {
            this.setPlayButtonVisibility(true);
        }

        this.getBinding().aacInlineVideoView.pause();

    }

    private final void startPlayingVideo() {
        // Dispatched before playback starts, and again on every tap of the thumbnail or the
        // fallback tile.
        this.getDispatch().dispatch(new ActionEvent("videoPlayed", this, this.props.getAttributes()));

        this.setVideoViewVisibility(true);
        this.setPlayButtonVisibility(false);
        this.setThumbnailVisibility(false);
        this.setThumbnailFallbackVisibility(false);

        this.getBinding().aacInlineVideoView.start();

        // If the video is not yet playing right after start, for example while it is still
        // preparing, the progress bar is shown. Only onVideoPrepared hides it again.
        if (!this.getBinding().aacInlineVideoView.isPlaying()) {

            this.getBinding().progressBar.show();

        }

    }

    /**
     * The play button is visible while paused and hidden while playing. No action event is
     * dispatched here, unlike startPlayingVideo.
     */
    private final void toggleVideo() {
        boolean hasPaused;
        if (this.getBinding().aacInlineVideoView.isPlaying()) {

            this.getBinding().aacInlineVideoView.pause();
            hasPaused = true;
        } else {

            this.getBinding().aacInlineVideoView.start();
            hasPaused = false;
        }

        this.setPlayButtonVisibility(hasPaused);

    }

    private final void videoCompleted() {

        // The completion event is sent before the view returns to the still state.
        this.getDispatch().dispatch(new ActionEvent("videoCompleted", this, this.props.getAttributes()));

        this.stopPlayingVideo();

    }

    /**
     * Called from onCreate and again on each attributes update. Each setter replaces the earlier
     * listener, so repeated calls do not stack handlers.
     */
    private final void assignClickHandler() {
        this.getBinding().aacInlineVideoView.setOnPreparedListener(player -> onVideoPrepared(this, player));
        this.getBinding().aacInlineImage.setOnClickListener(view -> onThumbnailClick(this, view));
        this.getBinding().aacInlineThumbnailFallback.setOnClickListener(view -> onThumbnailFallbackClick(this, view));
        this.getBinding().aacInlineVideoView.setOnClickListener(view -> onVideoViewClick(this, view));
        this.getBinding().aacInlineVideoView.setOnCompletionListener(player -> onVideoCompletion(this, player));
    }

    private final void setThumbnailVisibility(boolean isVisible) {
        // Does nothing when there is no own thumbnail, so the hidden image view stays hidden.
        if (this.hasThumbnail) {
            View thumbnail = this.getBinding().aacInlineImage;
            thumbnail.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    private final void setThumbnailFallbackVisibility(boolean isVisible) {
        // The fallback tile and its icon always change together, and only when there is no own
        // thumbnail.
        if (!this.hasThumbnail) {
            View view = this.getBinding().aacInlineThumbnailFallback;
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            view = this.getBinding().aacInlineMediaIcon;
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    private final void setPlayButtonVisibility(boolean isVisible) {
        // The button background and its icon are toggled as a pair.
        View view = this.getBinding().aacInlinePlayButton;
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        view = this.getBinding().aacInlinePlayIcon;
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private final void setVideoViewVisibility(boolean isVisible) {
        View videoView = this.getBinding().aacInlineVideoView;
        videoView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private final void renderThumbnail() {
        // Loading depends only on a non-blank source. A thumbnail equal to src is still loaded,
        // into an image view that is hidden below.
        if (!StringsKt.isBlank(this.props.getThumbnailSrc())) {
            this.onStartRender.invoke();
            this.getPicasso().load(this.props.getThumbnailSrc()).fit().centerCrop().into(this.getBinding().aacInlineImage, new Callback() {
                @Override
                public void onSuccess() {
                    InlineVideo.this.onFinishRender.invoke();
                }

                @Override
                public void onError(Exception e) {
                    // The finish callback runs on error too, so each start callback is paired with
                    // a finish.
                    InlineVideo.this.onFinishRender.invoke();
                }
            });
        }

        // Views are set directly, not through the helpers, because the helpers skip the views of
        // the inactive state, and here both sides must be set.
        if (this.hasThumbnail) {

            View thumbnail = this.getBinding().aacInlineImage;
            thumbnail.setVisibility(View.VISIBLE);

            View view = this.getBinding().aacInlineThumbnailFallback;
            view.setVisibility(View.GONE);
            view = this.getBinding().aacInlineMediaIcon;
            view.setVisibility(View.GONE);
            this.setPlayButtonVisibility(true);
        } else {
            View view = this.getBinding().aacInlineImage;
            view.setVisibility(View.GONE);
            view = this.getBinding().aacInlineThumbnailFallback;
            view.setVisibility(View.VISIBLE);
            view = this.getBinding().aacInlineMediaIcon;
            view.setVisibility(View.VISIBLE);
            this.setPlayButtonVisibility(false);
        }

        // An empty or missing alt text falls back to the generic video description string.
        CharSequence description = null;
        AltText altText = this.props.getAltText();
        if (altText != null) {
            description = altText.getThumbnailSrc();
        }
        if (description == null) {
            description = "";
        }
        this.getBinding().aacInlineImage.setContentDescription(description.length() > 0 ? description : this.getContext().getString(StringResources.videoDescription));
        // If the URL is invalid, no video path is set and the frame is not clipped, but the still
        // state above is already shown.
        if (!URLUtil.isValidUrl(this.props.getSrc())) {
            return;
        }
        this.getBinding().aacInlineVideoView.setVideoPath(this.props.getSrc());
        // Clips playback to the rounded outline of the transparent background set in applyTheme.
        this.getBinding().mediaFrame.setClipToOutline(true);
    }

    @Override
    public void applyTheme(ThemeStyler theme) {
        super.applyTheme(theme);

        this.getBinding().aacInlineMediaIcon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), DrawableResources.videoIcon));
        this.getBinding().aacInlineMediaIcon.setColorFilter(theme.getIconColor(ComponentType.mediaBanner), PorterDuff.Mode.SRC_IN);

        // The play icon uses the media-control icon color, while the fallback icon above uses the
        // media-banner color.
        this.getBinding().aacInlinePlayIcon.setColorFilter(theme.getIconColor(ComponentType.mediaControl), PorterDuff.Mode.SRC_IN);
        Drawable playBackground = ContextCompat.getDrawable(this.getContext(), DrawableResources.playButtonBackground);
        if (playBackground != null) {
            // Tints the play button background with the media-control background color. If the
            // drawable is missing, the button keeps its existing background.
            playBackground.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.getBackgroundColor(BackgroundColorName.mediaControl), BlendModeCompat.SRC_IN));
            this.getBinding().aacInlinePlayButton.setBackground(playBackground);
        }

        int borderColor = theme.getBorderColor(BorderColorName.media);
        // Truncated to an int, and then shared by the frame, the fallback tile and the thumbnail.
        int borderRadius = (int) theme.getBorderRadius(ButtonVariantStyle.media);
        int mediaBackgroundColor = theme.getBackgroundColor(BackgroundColorName.media);

        // The fill is transparent (0). This drawable exists only to give the frame a rounded
        // outline for clipping.
        GradientDrawable roundedCorners = new GradientDrawable();
        roundedCorners.setCornerRadius(borderRadius);
        roundedCorners.setColor(0);
        this.getBinding().mediaFrame.setBackground(roundedCorners);

        GradientDrawable roundedCornersForFallback = new GradientDrawable();
        roundedCornersForFallback.setCornerRadius((float) borderRadius);
        roundedCornersForFallback.setColor(mediaBackgroundColor);
        // The stroke width is 3 raw pixels, not density-independent units.
        roundedCornersForFallback.setStroke(3, borderColor);
        this.getBinding().aacInlineThumbnailFallback.setBackground(roundedCornersForFallback);

        this.getBinding().aacInlineImage.setShapeAppearanceModel(this.getBinding().aacInlineImage.getShapeAppearanceModel().toBuilder().setAllCorners(0, (float) borderRadius).build());
        this.getBinding().aacInlineImage.setStrokeColor(ColorStateList.valueOf(borderColor));
        // Overlays the thumbnail with the media-banner overlay color.
        this.getBinding().aacInlineImage.setColorFilter(theme.getOverlayColor(MediaPart.mediaBanner));

        // If building the background fails, the error is logged and the earlier styling stays in
        // place.
        try {
            GradientDrawable imageBackground = new GradientDrawable();
            imageBackground.setColor(theme.getBackgroundColor(BackgroundColorName.media));
            imageBackground.setCornerRadius((float) borderRadius);
            this.getBinding().aacInlineImage.setBackground(imageBackground);
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    @Override
    public void componentDidRender(View rootView) {
        super.componentDidRender(rootView);

        this.renderThumbnail();

    }

    @Override
    public View render() {

        // Listeners are wired in onCreate, and the thumbnail and path are set in
        // componentDidRender, so render only returns the root.
        View containerView = this.getContainerView();

        return containerView;
    }

    @Override
    public void onAttributesUpdate(ComponentAttributes newAttributes) {
        this.props = new MediaAttributes(newAttributes);
        // Recomputed before rendering, because renderThumbnail chooses the still state from it.
        this.hasThumbnail = hasOwnThumbnail(this.props);

        this.assignClickHandler();

        this.renderThumbnail();

    }

    @Override
    public void onCreate() {
        super.onCreate();

        this._binding = CardMediaBinding.inflate(this.getLayoutInflater());

        this.assignClickHandler();

    }

    @Override
    public View getContainerView() {
        ConstraintLayout root = this.getBinding().getRoot();
        return root;
    }

    @Override
    public void onReappear() {
        super.onReappear();

        // Coming back into view always resets to the still state and pauses the player.
        this.stopPlayingVideo();

    }

    private static final void onVideoPrepared(InlineVideo video, MediaPlayer player) {
        // Hides the progress bar that startPlayingVideo shows while playback has not begun.
        video.getBinding().progressBar.hide();
    }

    /**
     * Taps on the thumbnail and on the fallback tile both start playback.
     */
    private static final void onThumbnailClick(InlineVideo video, View view) {
        video.startPlayingVideo();
    }

    private static final void onThumbnailFallbackClick(InlineVideo video, View view) {
        video.startPlayingVideo();
    }

    /**
     * Taps on the video itself only pause or resume.
     */
    private static final void onVideoViewClick(InlineVideo video, View view) {
        video.toggleVideo();
    }

    private static final void onVideoCompletion(InlineVideo video, MediaPlayer player) {
        video.videoCompleted();
    }
}
