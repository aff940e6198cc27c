package res;

/**
 * The AACToastActionView styleable that the code of this project reads through this holder,
 * under the names it uses. Each value is the generated R's own.
 */
public final class Styleable {
    public static final int[] AACToastActionView = R.styleable.AACToastActionView;
    public static final int AACToastActionView_actionText = R.styleable.AACToastActionView_actionText;
    public static final int AACToastActionView_infoText = R.styleable.AACToastActionView_infoText;
    public static final int AACToastActionView_style = R.styleable.AACToastActionView_style;

    private Styleable() {
    }
}
