package resources;

/**
 * Drawables that the code of this project reads through this holder, under the names it uses. Each
 * value is the generated R's own, so the ints stay compile-time constants.
 */
public final class DrawableResources {
    public static final int actionBackground = R.drawable.action_background;
    public static final int imageIcon = R.drawable.ic_thumbnail_image_placeholder;
    public static final int placeholderImage = R.drawable.ic_thumbnail_image_placeholder;
    public static final int placeholderVideo = R.drawable.ic_thumbnail_video_placeholder;
    public static final int playButton = R.drawable.bg_thumbnail_play_button;
    public static final int playButtonBackground = R.drawable.bg_thumbnail_play_button;
    public static final int videoIcon = R.drawable.ic_thumbnail_video_placeholder;

    private DrawableResources() {
    }
}
