package res;

/**
 * Layouts that the code of this project reads through this holder, under the names it uses. Each
 * value is the generated R's own, so the ints stay compile-time constants.
 */
public final class LayoutResources {
    public static final int actionCardsLayout = R.layout.action_cards_layout;
    public static final int cardMedia = R.layout.card_media;
    public static final int cardSpinner = R.layout.card_spinner;
    public static final int commaList = R.layout.comma_list;
    public static final int dropdownOption = R.layout.dropdown_option;
    public static final int dropdownOptionStacked = R.layout.dropdown_option_stacked;
    public static final int dropdownValue = R.layout.dropdown_value;
    public static final int fragmentContainer = R.layout.fragment_container;
    public static final int imageCard = R.layout.image_card;
    public static final int list = R.layout.list;
    public static final int listItem = R.layout.list_entry;
    public static final int listViewLayout = R.layout.list_view_layout;
    public static final int settingsRow = R.layout.settings_row;
    public static final int spinnerRow = R.layout.spinner_row;
    public static final int textRow = R.layout.text_row;
    public static final int toolbarFeed = R.layout.toolbar_feed;

    private LayoutResources() {
    }
}
