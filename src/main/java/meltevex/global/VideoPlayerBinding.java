/*
 * View binding for a video player layout. inflate builds it, and bind finds a media3 PlayerView, a
 * loading ProgressBar and an ImageButton by ID, wrapping them with the FrameLayout root. A missing
 * child ends bind with a NullPointerException naming that resource.
 */
package meltevex.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final ProgressBar loadingIndicator;

    /**
     * Filled from the view found under IdResources.CONTROL_BUTTON, which the constructor receives
     * as controlButton.
     */
    @NonNull
    public final ImageButton accCloseVideoPlayer;

    private VideoPlayerBinding(@NonNull FrameLayout rootLayout, @NonNull PlayerView playerView,
                               @NonNull ProgressBar loadingIndicator, @NonNull ImageButton controlButton) {
        this.rootLayout = rootLayout;
        this.playerView = playerView;
        this.loadingIndicator = loadingIndicator;
        this.accCloseVideoPlayer = controlButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the inflated root gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.VIDEO_PLAYER, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. For instance, with the player view present but no
        // loading indicator, id is IdResources.LOADING_INDICATOR at the throw.
        int id;
        missingId:
        {
            id = IdResources.PLAYER_VIEW;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }
            id = IdResources.LOADING_INDICATOR;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }
            id = IdResources.CONTROL_BUTTON;
            ImageButton controlButton = ViewBindings.findChildViewById(rootView, id);
            if (controlButton == null) {
                break missingId;
            }

            // The layout's root must be a FrameLayout for this cast to succeed.
            return new VideoPlayerBinding((FrameLayout) rootView, playerView, loadingIndicator, controlButton);
        }
        // Reached only after a break, so id is the first missing view's ID.
        String resourceId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceId));
    }
}
