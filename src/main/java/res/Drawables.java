package res;

/**
 * Drawables that the code of this project reads through this holder, under the names it uses. Each
 * value is the generated R's own, so the ints stay compile-time constants.
 */
public final class Drawables {
    public static final int loadingIndicator = R.drawable.loading_indicator;

    private Drawables() {
    }
}
