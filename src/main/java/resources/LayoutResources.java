/*
 * Holds layout ids as public static final int fields, named in camel or upper-case style after the
 * snake-case layout they copy, such as actionCardItem for action_card_item and EMPTY_STATE for
 * empty_state.
 */
package resources;

/**
 * Layouts that the code of this project reads through this holder, under the names it uses. Each
 * value is the generated R's own, so the ints stay compile-time constants.
 */
public final class LayoutResources {
    public static final int actionCardItem = R.layout.action_card_item;
    public static final int cardItem = R.layout.card_item;
    public static final int constraintText = R.layout.constraint_text;
    public static final int datePickerDropdown = R.layout.date_picker_dropdown;
    /**
     * datePickerTextItem and dropdownItem both hold R.layout.dropdown_option, the same value as
     * res.LayoutResources.dropdownOption. They inflate the same layout, and a comparison cannot
     * tell them apart.
     */
    public static final int datePickerTextItem = R.layout.dropdown_option;
    public static final int dropdownItem = R.layout.dropdown_option;
    /**
     * Same value as res.LayoutResources.dropdownOptionStacked.
     */
    public static final int dropdownItemStacked = R.layout.dropdown_option_stacked;
    public static final int EMPTY_STATE = R.layout.empty_state;
    public static final int headerFooter = R.layout.header_footer;
    public static final int imageText = R.layout.image_text;
    public static final int inputField = R.layout.input_field;
    /**
     * R.layout.list_item, a different layout from res.LayoutResources.listItem, which holds
     * R.layout.list_entry.
     */
    public static final int LIST_ITEM = R.layout.list_item;
    public static final int PROGRESS_PANEL = R.layout.progress_panel;
    public static final int radioOptions = R.layout.radio_options;
    public static final int recyclerSwipeRefresh = R.layout.recycler_swipe_refresh;
    public static final int shapeableImage = R.layout.shapeable_image;
    public static final int singleRecycler = R.layout.single_recycler;
    public static final int singleText = R.layout.single_text;
    public static final int textOnly = R.layout.text_only;
    public static final int timePickerDropdown = R.layout.time_picker_dropdown;
    public static final int toast = R.layout.toast;
    public static final int toolbarImages = R.layout.toolbar_images;
    public static final int twoText = R.layout.two_text;
    public static final int VIDEO_PLAYER = R.layout.video_player;
    public static final int viewWithChild = R.layout.view_with_child;

    private LayoutResources() {
    }
}
