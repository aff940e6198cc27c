/*
 * Every getter reads the current theme from the payload on each call, looks up one map entry by a
 * part or group name and a key, and falls back to a fixed default when the entry is missing or
 * unreadable. Colours are parsed and combined with their opacity. Lengths go through px, and text
 * sizes are set in sp. Button methods first map the primary flag and the feed-or-subview flag to a
 * ButtonVariantStyle, whose name then serves as the key into the colour, typography and shape
 * maps. Calls to applyStreamContainer, setThemeName and setFontFamilies take effect on the next
 * getter, since nothing is cached.
 */
package app.style.model

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.identity.StreamContainer
import com.torradex.actioncards.feed.data.model.Color
import com.torradex.actioncards.feed.data.model.FontFamily
import com.torradex.actioncards.feed.data.model.Theme
import com.torradex.actioncards.feed.data.model.ThemePayload
import com.torradex.actioncards.feed.data.model.Typography
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlin.math.roundToInt
import app.cache.FontFace as LoadedFont

/**
 * Applies the stream container's theme to views. The payload holds a light and an optional dark
 * theme, each with a feed and a workflow (subview) variant; applyStreamContainer picks light or
 * dark and themeName picks feed or workflow.
 *
 * Where the theme sets nothing for a name, a readable default is used. Theme maps read here:
 * colors[part][name] with part one of ElementPart (text, background, border, icon, shadow,
 * overlay); typography[style]; shape["borderRadius"|"borderWidth"|"shadowBlur"|"iconAlignment"]
 * [name], shape["shadowOffsets"][name + "XAxis"|"YAxis"] and shape["buttonLayout"]
 * ["orientation"|"alignment"|"width"|"spacing"]. Lengths are in dp.
 */
@Parcelize
class ThemeStyler(private val payload: ThemePayload) : Parcelable {

    /**
     * Not written to the parcel, so a restored styler starts on the feed theme until setThemeName
     * is called again.
     */
    @IgnoredOnParcel
    private var themeName: FeedKind = FeedKind.feed

    /**
     * Also left out of the parcel: after restore, and before setFontFamilies, fontFor finds no
     * match and text falls back to Typeface.DEFAULT.
     */
    @IgnoredOnParcel
    private var loadedFonts: List<LoadedFont> = emptyList()

    /**
     * Chooses the feed theme or the workflow (subview) theme.
     */
    fun setThemeName(name: FeedKind) {
        themeName = name
    }

    fun applyStreamContainer(container: StreamContainer, isDark: Boolean) {
        // getTheme reads payload.resolveTheme on every call, so this should run before any styling
        // call that depends on light or dark.
        payload.resolveInterfaceStyle(container, isDark)
    }

    fun getTheme(): Theme {
        // With no resolved theme, lookups go to a freshly built Theme, and any entry they miss
        // falls back to this class's defaults.
        val themes = payload.resolveTheme() ?: return Theme()
        // Any name other than workflow selects the feed theme.
        return if (themeName == FeedKind.workflow) themes.workflow else themes.feed
    }

    /**
     * A theme that styles no secondary button is the default one: every button then looks
     * primary.
     */
    fun isDefaultTheme(): Boolean = !ThemeUtilsKt.hasSecondaryStyle(getTheme())

    /**
     * Read from the resolved theme object itself, so the list is the same whether the feed or the
     * workflow theme is selected.
     */
    fun getFontFamilies(): List<FontFamily> = payload.resolveTheme()?.fontFamilies ?: emptyList()

    /**
     * The font files downloaded for the theme's families, used by the text styling from now on.
     */
    fun setFontFamilies(fonts: List<LoadedFont>) {
        loadedFonts = fonts
    }

    // Colours

    fun getTextColor(role: TextRole): Int = color(ElementPart.text, role.name, DEFAULT_TEXT[role] ?: DARK_TEXT)

    fun getBackgroundColor(name: BackgroundColorName): Int {
        // For example, Default with no theme entry gives 0xFFF5F5F5, while navigation, which has
        // no entry in DEFAULT_BACKGROUND, gives WHITE.
        val key = if (name == BackgroundColorName.Default) "default" else name.name
        return color(ElementPart.background, key, DEFAULT_BACKGROUND[name] ?: WHITE)
    }

    fun getBorderColor(name: BorderColorName): Int =
        color(ElementPart.border, name.name, DEFAULT_BORDER[name] ?: LIGHT_GREY)

