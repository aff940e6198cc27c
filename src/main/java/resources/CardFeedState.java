package resources;

/**
 * Strings that the code of this project reads through this holder, under the names it uses. Each
 * value is the generated R's own, so the ints stay compile-time constants.
 */
public final class CardFeedState {
    public static final int cardAccessibleDescription = R.string.card_accessible_description;

    private CardFeedState() {
    }
}
