package drawables;

/**
 * Drawables that the code of this project reads through this holder, under the names it uses. Each
 * value is the generated R's own, so the ints stay compile-time constants.
 */
public final class DrawableIds {
    public static final int dismissIcon = com.torradex.actioncards.R.drawable.dismiss;
    public static final int snoozeIcon = com.torradex.actioncards.R.drawable.snooze;

    private DrawableIds() {
    }
}