    fun getIconColor(type: ComponentType): Int = color(ElementPart.icon, type.name, DEFAULT_ICON[type] ?: GREY)

    fun getShadowColor(surface: SurfaceType): Int = color(ElementPart.shadow, surface.name, SHADOW)

    fun getOverlayColor(part: MediaPart): Int = color(ElementPart.overlay, part.name, 0)

    /**
     * The raw background colour of the card's options button, null when the theme sets none.
     */
    val backgroundOptions: Color?
        get() = getTheme().colors[ElementPart.background.name]?.get("options")

    // Shapes, in pixels

    fun getBorderRadius(style: ButtonVariantStyle): Float =
        px(number("borderRadius", style.name) ?: DEFAULT_RADIUS[style] ?: 0f)

    /**
     * Defaults to 0, so an unthemed border has no width.
     */
    fun getBorderWidth(name: BorderWidthName): Float = px(number("borderWidth", name.name) ?: 0f)

    /**
     * Defaults to 2 dp for cardShadow and 4 dp for the other types, then rounds after scaling. At
     * density 2.0 that gives 4 px and 8 px.
     */
    fun getBlur(type: ShadowType): Int =
        px(number("shadowBlur", type.name) ?: if (type == ShadowType.cardShadow) 2f else 4f).roundToInt()

    // Text

    /**
     * Sets the size, weight, style, alignment, line height and font of [typography], and the
     * colour of [role]. The theme's text transform (upper or lower case) is applied unless
     * [ignoreTransform].
     */
    @JvmOverloads
    fun applyTextStyling(textView: TextView, typography: TypographyStyle, role: TextRole, ignoreTransform: Boolean = false) {
        // Runs first because it replaces the typeface and may change gravity and text. The colour
        // calls after it stay independent of that.
        applyTypography(textView, typography.name, ignoreTransform)
        textView.setTextColor(getTextColor(role))
        // Links in every styled text view take the link role's colour, whatever role the plain
        // text has.
        textView.setLinkTextColor(getTextColor(TextRole.link))
    }

    /**
     * Styles a text view that shows a list bullet or number in the colour of an icon.
     */
    fun applyTextStyleAndColor(textView: TextView, typography: TypographyStyle, componentType: ComponentType) {
        // The transform is not ignored here, so an uppercase or lowercase typography affects the
        // bullet text too.
        applyTypography(textView, typography.name, false)
        textView.setTextColor(getIconColor(componentType))
    }

    /**
     * Styles a text view that shows an icon glyph: sized as [typography], coloured as [iconColor].
     */
    fun applyIconTextStyle(textView: TextView, typography: TypographyStyle, iconColor: ComponentType) {
        // Only the size is taken from the typography: weight, font, alignment and transform stay
        // as they were.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize(typography.name))
        textView.setTextColor(getIconColor(iconColor))
    }

    fun tintImage(imageView: ImageView, type: ComponentType) {
        // SRC_IN keeps the image's alpha and replaces its colours with the icon colour.
        imageView.setColorFilter(getIconColor(type), PorterDuff.Mode.SRC_IN)
    }

    fun tintProgressBar(progressBar: ProgressBar, color: Int) {
        // The colour is used as given and not looked up in the theme.
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    }

    // Buttons; isFocusUI is true in the card feed and false in a subview

    fun styleText(textView: TextView, iconTextView: TextView, isPrimary: Boolean, isFocusUI: Boolean, hasIcon: Boolean) {
        // The variant name is the key for both the typography and the text colour, for example
        // "actionSecondary" in the feed for a secondary button.
        val variant = ButtonVariantStyle.getVariant(isPrimary, isFocusUI).name
        // The transform is skipped here. hasUppercaseText reports it so callers can apply it
        // themselves.
        applyTypography(textView, variant, true)
        textView.setTextColor(buttonTextColor(variant))
        if (hasIcon) {
            // 8 dp on each side, applied only when the button shows an icon next to its label.
            val gap = px(8f).roundToInt()
            textView.setPaddingRelative(gap, 0, gap, 0)
        }
    }

