package resources;

/**
 * Strings that the code of this project reads through this holder, under the names it uses. Each
 * value is the generated R's own, so the ints stay compile-time constants.
 */
public final class StringResources {
    public static final int accessibleDescription = R.string.image_accessible_description;
    public static final int fallbackDescription = R.string.video_accessible_description;
    public static final int imageDescription = R.string.image_accessible_description;
    public static final int videoDescription = R.string.video_accessible_description;

    private StringResources() {
    }
}
