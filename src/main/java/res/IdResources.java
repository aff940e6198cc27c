/*
 * Gives view ids a fixed home as public static final int fields, each named exactly like the R.id
 * entry it copies, and the private constructor keeps the class from being instantiated. A class of
 * the same name in the resources package covers an overlapping set, so the import decides which
 * one a caller reads.
 */
package res;

/**
 * View ids that the code of this project reads through this holder, under the names it uses. Each
 * value is the generated R's own, so the ints stay compile-time constants.
 */
public final class IdResources {
    public static final int actionButton = R.id.actionButton;
    public static final int actionToastView = R.id.actionToastView;
    public static final int appBar = R.id.appBar;
    public static final int arrowImage = R.id.arrowImage;
    /**
     * avatarImage and toolbarAvatarImage are separate ids, so each finds only the view that
     * declares its own id.
     */
    public static final int avatarImage = R.id.avatarImage;
    public static final int badgeImage = R.id.badgeImage;
    public static final int bodyContainer = R.id.bodyContainer;
    public static final int bottomBar = R.id.bottomBar;
    public static final int commaTextView = R.id.commaTextView;
    public static final int contentContainer = R.id.contentContainer;
    public static final int contentFrame = R.id.contentFrame;
    public static final int divider = R.id.divider;
    public static final int footerCard = R.id.footerCard;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int headerCard = R.id.headerCard;
    public static final int headerLayout = R.id.headerLayout;
    /**
     * icon and label hold the same values as ICON and LABEL in resources.IdResources, so either
     * holder finds the same view.
     */
    public static final int icon = R.id.icon;
    public static final int iconImage = R.id.iconImage;
    public static final int label = R.id.label;
    public static final int labelText = R.id.labelText;
    public static final int listItemIcon = R.id.listItemIcon;
    public static final int listItemText = R.id.listItemText;
    public static final int listView = R.id.listView;
    /**
     * loadingBar is a different id from resources.IdResources.LOADING_INDICATOR, so the two do not
     * find the same view.
     */
    public static final int loadingBar = R.id.loadingBar;
    public static final int logoImage = R.id.logoImage;
    public static final int mediaFrame = R.id.mediaFrame;
    /**
     * optionLabel and optionTitle also appear, with the same values, in resources.IdResources.
     */
    public static final int optionLabel = R.id.optionLabel;
    public static final int optionTitle = R.id.optionTitle;
    public static final int overlayImage = R.id.overlayImage;
    /**
     * Equal to PROGRESS_BAR in resources.IdResources.
     */
    public static final int progressBar = R.id.progressBar;
    public static final int rowText = R.id.rowText;
    public static final int scrollView = R.id.scrollView;
    public static final int secondaryActionButton = R.id.secondaryActionButton;
    public static final int spinner = R.id.spinner;
    public static final int thumbnailImage = R.id.thumbnailImage;
    public static final int titleText = R.id.titleText;
    public static final int toggleContainer = R.id.toggleContainer;
    public static final int toggleIcon = R.id.toggleIcon;
    public static final int toggleLabel = R.id.toggleLabel;
    public static final int toggleSwitch = R.id.toggleSwitch;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbarAvatarImage = R.id.toolbarAvatarImage;
    public static final int valueText = R.id.valueText;
    public static final int videoView = R.id.videoView;

    private IdResources() {
    }
}
