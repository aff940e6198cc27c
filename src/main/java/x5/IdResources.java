package x5;

/**
 * View ids that the code of this project reads through this holder, under the names it uses. Each
 * value is the generated R's own, so the ints stay compile-time constants.
 */
public final class IdResources {
    public static final int aacStepperContainer = com.torradex.actioncards.R.id.aacStepperContainer;

    private IdResources() {
    }
}