    fun styleIconText(iconTextView: TextView, isPrimary: Boolean, isFocusUI: Boolean) {
        val variant = ButtonVariantStyle.getVariant(isPrimary, isFocusUI).name
        // Sized like the button's label so the glyph lines up with the text.
        iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize(variant))
        iconTextView.setTextColor(buttonTextColor(variant))
    }

    /**
     * A missing typography or transform yields null, and a null String compared with equals gives
     * false.
     */
    fun hasUppercaseText(isPrimary: Boolean, isFocusUI: Boolean): Boolean =
        typography(ButtonVariantStyle.getVariant(isPrimary, isFocusUI).name)?.transform.equals("uppercase", true)

    fun getIconAlignment(isPrimary: Boolean, isFocusUI: Boolean): Alignment =
        if (shape("iconAlignment", ButtonVariantStyle.getVariant(isPrimary, isFocusUI).name).equals("right", true)) {
            Alignment.RIGHT
        } else {
            Alignment.LEFT
        }

    /**
     * With no typography or an unrecognised align, the label is centred.
     */
    fun getButtonTextGravity(isPrimary: Boolean, isFocusUI: Boolean): Int =
        gravity(typography(ButtonVariantStyle.getVariant(isPrimary, isFocusUI).name)?.align, Gravity.CENTER)

    /**
     * Fills the button with its variant's background colour and draws its border.
     */
    fun applyButtonBackground(view: View, isPrimary: Boolean, isFocusUI: Boolean) {
        val variant = ButtonVariantStyle.getVariant(isPrimary, isFocusUI)
        // A fixed 12 dp on every side, replacing any padding from the layout.
        val padding = px(12f).roundToInt()
        view.setPadding(padding, padding, padding, padding)
        view.background = GradientDrawable().apply {
            // Secondary variants default to a fully transparent fill, and primary variants default
            // to BLUE.
            setColor(buttonBackgroundColor(variant.name))
            cornerRadius = getBorderRadius(variant)
            // Rounded after scaling, so a width under half a pixel draws no stroke. For example,
            // 0.2 dp at density 2.0 gives 0.4 px, which rounds to 0.
            val width = px(number("borderWidth", variant.name) ?: 0f).roundToInt()
            if (width > 0) setStroke(width, color(ElementPart.border, variant.name, LIGHT_GREY))
        }
    }

    /**
     * A button with no visible fill and no border sits flush with the card's edges.
     */
    fun isBorderlessFor(isPrimary: Boolean, isFocusUI: Boolean): Boolean {
        val variant = ButtonVariantStyle.getVariant(isPrimary, isFocusUI).name
        // The fill counts as invisible only at alpha 0. The width is compared in dp before any
        // rounding.
        return android.graphics.Color.alpha(buttonBackgroundColor(variant)) == 0 &&
            (number("borderWidth", variant) ?: 0f) <= 0f
    }

    /**
     * Only "horizontal", ignoring case, counts. A missing value means vertical.
     */
    fun isHorizontalButtonLayout(): Boolean = shape("buttonLayout", "orientation").equals("horizontal", true)

    /**
     * A missing value stays null through lowercase and lands on CENTER.
     */
    fun getButtonAlignment(): Alignment = when (shape("buttonLayout", "alignment")?.lowercase()) {
        "left" -> Alignment.LEFT
        "right" -> Alignment.RIGHT
        else -> Alignment.CENTER
    }

    /**
     * Only "hugsLabel" shrinks the button to its label. Anything else, or nothing, fills the
     * container.
     */
    fun getButtonWidth(): SizeMode =
        if (shape("buttonLayout", "width").equals("hugsLabel", true)) SizeMode.HUGSLABEL else SizeMode.FILLSCONTAINER

    fun getButtonShadow(isPrimary: Boolean, isFocusUI: Boolean): ButtonShadow {
        val variant = ButtonVariantStyle.getVariant(isPrimary, isFocusUI)
        // Offsets use keys made from the variant name, such as "actionXAxis". Unlike getBlur, the
        // blur here defaults to 0.
        return ButtonShadow(
            px(number("shadowOffsets", variant.name + "XAxis") ?: 0f),
            px(number("shadowOffsets", variant.name + "YAxis") ?: 0f),
            px(number("shadowBlur", variant.name) ?: 0f),
            color(ElementPart.shadow, variant.name, SHADOW),
            getBorderRadius(variant),
            true
        )
    }

    /**
     * The space below each button, in pixels.
     */
    fun getButtonSpacingAfter(isFocusUI: Boolean): Int =
        px(number("buttonLayout", "spacing") ?: if (isFocusUI) 10f else 12f).roundToInt()

    // Reading the theme

    private fun color(part: ElementPart, name: String, default: Int): Int {
        // A missing part or name returns the default without parsing.
        val value = getTheme().colors[part.name]?.get(name) ?: return default
        return try {
            // Color.parseColor throws IllegalArgumentException on text it cannot read, and the
            // catch then returns the default.
            val parsed = android.graphics.Color.parseColor(value.color)
            // Opacity is clamped to 0..1 and scales the parsed alpha. For example, a fully opaque
            // colour with opacity 0.5 gives round(127.5) = 128.
            val alpha = (value.opacity.coerceIn(0f, 1f) * android.graphics.Color.alpha(parsed)).roundToInt()
            (parsed and 0x00FFFFFF) or (alpha shl 24)
        } catch (e: IllegalArgumentException) {
            default
        }
    }

    /**
     * The defaults pair with buttonBackgroundColor: BLUE text on a transparent secondary button
     * and WHITE text on a BLUE primary button.
     */
    private fun buttonTextColor(variant: String): Int =
        color(ElementPart.text, variant, if (variant.endsWith("Secondary")) BLUE else WHITE)

    private fun buttonBackgroundColor(variant: String): Int =
        color(ElementPart.background, variant, if (variant.endsWith("Secondary")) 0 else BLUE)

    /**
     * Any stored value is turned into text, so a number comes back as its string form.
     */
    private fun shape(group: String, key: String): String? = getTheme().shape[group]?.get(key)?.toString()

    /**
     * A string is read through leadingNumber, so "12px" gives 12. Other types, or a string with no
     * digits, give null and the caller's default.
     */
    private fun number(group: String, key: String): Float? = when (val value = getTheme().shape[group]?.get(key)) {
        is Number -> value.toFloat()
        is String -> leadingNumber(value)
        else -> null
    }

    private fun typography(name: String): Typography? = getTheme().typography[name]

    /**
     * The order is the theme size, then DEFAULT_SIZE, then 16 sp. Variant names such as "button"
     * are not in DEFAULT_SIZE, so they get 16 unless themed.
     */
    private fun textSize(name: String): Float =
        typography(name)?.size?.let { leadingNumber(it) } ?: DEFAULT_SIZE[name] ?: 16f

    private fun applyTypography(textView: TextView, name: String, ignoreTransform: Boolean) {
        val typography = typography(name)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize(name))
        // "bold" or a numeric weight of 600 or more is bold: "600" is, "500" is not. With no
        // weight at all, only the headline style is bold.
        val bold = typography?.weight?.let { it.equals("bold", true) || (leadingNumber(it) ?: 0f) >= 600f }
            ?: (name == TypographyStyle.headline.name)
        val italic = typography?.style.equals("italic", true)
        val styleBits = (if (bold) Typeface.BOLD else 0) or (if (italic) Typeface.ITALIC else 0)
        // The style bits are passed together with the typeface, so bold and italic apply even when
        // no loaded font matches.
        textView.setTypeface(fontFor(typography) ?: Typeface.DEFAULT, styleBits)
        // Without a typography only size and typeface change. Gravity, line spacing and text are
        // left untouched.
        if (typography == null) return
        // An unrecognised align keeps the view's current gravity.
        if (typography.align.isNotEmpty()) textView.gravity = gravity(typography.align, textView.gravity)
        // Used as a multiplier of the font's line height. For example, 1.5 gives 150 % spacing.
        if (typography.lineHeight > 0f) textView.setLineSpacing(0f, typography.lineHeight)
        if (!ignoreTransform) {
            // Uppercase uses isAllCaps, which also covers text set later. Lowercase rewrites only
            // the current text, so it must run after the text is set.
            when (typography.transform.lowercase()) {
                "uppercase" -> textView.isAllCaps = true
                "lowercase" -> textView.text = textView.text.toString().lowercase()
            }
        }
    }

    private fun fontFor(typography: Typography?): Typeface? {
        val family = typography?.fontFamily ?: return null
        // Fonts are matched by family name. An exact weight-and-style match is preferred, then the
        // first font of the family. A missing family or no match gives null.
        val matches = loadedFonts.filter { it.name == family }
        return (matches.firstOrNull { it.weight == typography.weight && it.style == typography.style }
            ?: matches.firstOrNull())?.typeface
    }

    /**
     * Start and end gravity mirror left and right in right-to-left layouts.
     */
    private fun gravity(align: String?, default: Int): Int = when (align?.lowercase()) {
        "left", "start" -> Gravity.START or Gravity.CENTER_VERTICAL
        "right", "end" -> Gravity.END or Gravity.CENTER_VERTICAL
        "center" -> Gravity.CENTER
        else -> default
    }

    /**
     * This is the first number anywhere in the text, for example "-1.5em" gives -1.5 and "size 3"
     * gives 3.
     */
    private fun leadingNumber(text: String): Float? = NUMBER.find(text)?.value?.toFloatOrNull()

    /**
     * Uses the system display density, not a view's context. For example, at density 2.75, 8 dp
     * becomes 22 px.
     */
    private fun px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    private companion object {
        const val WHITE = 0xFFFFFFFF.toInt()
        const val DARK_TEXT = 0xFF212121.toInt()
        const val GREY = 0xFF616161.toInt()
        const val LIGHT_GREY = 0xFFE0E0E0.toInt()
        const val BLUE = 0xFF1565C0.toInt()
        const val SHADOW = 0x33000000
        /**
         * An optional minus sign, digits and an optional fraction. ".5" therefore reads as 5, and
         * "1e3" reads as 1.
         */
        val NUMBER = Regex("-?\\d+(\\.\\d+)?")

        /**
         * Roles missing here fall back to DARK_TEXT.
         */
        val DEFAULT_TEXT = mapOf(
            TextRole.link to BLUE,
            TextRole.error to 0xFFC62828.toInt(),
            TextRole.hint to 0xFF9E9E9E.toInt(),
            TextRole.secondary to GREY,
            TextRole.mediaSubtitle to GREY,
            TextRole.category to GREY,
            TextRole.timestamp to GREY,
            TextRole.mediaAction to BLUE,
            TextRole.button to WHITE,
            TextRole.action to WHITE,
            TextRole.toast to WHITE,
            TextRole.toastAction to 0xFF90CAF9.toInt()
        )
        /**
         * Names missing here fall back to WHITE.
         */
        val DEFAULT_BACKGROUND = mapOf(
            BackgroundColorName.media to 0xFFEEEEEE.toInt(),
            BackgroundColorName.mediaThumbnail to 0xFFEEEEEE.toInt(),
            BackgroundColorName.mediaControl to 0x99000000.toInt(),
            BackgroundColorName.switchOn to BLUE,
            BackgroundColorName.switchOff to 0xFFBDBDBD.toInt(),
            BackgroundColorName.toast to 0xFF323232.toInt(),
            BackgroundColorName.cardCompletion to 0xFF2E7D32.toInt(),
            BackgroundColorName.quickActionPrimary to 0xFFC62828.toInt(),
            BackgroundColorName.quickActionSecondary to BLUE,
            BackgroundColorName.Default to 0xFFF5F5F5.toInt()
        )
        /**
         * Names missing here fall back to LIGHT_GREY.
         */
        val DEFAULT_BORDER = mapOf(
            BorderColorName.inputActive to BLUE,
            BorderColorName.inputInactive to 0xFFBDBDBD.toInt()
        )
        /**
         * Types missing here fall back to GREY.
         */
        val DEFAULT_ICON = mapOf(
            ComponentType.stepperDisabled to 0xFFBDBDBD.toInt(),
            ComponentType.stepper to BLUE,
            ComponentType.mediaControl to WHITE,
            ComponentType.quickActionPrimary to WHITE,
            ComponentType.quickActionSecondary to WHITE,
            ComponentType.cardCompletion to WHITE,
            ComponentType.loadingSpinner to BLUE,
            ComponentType.selectionIndicatorActive to BLUE
        )
        val DEFAULT_RADIUS = mapOf(
            ButtonVariantStyle.card to 8f,
            ButtonVariantStyle.sheet to 8f,
            ButtonVariantStyle.media to 4f,
            ButtonVariantStyle.mediaThumb to 4f,
            ButtonVariantStyle.action to 4f,
            ButtonVariantStyle.actionSecondary to 4f,
            ButtonVariantStyle.button to 4f,
            ButtonVariantStyle.buttonSecondary to 4f
        )
        /**
         * Keyed by style name because textSize receives names, which may also be variant names.
         */
        val DEFAULT_SIZE = mapOf(
            TypographyStyle.headline.name to 22f,
            TypographyStyle.navigationTitle.name to 18f,
            TypographyStyle.mediaSubtitle.name to 14f,
            TypographyStyle.category.name to 14f,
            TypographyStyle.timestamp.name to 12f,
            TypographyStyle.error.name to 14f,
            TypographyStyle.secondary.name to 14f
        )
    }
}
