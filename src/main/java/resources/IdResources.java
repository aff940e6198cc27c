/*
 * Maps view ids to public static final int fields that the rest of the code reads in place of
 * R.id. Most fields share their id's name. The exceptions are the upper-case ones, such as
 * ACTION_ROW for actionRow, and the three radio option fields, so a search by id name can miss
 * them. Several values repeat ones in res.IdResources, and a value read from either class finds
 * the same view.
 */
package resources;

/**
 * View ids that the code of this project reads through this holder, under the names it uses. Each
 * value is the generated R's own, so the ints stay compile-time constants.
 */
public final class IdResources {
    /**
     * The upper-case fields spell a camel-case id in constant style: ACTION_ROW holds
     * R.id.actionRow, CONTENT_ROW holds R.id.contentRow and CONTROL_BUTTON holds
     * R.id.controlButton.
     */
    public static final int ACTION_ROW = R.id.actionRow;
    public static final int cardContent = R.id.cardContent;
    public static final int cardItemAction = R.id.cardItemAction;
    public static final int cardItemAvatar = R.id.cardItemAvatar;
    public static final int cardItemBadge = R.id.cardItemBadge;
    public static final int cardItemDivider = R.id.cardItemDivider;
    public static final int cardItemIcon = R.id.cardItemIcon;
    public static final int cardItemSpacer = R.id.cardItemSpacer;
    public static final int cardItemSubtitle = R.id.cardItemSubtitle;
    public static final int cardItemTime = R.id.cardItemTime;
    public static final int cardItemTitle = R.id.cardItemTitle;
    public static final int cardView = R.id.cardView;
    public static final int childView = R.id.childView;
    public static final int completionContainer = R.id.completionContainer;
    public static final int completionIcon = R.id.completionIcon;
    public static final int constraintTextContent = R.id.constraintTextContent;
    public static final int constraintTextFooter = R.id.constraintTextFooter;
    public static final int constraintTextTitle = R.id.constraintTextTitle;
    public static final int CONTENT_ROW = R.id.contentRow;
    public static final int CONTROL_BUTTON = R.id.controlButton;
    public static final int datePicker = R.id.datePicker;
    public static final int dismissButton = R.id.dismissButton;
    public static final int dropdownBorder = R.id.dropdownBorder;
    public static final int dropdownSpinner = R.id.dropdownSpinner;
    public static final int firstIcon = R.id.firstIcon;
    public static final int frameContentLayout = R.id.frameContentLayout;
    public static final int frameSubtitleText = R.id.frameSubtitleText;
    public static final int frameTitleText = R.id.frameTitleText;
    public static final int headerFooterContent = R.id.headerFooterContent;
    public static final int headerFooterFooter = R.id.headerFooterFooter;
    public static final int headerFooterHeader = R.id.headerFooterHeader;
    /**
     * Holds R.id.icon, the same value as res.IdResources.icon.
     */
    public static final int ICON = R.id.icon;
    public static final int iconLabelIcon = R.id.iconLabelIcon;
    public static final int iconLabelText = R.id.iconLabelText;
    public static final int imagesToolbar = R.id.imagesToolbar;
    public static final int imageTextDivider = R.id.imageTextDivider;
    public static final int imageTextFirstImage = R.id.imageTextFirstImage;
    public static final int imageTextFirstText = R.id.imageTextFirstText;
    public static final int imageTextInputField = R.id.imageTextInputField;
    public static final int imageTextSecondImage = R.id.imageTextSecondImage;
    public static final int imageTextSecondText = R.id.imageTextSecondText;
    public static final int imageTextThirdImage = R.id.imageTextThirdImage;
    public static final int inputFieldBottomDivider = R.id.inputFieldBottomDivider;
    public static final int inputFieldFocusIndicator = R.id.inputFieldFocusIndicator;
    public static final int inputFieldForm = R.id.inputFieldForm;
    public static final int inputFieldIcon = R.id.inputFieldIcon;
    public static final int inputFieldInput = R.id.inputFieldInput;
    public static final int inputFieldLabel = R.id.inputFieldLabel;
    public static final int inputFieldTopDivider = R.id.inputFieldTopDivider;
    /**
     * Holds R.id.label, as does res.IdResources.label.
     */
    public static final int LABEL = R.id.label;
    /**
     * Holds R.id.loadingIndicator, a different id from res.IdResources.loadingBar.
     */
    public static final int LOADING_INDICATOR = R.id.loadingIndicator;
    public static final int menuButton = R.id.menuButton;
    /**
     * optionLabel and optionTitle copy the same ids as the fields of those names in
     * res.IdResources.
     */
    public static final int optionLabel = R.id.optionLabel;
    public static final int optionTitle = R.id.optionTitle;
    /**
     * PLAYER_VIEW holds R.id.playerView, and the primary button and label constants below follow
     * the same upper-case pattern.
     */
    public static final int PLAYER_VIEW = R.id.playerView;
    public static final int PRIMARY_BUTTON = R.id.primaryButton;
    public static final int PRIMARY_LABEL = R.id.primaryLabel;
    /**
     * Same value as res.IdResources.progressBar.
     */
    public static final int PROGRESS_BAR = R.id.progressBar;
    /**
     * The first, second and third radio option fields read the ids notRelevant, tooOften and
     * other. Code that looks these up by field name must know that mapping.
     */
    public static final int radioFirstOption = R.id.notRelevant;
    public static final int radioOptionGroup = R.id.radioOptionGroup;
    public static final int radioOptionsLayout = R.id.radioOptionsLayout;
    public static final int radioOptionsTitle = R.id.radioOptionsTitle;
    public static final int radioOptionSummary = R.id.radioOptionSummary;
    public static final int radioSecondIcon = R.id.radioSecondIcon;
    public static final int radioSecondOption = R.id.tooOften;
    public static final int radioThirdOption = R.id.other;
    public static final int radioToolbar = R.id.radioToolbar;
    public static final int revealLayout = R.id.revealLayout;
    public static final int rootView = R.id.rootView;
    public static final int saveButton = R.id.saveButton;
    /**
     * SECONDARY_BUTTON and SECONDARY_LABEL pair with PRIMARY_BUTTON and PRIMARY_LABEL above,
     * holding R.id.secondaryButton and R.id.secondaryLabel.
     */
    public static final int SECONDARY_BUTTON = R.id.secondaryButton;
    public static final int SECONDARY_LABEL = R.id.secondaryLabel;
    public static final int shapeableFirstImage = R.id.shapeableFirstImage;
    public static final int shapeableFourthImage = R.id.shapeableFourthImage;
    public static final int shapeableThirdImage = R.id.shapeableThirdImage;
    public static final int shapedImage = R.id.shapedImage;
    public static final int singleTextView = R.id.singleTextView;
    public static final int swipeRefreshRecyclerView = R.id.swipeRefreshRecyclerView;
    public static final int textInputBorder = R.id.textInputBorder;
    public static final int textOnlyView = R.id.textOnlyView;
    public static final int timePickerView = R.id.timePickerView;
    public static final int toastActionView = R.id.toastActionView;
    public static final int toastContentLayout = R.id.toastContentLayout;
    public static final int toastMessageText = R.id.toastMessageText;
    public static final int toastSecondIcon = R.id.toastSecondIcon;
    public static final int toastTitleText = R.id.toastTitleText;
    public static final int toastToolbar = R.id.toastToolbar;
    public static final int toolbarFourthImage = R.id.toolbarFourthImage;
    public static final int toolbarSecondImage = R.id.toolbarSecondImage;
    public static final int toolbarThirdImage = R.id.toolbarThirdImage;
    public static final int toolbarTitleText = R.id.toolbarTitleText;
    public static final int twoTextFirst = R.id.twoTextFirst;
    public static final int twoTextSecond = R.id.twoTextSecond;

    /**
     * The private constructor leaves the class with static fields only, so it cannot be
     * instantiated from outside.
     */
    private IdResources() {
    }
}
